/*
 * Activity that asks MyUtils.getRandomName for one generated name, shows it as the sole item of a
 * centred Flexbox RecyclerView, saves it as a RandomNumberDataBean and optionally plays a result
 * sound. onCreate reads the music preference first, then builds the SoundPool, the views and the
 * adapter, so the callback finds them ready. searchContentList is shared by the name callback, the
 * adapter binder and the copy button. Start clicks are throttled through a static timestamp, and
 * copy joins the current list with commas.
 */
package com.sytator.randomtools.random;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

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
import com.sytator.randomtools.utils.FunSharePreferences;
import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 随机起名
 */
public class RandomNameActivity extends BaseAdActivity implements View.OnClickListener {
    private static final String TAG = RandomNameActivity.class.getSimpleName();
    private static final int MIN_CLICK_DELAY_TIME = 300;
    /**
     * Static, so the 300 ms throttle is shared by every instance of this activity and survives
     * recreation.
     */
    private static long lastClickTime = 0;
    /**
     * Set to 1 while the checkbox is checked and 0 otherwise, only by the checkbox listener.
     */
    private int canDuplicate = 0;//允许重复
    private TextView tv_start;
    private CheckBox checkbox;
    private EditText edit_count;
    private int maxNum, minNum;
    private FunRecycleView mFunRecycleView;
    private boolean isPlayMusic = true;
    private int IS_SHOW_AD_CHAPING = 0;
    private int total_count =1;
    private TextView tv_title;
    int[] x;
    int canSet = 0;
    private SimpleAdapter3<String> recycleAdapter = null;
    /**
     * Holds the current result: it is cleared and refilled with one name on each non-empty
     * callback, and read by the binder and by the copy button.
     */
    private List<String> searchContentList = new ArrayList<>();
    private SoundPool sp;
    private int music;
    int canStop = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_name);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme));
        setOnBackPressListener();
        //是否播放音乐
        isPlayMusic = SharedPreferencesUtil.getInstance().getBoolean(FunSharePreferences.IS_PLAY_MUSIC, true);
        // Must run before any click reaches play(); SoundPool.load works asynchronously, so a play
        // call made before loading finishes may stay silent.
        initMusic();
        initView();
        initRecycleview();
        showAd();
    }

    private void initMusic() {
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        music = sp.load(RandomNameActivity.this, R.raw.mucis_result, 1); //把你的声音素材放到res/raw里，第2个参数即为资源文件，第3个为音乐的优先级
    }

    private void initView() {
        findViewById(R.id.btn_copy).setOnClickListener(this);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_start.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    canDuplicate = 1;
                }else{
                    canDuplicate = 0;
                }
            }
        });
        edit_count = (EditText) findViewById(R.id.edit_count);
    }

    /**
     * Result comes back through a callback, and all display, saving and sound happen inside it, so
     * nothing follows the call here.
     */
    public void getRandomName() {
        MyUtils.getRandomName(this, new MyUtils.StrCallback() {
            @Override
            public void callback(String set) {
                // A null or empty result is ignored, leaving the previous name on screen and in
                // the list.
                if (set != null && set.length() > 0) {
                    searchContentList.clear();
                    searchContentList.add(set);
                    // The list is replaced even if the adapter is not built yet; in that case
                    // nothing is shown, saved or played.
                    if(recycleAdapter != null){
                        recycleAdapter.setData(searchContentList);
                        recycleAdapter.notifyDataSetChanged();
                        if (searchContentList != null && searchContentList.size() > 0) {
                            // Joins entries with a trailing comma and then strips the last
                            // character, e.g. "abc," becomes "abc"; the size check above
                            // guarantees at least one comma exists to strip.
                            String searchResultList = "";
                            for (String s : searchContentList) {
                                searchResultList += s + ",";
                            }
                            //存储到数据库
                            searchResultList = searchResultList.substring(0, searchResultList.length() - 1);
                            RandomNumberDataBean randomNumberDataBean = new RandomNumberDataBean();
                            // Content type 7 tags records from this tool so they can be told apart
                            // from other tools' saved results.
                            randomNumberDataBean.setContentType(7);
                            randomNumberDataBean.setContent(searchResultList);
                            // Creation time is stored as the millisecond count turned into a
                            // string.
                            randomNumberDataBean.setCreateTime(System.currentTimeMillis()+"");
                            randomNumberDataBean.save();
                        }
                        if (isPlayMusic) {
                            // Full volume on both channels, priority 0, loop 0 (play once), normal
                            // rate 1.
                            sp.play(music, 1, 1, 0, 0, 1);
                        }
                    }
                }
            }
        });

    }
    /**
     * 初始化recycleview
     */
    private void initRecycleview() {
        //显示结果的视图
        mFunRecycleView = (FunRecycleView) findViewById(R.id.fun_recycleView);
        //创建横向居中排列的FlexboxLayoutManager
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // Items flow in a row and are centred horizontally, so a single name sits in the middle.
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        mFunRecycleView.setLayoutManager(layoutManager);
        // Scrolling is left to the enclosing layout, not the list itself.
        mFunRecycleView.setNestedScrollingEnabled(false);
        recycleAdapter = new SimpleAdapter3<String>(R.layout.item_search_content) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String s) {
                TextView textView = (TextView) holder.findViewById(R.id.tv_content);

                String res = s;
                holder.setText(R.id.tv_content,""+res);

                // Text is enlarged to 60 (sp, TextView's default unit) only when the list holds
                // exactly one entry.
                if (searchContentList != null && searchContentList.size() > 0 && searchContentList.size() == 1) {
                    textView.setTextSize(60);
                }
            }
        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);

        recycleAdapter.setOnItemClickListener(new OnItemClickListener<Object, String, Object, Object>() {
            @Override
            public void onHeaderItemClick(View view, int position, Object o) {

            }

            @Override
            public void onEmptyItemClick(View view, int position, Object o) {

            }

            @Override
            public void onDataItemClick(View view, int position, String data) {

            }

            @Override
            public void onFooterItemClick(View view, int position, Object o) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is released once the activity is destroyed and cannot be played after this.
        sp.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent can measure how long this page is in the
        // foreground.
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
            case R.id.tv_start:
                long currentTime = System.currentTimeMillis();
                // Example: clicks at 1000 ms and 1200 ms differ by 200 < 300, so the second is
                // ignored and lastClickTime stays at 1000.
                if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;

                    //生成随机名字
                    getRandomName();
                }

                break;
            case R.id.btn_copy://复制到剪切板
                String searchResultList = "";
                if (searchContentList != null && searchContentList.size() > 0) {
                    for (String s : searchContentList) {
                        searchResultList += s + ",";
                    }
                    // With an empty list the loop never runs and an empty string is copied.
                    searchResultList = searchResultList.substring(0, searchResultList.length() - 1);
                }
                MyUtils.copy(this, searchResultList);
                break;
        }
    }
}
