/*
 * Runs a coin-toss screen. Tapping the coin view plays a sound when enabled, picks a random side
 * and starts a toss animation. When the animation's callback reports the end, the matching tally
 * goes up, both counters are redrawn and the running score is saved as a record. The hasEnd flag,
 * shared by onClick and that callback, keeps a second toss from starting while one is running. The
 * SoundPool lives from onCreate until onDestroy.
 */
package com.sytator.randomtools.flipping_coin;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.StatusBarUtil;

import java.util.Random;

import qiu.niorgai.StatusBarCompat;

public class FlippingCoinActivity extends BaseAdActivity implements View.OnClickListener {

    private static final String TAG = "Random2Activity";

    private TossImageView mTossImageView;
    private TextView tv_zhengmian, tv_fanmian;
    private SoundPool sp;
    private int music;
    private View layout_parent;
    /**
     * Replaced in onCreate by the stored "IS_PLAY_MUSIC" preference, defaulting to true, before
     * any tap can read it.
     */
    private boolean isPlayMusic = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flipping_coin);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        setOnBackPressListener();
        isPlayMusic = (boolean) SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);

        initMusic();
        initView();

        showAd();
    }

    private void initMusic() {
        // Pool of up to 10 streams; load returns the sound ID kept in music, which play later
        // needs.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.filp_coin, 1);
    }

    int canStop = 0;
    /**
     * Set to 1 when a toss starts and cleared only by the end callback, so taps made mid-toss are
     * ignored.
     */
    private int hasEnd = 0;

    private void initView() {
        mTossImageView = (TossImageView) this.findViewById(R.id.tiv);
        mTossImageView.setOnClickListener(this);
        tv_zhengmian = (TextView) this.findViewById(R.id.tv_zhengmian);
        tv_fanmian = (TextView) this.findViewById(R.id.tv_fanmian);
        tv_zhengmian.setText(zhengmianCount + "");
        tv_fanmian.setText(fanmianCount + "");

        this.findViewById(R.id.btn_reset).setOnClickListener(this);
    }

    private int zhengmianCount = 0;
    private int fanmianCount = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                zhengmianCount = 0;
                fanmianCount = 0;
                tv_zhengmian.setText(zhengmianCount + "");
                tv_fanmian.setText(fanmianCount + "");
                break;

            case R.id.tiv:
                // Set on every coin tap, including taps ignored because a toss is still running.
                isNeedAdShow = true;
                if (hasEnd == 0) {
                    if(isPlayMusic) {
                        sp.play(music, 1, 1, 0, 0, 1);
                    }
                    startAnimation();

                }
        }
    }

    private void startAnimation() {
        // Set before anything else so that a quick second tap is rejected by the guard in onClick.
        hasEnd = 1;
        // Removes the previous toss's extra animations so the two added below do not pile up on
        // them.
        mTossImageView.cleareOtherAnimation();
        // The coin rises 500 px over 1500 ms. Then a2, offset by 1500 ms, brings it back down, so
        // the pair spans the 3000 ms toss duration.
        TranslateAnimation a = new TranslateAnimation(0, 0, 0, -500);
        a.setDuration(1500);

        TranslateAnimation a2 = new TranslateAnimation(0, 0, 0, 500);
        a2.setDuration(1500);
        a2.setStartOffset(1500);
        // 1 = heads, -1 = tails
        int result = new Random().nextInt(2) == 0 ? 1 : -1;
        // The side is fixed here, before startToss, and the callback below reads the same value.
        mTossImageView
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(3000)
                .setCircleCount(12)
                .setXAxisDirection(1)
                .setYAxisDirection(0)
                .setZAxisDirection(0)
                .setResult(result);

        mTossImageView.addOtherAnimation(a);
        mTossImageView.addOtherAnimation(a2);
        mTossImageView.startToss(new TossImageView.onAnimationEndCallback() {
            @Override
            public void callback(Integer isEnd) {
                // Only a positive value counts as the end; anything else leaves hasEnd at 1 and
                // the counts untouched.
                if (isEnd > 0) {
                    hasEnd = 0;
                    Log.i("动画结束", "抛硬币界面 动画结束，设置结果,result===" + result);
                    if (result == 1) {
                        zhengmianCount++;
                        tv_zhengmian.setText(zhengmianCount + "");
                        tv_fanmian.setText(fanmianCount + "");
                    } else if (result == -1) {
                        fanmianCount++;
                        tv_zhengmian.setText(zhengmianCount + "");
                        tv_fanmian.setText(fanmianCount + "");
                    }

                    // For example, 3 and 2 give "正：3 vs 反：2".
                    String content = "正：" + zhengmianCount + " vs 反：" + fanmianCount;
                    RandomNumberDataBean randomNumberDataBean = new RandomNumberDataBean();
                    // Saved with type 2 and the current epoch milliseconds as a string.
                    randomNumberDataBean.setContentType(2);
                    randomNumberDataBean.setContent(content);
                    randomNumberDataBean.setCreateTime(System.currentTimeMillis() + "");
                    randomNumberDataBean.save();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sp is always created in onCreate, so it is non-null here.
        sp.release();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
