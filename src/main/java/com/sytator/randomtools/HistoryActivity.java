/*
 * Lists saved random-number results, newest first, and lets the user copy or delete each one.
 * getHistory loads the RandomNumberDataBean rows whose contentType is "1" from LitePal, ordered by
 * createTime descending, into dataList, which the adapter built by initRecycleview displays.
 * initRecycleview must run first because getHistory calls setData on that adapter. Deleting
 * removes the matching database rows and the list entry together.
 */
package com.sytator.randomtools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import qiu.niorgai.StatusBarCompat;

public class HistoryActivity extends BaseActivity {

    private FunRecycleView recyclerView;
    private SimpleAdapter3<RandomNumberDataBean> recycleAdapter = null;

    /**
     * Mirrors the query result; adapter positions index directly into it.
     */
    private List<RandomNumberDataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initBase();
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        initRecycleview();
        getHistory();
    }

    private void getHistory(){
        // Example: rows with createTime 5, 9 and 7 come back as 9, 7, 5. Rows with any other
        // contentType are not shown here.
        List<RandomNumberDataBean> list = LitePal.where("contentType = ?","1").order("createTime desc").find(RandomNumberDataBean.class);
        // A null result leaves the list as it was.
        if (list!=null){
            dataList.clear();
            dataList.addAll(list);
            recycleAdapter.setData(dataList);
            recycleAdapter.notifyDataSetChanged();
        }
    }

    private void initRecycleview(){
        recyclerView = (FunRecycleView) findViewById(R.id.fun_recycleView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HistoryActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recycleAdapter = new SimpleAdapter3<RandomNumberDataBean>(R.layout.item_group_member) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int type, RandomNumberDataBean item) {
                // Rows with null content keep whatever text the layout already holds.
                if (item!=null&&item.getContent()!=null){
                    holder.setText(R.id.tv_content,""+item.getContent());
                }
                ImageView btn_copy = (ImageView) holder.findViewById(R.id.btn_copy);
                btn_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons read the position stored in their tag at bind time to find
                        // the bean in dataList.
                        int position = (int)v.getTag();
                        RandomNumberDataBean bean = dataList.get(position);
                        String content = bean.getContent();
                        // Empty content is not copied.
                        if (content!=null&&content.length()>0){
                            MyUtils.copy(HistoryActivity.this,content);
                        }
                    }
                });
                btn_copy.setTag(holder.getAdapterPosition());

                ImageView btn_delete = (ImageView) holder.findViewById(R.id.btn_delete);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int)v.getTag();
                        // The bean is captured before the dialog opens, and confirming deletes by
                        // its createTime.
                        RandomNumberDataBean item = dataList.get(position);

                        AlertDialog mDialog = new AlertDialog.Builder(HistoryActivity.this)
                                .setMessage(R.string.delete_tips)
                                .setCancelable(false)
                                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes every row with that createTime, whatever its
                                        // contentType; the entry is then dropped from dataList by
                                        // index and the list is rebound.
                                        LitePal.deleteAll(RandomNumberDataBean.class, "createTime =?",item.getCreateTime());
                                        dataList.remove(position);
                                        recycleAdapter.setData(dataList);
                                        recycleAdapter.notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        // Colours are applied after show(), once the dialog's buttons exist.
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                    }
                });
                btn_delete.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);

    }
}
