// Stand-in for the GDT (Tencent) ad SDK, not rebuilt: it shows no ads and every load answers "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {

    /** The stand-in's error code for "no ad to show". */
    public static final int NO_AD = 5004;

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onNoAD(new AdError(NO_AD, "no ad"));
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    /** No ad is ever loaded, so there is no pattern type (2 would be video). */
    public int getAdPatternType() {
        return 0;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    public Map<String, Object> getExt() {
        return null;
    }
}
