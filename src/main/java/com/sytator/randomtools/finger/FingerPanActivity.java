/*
 * Runs a random pick among fingers held on the screen, using the MultiTouchView that records touch
 * points and draws them. Pressing the submit button with at least two recorded points blocks
 * further touch input and hides the button. It then starts a worker thread that posts ticks to the
 * main looper. Each tick asks the view to highlight a random point and, if the stored preference
 * allows, plays a short sound. The gap between ticks grows until a limit, after which the button
 * and touch input come back; onDestroy stops the view's timer, the thread and the sound pool.
 */
package com.sytator.randomtools.finger;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.StatusBarUtil;

/**
 * 手指盘
 */
public class FingerPanActivity extends BaseAdActivity implements View.OnClickListener {
    private MultiTouchView multiTouchView;
    private TextView btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or they return null.
        setContentView(R.layout.activity_finger_pan);

        StatusBarUtil.setTranslucentForImageView(this, findViewById(R.id.view_need_offset01));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initView();

        // Defaults to true when the preference was never stored; only read by the ticks, so it is
        // fixed for the life of the activity.
        isPlayMusic = SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);

        initMusic();
    }

    private SoundPool sp;//声明一个SoundPool
    private int music;//定义一个整型用load（）；来设置suondID
    private int isFirst = 0;

    private void initMusic() {
        // At most 10 sounds play at once on the system stream.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Loading is asynchronous, so a tick that fires before loading finishes plays nothing.
        music = sp.load(this, R.raw.mucis_result, 1);
    }

    private void initView() {
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        multiTouchView = (MultiTouchView) findViewById(R.id.multiTouchView);
        // The listener is a static class and reaches this activity only through the static field
        // set on the next line, so setActivity must run before the first touch.
        multiTouchView.setOnMultiTouchListener(new MultiTouchView.OnMultiTouchListener());
        multiTouchView.setActivity(this);
        // Starts the 25 ms redraw timer that keeps the ripples moving.
        multiTouchView.startJob();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (multiTouchView != null){
            if (multiTouchView.timer != null){
                multiTouchView.timer.cancel();
            }
        }
        // The draw thread stops at its next loop check. A tick already posted to the main looper
        // still runs; play on the released pool is then silent.
        isStopThread = true;
        sp.release();
    }

    /**
     * Set by onDestroy and by the worker itself once the delay limit is reached.
     */
    private boolean isStopThread = false;
    private boolean isPlayMusic = true;//是否播放音乐（默认都播放）
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds the worker sleeps before the next tick; reset to 100 at the start of each
     * round.
     */
    int delay = 100;
    /**
     * Non-null while a round is running, so a second press cannot start a second thread.
     */
    private Thread animaTask = null;

    //是否禁止多点触摸操作（1 为禁止）
    public int disableTouch = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //提交
            case R.id.btn_submit:

                //至少出现两只手指的时候
                if (multiTouchView.pointList == null || multiTouchView.pointList.size() < 2) {
                    // Fewer than two points leaves nothing to choose between, so the round does
                    // not start.
                    Toast.makeText(FingerPanActivity.this, "至少两个手指放在屏幕上", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Cleared in case a previous round stopped the loop by setting it.
                isStopThread = false;
                // While this is 1 the touch listener returns early, so the points cannot be
                // rebuilt in the middle of a pick.
                disableTouch = 1;

                btn_submit.setVisibility(View.GONE);

                if (animaTask == null) {
                    delay = 100;

                    animaTask = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (true) {
                                if (isStopThread) {
                                    break;
                                }
                                try {
                                    // An interrupt is only printed; the loop goes on with the next
                                    // tick.
                                    Thread.sleep(delay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The view and its lists are used on the main thread, so each tick
                                // is posted there rather than run on the worker.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        multiTouchView.setRandomAnimation();

                                        //播放声音
                                        if (isPlayMusic) {
                                            sp.play(music, 1, 1, 0, 0, 1);
                                        }
                                    }
                                });
                                // Sleeps run 100, 140, ..., 760 ms, which is 17 ticks and about
                                // 7.3 seconds in all; after the 760 ms tick delay becomes 800 and
                                // the round ends.
                                delay += 40;
                                if (delay >= 800) {
                                    isStopThread = true;
                                    // Cleared so the next press can build a new thread.
                                    animaTask = null;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The 300 ms pause leaves the last highlight on screen
                                            // before the button and touch input come back.
                                            btn_submit.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    disableTouch = 0;
                                                    btn_submit.setVisibility(View.VISIBLE);
                                                }
                                            }, 300);
                                        }
                                    });

                                    break;
                                }
                            }
                        }
                    });
                    animaTask.start();
                }
                break;
        }
    }
}
