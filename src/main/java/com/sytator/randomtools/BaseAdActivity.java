/*
 * Shows an interstitial ad when a subclass calls showAd. ADUtil with the key "cp" chooses between
 * a TTAdNative full-screen video and a UnifiedInterstitialAD. The activity is itself the listener
 * for the interstitial and its video playback, and it shows each ad as soon as it is ready. At
 * most one interstitial is held in iad. The full-screen video is passed from its load callback to
 * its cache callback through mttFullVideoAd. onDestroy releases both.
 */
package com.sytator.randomtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.sytator.randomtools.csj.TTAdManagerHolder;
import com.sytator.randomtools.utils.ADUtil;

import java.util.Locale;

public abstract class BaseAdActivity extends AppCompatActivity implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private static final String TAG = "BaseAdActivity";
    private UnifiedInterstitialAD iad;
    public boolean isNeedAdShow = true;
    private String ad_key = "cp";
    //加载插屏广告
    private TTAdNative mTTAdNative;

    /**
     * Needs a view with id back in the current layout, so call it after setContentView; a tap on
     * it finishes the activity.
     */
    public void setOnBackPressListener(){
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Does nothing unless ADUtil.isDetailAd is true; then ADUtil.isShowAdModeCSJ with the key "cp"
     * picks the TTAdNative full-screen video path, and otherwise the UnifiedInterstitialAD path is
     * used.
     */
    public void showAd() {
        if (ADUtil.isDetailAd()) {//显示广告
            if(ADUtil.isShowAdModeCSJ(BaseAdActivity.this,ad_key)){//展示穿山甲
                loadCSJCPAd();
            }else {
                showGdtAd();
            }
        }
    }

    /**
     * Creates a new TTAdNative on each call and requests a 500 by 500 vertical full-screen video.
     * The load callback keeps the ad in mttFullVideoAd, and the no-argument cache callback shows
     * it later.
     */
    private void loadCSJCPAd() {
        Log.i("BaseActivity", "加载弹窗广告"+ System.currentTimeMillis());
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot,new TTAdNative.FullScreenVideoAdListener(){

            @Override
            public void onError(int code, String message) {
                Log.i("BaseActivity", "加载新弹窗广告 onError==="+"code==" + code + ",message==" +
                        message+System.currentTimeMillis());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                // Shows the ad kept by onFullScreenVideoAdLoad and then clears the field, so one
                // load is shown at most once; if nothing is kept, only a log line is written.
                if(mttFullVideoAd != null){
                    mttFullVideoAd.showFullScreenVideoAd(BaseAdActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mttFullVideoAd = null;
                }else{
                    Log.d(TAG,"请先加载广告");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    /**
     * Written by the load callback, read and cleared by the cache callback, and dropped in
     * onDestroy.
     */
    TTFullScreenVideoAd mttFullVideoAd;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mttFullVideoAd!=null){
            mttFullVideoAd=null;
        }
        // Close comes before destroy, and nulling iad lets getIAD and this check see that nothing
        // is held.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
    }

    /**
     * Configures iad, so it must run after getIAD; the play policy handed to iad comes from the
     * option's auto-play policy via getVideoPlayPolicy.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // 自动播放时是否静音
        builder.setAutoPlayMuted(false);
        // 设置自动播放策略
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
        builder.setEnableUserControl(true);
        builder.setDetailPageMuted(true);
        builder.setEnableDetailPage(false);
        VideoOption option = builder.build();

        iad.setVideoOption(option);
        iad.setMinVideoDuration(0);
        iad.setMaxVideoDuration(0);

        int videoPlayPolicy = getVideoPlayPolicy(option.getAutoPlayPolicy(), this);
        iad.setVideoPlayPolicy(videoPlayPolicy);
    }

    /**
     * ALWAYS gives 1 and NEVER gives 2. WIFI gives 1 when a Wi-Fi network is connected and 2 when
     * it is absent or down, and any other policy gives 0. A null from getNetworkInfo counts as not
     * connected.
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return 1;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return null != info && info.isConnected() ? 1 : 2;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.NEVER) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Keeps at most one interstitial: any previous one is closed and destroyed before a new one is
     * created with this activity as its listener.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_POS_ID", this);
        return iad;
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "广告加载成功");
        // 2 为视频类型的广告
        if (iad.getAdPatternType() == 2) {
            iad.setMediaListener(this);
        }
        Log.d(TAG, "eCPM = " + iad.getECPM() + " , eCPMLevel = " + iad.getECPMLevel());
        // Shows right after receipt unless the activity is finishing, so the ad does not open over
        // a screen that is closing.
        if (iad != null && !isFinishing()) {
            iad.show();//展示
        }
    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, "没有广告");
        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {
        Log.i(TAG, "onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked : " + (iad.getExt() != null ? iad.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "广点通插屏广告关闭onADClosed");
    }

    @Override
    public void onVideoInit() {
        Log.i(TAG, "onVideoInit");

    }

    @Override
    public void onVideoLoading() {
        Log.i(TAG, "onVideoLoading");

    }

    @Override
    public void onVideoReady(long l) {
        Log.i(TAG, "onVideoReady, duration = " + l);

    }

    @Override
    public void onVideoStart() {
        Log.i(TAG, "onVideoStart");

    }

    @Override
    public void onVideoPause() {
        Log.i(TAG, "onVideoPause");

    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");

    }

    @Override
    public void onVideoError(AdError adError) {
        Log.i(TAG, "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());

    }

    @Override
    public void onVideoPageOpen() {
        Log.i(TAG, "onVideoPageOpen");

    }

    @Override
    public void onVideoPageClose() {
        Log.i(TAG, "onVideoPageClose");

    }

    /**
     * Order matters: getIAD creates iad, setVideoOption configures it, and loadAD starts the
     * request whose success arrives in onADReceive.
     */
    private void showGdtAd() {
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
    }

    @Override
    public void onRenderSuccess() {
        Log.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onRenderFail() {
        Log.i(TAG, "onRenderFail");
    }

}
