/*
 * Edits a lottery event: either a new one, or one loaded from LitePal by the timestamp passed in
 * the "currentMilles" extra. The participant and prize lists are kept here. Each list is handed to
 * its editor page through the ModelSingle singleton before that page opens, and is replaced from
 * the singleton in onActivityResult when the editor returns RESULT_OK. Saving checks the title and
 * both lists, copies them into huodongItem and stores it. The start button saves first, then
 * passes the saved item to Choujiang2Activity through ModelSingle mode3.
 */
package com.sytator.randomtools;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sytator.randomtools.model.HuodongItem;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import qiu.niorgai.StatusBarCompat;

/**
 * 创建/编辑抽奖活动：标题、参与人员、奖品（"奖品名_数量"），保存后可开始抽奖
 */
public class CreateActivitiesActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These request codes tell onActivityResult which editor returned; their values only need to
     * differ from each other.
     */
    private static final int REQUEST_CODE_RENYUAN = 9375;
    private static final int REQUEST_CODE_JIANGPIN = 9376;

    private EditText edit_title;
    private TextView tv_people_number, tv_jiangpin_number;
    /**
     * Timestamp key of the event being edited; it stays empty when a new event is created.
     */
    private String currentMilles = "";
    private List<HuodongItem> dataList;
    private HuodongItem huodongItem;
    //参与人员
    private List<String> peopleData = new ArrayList<>();
    //奖品
    private List<String> jiangpinData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activities);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();

        //编辑：按时间戳查找已保存的活动
        if (getIntent().getStringExtra("currentMilles") != null) {
            currentMilles = getIntent().getStringExtra("currentMilles");
            // If several rows share the timestamp, ordering by id descending makes get(0) the row
            // with the highest id.
            dataList = LitePal.where("currentMillis = ?", currentMilles).order("id desc").find(HuodongItem.class);
            if (dataList != null && dataList.size() > 0) {
                huodongItem = dataList.get(0);
                if (huodongItem.getTitle() != null) {
                    Log.i("抽奖活动", "title ===" + huodongItem.getTitle());
                    edit_title.setText(huodongItem.getTitle());
                }
                if (huodongItem.getPeopleList() != null) {
                    peopleData.addAll(huodongItem.getPeopleList());
                }
                if (huodongItem.getJiangpinList() != null) {
                    jiangpinData.addAll(huodongItem.getJiangpinList());
                }
            }
        }
        //新建
        if (huodongItem == null) {
            huodongItem = new HuodongItem();
            huodongItem.setCurrentMillis(System.currentTimeMillis() + "");
        }
        // Counters are filled only after any loaded lists have been copied in; a new event shows 0
        // and 0.
        showNumber();
    }

    private void initView() {
        edit_title = (EditText) findViewById(R.id.edit_title);
        tv_people_number = (TextView) findViewById(R.id.tv_people_number);
        tv_jiangpin_number = (TextView) findViewById(R.id.tv_jiangpin_number);

        findViewById(R.id.btn_renyuan).setOnClickListener(this);
        findViewById(R.id.btn_jiangpin).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    private void showNumber() {
        tv_people_number.setText("" + peopleData.size());
        tv_jiangpin_number.setText("" + jiangpinData.size());
    }

    /**
     * 标题、参与人员或奖品为空时提示并返回 false，否则保存活动
     */
    private boolean saveHuodong() {
        // The checks run as title, then participants, then prizes, so only the first missing item
        // is reported.
        String title = edit_title.getText().toString().trim();
        if (title.length() == 0) {
            Toast.makeText(CreateActivitiesActivity.this, R.string.menu_luckpan_title_tips, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (peopleData.size() == 0) {
            Toast.makeText(CreateActivitiesActivity.this, R.string.menu_choujiang_tips12, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (jiangpinData.size() == 0) {
            Toast.makeText(CreateActivitiesActivity.this, R.string.menu_choujiang_tips04, Toast.LENGTH_SHORT).show();
            return false;
        }
        huodongItem.setTitle(title);
        // These are copies, so later edits to peopleData or jiangpinData do not reach the saved
        // item until the next save.
        huodongItem.setPeopleList(new ArrayList<>(peopleData));
        huodongItem.setJiangpinList(new ArrayList<>(jiangpinData));
        // LitePal inserts a row for a new item and updates the row of an item that has already
        // been saved.
        huodongItem.save();
        // Set on every successful save, including the one made before the draw starts.
        setResult(RESULT_OK);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_renyuan://参与人员，编辑页从 mode3 读取
                // The editor gets a copy, so peopleData changes only through onActivityResult.
                ModelSingle.getInstance().setMode3(new ArrayList<>(peopleData));
                startActivityForResult(new Intent(this, CreateRenyuanActivity.class), REQUEST_CODE_RENYUAN);
                break;
            case R.id.btn_jiangpin://奖品，编辑页从 mode2 读取
                ModelSingle.getInstance().setMode2(new ArrayList<>(jiangpinData));
                startActivityForResult(new Intent(this, CreateJiangpinActivity.class), REQUEST_CODE_JIANGPIN);
                break;
            case R.id.btn_save://保存
                if (saveHuodong()) {
                    finish();
                }
                break;
            case R.id.btn_start://保存后开始抽奖，抽奖页从 mode3 读取活动
                if (saveHuodong()) {
                    // mode3 is reused here: from now on it holds the event, not the participant
                    // list.
                    ModelSingle.getInstance().setMode3(huodongItem);
                    startActivity(new Intent(this, Choujiang2Activity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves both lists unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The editor's result is read from getRenyuan or getJiangpin; a null result keeps the
        // current list, and the cast expects a list of strings.
        if (requestCode == REQUEST_CODE_RENYUAN && ModelSingle.getInstance().getRenyuan() != null) {
            peopleData.clear();
            peopleData.addAll((List<String>) ModelSingle.getInstance().getRenyuan());
        } else if (requestCode == REQUEST_CODE_JIANGPIN && ModelSingle.getInstance().getJiangpin() != null) {
            jiangpinData.clear();
            jiangpinData.addAll((List<String>) ModelSingle.getInstance().getJiangpin());
        }
        showNumber();
    }
}
