/*
 * Lists saved draw records by loading every RandomNumberDataBean whose contentType is "8" from
 * LitePal, newest first, into a FunRecycleView. onCreate builds the adapter in initRecycleview
 * before getHistory runs, because getHistory hands the loaded rows to that adapter. Each row shows
 * the record's content and its createTime formatted as a day.
 */
package com.sytator.randomtools.chouqian;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.BaseActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

import qiu.niorgai.StatusBarCompat;

/**
 * 历史抽签记录
 */
public class ChouqianHistoryActivity extends BaseActivity {
    private FunRecycleView recyclerView;
    private List<RandomNumberDataBean> dataList = new ArrayList<>();
    private SimpleAdapter3<RandomNumberDataBean> recycleAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chouqian_history);
        initBase();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        // Order matters: getHistory calls setData on recycleAdapter, which stays null until
        // initRecycleview builds it.
        initRecycleview();
        getHistory();
    }

    private void getHistory() {
        // Sorting by createTime descending puts the latest draws at the top of the list.
        List<RandomNumberDataBean> list = LitePal.where("contentType = ?", "8").order("createTime desc").find(RandomNumberDataBean.class);

        if (list != null) {
            // dataList is cleared and refilled in place, so the same field list is handed to the
            // adapter on every load.
            dataList.clear();
            dataList.addAll(list);
            recycleAdapter.setData(dataList);
            recycleAdapter.notifyDataSetChanged();
        }
    }

    private void initRecycleview() {
        recyclerView = findViewById(R.id.fun_recycleView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recycleAdapter = new SimpleAdapter3<RandomNumberDataBean>(R.layout.item_chouqian_history) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, RandomNumberDataBean item) {

                if (item != null && item.getContent() != null) {
                    holder.setText(R.id.tv_content, "" + item.getContent());
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Long.valueOf treats createTime as epoch milliseconds, and the pattern keeps only
                // year, month and day in the device's default time zone; a value that doesn't
                // parse throws NumberFormatException.
                String title = sdf.format(new Date(Long.valueOf(item.getCreateTime())));
                if (item != null && item.getContent() != null) {
                    holder.setText(R.id.tv_create_time, "" + title);
                }
            }
        };

        recycleAdapter.bindRecyclerView(recyclerView);
    }
}
