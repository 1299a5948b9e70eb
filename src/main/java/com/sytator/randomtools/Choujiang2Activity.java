/*
 * Runs a prize draw for one event, whose people and prizes come from the HuodongItem held by
 * ModelSingle. A start tap flashes random names every 50 ms, and a stop tap plays a sound and
 * awards one prize to one person. Timer ticks reach the main thread through mHandler, and canStop
 * records whether the flash is running. setRandom builds a random order, and choujiang turns its
 * first entry into a pairing in searchContentList and removes that person and prize. Reset reloads
 * both lists from the event and clears the results.
 */
package com.sytator.randomtools;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.GiftDataBean;
import com.sytator.randomtools.model.HuodongItem;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import qiu.niorgai.StatusBarCompat;

public class Choujiang2Activity extends BaseAdActivity implements View.OnClickListener {
    private final static String TAG = "ChoujiangActivity";
    private TextView btn_submit;
    private boolean isPlayMusic = true;
    /**
     * Names still in the draw; indexes into it come from setDonghua or from huojiangPeopleList.
     */
    private List<String> peopleData = new ArrayList<>();
    /**
     * One entry per prize unit, built by setJiangpin; each awarded prize is removed from it.
     */
    private List<String> jiangpin = new ArrayList<>();
    private SimpleAdapter3<GiftDataBean> recycleAdapter = null;
    private FunRecycleView mFunRecycleView;
    /**
     * Pairings awarded so far, shown by recycleAdapter; only reset clears it.
     */
    private List<GiftDataBean> searchContentList = new ArrayList<>();
    private int currentResult = 0;
    /**
     * Each submit tap sets these to 0 and the people count, so maxNum minus minNum is the number
     * of people for both the flash and setRandom.
     */
    private int minNum = 0;
    private int maxNum = 0;
    private Timer timer;
    private TextView tv_show,tv_people_number,tv_jiangpin_number,tv_title;
    private final int START = 0;
    private int music;
    private SoundPool sp;
    private int total_count = 0;
    private HuodongItem huodongItem;
    /**
     * Filled by setRandom: prize indexes when the prize count exceeds the people count plus one,
     * person indexes otherwise.
     */
    private List<Integer> huojiangPeopleList = new ArrayList<>();
    /**
     * Timer ticks run on a background thread. Posting to this Handler, which was created on the
     * main thread, moves setDonghua onto the main thread so it can update views. A tick still
     * queued when stop is pressed is dropped, since the draw has changed the people list.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == START && canStop == 1) {
                Log.i("石头剪刀布", "石头剪刀布 , handleMessage===");
                setDonghua();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choujiang);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        isPlayMusic = SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);
        initMusic();
        initView();
        initRecycleview();
        // The event is read from ModelSingle.getMode3 and cast to HuodongItem; an empty title,
        // prize list or people list leaves the layout's default text.
        if (ModelSingle.getInstance().getMode3() != null) {
            huodongItem = (HuodongItem) ModelSingle.getInstance().getMode3();
            if(huodongItem!=null){
                if (huodongItem.getTitle() != null && huodongItem.getTitle().length() > 0) {
                    tv_title.setText(huodongItem.getTitle());
                }
                if (huodongItem.getJiangpinList() != null && huodongItem.getJiangpinList().size() > 0) {
                    setJiangpin();
                }
                if (huodongItem.getPeopleList() != null && huodongItem.getPeopleList().size() > 0) {
                    setPeople();
                }
            }
        }
        //显示广告
        showAd();
    }

    /**
     * Copies the event's names into peopleData, because draws remove from this list and reset must
     * restore the full set.
     */
    private void setPeople() {
        peopleData.clear();
        peopleData.addAll(huodongItem.getPeopleList());
        tv_people_number.setText("" + peopleData.size());
    }

    /**
     * Each entry is "name_count" and expands into count copies. For example, "pen_3" adds pen
     * three times, so the shown prize number is the sum of all counts. The count follows the last
     * underscore, so a name may hold one; a missing or non-numeric count throws.
     */
    private void setJiangpin() {
        jiangpin.clear();
        for (int i = 0; i < huodongItem.getJiangpinList().size(); i++) {
            String item = huodongItem.getJiangpinList().get(i);
            int itemCount = Integer.valueOf(item.substring(item.lastIndexOf("_") + 1));
            String itemName = item.substring(0, item.lastIndexOf("_"));
            for(int j=0;j<itemCount;j++){
                jiangpin.add(itemName);
            }
        }
        tv_jiangpin_number.setText("" + jiangpin.size());
    }


    private void initMusic() {
        // Up to 10 streams; load returns a sound id at once, which the stop branch passes to play.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.mucis_result, 1);
    }

    private void initView() {
        btn_submit = findViewById(R.id.btn_submit);
        tv_show = findViewById(R.id.tv_show);
        tv_people_number = findViewById(R.id.tv_people_number);
        tv_jiangpin_number = findViewById(R.id.tv_jiangpin_number);
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void initRecycleview() {
        mFunRecycleView = findViewById(R.id.fun_recycleView2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunRecycleView.setLayoutManager(manager);
        mFunRecycleView.setNestedScrollingEnabled(false);
        (recycleAdapter = new SimpleAdapter3<GiftDataBean>(R.layout.item_choujiang) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, GiftDataBean item) {
                Log.i("抽奖结果", "searchContentList===" + String.valueOf(searchContentList));
                TextView tv_people = (TextView) holder.findViewById(R.id.tv_people);
                TextView tv_jiangpin = (TextView) holder.findViewById(R.id.tv_jiangpin);
                tv_people.setText("" + item.getPeople());
                tv_jiangpin.setText("" + item.getJiangpin());
            }
        }).bindRecyclerView(mFunRecycleView);
    }

    /**
     * Picks a uniform index in [minNum, maxNum), the whole people list, and shows that name; with
     * 4 people nextInt(4) yields 0 to 3. This needs maxNum above minNum, which the start checks
     * ensure by refusing an empty people list.
     */
    public void setDonghua() {
        currentResult = new Random().nextInt(maxNum - minNum) + minNum;
        Log.i("石头剪刀布", "石头剪刀布 , currentResult===" + String.valueOf(currentResult));
        String text = peopleData.get(currentResult);
        tv_show.setText("" + text);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Zeroing canSet makes the next draw rebuild order, and emptying result lifts the stop
            // block; both lists are reloaded from huodongItem.
            case R.id.btn_reset://重置
                huojiangPeopleList.clear();
                canSet=0;
                result = "";
                searchContentList.clear();
                setPeople();
                //抽奖数字恢复
                setJiangpin();
                if (recycleAdapter != null) {
                    recycleAdapter.setData(searchContentList);
                    recycleAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_submit://开始、停止
                isNeedAdShow = true;
                huojiangPeopleList.clear();
                // The values 1 and 1 stay only if the try block throws; normally the range becomes
                // 0 to the people count.
                minNum = 1;
                maxNum = 1;
                try {
                    total_count = 0;
                    total_count = jiangpin.size();//抽奖数量
                    Log.i("抽奖结果", "抽奖数量 total_count===" + total_count);
                    minNum = Integer.valueOf(0);
                    maxNum = Integer.valueOf(peopleData.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // canStop 0 means idle, so this tap starts the flash; 1 means flashing, so this
                // tap stops it and draws.
                if (canStop == 0) {
                    canStop = 1;
                    canSet=0;
                    // result is "stop" once setRandom has drawn the last person, until reset.
                    // Starting is refused then.
                    if (result.equals("stop")) {
                        canStop = 0;
                        return;
                    }
                    if (recycleAdapter != null) {
                        recycleAdapter.setData(searchContentList);
                        recycleAdapter.notifyDataSetChanged();
                    }
                    //判断剩下的奖品数量是否还有
                    if (jiangpin == null || jiangpin.size() == 0) {
                        Toast.makeText(Choujiang2Activity.this, "奖品已经抽完", Toast.LENGTH_SHORT).show();
                        canStop = 0;
                        return;
                    }
                    // Prizes remain but no people: setDonghua would have no one to show.
                    if (peopleData.size() == 0) {
                        canStop = 0;
                        return;
                    }
                    //默认开始播放动画
                    btn_submit.setText("停止");
                    timer = new Timer();
                    // The first tick fires at once and then every 50 ms on the Timer's own thread;
                    // only the stop branch and onDestroy cancel it.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = START;
                            mHandler.sendMessage(msg);
                        }
                    }, 0, 50);
                } else if (canStop == 1) {
                    // Cancelling before setRandom keeps new ticks from overwriting tv_show, and
                    // resetting canStop makes mHandler ignore a tick already queued.
                    timer.cancel();//停止播动画
                    canStop = 0;
                    if (isPlayMusic) {
                        sp.play(music, 1, 1, 0, 0, 1);//播放结果音效
                    }
                    tv_show.setText("准备");

                    btn_submit.setText("开始抽奖");
                    setRandom();
                }
                break;
        }
    }

    /**
     * 0 when idle, 1 while the flash runs; read by mHandler and by the submit branch.
     */
    int canStop = 0;
    /**
     * 0 makes setRandom rebuild order. Start and reset set it to 0, and setRandom sets it to 1
     * after building.
     */
    private int canSet = 0;

    int[] order;
    private String result = "";

    /**
     * The branch compares people plus one with the prize count. With 3 people and 5 prizes, 4 < 5:
     * order is 0 to 4, and for j = 0, 1, 2 order[j] is swapped with a random slot among all 5 and
     * kept, so one prize index is kept per person. Otherwise order holds person indexes. With 5
     * people and 2 prizes, j = 0 swaps within 0 to 4 and j = 1 within 1 to 4, giving 2 person
     * indexes.
     */
    public void setRandom() {
        Random random = new Random();
        huojiangPeopleList.clear();
        if ((maxNum - minNum + 1) < total_count) {
            //用随机下标去调换辅助数组的顺序
            if (canSet == 0) {
                order = new int[total_count];
                for (int i = 0; i < total_count; i++) {
                    order[i] = i;
                }
                canSet = 1;
            }
            int temp, tempIndex;
            if (order != null && order.length > 0) {
                for (int j = 0; j < total_count; j++) {
                    // Reached once every person has a prize index, for example at j = 3 with 3
                    // people. Only the draw of the last person sets result to "stop", which blocks
                    // later starts.
                    if ((maxNum - minNum - j) == 0) {
                        if (maxNum - minNum == 1) {
                            result = "stop";
                        }
                        break;
                    }
                    tempIndex = (maxNum - minNum - j) == 0? j :random.nextInt(total_count);
                    Log.i("抽奖结果", (maxNum - minNum - j) == 0?"tt 1===" + j:"tt 2===" + tempIndex);
                    temp = order[j];
                    order[j] = order[tempIndex];
                    order[tempIndex] = temp;

                    huojiangPeopleList.add(order[j]);
                }
            }
        } else {
            //一般随机数 调换数组法
            if (canSet == 0) {
                //初始化为 minNum 到 maxNum
                order = new int[(maxNum - minNum + 1)];
                for (int i = 0; i < ((maxNum + 1) - minNum); i++) {
                    order[i] = i + minNum;
                }
                canSet = 1;
            }
            int temp, tempIndex;
            if (order != null && order.length > 0) {
                for (int j = 0; j < total_count; j++) {
                    // The swap stays within the untouched slots j to people count minus one, so
                    // each kept index differs from the earlier ones; when j equals the people
                    // count the slot stays in place.
                    tempIndex = (maxNum - minNum - j) == 0 ? j : (random.nextInt((maxNum - minNum - j)) + j);
                    temp = order[j];
                    order[j] = order[tempIndex];
                    order[tempIndex] = temp;
                    huojiangPeopleList.add(order[j]);
                }
            }
        }
        Log.i("抽奖结果", "奖品，jiangpin===" + jiangpin.toString());
        choujiang();
    }

    private int currentIndex = 0;
    /**
     * currentIndex is only read and stays 0, so each stop records one pairing from the first entry
     * of huojiangPeopleList; an empty list returns at once.
     */
    private void choujiang() {
        Log.i("石头剪刀布", "石头剪刀布 , handleMessage===");
        if (currentIndex == huojiangPeopleList.size()) {
            return;
        }
        if (huojiangPeopleList != null && huojiangPeopleList.size() > 0) {
            GiftDataBean giftDataBean = new GiftDataBean();
            // Same test as in setRandom: here the first remaining person receives the prize at the
            // drawn prize index.
            if ((maxNum - minNum + 1) < total_count) {
                String people = peopleData.get(currentIndex);
                giftDataBean.setJiangpin(jiangpin.get(huojiangPeopleList.get(currentIndex)));
                giftDataBean.setPeople(people);
                searchContentList.add(giftDataBean);
                if (recycleAdapter != null) {
                    recycleAdapter.setData(searchContentList);
                    recycleAdapter.notifyDataSetChanged();
                }
                peopleData.remove(currentIndex);
                // Held as an int so that remove takes a position rather than matching an Integer
                // object.
                int index = huojiangPeopleList.get(currentIndex);
                jiangpin.remove(index);
                tv_jiangpin_number.setText("" + jiangpin.size());
                tv_people_number.setText("" + peopleData.size());
            } else {
                // Otherwise the person at the drawn index receives the first remaining prize.
                String people = peopleData.get(huojiangPeopleList.get(currentIndex));
                giftDataBean.setJiangpin(jiangpin.get(currentIndex));
                giftDataBean.setPeople(people);
                searchContentList.add(giftDataBean);
                if (recycleAdapter != null) {
                    recycleAdapter.setData(searchContentList);
                    recycleAdapter.notifyDataSetChanged();
                }

                // remove(Object) drops the first equal name, and since currentIndex is 0 that is
                // this same entry.
                jiangpin.remove(jiangpin.get(currentIndex));
                int index = huojiangPeopleList.get(currentIndex);
                peopleData.remove(index);
                tv_jiangpin_number.setText("" + jiangpin.size());
                tv_people_number.setText("" + peopleData.size());
            }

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
}
