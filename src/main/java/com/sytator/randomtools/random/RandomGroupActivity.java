/*
 * Splits a member list into a chosen number of random groups and lists one line per group.
 * onCreate builds the views and the adapter first, then installs a default setup through
 * showSetting, which shows it and clears earlier results. The settings button passes the current
 * RandomGroupItem to RandomGroupSettingActivity through ModelSingle, and when that screen returns
 * RESULT_OK the edited item is read back from ModelSingle and shown. The start button calls
 * setRandom, which deals a shuffled copy of the members round-robin into the groups.
 */
package com.sytator.randomtools.random;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.RandomGroupItem;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 随机分组：把成员随机平均分成几组
 */
public class RandomGroupActivity extends BaseAdActivity implements View.OnClickListener {

    private final static String TAG = "RandomGroupActivity";
    /**
     * Request code that onActivityResult matches to recognise the settings result.
     */
    private static final int REQUEST_CODE_GROUP_SETTING = 9387;
    private TextView tv_group_name, tv_group_count, tv_members;
    private FunRecycleView mFunRecycleView;
    private SimpleAdapter3<String> recycleAdapter = null;
    private List<String> groupData = new ArrayList<>();  //分组结果，每组一行
    /**
     * Current setup; when settings return it is replaced as a whole, and this class never edits it
     * in place.
     */
    private RandomGroupItem randomGroupItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_group);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        setOnBackPressListener();
        initView();
        initRecycleview();
        // Must come after initView and initRecycleview, because showSetting writes to the text
        // views and the adapter.
        initData();
        showAd();
    }

    //默认配置
    private void initData() {
        randomGroupItem = new RandomGroupItem();
        randomGroupItem.setTitle("随机分组");
        // The group count is kept as text; setRandom parses it.
        randomGroupItem.setGroupCount("2");
        List<String> list = new ArrayList<>();
        list.add("张三");
        list.add("李四");
        list.add("王五");
        list.add("赵六");
        list.add("王宇");
        list.add("刘明");
        randomGroupItem.setList(list);
        showSetting();
    }

    private void initView() {
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_count = (TextView) findViewById(R.id.tv_group_count);
        tv_members = (TextView) findViewById(R.id.tv_members);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    private void initRecycleview() {
        mFunRecycleView = (FunRecycleView) findViewById(R.id.fun_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunRecycleView.setLayoutManager(layoutManager);
        mFunRecycleView.setNestedScrollingEnabled(false);
        recycleAdapter = new SimpleAdapter3<String>(R.layout.item_search_content) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String item) {
                holder.setText(R.id.tv_content, item);
            }
        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);
    }

    //显示当前配置，清掉上次的分组结果
    private void showSetting() {
        tv_group_name.setText("" + randomGroupItem.getTitle());
        tv_group_count.setText("" + randomGroupItem.getGroupCount());
        tv_members.setText(join(randomGroupItem.getList()));
        // Old results are dropped because they belong to the previous setup.
        groupData.clear();
        recycleAdapter.setData(groupData);
        recycleAdapter.notifyDataSetChanged();
    }

    /**
     * Joins with 、 and no leading separator, e.g. [A,B,C] gives A、B、C; a null or empty list gives
     * an empty string.
     */
    private String join(List<String> list) {
        String str = "";
        if (list != null) {
            for (String s : list) {
                str += (str.length() > 0 ? "、" : "") + s;
            }
        }
        return str;
    }

    /**
     * 打乱成员后按顺序轮流放进各组，各组人数最多相差一人
     */
    private void setRandom() {
        // Stays 0 when the text is not an integer, so bad input falls into the count check below.
        int count = 0;
        try {
            count = Integer.valueOf(randomGroupItem.getGroupCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count <= 0) {
            Toast.makeText(this, R.string.random_group_count_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        // Copies before shuffling so the configured member order stays as entered.
        List<String> members = new ArrayList<>();
        if (randomGroupItem.getList() != null) {
            members.addAll(randomGroupItem.getList());
        }
        Collections.shuffle(members);
        List<List<String>> groups = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            groups.add(new ArrayList<String>());
        }
        // Member i goes to group i mod count, so group sizes differ by at most one; e.g. 7 members
        // in 3 groups gives sizes 3, 2 and 2. With more groups than members, the trailing groups
        // stay empty but are still listed.
        for (int i = 0; i < members.size(); i++) {
            groups.get(i % count).add(members.get(i));
        }
        groupData.clear();
        for (int i = 0; i < count; i++) {
            // Group numbers in the label start at 1.
            groupData.add("第" + (i + 1) + "组：" + join(groups.get(i)));
        }
        Log.i(TAG, "分组结果===" + groupData);
        recycleAdapter.setData(groupData);
        recycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //设置页把改好的配置放在 ModelSingle 的 model 里
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GROUP_SETTING) {
            if (ModelSingle.getInstance().getModel() != null) {
                // The cast assumes the model is a RandomGroupItem; anything else throws
                // ClassCastException.
                randomGroupItem = (RandomGroupItem) ModelSingle.getInstance().getModel();
                showSetting();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                // Hands the current item over through ModelSingle before the settings screen
                // starts.
                ModelSingle.getInstance().setMode2(randomGroupItem);
                startActivityForResult(new Intent(RandomGroupActivity.this, RandomGroupSettingActivity.class), REQUEST_CODE_GROUP_SETTING);
                break;
            case R.id.tv_start:
                setRandom();
                break;
        }
    }
}
