/*
 * Runs a draw-lots screen: a Timer flickers random names from the current pool, and stopping it
 * draws one name without replacement. Starting schedules a tick every 50 ms that mHandler turns
 * into setDonghua calls while canStop is 1. The second press cancels the timer and runs setRandom,
 * then choujiang. Together they pick a random index, show and save the drawn name, and remove it
 * from panData. panDataBeifen keeps the full pool so reset can restore it. The settings screen,
 * ChouqianItemsActivity, can swap both lists for a saved list, passed back through ModelSingle
 * mode3.
 */
package com.sytator.randomtools.chouqian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.model.ChouqianItem;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import qiu.niorgai.StatusBarCompat;

public class RandomChouqianActivity extends BaseAdActivity implements View.OnClickListener {

    private final static String TAG = "RandomGroupActivity";
    private static final int REQUEST_CODE_CHOUJIANG_SETTING = 9388;
    private TextView tv_zhuanpan_title, tv_show, tv_start;
    /**
     * Read from the IS_PLAY_MUSIC preference (default true); decides whether the stop press plays
     * the result sound.
     */
    private boolean isPlayMusic = true;
    //音乐
    private SoundPool sp;//声明一个SoundPool
    private int music;//定义一个整型用load（）；来设置suondID
    /**
     * Permutation of pool indices built by setRandom; only its first drawn entry is used.
     */
    int[] x;

    /**
     * Names still in the draw. choujiang removes each drawn name, so the pool shrinks by one per
     * draw until reset.
     */
    private List<String> panData = new ArrayList<>();
    /**
     * Full copy of the current pool, used only by btn_reset to refill panData.
     */
    private List<String> panDataBeifen = new ArrayList<>();
    private int currentResult = 0;
    private Timer timer;
    /**
     * The Timer runs on its own thread. Its ticks are posted here so that setDonghua changes the
     * TextView on the thread that created this handler. A tick still queued after stop is dropped,
     * so the drawn entry stays shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.i("石头剪刀布", "石头剪刀布 , handleMessage===");
                    if (canStop == 1) {
                        setDonghua();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private int minNum = 0;
    private int maxNum = 0;
    private int total_count = 0;
    /**
     * When 0, setRandom rebuilds x for the current pool size. The start press sets it back to 0,
     * so each draw builds a fresh x.
     */
    private int canSet = 0;
    private String result = "";
    private List<Integer> randomList = new ArrayList<>();
    /**
     * Names drawn so far on this screen; reset does not empty it.
     */
    private List<String> huojiangPeople = new ArrayList<>();
    private int currentIndex = 0;
    private String zhuanpan_title="";
    /**
     * 0 while idle, 1 while the timer is flickering names; each press of tv_start toggles it.
     */
    int canStop = 0;
    /**
     * currentMillis of the list loaded from settings, passed back so that screen marks it as
     * active.
     */
    private String current_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_chouqian);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        isPlayMusic = SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);
        initMusic();
        initView();
        initData();

        showAd();


    }


    private void initData() {
        panData.clear();
        panData.add("张三");
        panData.add("李四");
        panData.add("王五");
        panData.add("赵六");
        panData.add("王宇");
        panData.add("刘明");

        panDataBeifen.clear();
        panDataBeifen.add("张三");
        panDataBeifen.add("李四");
        panDataBeifen.add("王五");
        panDataBeifen.add("赵六");
        panDataBeifen.add("王宇");
        panDataBeifen.add("刘明");
    }


    /**
     * Shows one name picked uniformly from panData. This flicker pick is separate from the name
     * choujiang later draws.
     */
    public void setDonghua() {
        Random random = new Random();
        minNum = 0;
        maxNum = panData.size();
        // An empty pool would make nextInt(0) throw IllegalArgumentException, so the tick is
        // skipped.
        if (minNum == maxNum) {
            Log.e("石头剪刀布", "石头剪刀布 Handler, 抽奖人数为0了");
            return;
        }
        Log.e("石头剪刀布", "石头剪刀布 handler, minNum===" + minNum + " , maxNum===" + maxNum);
        currentResult = random.nextInt(maxNum - minNum) + minNum;
        Log.e("石头剪刀布", "石头剪刀布 , currentResult===" + currentResult + " , peopleData.size===" + panData.size());
        String person = panData.get(currentResult);
        tv_show.setText("" + person);
    }

    /**
     * Builds a random order of the indices 0..size-1 with a Fisher–Yates shuffle into randomList,
     * then lets choujiang take the first. With 3 names: x=[0,1,2]; i=0 picks 2 and swaps, giving
     * [2,1,0] and adding 2; i=1 picks from {1,2}; i=2 can only pick 2, so randomList ends up as a
     * full permutation starting with 2.
     */
    public void setRandom() {
        Random random = new Random();
        randomList.clear();
        //要生成数的总数量
        total_count = panData.size();
        minNum = 0;
        maxNum = panData.size();
        if (canSet == 0) {
            x = new int[maxNum - minNum];
            //将x数组初始化，依次赋予从minNum开始的值
            for (int i = 0; i < maxNum - minNum; i++) {
                x[i] = i + minNum;
            }
            canSet = 1;
        }

        //随机抽取出x中的所有数字，不可以重复的依次被抽取出
        if (x != null && x.length > 0) {
            for (int i = 0; i < total_count; i++) {
                //在剩余未使用的位置中随机取一个下标
                int number = 0;
                if (maxNum - minNum - i == 0) {
                    number = i;
                } else {
                    // Picks from the slots not yet used, i to size-1, so no index is taken twice.
                    number = random.nextInt(maxNum - minNum - i) + i;
                }
                //互换这两个数字是的原来位置的数字变为了未被使用过的数字
                int temp = x[i];
                x[i] = x[number];
                x[number] = temp;
                //输出被“使用”过的数字
                randomList.add(x[i]);
            }
        }
        choujiang();
    }

    private void choujiang() {
        Log.i("石头剪刀布", "石头剪刀布 , handleMessage===");
        if (randomList.size() == 0) {
            Toast.makeText(RandomChouqianActivity.this, "抽签已经全部抽完", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (randomList != null && randomList.size() > 0) {
                // The first entry of the shuffled indices is the drawn position in panData.
                currentIndex = randomList.get(0);
                String person = panData.get(currentIndex);
                huojiangPeople.add(person);
                tv_show.setText("" + panData.get(currentIndex));
                // Each draw is stored as a RandomNumberDataBean with content type 8, the drawn
                // name and the current time in milliseconds.
                RandomNumberDataBean randomNumberDataBean = new RandomNumberDataBean();
                randomNumberDataBean.setContentType(8);
                randomNumberDataBean.setContent(panData.get(currentIndex));
                randomNumberDataBean.setCreateTime("" + System.currentTimeMillis());
                randomNumberDataBean.save();
                Log.e("石头剪刀布", "获奖人 ===" + person);
                // Removal by index takes the drawn name out of the pool, so it cannot be drawn
                // again until btn_reset.
                panData.remove(currentIndex);
                minNum = 0;
                maxNum = panData.size();
                Log.e("石头剪刀布", "石头剪刀布 choujiang , minNum===" + minNum + ", maxNum===" + maxNum);
            }
        }
    }

    /**
     * 添加音效
     */
    private void initMusic() {
        //第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // The returned sound ID is what sp.play uses when the draw stops.
        music = sp.load(this, R.raw.mucis_result, 1);//第3个参数为优先级
    }

    //控件实例化
    private void initView() {
        tv_zhuanpan_title = (TextView) findViewById(R.id.tv_zhuanpan_title);
        tv_show = (TextView) findViewById(R.id.tv_show);
        tv_start = (TextView) findViewById(R.id.tv_start);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_history).setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOUJIANG_SETTING) {
                // A title extra, if present, is shown first. A list in mode3 below replaces the
                // title with its own.
                if (data != null && data.getStringExtra("title") != null) {
                    zhuanpan_title = data.getStringExtra("title");
                    tv_zhuanpan_title.setText("" + zhuanpan_title);
                }
                if (ModelSingle.getInstance().getMode3() != null) {
                    ChouqianItem list = (ChouqianItem) ModelSingle.getInstance().getMode3();
                    if (list != null && list.getTitle() != null) {
                        // Remembered so the next visit to the settings screen marks this list.
                        current_time = list.getCurrentMillis();
                        String title = list.getTitle();
                        tv_zhuanpan_title.setText(title);
                        List<String> people = list.getList();
                        // Both the live pool and the backup take the new names. With no names, the
                        // old pool stays while the title still changes.
                        if (people != null) {
                            panData.clear();
                            panData.addAll(people);
                            panDataBeifen.clear();
                            panDataBeifen.addAll(people);
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_reset:
                // Refills the pool from the backup, so drawn names become drawable again.
                panData.clear();
                for (int i = 0; i < panDataBeifen.size(); i++) {
                    String person = panDataBeifen.get(i);
                    panData.add(person);
                }
                break;
            case R.id.btn_setting:
                // The current pool, with drawn names already removed, is put in ModelSingle before
                // the list screen opens.
                ModelSingle.getInstance().setModel(panData);
                Log.i("current_time","panFragment current_time === "+current_time);
                startActivityForResult(new Intent(RandomChouqianActivity.this, ChouqianItemsActivity.class).putExtra("current_time",current_time), REQUEST_CODE_CHOUJIANG_SETTING);
                break;
            case R.id.btn_history:
                startActivity(new Intent(RandomChouqianActivity.this, ChouqianHistoryActivity.class));
                break;
            case R.id.tv_start:
                randomList.clear();
                minNum = 0;
                maxNum = panData.size();
                // An empty pool means every name has been drawn, so neither the flicker nor a draw
                // can start.
                if (minNum == maxNum) {
                    Toast.makeText(RandomChouqianActivity.this, "抽签已经全部抽完", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.equals("stop")) {
                    Log.e("石头剪刀布", "石头剪刀布 btn_submit , stop===");
                    return;
                }
                if (canStop == 0) {
                    canStop = 1;
                    canSet = 0;
                    tv_start.setText(getResources().getString(R.string.random_group_menu13));
                    // A new Timer is made on each start, because a cancelled Timer cannot schedule
                    // again.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 0;
                            mHandler.sendMessage(message);
                        }
                    }, 0, 50);//这里的50是刷新间隔（毫秒），可以更改的。
                } else if (canStop == 1) {
                    // Stopping cancels the ticks; a tick already queued is dropped because canStop
                    // becomes 0 first.
                    timer.cancel();
                    canStop = 0;
                    if (isPlayMusic) {
                        sp.play(music, 1, 1, 0, 0, 1);
                    }
                    tv_start.setText(getResources().getString(R.string.menu_choujiang_title09));
                    Log.e("石头剪刀布", "石头剪刀布 , numbers===" + (maxNum - minNum) + ", total_count===" + total_count);
                    // The result comes from a fresh shuffle here, not from the name the flicker
                    // last showed.
                    setRandom();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only once a draw has started, so it is checked before cancelling; the
        // SoundPool is released either way.
        if (timer != null) {
            timer.cancel();
        }
        sp.release();
    }

}
