/*
 * Stone-scissors-cloth screen. The start button toggles between running and stopped: running
 * starts a Timer that posts message 0 every 100 ms, and the main-thread Handler then picks a
 * random value 1 to 3 and shows its image. Stopping cancels the timer, plays the result sound if
 * enabled and shows the last pick again as the outcome. The timer is also cancelled in onPause,
 * onStop and onDestroy, and the sound pool is released in onDestroy.
 */
package com.sytator.randomtools.random;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.utils.FunSharePreferences;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.StatusBarUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import qiu.niorgai.StatusBarCompat;

/**
 * 石头剪刀布
 */
public class RandomRoshamboActivity extends BaseAdActivity implements View.OnClickListener {
    private static final String TAG = RandomRoshamboActivity.class.getSimpleName();
    private ImageView iv_result;
    private TextView tv_start;
    /**
     * A new Timer is made on each start because a cancelled java.util.Timer cannot schedule
     * further tasks.
     */
    private Timer timer;

    private boolean isPlayMusic = true;
    private int music;
    private SoundPool sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_roshambo);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        setOnBackPressListener();
        isPlayMusic = SharedPreferencesUtil.getInstance().getBoolean(FunSharePreferences.IS_PLAY_MUSIC, true);
        initMusic();
        initView();
        showAd();
    }

    private void initMusic() {
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        music = sp.load(RandomRoshamboActivity.this, R.raw.mucis_result, 1); //把你的声音素材放到res/raw里，第2个参数即为资源文件，第3个为音乐的优先级
    }

    private void initView() {
        iv_result = (ImageView) findViewById(R.id.iv_result);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_start.setOnClickListener(this);
    }

    /**
     * Both are 0 until the first start click sets them to 1 and 4; nextInt needs a positive bound,
     * so setRandom may only run after that click.
     */
    private int minNum = 0, maxNum = 0;
    int canSet = 0;
    /**
     * 0 until the first tick; after that 1, 2 or 3, each mapped to one of the three drawables.
     */
    private int currentResult = 0;//当前结果

    /**
     * Built on the main thread with its looper, so messages sent from the Timer thread are handled
     * where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.i("石头剪刀布", "石头剪刀布 , handleMessage===");
                    setRandom();
                    break;
            }
        }
    };
    /**
     * 0 while idle and 1 while the timer is running; flipped only by the start button.
     */
    int canStop = 0;

    /**
     * 执行石头剪刀布
     */
    public void setRandom() {
        Random rd = new Random();
        // nextInt(4 - 1) gives 0..2, and adding 1 gives 1..3, so all three results are equally
        // likely.
        currentResult = rd.nextInt(maxNum - minNum) + minNum;//【min,max)
        Log.i("石头剪刀布", "石头剪刀布 , currentResult===" + currentResult);
        // No default branch: any other value would leave the previous image in place.
        switch (currentResult) {
            case 1:
                iv_result.setImageResource(R.drawable.shitou);
                break;
            case 2:
                iv_result.setImageResource(R.drawable.jiandao);
                break;
            case 3:
                iv_result.setImageResource(R.drawable.bu);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        sp.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start: //开始/停止石头剪刀布
                isNeedAdShow = true;
                minNum = 1;
                maxNum = 4;
                try {
                    minNum = Integer.valueOf(1);
                    maxNum = Integer.valueOf(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first press starts the rolling; the second stops it and shows the result.
                if (canStop == 0 ) {
                    canStop = 1;
                    canSet = 0;
                    tv_start.setText(R.string.menu_stop);
                    timer = new Timer();
                    // No initial delay and a period of 100 ms, about ten picks a second; the task
                    // runs on the Timer thread, so it only sends a message rather than touching
                    // views.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message m = new Message();
                            m.what = 0;
                            mHandler.sendMessage(m);
                        }
                    }, 0, 100);
                } else if(canStop == 1 ) {
                    timer.cancel();
                    canStop = 0;
                    tv_start.setText(R.string.menu_go);
                    if (isPlayMusic) {
                        sp.play(music, 1, 1, 0, 0, 1);
                    }
                    // Shows the last value picked by setRandom as the final result.
                    switch (currentResult) {
                        case 1:
                            iv_result.setImageResource(R.drawable.shitou);
                            break;
                        case 2:
                            iv_result.setImageResource(R.drawable.jiandao);
                            break;
                        case 3:
                            iv_result.setImageResource(R.drawable.bu);
                            break;
                    }
                }
        }
    }
}
