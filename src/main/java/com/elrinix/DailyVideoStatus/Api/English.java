package com.elrinix.DailyVideoStatus.Api;

/**
 * One video of a list: its title, the video URL and the thumbnail URL. Every language uses this
 * record.
 */
public class English {
    private String name;
    private String video;
    private String image;

    public String getName() {
        return name;
    }

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }
}
