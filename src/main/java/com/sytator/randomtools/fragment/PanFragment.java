/*
 * Drives the lucky-wheel screen: it fills the wheel with labels, spins it when the go button is
 * pressed, shows the label it lands on and saves each result to the database. Labels come from the
 * LitePal LuckPanItem whose id is stored in shared preferences, or from six built-in string
 * resources when none is found. The settings button shares the current labels through ModelSingle
 * and opens the item editor, and a RESULT_OK reply reloads the labels. LuckPanLayout calls
 * endAnimation when a spin stops, and an optional sound, governed by the IS_PLAY_MUSIC preference,
 * is set up before each spin and paused or released with the lifecycle.
 */
package com.sytator.randomtools.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sytator.randomtools.R;
import com.sytator.randomtools.luckpan.LuckPanItemsActivity;
import com.sytator.randomtools.luckpan.LuckPanLayout;
import com.sytator.randomtools.luckpan.RotatePan;
import com.sytator.randomtools.model.LuckPanItem;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 转盘
 */

public class PanFragment extends Fragment implements LuckPanLayout.AnimationEndListener, View.OnClickListener {
    private static final String TAG = "LuckPanActivity";
    private View rootview;
    /**
     * Replaced on every spin made with sound on; the previous instance is released first.
     */
    public MediaPlayer mMediaPlayer;
    private TextView tv_result, tv_zhuanpan_title;
    private LuckPanLayout luckPanLayout;
    private RotatePan rotatePan;
    private ImageView goBtn;
    /**
     * Labels drawn on the wheel. loadData passes them to rotatePan, and the settings button shares
     * them with the editor.
     */
    private List<String> panData = new ArrayList<>();
    private String zhuanpan_title = "";
    private View item;
    private boolean isPlayMusic = true;
    private String current_time = "";
    /**
     * Request code whose RESULT_OK reply makes onActivityResult reload the wheel labels.
     */
    private static final int REQUEST_CODE_PAN_SETTING = 9382;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and wired once; later calls reuse the view. loadData therefore runs here only
        // on first creation, and afterwards only from onActivityResult.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_pan, null);
            initView();
            loadData();
        }
        // Detaches the cached view from its previous container before it is returned again.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void loadData() {


        // The stored selection is consulted only when at least one wheel exists. A missing key
        // gives the id -1.
        List<LuckPanItem> tempList01 = LitePal.findAll(LuckPanItem.class, true);
        if (tempList01 != null && tempList01.size() > 0) {
            int selectIndex = SharedPreferencesUtil.getInt(getActivity(), SharedPreferencesUtil.KEY_LUCKPAN_INDEX, -1);
            LuckPanItem luckPanItem = LitePal.find(LuckPanItem.class, selectIndex);
            // When no item comes back, panData is not cleared, so labels from an earlier load
            // stay. The built-in set below is used only if the list is still empty.
            if(luckPanItem!=null){
                panData.clear();
                tv_zhuanpan_title.setText("" + luckPanItem.getTitle());
                tv_result.setText("？？？");
                panData.addAll(luckPanItem.getList());

            }
        }
        // Fallback of six built-in labels, so panData is never empty once loadData finishes.
        if (panData.size() == 0) {
            tv_zhuanpan_title.setText("" + getResources().getString(R.string.menu_luckpan_title01));
            tv_result.setText("？？？");
            panData.add(getResources().getString(R.string.menu_luckpan_title01_item01));
            panData.add(getResources().getString(R.string.menu_luckpan_title01_item02));
            panData.add(getResources().getString(R.string.menu_luckpan_title01_item03));
            panData.add(getResources().getString(R.string.menu_luckpan_title01_item04));
            panData.add(getResources().getString(R.string.menu_luckpan_title01_item05));
            panData.add(getResources().getString(R.string.menu_luckpan_title01_item06));
        }
        // Hands the final label list to the wheel view.
        rotatePan.setStr(panData);
    }


    private void initView() {
        tv_zhuanpan_title = rootview.findViewById(R.id.tv_zhuanpan_title);
        tv_result = rootview.findViewById(R.id.tv_result);
        rootview.findViewById(R.id.btn_setting).setOnClickListener(this);
        rootview.findViewById(R.id.btn_reset).setOnClickListener(this);
        item = rootview.findViewById(R.id.item);
        rotatePan = rootview.findViewById(R.id.rotatePan);
        luckPanLayout = rootview.findViewById(R.id.luckpan_layout);
        luckPanLayout.setAnimationEndListener(this);


        goBtn = rootview.findViewById(R.id.go);
        goBtn.setOnClickListener(this);
    }

    private void initMediaPlayer() {
        // 上一次转动的播放器先释放
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // A fresh player for each spin. setDataSource and prepare run synchronously on the calling
        // thread, using the wheel sound from the app's raw resources.
        mMediaPlayer = new MediaPlayer();
        Uri uri = null;
        try {
            uri = Uri.parse("android.resource://com.sytator.randomtools/" + R.raw.pan_voicemp3);
            mMediaPlayer.setDataSource(getActivity(), uri);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                    mMediaPlayer.setLooping(false);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("转盘灯光", "onResume====");
    }


    public void rotation() {
        // Read on every spin, so a change made on the settings page applies without reloading this
        // fragment.
        isPlayMusic = SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);

        // An empty label list stops here with a toast, before any sound setup or rotation.
        if (panData == null || panData.size() == 0) {
            Toast.makeText(getActivity(), R.string.menu_empty, Toast.LENGTH_SHORT).show();
            Log.i("转盘", "文字数量为空====");
            return;
        }

        if (isPlayMusic) {
            initMediaPlayer();
        }
        luckPanLayout.rotate(-1, 100);


    }

    @Override
    public void endAnimation(int position) {
        Log.i("转盘灯光", "endAnimation===");

        Log.i("大转盘", "选中位置===" + position);
        int index = position;
        // This wraps a position at or past panNum back into the segment range. For example, with
        // 6 segments a position of 6 maps to index 0 and 8 to index 2.
        if (position >= rotatePan.panNum) {
            index = position % rotatePan.panNum;
        }
        String content04 = rotatePan.strs.get(index);
        tv_result.setText("" + content04);

        // The saved text is the trimmed wheel title, a colon, and the label the wheel landed on.
        String lastStr = tv_zhuanpan_title.getText().toString().trim() + ": " + content04;
        RandomNumberDataBean randomNumberDataBean = new RandomNumberDataBean();
        // Persisted with content type 3, the combined text, and the current millis as a string.
        randomNumberDataBean.setContentType(3);
        randomNumberDataBean.setContent(lastStr);
        randomNumberDataBean.setCreateTime(System.currentTimeMillis() + "");
        randomNumberDataBean.save();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PAN_SETTING) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                // Labels are shared through the ModelSingle singleton rather than the intent,
                // which carries only current_time.
                ModelSingle.getInstance().setModel(panData);

                Log.i("current_time", "panFragment current_time === " + current_time);
                startActivityForResult(new Intent(getActivity(), LuckPanItemsActivity.class).putExtra("current_time", current_time), REQUEST_CODE_PAN_SETTING);
                break;
            case R.id.go:
                rotation();
                break;

            case R.id.btn_reset:

                // Clears only the displayed result; saved records and the wheel labels are
                // untouched.
                tv_result.setText("？？？");

                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's resources, and nulling the field lets later checks skip it.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any sound still playing when the fragment leaves the foreground; onResume does
        // not restart it.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }
}
