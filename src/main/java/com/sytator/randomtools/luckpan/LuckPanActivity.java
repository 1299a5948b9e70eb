/*
 * Runs a spinning prize wheel: onCreate reads the sound preference, binds the views, loads six
 * default entries into RotatePan and shows an ad. rotation() starts the optional sound and spins
 * LuckPanLayout, which calls endAnimation with the stopping position. endAnimation displays that
 * entry and saves it as a history record. The settings button places panData in ModelSingle and
 * opens LuckPanItemsActivity. onActivityResult then takes the new title and entry list from
 * ModelSingle's mode3 and loads them into the wheel.
 */
package com.sytator.randomtools.luckpan;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.model.LuckPanItem;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 大转盘
 */
public class LuckPanActivity extends BaseAdActivity implements LuckPanLayout.AnimationEndListener, View.OnClickListener {

    private static final String TAG = "LuckPanActivity";
    private LuckPanLayout luckPanLayout;
    private RotatePan rotatePan;
    private View item;
    private ImageView goBtn;
    private TextView tv_zhuanpan_title;
    private TextView tv_result;

    //转盘条目数据
    private List<String> panData = new ArrayList<>();
    /**
     * Links the settings launch in onClick to the requestCode check in onActivityResult.
     */
    private static final int REQUEST_CODE_PAN_SETTING = 9382;

    //转盘标题
    private String zhuanpan_title = "";
    /**
     * The default of true is replaced in onCreate by the stored IS_PLAY_MUSIC preference, which is
     * read only once per activity creation.
     */
    private boolean isPlayMusic = true; //是否开启声音
    private int IS_SHOW_AD_CHAPING = 0; //是否显示插屏广告
    /**
     * Set to the currentMillis of the configuration most recently returned from settings.
     */
    private String current_time = ""; //当前记录的时间戳

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanpan02);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.font_4));
        setOnBackPressListener();
        isPlayMusic = SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);
        // initView must run before initData, because initData calls setStr on rotatePan, which is
        // only bound in initView.
        initView();
        initData();

        //显示广告
        showAd();


    }

    private void initData() {
        // Six default entries from string resources; they give the wheel content before any
        // settings result replaces them.
        panData.add(getResources().getString(R.string.menu_luckpan_title01_item01));
        panData.add(getResources().getString(R.string.menu_luckpan_title01_item02));
        panData.add(getResources().getString(R.string.menu_luckpan_title01_item03));
        panData.add(getResources().getString(R.string.menu_luckpan_title01_item04));
        panData.add(getResources().getString(R.string.menu_luckpan_title01_item05));
        panData.add(getResources().getString(R.string.menu_luckpan_title01_item06));
        rotatePan.setStr(panData);
    }


    private void initView() {
        tv_zhuanpan_title = (TextView) findViewById(R.id.tv_zhuanpan_title);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_zhuanpan_title.setText("" + getResources().getString(R.string.menu_luckpan_title01));
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);

        item = findViewById(R.id.item);
        rotatePan = (RotatePan) findViewById(R.id.rotatePan);
        luckPanLayout = (LuckPanLayout) findViewById(R.id.luckpan_layout);
        luckPanLayout.setAnimationEndListener(this);
        goBtn = (ImageView) findViewById(R.id.go);
    }


    public MediaPlayer mMediaPlayer;

    /**
     * Releasing the previous player first means each spin holds at most one player; a new one is
     * created for every spin.
     */
    private void initMediaPlayer() {
        // 上一次转动的播放器先释放
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            // Builds a resource URI from the package name and the raw resource id.
            Uri uri = Uri.parse("android.resource://com.sytator.randomtools/" + R.raw.pan_voicemp3);
            mMediaPlayer.setDataSource(this, uri);
            mMediaPlayer.prepare();
            // Playback starts in the prepared callback; any exception during setup is caught and
            // printed, so a failure only leaves the spin silent.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    mMediaPlayer.setLooping(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player that onPause only paused; nulling it keeps a later call from touching a
        // released player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Spins only when there is at least one entry; an empty list shows a toast instead.
     */
    public void rotation(View v) {
        //转盘有数据时才旋转
        if (panData != null && panData.size() != 0) {

            //点击转盘时 标记需要显示广告
            isNeedAdShow = true;

            if (isPlayMusic) {
                initMediaPlayer();
            }
            luckPanLayout.rotate(-1, 100);
        } else {
            Toast.makeText(this, R.string.menu_empty, Toast.LENGTH_SHORT).show();
            Log.i("转盘", "文字数量为空====");
        }
    }

    @Override
    public void endAnimation(int position) {

        int index = position;
        Log.i("大转盘", "选中位置===" + position);
        // Positions at or past panNum wrap around. For example, with panNum 6, position 6 maps to
        // index 0 and 8 to index 2.
        if (position >= rotatePan.panNum) {
            index = position % rotatePan.panNum;
        }
        // Reads from the wheel's own strs list, filled by setStr, so the result matches the data
        // the wheel was given.
        String resultStr = rotatePan.strs.get(index);


        tv_result.setText("" + resultStr);

        //保存到历史记录
        String resultSave = tv_zhuanpan_title.getText().toString().trim() + ": " + resultStr;

        // Content type 3 marks this record's kind; the content is the current title, a colon and
        // the result, and the creation time is the current milliseconds as a string.
        RandomNumberDataBean numberDataBean = new RandomNumberDataBean();
        numberDataBean.setContentType(3);
        numberDataBean.setContent(resultSave);
        numberDataBean.setCreateTime(System.currentTimeMillis() + "");
        numberDataBean.save();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes and cancelled results.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PAN_SETTING) {

            if (data != null) {

                // A title extra updates the heading and clears the old result, since that result
                // no longer belongs to the renamed wheel.
                if (data.getStringExtra("title") != null) {
                    zhuanpan_title = data.getStringExtra("title");
                    tv_zhuanpan_title.setText("" + zhuanpan_title);
                    tv_result.setText("？？？");
                }

            }

            // This block runs after the title extra, so a mode3 item with a title overrides any
            // heading set above.
            if (ModelSingle.getInstance().getMode3() != null) {
                LuckPanItem panItem = (LuckPanItem) ModelSingle.getInstance().getMode3();
                if (panItem != null && panItem.getTitle() != null) {
                    current_time = panItem.getCurrentMillis();
                    String title = panItem.getTitle();
                    tv_zhuanpan_title.setText(title);
                    tv_result.setText("？？？");

                    List<String> list = panItem.getList();
                    // A null list keeps the current entries and changes only the title; a non-null
                    // list fully replaces panData before the wheel is reloaded.
                    if (list != null) {
                        panData.clear();
                        panData.addAll(list);
                        rotatePan.setStr(panData); //设置转盘数据
                    }

                }

            }

        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.btn_reset:
                // Clears only the displayed result; history records already saved are not touched.
                tv_result.setText("？？？");
                break;
            case R.id.btn_setting:
                // The current entries travel to the settings screen through the ModelSingle
                // singleton, not as Intent extras.
                ModelSingle.getInstance().setModel(panData);
                startActivityForResult(new Intent(LuckPanActivity.this, LuckPanItemsActivity.class), REQUEST_CODE_PAN_SETTING);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired on each resume/pause for the analytics
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the sound when the screen is left; the player is released only by the next
        // spin or by onDestroy.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        MobclickAgent.onPause(this);
    }
}
