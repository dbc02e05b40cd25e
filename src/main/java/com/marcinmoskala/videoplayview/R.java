package com.marcinmoskala.videoplayview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int autoplay = 2130968628;
        public static final int image = 2130968837;
        public static final int loadingButton = 2130968936;
        public static final int loop = 2130968942;
        public static final int playButton = 2130968982;
        public static final int videoUrl = 2130969134;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int videoplayview_defaultplay = 2131230954;

        private drawable() {
        }
    }

    public static final class id {
        public static final int imageView = 2131296424;
        public static final int loadingView = 2131296466;
        public static final int playView = 2131296546;
        public static final int videoView = 2131296679;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_video_play = 2131492995;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int VideoPlayView_autoplay = 0;
        public static final int VideoPlayView_image = 1;
        public static final int VideoPlayView_loadingButton = 2;
        public static final int VideoPlayView_loop = 3;
        public static final int VideoPlayView_playButton = 4;
        public static final int VideoPlayView_videoUrl = 5;
        public static final int[] VideoPlayView = new int[]{R.attr.autoplay, R.attr.image, R.attr.loadingButton, R.attr.loop, R.attr.playButton, R.attr.videoUrl};

        private styleable() {
        }
    }
}
