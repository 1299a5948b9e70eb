// Stand-in for the GDT (Tencent) ad SDK, not rebuilt: it shows no ads and every load answers "no ad".
package com.qq.e.ads.cfg;

public class VideoOption {

    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;
    private final boolean enableUserControl;
    private final boolean detailPageMuted;
    private final boolean enableDetailPage;

    private VideoOption(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        autoPlayPolicy = builder.autoPlayPolicy;
        enableUserControl = builder.enableUserControl;
        detailPageMuted = builder.detailPageMuted;
        enableDetailPage = builder.enableDetailPage;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;

        private AutoPlayPolicy() {
        }
    }

    public static final class Builder {
        private boolean autoPlayMuted = true;
        private int autoPlayPolicy = AutoPlayPolicy.WIFI;
        private boolean enableUserControl;
        private boolean detailPageMuted;
        private boolean enableDetailPage = true;

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setEnableUserControl(boolean enableUserControl) {
            this.enableUserControl = enableUserControl;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            this.detailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setEnableDetailPage(boolean enableDetailPage) {
            this.enableDetailPage = enableDetailPage;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
