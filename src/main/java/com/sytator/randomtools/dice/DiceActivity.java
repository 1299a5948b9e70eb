/*
 * Runs a dice-rolling screen. A press on tv_start or a shake of the device starts up to ten
 * animated GameView1 dice, and when they report back their values are joined into result, saved,
 * and can be copied. A press reads the count from edit_count, clamps it through initPoints and
 * builds one view per needed entry of points; a shake goes through the sensor listener and handler
 * and reuses the last count and points. Each roll removes the previous views, adds new ones with
 * addContentView and starts their threads, passing hand so they can report. tv_start stays
 * disabled from the start of a roll until hand handles a result, so a new roll cannot start in the
 * meantime.
 */
package com.sytator.randomtools.dice;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.FunSharePreferences;
import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 扔骰子
 */
public class DiceActivity extends BaseAdActivity implements View.OnClickListener {

    private static final String TAG = "DiceActivity";
    /**
     * Message code that the sensor listener posts and handler matches in its switch.
     */
    private static final int SENSOR_SHAKE = 2635555;
    private AnimationSet animationSet;
    /**
     * Screen size in pixels, set in initView; initPoints scales every start position from these
     * values, and each die view is also given them.
     */
    int width;
    int height;
    private SoundPool sp;// 声明一个SoundPool
    /**
     * Sound id returned by load for R.raw.rotate; it is played as each roll starts.
     */
    private int music;// 定义一个整型用load（）；来设置suondID
    /**
     * Sound id for R.raw.location; hand plays it once a result has been built.
     */
    private int location;// 定义一个整型用load（）；来设置suondID
    private List<GameView1> viewList;                  // 用来存储所有骰子视图
    /**
     * Start positions for the dice; the entry at index i is handed to the i-th die view, and
     * initPoints rebuilds the whole list.
     */
    List<Point[]> points;     // 用来存储所有动画开始位置
    Context context;
    /**
     * Counts the rolls started from the button. At 0, the button path knows that no dice views
     * exist yet.
     */
    int count = 0;
    TextView tv_start;
    public int diceCount = 1;//骰子个数,默认1个
    private CheckBox checkBox;//是否播放声音
    /**
     * Sound plays only when both flags allow it: isPlayMusic follows this screen's checkbox, and
     * is_play_music holds the stored global setting, which initView reads once.
     */
    private int isPlayMusic = 1;//是否播放声音,1:是，0：否
    private EditText edit_count;//
    private ImageView iv_cover;//封面图片
    private Handler hand;//骰子停止后汇总结果

    /**
     * Comma-joined face values of the last finished roll, e.g. "3,5" for two dice; btn_copy copies
     * it.
     */
    private String result = ""; //扔骰子结果
    private boolean is_play_music = true;//是否有声音（全局设置页面更改）

    private SensorManager sensorManager;

    /**
     * Accelerometer listener, registered in onResume and removed in onPause, so shakes count only
     * while the screen is in the foreground.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            /**
             * values[0]:X轴，values[1]：Y轴，values[2]：Z轴
             */
            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正
            // Accelerometer values include gravity, about 9.8 m/s² on the vertical axis at rest,
            // so 16 needs a real shake on some axis. Readings while the dice still roll (tv_start
            // disabled) are ignored, so one shake rolls the dice once.
            int medumValue = 16;// 摇晃判定阈值
            if ((Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) && tv_start.isEnabled()) {
                isNeedAdShow = true;
                iv_cover.setVisibility(android.view.View.GONE);
                // The shake path reuses the diceCount and points left by the last button press. It
                // does not read edit_count; like a press, it disables tv_start until hand re-enables
                // it.
                tv_start.setEnabled(false);
                // The roll itself runs in handler. Because tv_start was disabled just above,
                // further readings past the threshold are ignored before handler runs.
                Message msg = new Message();
                msg.what = SENSOR_SHAKE;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dice);

        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this); //黑色状态栏文字

        // Only fetched here; the listener is registered in onResume.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        initView();

        //设置返回按钮监听
        setOnBackPressListener();

        //广告
        showAd();
    }

    private void initView() {

        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        // The cover shows until the first roll, and both roll paths hide it.
        iv_cover.setVisibility(View.VISIBLE);

        //是否有声音
        is_play_music = SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);

        findViewById(R.id.btn_copy).setOnClickListener(this);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // Starts checked to match isPlayMusic = 1, and the listener keeps the two in step
        // afterwards.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isPlayMusic = 1;
                } else {
                    isPlayMusic = 0;
                }
            }
        });

        edit_count = (EditText) findViewById(R.id.edit_count);

        // Set before any die view is built, because each view takes it as its Context.
        context = this;

        animationSet = new AnimationSet(true);

        // Callback given to every die view. Each call rebuilds result from all of viewList, adding
        // 1 to indexs[0], so an index of 2 is recorded as 3.
        hand = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                try {
                    result = "";
                    for (GameView1 mGameView1 : viewList) {
                        int index = mGameView1.indexs[0] + 1;
                        result += index + ",";
                    }

                    // Drops the trailing comma: "3,5," becomes "3,5".
                    result = result.substring(0, result.length() - 1);
                    Log.i("扔骰子", "handler,,,,result===" + result);

                    String content = result;
                    //更新数据库
                    RandomNumberDataBean bean = new RandomNumberDataBean();
                    // The saved record holds the joined values, content type 4, and the current
                    // epoch milliseconds as a string.
                    bean.setContentType(4);
                    bean.setContent(content);
                    //保存当前时间
                    bean.setCreateTime(System.currentTimeMillis() + "");
                    bean.save();

                    if (is_play_music) {
                        if (isPlayMusic == 1) {
                            sp.play(location, 1, 1, 0, 0, 1);
                        }
                    }

                    // Re-enabling tv_start ends the roll; until this point both the button and the
                    // shake listener were locked out.
                    tv_start.setEnabled(true);

                } catch (Exception e) {
                    // An exception thrown before the setEnabled call leaves tv_start disabled, so
                    // neither a press nor a shake can roll until a later call succeeds.
                    e.printStackTrace();
                }
            }
        };

        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_start.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        // Takes the full display size, which is used for all die placement.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        width   = dm.widthPixels;
        height = dm.heightPixels;


        // 对SoundPool进行初始化：同时播放数据流的最大个数，数据流类型，声音的品质
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // SoundPool loads asynchronously, so a play issued before loading finishes may make no
        // sound.
        music = sp.load(this, R.raw.rotate, 1); // 第2个参数为res/raw里的资源文件，第3个为音乐的优先级

        location = sp.load(context, R.raw.location, 1); // 第2个参数为res/raw里的资源文件，第3个为音乐的优先级

        points = new ArrayList<Point[]>();
        viewList = new ArrayList<GameView1>();
        // Fills points for the default of one die, so a shake before any press still has a start
        // position.
        initPoints();

    }

    /**
     * Rebuilds points for the current diceCount. Values above 10 are capped at 10 and zero or a
     * negative value rolls one die. Callers read entries 0 to diceCount-1 by index, so the order
     * here decides where each die starts.
     */
    private void initPoints() {
        Log.i("骰子宽度", "dice_width=====" + FunSharePreferences.getInt("DICE_WIDTH"));
        //初始化骰子出现位置
        points.clear();
        if (diceCount > 10) {
            diceCount = 10;

        }
        if (diceCount < 1) {
            diceCount = 1;
        }

        // Each pass of the loop adds the whole layout for diceCount again, so the list ends with
        // diceCount × diceCount entries, e.g. 9 for 3 dice. Only the first diceCount entries are
        // read, and those are the first pass's layout.
        for (int i = 0; i < diceCount; i++) {
            // Each coordinate multiplies before dividing to keep integer precision; width * (2 /
            // 7) would always be 0.
            if (diceCount == 1) {
                /**
                 *  1个骰子
                 *
                 *     骰子位置计算
                 *     如：width*2/5,height*11/25
                 *     其中 width 和 height 为屏幕的宽和高
                 *     2和5分别为 屏幕宽:骰子框的位置的宽比例
                 *     11和25分别为 屏幕高:骰子框的高比例
                 */
                points.add(new Point[]{new Point(width * 2 / 5, height * 11 / 25)});
            } else if (diceCount == 2) {
                // 2个骰子
                points.add(new Point[]{new Point(width * 2 / 7, height * 11 / 25)});
                // Dice sit in two columns at 2/7 and 4/7 of the width. On a 1080×1920 screen that
                // is x 308 and 617, with y = 1920*11/25 = 844 for both.
                points.add(new Point[]{new Point(width * 4 / 7, height * 11 / 25)});
            } else if (diceCount == 3) {

                // 3个骰子
                points.add(new Point[]{new Point(width * 2 / 7, height * 9 / 25)});
                // Rows step down in twenty-fifths of the height; with three dice, the odd one sits
                // alone in the left column of the lower row.
                points.add(new Point[]{new Point(width * 4 / 7, height * 9 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 13 / 25)});

            } else if (diceCount == 4) {

                // 4个骰子
                points.add(new Point[]{new Point(width * 2 / 7, height * 9 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 9 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 13 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 13 / 25)});

            } else if (diceCount == 5) {

                // 5个骰子
                points.add(new Point[]{new Point(width * 2 / 7, height * 7 / 25)});
                // With five or six dice the rows sit at 7, 11 and 15 twenty-fifths, so on a
                // 1920-pixel-high screen y runs from 537 to 1152.
                points.add(new Point[]{new Point(width * 4 / 7, height * 7 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 11 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 11 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 15 / 25)});

            } else if (diceCount == 6) {

                // 6个骰子
                points.add(new Point[]{new Point(width * 2 / 7, height * 7 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 7 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 11 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 11 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 15 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 15 / 25)});
            } else if (diceCount == 7) {
                // 7个骰子
                points.add(new Point[]{new Point(width * 2 / 7, height * 6 / 25)});
                // Seven and eight dice use four rows, 3/25 of the height apart, from 6/25 to
                // 15/25.
                points.add(new Point[]{new Point(width * 4 / 7, height * 6 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 9 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 9 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 12 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 12 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 15 / 25)});

            } else if (diceCount == 8) {
                // 8个骰子
                points.add(new Point[]{new Point(width * 2 / 7, height * 6 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 6 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 9 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 9 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 12 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 12 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 15 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 15 / 25)});

            } else if (diceCount == 9) {
                // 9个骰子
                points.add(new Point[]{new Point(width * 2 / 7, height * 5 / 25)});
                // Nine and ten dice use five rows from 5/25 to 17/25; on a 1920-pixel-high screen
                // that is y 384 to 1305.
                points.add(new Point[]{new Point(width * 4 / 7, height * 5 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 8 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 8 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 11 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 11 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 14 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 14 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 17 / 25)});

            } else if (diceCount == 10) {
                // 10个骰子,5*2摆
                points.add(new Point[]{new Point(width * 2 / 7, height * 5 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 5 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 8 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 8 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 11 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 11 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 14 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 14 / 25)});
                points.add(new Point[]{new Point(width * 2 / 7, height * 17 / 25)});
                points.add(new Point[]{new Point(width * 4 / 7, height * 17 / 25)});

            } else {
                // 其它数量,按照两个一行，一行一行摆
                if (i % 2 == 0) {
                    points.add(new Point[]{new Point(width * 2 / 7, height * (((i + 2) / 2 - 1) * 3 + 6) / 24)});
                } else {
                    points.add(new Point[]{new Point(width * 4 / 7, height * (((i + 2) / 2 - 1) * 3 + 6) / 24)});
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copies the last result, which hand rewrites after each roll.
            case R.id.btn_copy: //复制
                Log.i("扔骰子", "btn_copy,,,,result===" + result);

                MyUtils.copy(this, result);

                break;
            case R.id.tv_start:

                isNeedAdShow = true;

                iv_cover.setVisibility(View.GONE);

                // Disabled first, so the shake listener, which checks isEnabled, cannot start a
                // second roll while this one runs.
                tv_start.setEnabled(false);

                //摇骰子数量
                String diceCountStr = edit_count.getText().toString().trim();
                // Reset to 1 first, so text that fails to parse, e.g. "abc", falls back to one
                // die. A parsed 0 or 25 is clamped afterwards by initPoints.
                diceCount = 1;
                if (diceCountStr == null || diceCountStr.length() == 0) {
                    diceCount = 1;
                } else {
                    try {
                        diceCount = Integer.valueOf(diceCountStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //重新初始化位置
                initPoints();

                // At count 0 no dice views exist yet, so nothing is removed; on later presses the
                // old views are taken off the screen first.
                if (count == 0) {
                    count++;
                    Log.i("摇骰子", "第一次摇骰子");
                    //播放摇一摇音乐
                    if (is_play_music) {
                        if (isPlayMusic == 1) {
                            sp.play(music, 1, 1, 0, 0, 1);
                        }
                    }
                    for (int i = 0; i < diceCount; i++) {
                        // Each die receives its start point, the screen size, the shared
                        // SoundPool, its index i and hand for reporting back.
                        GameView1 dv = new GameView1(context, points.get(i), width, height, sp, i, hand);// 实例化游戏主类
                        viewList.add(dv);
                        addContentView(dv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The view is attached before its thread starts.
                        dv.startThread();// 运行
                    }
                } else {

                    Log.i("摇骰子", "第" + count + "次摇骰子");
                    //播放摇一摇音乐
                    if (is_play_music) {
                        if (isPlayMusic == 1) {
                            sp.play(music, 1, 1, 0, 0, 1);
                        }
                    }
                    if (viewList != null && viewList.size() > 0) {
                        for (GameView1 mGameView1 : viewList) {
                            // Views are removed through their parent because addContentView
                            // attached them to the activity's content view.
                            ViewGroup vp = (ViewGroup) (mGameView1.getParent());
                            vp.removeView(mGameView1);
                        }

                        // Cleared so that hand reads only the dice of the new roll.
                        viewList.clear();
                    }

                    for (int i = 0; i < diceCount; i++) {

                        Log.i("摇骰子", "非第一次，添加骰子");
                        GameView1 dv = new GameView1(context, points.get(i), width, height, sp, i, hand);// 实例化游戏主类
                        viewList.add(dv);
                        addContentView(dv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        dv.startThread();// 运行
                    }
                }

                break;

            default:
                break;
        }

    }

    /**
     * Created during activity construction, so it handles shake messages on the main thread, where
     * views can be added.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            count++;
            switch (msg.what) {
                case SENSOR_SHAKE:
                    if (count == 0) {
                        count++;
                        Log.i("摇骰子", "第一次摇骰子");
                        //播放摇一摇音乐
                        if (is_play_music) {
                            if (isPlayMusic == 1) {
                                sp.play(music, 1, 1, 0, 0, 1);
                            }
                        }
                        for (int i = 0; i < diceCount; i++) {
                            GameView1 dv = new GameView1(context, points.get(i), width, height, sp, i, hand);// 实例化游戏主类
                            viewList.add(dv);
                            addContentView(dv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            dv.startThread();// 运行
                        }
                    } else {

                        Log.i("摇骰子", "第" + count + "次摇骰子");
                        //播放摇一摇音乐
                        if (is_play_music) {
                            if (isPlayMusic == 1) {
                                sp.play(music, 1, 1, 0, 0, 1);
                            }
                        }
                        // Same teardown as the button path. Before any button press, diceCount is
                        // 1 and points holds the layout built in initView.
                        if (viewList != null && viewList.size() > 0) {
                            for (GameView1 mGameView1 : viewList) {
                                ViewGroup vp = (ViewGroup) (mGameView1.getParent());
                                vp.removeView(mGameView1);
                            }

                            viewList.clear();
                        }

                        for (int i = 0; i < diceCount; i++) {

                            Log.i("摇骰子", "非第一次，添加骰子");
                            GameView1 dv = new GameView1(context, points.get(i), width, height, sp, i, hand);// 实例化游戏主类
                            viewList.add(dv);
                            addContentView(dv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            dv.startThread();// 运行
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics session timing; onPause ends it.
        MobclickAgent.onResume(this);          //统计时长

        if (sensorManager != null) {
            // Registration is paired with the unregister in onPause.
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SoundPool shared with every die view, along with its loaded sounds.
        sp.release();
    }
}
