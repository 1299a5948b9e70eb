// Stand-in for the CSJ (Pangle) ad SDK, not rebuilt: it shows no ads and every load answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /** The stand-in's error code for "no ad to show". */
    public static final int NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                // Fails at once on the calling thread, while the SDK loads over the network and
                // answers later.
                listener.onError(NO_AD, "no ad");
            }
        };
    }

    /** The stand-in asks for no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
