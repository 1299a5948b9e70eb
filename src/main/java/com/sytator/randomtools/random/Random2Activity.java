/*
 * Draws random integers from a user-entered range and animates them until the user stops, then
 * saves the final set and can play a sound. The start button validates the three inputs and starts
 * a Timer that posts a message every 100 ms; the main-thread handler then calls setRandom, which
 * refills searchContentList and rebinds the flexbox adapter. A second press cancels the timer,
 * saves the shown list as a comma-separated RandomNumberDataBean of type 1, and plays the loaded
 * sound if IS_PLAY_MUSIC allows. The checkbox sets canDuplicate, which picks between independent
 * draws and a partial shuffle of numberPool.
 */
package com.sytator.randomtools.random;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.umeng.analytics.MobclickAgent;
import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import qiu.niorgai.StatusBarCompat;

/**
 * 随机数字
 */
public class Random2Activity extends BaseAdActivity implements View.OnClickListener {

    private TextView tv_start;
    private FunRecycleView mFunRecycleView;
    /**
     * 0 draws without repeats from numberPool and 1 draws each value independently; setRandom
     * checks only these two values.
     */
    private int canDuplicate = 0; //不能重复
    /**
     * Read once in onCreate, so a change to the preference made while this screen is open is not
     * picked up.
     */
    private boolean isPlayMusic = true;
    private CheckBox checkbox;
    private SoundPool soundPool;
    /**
     * Sound id returned by load and passed to play when a run stops.
     */
    private int musicId;
    private EditText edit_min;
    private EditText edit_max;
    private EditText edit_count;
    /**
     * minNum, maxNum and total_count are parsed from the inputs on every start or stop press and
     * read by setRandom on every tick; maxNum is inclusive.
     */
    private int minNum = 0;
    private int maxNum = 0;
    private int total_count = 1;
    private Timer timer;

    /**
     * Set to 0 on each start so that the first tick rebuilds numberPool for the new range;
     * setRandom then sets it to 1, so later ticks reuse and reshuffle the same array.
     */
    int poolInitialized = 0;
    /**
     * Holds each value of minNum..maxNum exactly once, in changing order; the first total_count
     * slots are the current draw.
     */
    int[] numberPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random2);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme));
        setOnBackPressListener();
        isPlayMusic = SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);
        initMusic();
        initView();
        initRecycleview();
        showAd();
    }

    private void initMusic() {
        //最多支持播放10个音效文件，参数2代表播放类型，第三个采样品质暂时无效，默认为0
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        musicId = soundPool.load(this, R.raw.mucis_result, 1);
    }

    private void initView() {
        findViewById(R.id.btn_copy).setOnClickListener(this);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_start.setOnClickListener(this);

        checkbox = (CheckBox) findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中表示允许重复
                if (isChecked) {
                    canDuplicate = 1;
                } else {
                    canDuplicate = 0;
                }
            }
        });
        edit_min = (EditText) findViewById(R.id.edit_min);
        edit_max = (EditText) findViewById(R.id.edit_max);
        edit_count = (EditText) findViewById(R.id.edit_count);
    }


    private List<String> searchContentList = new ArrayList<>();

    /**
     * Produces one frame of results in searchContentList, replacing the previous frame, and pushes
     * it to the adapter; mHandler calls it on the main thread.
     */
    public void setRandom() {

        Random ran1 = new Random();
        searchContentList.clear();
        if (canDuplicate == 1) {
            for (int i = total_count; i >= 1; i--) {
                // nextInt(n) gives 0..n-1, so adding minNum covers the range with both ends
                // included, e.g. min 1 and max 6 give nextInt(6)+1, which is 1..6. Values can
                // repeat within one frame.
                int randomInt = ran1.nextInt(maxNum - minNum + 1) + minNum;
                searchContentList.add("" + randomInt);
            }

        } else if (canDuplicate == 0) {

            //每次开始时生成一次号码池 minNum..maxNum
            if (poolInitialized == 0) {
                numberPool = new int[maxNum - minNum + 1];

                for (int i = 0; i < maxNum - minNum + 1; i++) {
                    numberPool[i] = minNum + i;
                }

                poolInitialized = 1;
            }

            if (numberPool != null && numberPool.length > 0) {

                // Partial Fisher–Yates shuffle: step i swaps a random slot from i..end into slot
                // i. Example with min 1, max 5 and count 3 on [1,2,3,4,5]: i=0 picks from slots
                // 0..4, i=1 from 1..4 and i=2 from 2..4, so slots 0..2 hold three distinct values.
                // Swaps keep the array a permutation, so reusing it on the next tick stays valid.
                for (int i = 0; i < total_count; i++) {

                    int index = 0;
                    // True only when one unused slot is left (maxNum-minNum+1-i equals 1), where a
                    // random pick could only give i anyway.
                    if (maxNum - minNum - i == 0) {
                        index = i;
                    } else {
                        //从剩下未用的位置里随机取一个，前total_count个位置不会重复
                        index = ran1.nextInt((maxNum - minNum + 1 - i)) + i;
                    }

                    int randomInt = numberPool[index];
                    numberPool[index] = numberPool[i];
                    numberPool[i] = randomInt;

                    searchContentList.add("" + numberPool[i]);
                }
            }
        }

        //2.数据绑定
        if (recycleAdapter != null) {
            recycleAdapter.setData(searchContentList);
            recycleAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_start:
                isNeedAdShow = true;
                // An empty count field means one number.
                String countStr = edit_count.getText().toString().trim();
                if (countStr == null || countStr.length() == 0) {
                    countStr = "1";
                }

                // 有一项没填或填得不对时最小值和最大值都为0，下面按最小值不小于最大值拒绝
                total_count = 1;
                try {
                    total_count = Integer.valueOf(countStr);
                    minNum = Integer.valueOf(edit_min.getText().toString().trim());
                    maxNum = Integer.valueOf(edit_max.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    minNum = 0;
                    maxNum = 0;
                }

                // Equal bounds are rejected too, so a range that passes always holds at least two
                // numbers.
                if (maxNum <= minNum) {
                    Toast.makeText(this, R.string.menu_illegal_input1, Toast.LENGTH_SHORT).show();
                    return;
                }

                //不允许重复时数量不能超过范围内数字的个数
                if ((canDuplicate == 0) && ((maxNum - minNum + 1) < total_count)) {
                    // Example: the range 1..5 has 5 values, so a count of 6 stops here.
                    Toast.makeText(this, R.string.menu_illegal_input4, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both a start press and a stop press reach this point only after the inputs pass
                // the checks above.
                if (isRunning == 0) {
                    isRunning = 1;
                    // Reset so that the first tick rebuilds the pool for the range that was just
                    // validated.
                    poolInitialized = 0;
                    tv_start.setText(R.string.menu_stop);
                    // A new Timer is made on each start because a cancelled Timer cannot schedule
                    // again; its task runs on the timer's own thread and only posts a message,
                    // which leaves UI work to mHandler.
                    timer = new Timer();
                    // The first tick fires at once, then one every 100 ms.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 0;
                            mHandler.sendMessage(message);
                        }
                    }, 0, 100);


                } else if (isRunning == 1) {
                    // timer is non-null here because isRunning becomes 1 only right after a Timer
                    // is created.
                    timer.cancel();
                    isRunning = 0;
                    tv_start.setText(R.string.menu_go);
                    //停止时列表里的数字就是结果，保存为 "3,1,5"
                    if (searchContentList != null && searchContentList.size() > 0) {
                        String numberStr = "";
                        for (String searchContent : searchContentList) {
                            numberStr += (searchContent + ",");
                        }
                        // Drops the trailing comma; the list is non-empty here, so the string has
                        // at least two characters.
                        numberStr = numberStr.substring(0, numberStr.length() - 1);

                        RandomNumberDataBean randomNumberDataBean = new RandomNumberDataBean();
                        randomNumberDataBean.setContentType(1);
                        randomNumberDataBean.setContent(numberStr);
                        // The creation time is stored as the millisecond timestamp in text.
                        randomNumberDataBean.setCreateTime("" + System.currentTimeMillis());
                        randomNumberDataBean.save();

                    }

                    if (isPlayMusic) {
                        // Left and right volume 1, priority 0, no loop, normal rate.
                        soundPool.play(musicId, 1, 1, 0, 0, 1);  // 播放音乐文件
                    }
                }

                break;

            case R.id.btn_copy:
                // Copies the current frame even in the middle of a run; an empty list copies an
                // empty string.
                String content = "";
                if (searchContentList != null && searchContentList.size() > 0) {

                    for (String searchContent : searchContentList) {

                        content += (searchContent + ",");
                    }
                    content = content.substring(0, content.length() - 1);
                }
                MyUtils.copy(this, content);
                break;
        }
    }

    /**
     * 0 means idle and 1 means drawing; the start button toggles it, and mHandler ignores ticks
     * unless it is 1.
     */
    int isRunning = 0;

    // 停止后还在排队的刷新不再执行，显示的数字就是保存的结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && isRunning == 1) {

                setRandom();
            }
        }
    };


    /**
     * Null until initRecycleview runs; setRandom checks for that.
     */
    private SimpleAdapter3<String> recycleAdapter = null;

    private void initRecycleview() {

        mFunRecycleView = (FunRecycleView) findViewById(R.id.fun_recycleView);

        // Row direction with centered justification, so the results wrap onto centered lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        mFunRecycleView.setLayoutManager(layoutManager);
        mFunRecycleView.setNestedScrollingEnabled(false);

        //2.设置适配器
        recycleAdapter = new SimpleAdapter3<String>(R.layout.item_search_content) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String item) {

                TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);
                holder.setText(R.id.tv_content, item);

                //数字越少字越大
                if (searchContentList.size() == 1) {
                    // Sizes depend on the size of the whole list, not on the position, so every
                    // item in a frame gets the same size; e.g. 3 numbers all show at 50.
                    tv_content.setTextSize(80);
                } else if (searchContentList.size() <= 4) {
                    tv_content.setTextSize(50);
                } else {
                    tv_content.setTextSize(30);
                }
            }
        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // timer is null if start was never pressed.
        if (timer != null) {
            timer.cancel();
        }
        soundPool.release();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancelling on pause stops ticks while the screen is hidden; isRunning is left unchanged.
        if (timer != null) {
            timer.cancel();
        }

        // Paired with the onResume call for page-time analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
