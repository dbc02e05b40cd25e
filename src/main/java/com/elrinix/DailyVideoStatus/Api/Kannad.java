/*
 * A Kannad list entry, parsed into English's name, video and image.
 */
package com.elrinix.DailyVideoStatus.Api;

public class Kannad extends English {
}
