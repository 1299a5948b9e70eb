/*
 * Draws random letters A to Z as numbers 1 to 26 and shows them as letters. The first press of the
 * start view starts a Timer that fires every 100 ms; each tick posts a message to mHandler, which
 * calls setRandom on the main thread to refill searchContentList and refresh the adapter, so the
 * letters appear to spin. A second press stops the timer, saves the last draw as a comma-joined
 * record and may play a sound. searchContentList is shared by the generator, the adapter's
 * binding, the stop branch and the copy button, and always holds numeric strings.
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
import com.sytator.randomtools.adapter_recycleview.OnItemClickListener;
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
 * 随机字母
 */
public class RandomLettersActivity extends BaseAdActivity implements View.OnClickListener {

    private static final String TAG = "RandomLettersActivity";

    private TextView tv_start;
    private FunRecycleView mFunRecycleView;
    /**
     * 0 means draw without repeats from numberPool; 1 means each value is drawn on its own and may
     * repeat. Only the checkbox listener changes it.
     */
    private int canDuplicate = 0; //不能重复
    /**
     * Read once in onCreate from the IS_PLAY_MUSIC preference, defaulting to true; it gates the
     * sound played on stop.
     */
    private boolean isPlayMusic = true;
    private CheckBox checkbox;
    private SoundPool soundPool;
    private int musicId;
    private EditText edit_count;
    /**
     * minNum, maxNum and total_count are set on each start press, to 1, 26 and the parsed count,
     * before any tick uses them.
     */
    private int minNum = 0;
    private int maxNum = 0;
    private int total_count = 1;
    /**
     * A new Timer is made on every start press, and the lifecycle methods cancel it.
     */
    private Timer timer;

    /**
     * Reset to 0 on each start press, so the first tick after a start rebuilds numberPool for the
     * current range; later ticks reuse and reshuffle the same array.
     */
    int poolInitialized = 0;
    /**
     * Holds every value from minNum to maxNum exactly once, in some order; the swaps in setRandom
     * keep it a permutation, which is what prevents repeats.
     */
    int[] numberPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_letters);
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
        // load returns the sound ID that soundPool.play uses on stop.
        musicId = soundPool.load(this, R.raw.mucis_result, 1);
    }

    private void initView() {
        findViewById(R.id.btn_copy).setOnClickListener(this);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_start.setOnClickListener(this);

        checkbox = (CheckBox) findViewById(R.id.checkbox);
        // Changing the checkbox while the timer runs takes effect on the next tick, because
        // setRandom reads canDuplicate each time.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    canDuplicate = 1;
                } else {
                    canDuplicate = 0;
                }
            }
        });
        edit_count = (EditText) findViewById(R.id.edit_count);
    }


    /**
     * Cleared and refilled in place by each setRandom call rather than replaced, so the adapter,
     * the stop branch and the copy button all read the latest draw.
     */
    private List<String> searchContentList = new ArrayList<>();

    /**
     * Fills searchContentList with total_count values and pushes them to the adapter. It runs only
     * on the main thread through mHandler, so it never races the adapter binding.
     */
    public void setRandom() {

        Random ran1 = new Random();
        searchContentList.clear();
        if (canDuplicate == 1) {
            for (int i = total_count; i >= 1; i--) {
                // nextInt(26) gives 0 to 25, and adding minNum 1 gives 1 to 26. A count of 0 or
                // less skips the loop and leaves the list empty.
                int randomInt = ran1.nextInt(maxNum - minNum + 1) + minNum;
                searchContentList.add("" + randomInt);
            }

        } else if (canDuplicate == 0) {

            // The pool is built once per start; if it were rebuilt on every tick, the result would
            // be the same but with extra allocation every 100 ms.
            if (poolInitialized == 0) {
                //这里可以修改列表容量，比如1-100
                numberPool = new int[maxNum - minNum + 1];

                for (int i = 0; i < maxNum - minNum + 1; i++) {
                    numberPool[i] = minNum + i;
                }

                poolInitialized = 1;
            }

            if (numberPool != null && numberPool.length > 0) {

                // Partial Fisher-Yates shuffle: step i swaps a random slot from i to the end into
                // slot i. For 26 values and a count of 3, i=0 picks from 0 to 25, i=1 from 1 to 25
                // and i=2 from 2 to 25, so the first three slots hold distinct values.
                for (int i = 0; i < total_count; i++) {

                    int index = 0;
                    // When only one slot, i, is left, it is taken directly; nextInt(1)+i would
                    // give the same index.
                    if (maxNum - minNum - i == 0) {
                        index = i;
                    } else {
                        index = ran1.nextInt((maxNum - minNum + 1 - i)) + i;
                    }

                    int randomInt = numberPool[index];
                    // The value at slot i moves into the chosen slot, so the array keeps every
                    // value once and the used prefix grows by one.
                    numberPool[index] = numberPool[i];
                    numberPool[i] = randomInt;

                    searchContentList.add("" + numberPool[i]);
                }
            }
        }

        //2.数据绑定
        if (recycleAdapter != null) {
            // recycleAdapter is created in initRecycleview during onCreate, so it is already set
            // by the time a tick arrives.
            recycleAdapter.setData(searchContentList);
            recycleAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_start:
                isNeedAdShow = true;
                // An empty field counts as 1. Text that is not a number makes Integer.valueOf
                // throw; the catch keeps the defaults set just below, so the count stays 1.
                String countStr = edit_count.getText().toString().trim();
                if (countStr == null || countStr.length() == 0) {
                    countStr = "1";
                }

                total_count = 1;
                minNum = 1;
                maxNum = 26;
                try {
                    total_count = Integer.valueOf(countStr);
                    minNum = Integer.valueOf(1);
                    maxNum = Integer.valueOf(26);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (maxNum <= minNum) {
                    Toast.makeText(this, R.string.menu_illegal_input1, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without repeats, at most 26 distinct letters exist. For example, a count of 30
                // shows the illegal-input toast and nothing starts.
                if ((canDuplicate == 0) && ((maxNum - minNum + 1) < total_count)) {
                    Toast.makeText(this, R.string.menu_illegal_input4, Toast.LENGTH_SHORT).show();
                    return;
                }

                // isRunning toggles the same view between start and stop; the input checks above
                // run on both presses.
                if (isRunning == 0) {
                    isRunning = 1;
                    poolInitialized = 0;
                    tv_start.setText(R.string.menu_stop);
                    // The period is 100 ms with no initial delay. TimerTask runs on the Timer's
                    // own thread, so it only posts a message and leaves all view work to the
                    // main-thread Handler.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 0;
                            mHandler.sendMessage(message);
                        }
                    }, 0, 100);


                } else if (isRunning == 1) {
                    // Cancels future ticks. A tick that is already queued is ignored by the
                    // handler's isRunning check.
                    timer.cancel();
                    isRunning = 0;
                    tv_start.setText(R.string.menu_go);
                    // Turns the last draw into letters, for example ["3","1"] becomes "C,A," and
                    // then "C,A". Every item is "1" to "26", so letterStr is never empty when the
                    // list is non-empty.
                    if (searchContentList != null && searchContentList.size() > 0) {
                        String letterStr = "";
                        for (String searchContent : searchContentList) {
                            switch (searchContent) {
                                case "1":
                                    letterStr += "A,";
                                    break;
                                case "2":
                                    letterStr += "B,";
                                    break;
                                case "3":
                                    letterStr += "C,";
                                    break;
                                case "4":
                                    letterStr += "D,";
                                    break;
                                case "5":
                                    letterStr += "E,";
                                    break;
                                case "6":
                                    letterStr += "F,";
                                    break;
                                case "7":
                                    letterStr += "G,";
                                    break;
                                case "8":
                                    letterStr += "H,";
                                    break;
                                case "9":
                                    letterStr += "I,";
                                    break;
                                case "10":
                                    letterStr += "J,";
                                    break;
                                case "11":
                                    letterStr += "K,";
                                    break;
                                case "12":
                                    letterStr += "L,";
                                    break;
                                case "13":
                                    letterStr += "M,";
                                    break;
                                case "14":
                                    letterStr += "N,";
                                    break;
                                case "15":
                                    letterStr += "O,";
                                    break;
                                case "16":
                                    letterStr += "P,";
                                    break;
                                case "17":
                                    letterStr += "Q,";
                                    break;
                                case "18":
                                    letterStr += "R,";
                                    break;
                                case "19":
                                    letterStr += "S,";
                                    break;
                                case "20":
                                    letterStr += "T,";
                                    break;
                                case "21":
                                    letterStr += "U,";
                                    break;
                                case "22":
                                    letterStr += "V,";
                                    break;
                                case "23":
                                    letterStr += "W,";
                                    break;
                                case "24":
                                    letterStr += "X,";
                                    break;
                                case "25":
                                    letterStr += "Y,";
                                    break;
                                case "26":
                                    letterStr += "Z,";
                                    break;
                            }
                        }

                        // Drops the trailing comma that each case appends.
                        letterStr = letterStr.substring(0, letterStr.length() - 1);

                        RandomNumberDataBean randomNumberDataBean = new RandomNumberDataBean();
                        // The record is stored with content type 6 and the current epoch
                        // milliseconds as its creation time, and its save() is called. An empty
                        // draw saves nothing.
                        randomNumberDataBean.setContentType(6);
                        randomNumberDataBean.setContent(letterStr);
                        randomNumberDataBean.setCreateTime("" + System.currentTimeMillis());
                        randomNumberDataBean.save();

                    }

                    // The sound plays on every stop, even when no letters were drawn.
                    if (isPlayMusic) {
                        soundPool.play(musicId, 1, 1, 0, 0, 1);  // 播放音乐文件
                    }
                }

                break;

            case R.id.btn_copy:
                String content = "";
                if (searchContentList != null && searchContentList.size() > 0) {

                    for (String searchContent : searchContentList) {

                        // Maps a number to a letter by offset: "3" gives 'A'+3-1, which is 'C'.
                        // The result matches the letters saved on stop.
                        content += ((char) ('A' + Integer.parseInt(searchContent) - 1) + ",");
                    }
                    // Removes the trailing comma. An empty list skips this, and an empty string is
                    // passed to MyUtils.copy.
                    content = content.substring(0, content.length() - 1);
                }
                MyUtils.copy(this, content);
                break;
        }
    }

    /**
     * 0 means idle and 1 means spinning. It is read by onClick and by mHandler, both on the main
     * thread.
     */
    int isRunning = 0;

    // A tick still queued after stop is dropped, so the letters shown stay the ones saved.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && isRunning == 1) {

                setRandom();
            }
        }
    };


    /**
     * A single adapter instance, bound once; setRandom swaps its data and calls
     * notifyDataSetChanged.
     */
    private SimpleAdapter3<String> recycleAdapter = null;

    private void initRecycleview() {

        mFunRecycleView = (FunRecycleView) findViewById(R.id.fun_recycleView);

        // Items flow in a row and are centered horizontally.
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

                // Turns the stored number into its letter. Any string outside "1" to "26" is shown
                // blank through the default case.
                switch (item) {
                    case "1":
                        item = "A";
                        break;
                    case "2":
                        item = "B";
                        break;
                    case "3":
                        item = "C";
                        break;
                    case "4":
                        item = "D";
                        break;
                    case "5":
                        item = "E";
                        break;
                    case "6":
                        item = "F";
                        break;
                    case "7":
                        item = "G";
                        break;
                    case "8":
                        item = "H";
                        break;
                    case "9":
                        item = "I";
                        break;
                    case "10":
                        item = "J";
                        break;
                    case "11":
                        item = "K";
                        break;
                    case "12":
                        item = "L";
                        break;
                    case "13":
                        item = "M";
                        break;
                    case "14":
                        item = "N";
                        break;
                    case "15":
                        item = "O";
                        break;
                    case "16":
                        item = "P";
                        break;
                    case "17":
                        item = "Q";
                        break;
                    case "18":
                        item = "R";
                        break;
                    case "19":
                        item = "S";
                        break;
                    case "20":
                        item = "T";
                        break;
                    case "21":
                        item = "U";
                        break;
                    case "22":
                        item = "V";
                        break;
                    case "23":
                        item = "W";
                        break;
                    case "24":
                        item = "X";
                        break;
                    case "25":
                        item = "Y";
                        break;
                    case "26":
                        item = "Z";
                        break;
                    default:
                        item = "";
                        break;
                }

                holder.setText(R.id.tv_content, item);

                // Sizes every item by how many letters are shown: 1 gives 120, 2 gives 100, 3
                // gives 60, 4 gives 55, and 5 or more give 40. The plain setTextSize(float) call
                // uses sp units.
                if (searchContentList != null && searchContentList.size() > 0) {

                    if (searchContentList.size() == 1) {
                        tv_content.setTextSize(120);
                    } else if (searchContentList.size() == 2) {
                        tv_content.setTextSize(100);
                    } else if (searchContentList.size() == 3) {
                        tv_content.setTextSize(60);
                    } else if (searchContentList.size() == 4) {
                        tv_content.setTextSize(55);
                    } else {

                        tv_content.setTextSize(40);
                    }
                }
            }
        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);
        // All four click callbacks are empty, so tapping a letter does nothing.
        recycleAdapter.setOnItemClickListener(new OnItemClickListener<Object, String, Object, Object>() {
            @Override
            public void onHeaderItemClick(View v, int position, Object item) {

            }

            @Override
            public void onFooterItemClick(View v, int position, Object item) {

            }

            @Override
            public void onEmptyItemClick(View v, int position, Object item) {

            }

            @Override
            public void onDataItemClick(View v, int position, String item) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer is null until the first start press, hence the check. soundPool is always set
        // in onCreate, so release needs none.
        if (timer != null) {
            timer.cancel();
        }
        soundPool.release();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // onStop cancels the timer as well, so no ticks keep posting while the activity is hidden.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops ticks when the activity leaves the foreground; isRunning and the button text are
        // not changed here.
        if (timer != null) {
            timer.cancel();
        }

        // The analytics agent is paired here with the onResume call below, once per pause and
        // resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
