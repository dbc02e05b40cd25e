/*
 * A Gujarati list entry, parsed into English's name, video and image.
 */
package com.elrinix.DailyVideoStatus.Api;

public class Gujarati extends English {
}
