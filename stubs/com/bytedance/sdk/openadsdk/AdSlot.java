// Stand-in for the CSJ (Pangle) ad SDK, not rebuilt: it shows no ads and every load answers "no ad".
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {

        /**
         * These setters ignore their arguments, unlike the SDK's builder, which stores them.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
