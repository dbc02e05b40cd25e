/*
 * A Punjabi list entry, parsed into English's name, video and image.
 */
package com.elrinix.DailyVideoStatus.Api;

public class Punjabi extends English {
}
