/*
 * Edits one draw list, made of a title and text entries shown in a FunRecycleView with a delete
 * button on each row. When the intent carries a currentMilles extra, the newest ChouqianItem with
 * that currentMillis is loaded from LitePal to fill the title and entries; otherwise a new item is
 * stamped with the current time. An input dialog adds entries and a confirm dialog removes them,
 * and both edit panData in place. Saving needs a non-empty title, stores the item through LitePal,
 * hands it to ModelSingle and finishes with RESULT_OK.
 */
package com.sytator.randomtools.chouqian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.R;
import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.ChouqianItem;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SimpleDividerDecoration;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import qiu.niorgai.StatusBarCompat;

public class ChouqianItemInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edit_title;//title
    private EditText editContent;//内容
    /**
     * Key of the item being edited, copied from the intent; it stays empty for a new item.
     */
    private String currentMilles = "";
    private FunRecycleView mFunRecycleView;
    /**
     * Result of the lookup by currentMillis; only its first element is used.
     */
    private List<ChouqianItem> dataList;// 详情内容
    /**
     * The item that save() persists, set in onCreate either from the query or newly created.
     */
    private ChouqianItem choujiangItem;
    private SimpleAdapter3<String> recycleAdapter = null;
    /**
     * Working list of entries. The adapter is pointed at it, and add, delete and save all go
     * through it, so the entries saved are the ones on screen.
     */
    private List<String> panData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choujiang_item_info);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initRecycleview must run before the load below, which calls setData on recycleAdapter.
        initView();
        initRecycleview();
        if (getIntent().getStringExtra("currentMilles") != null) {
            currentMilles = getIntent().getStringExtra("currentMilles");
            //查找数据
            dataList = LitePal.where("currentMillis = ?", currentMilles).order("id desc").find(ChouqianItem.class);
            if (dataList != null && dataList.size() > 0) {
                choujiangItem = dataList.get(0);
                if (choujiangItem != null && choujiangItem.getList() != null) {
                    List<String> list = choujiangItem.getList();
                    // The loaded entries are copied into panData, so later edits land in the list
                    // that save() stores.
                    panData.clear();
                    panData.addAll(list);
                    recycleAdapter.setData(panData);
                    recycleAdapter.notifyDataSetChanged();
                }

                if (choujiangItem.getTitle() != null && choujiangItem.getTitle().length() > 0) {
                    String title = choujiangItem.getTitle();
                    Log.i("转盘条目", "title ===" + title);
                    edit_title.setText(title);
                }

            }
        } else {
            choujiangItem = new ChouqianItem();
            // A new item's key is the current time in milliseconds as a decimal string; for
            // example, 1700000000000 becomes "1700000000000".
            choujiangItem.setCurrentMillis(System.currentTimeMillis() + "");
        }


        // panData is rebound in every branch, so a new item starts with an empty list on screen.
        if (recycleAdapter != null) {
            recycleAdapter.setData(panData);
            recycleAdapter.notifyDataSetChanged();
        }

    }

    private void initView() {
        //初始化
        edit_title = findViewById(R.id.edit_title);

        //监听
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecycleview() {
        mFunRecycleView = findViewById(R.id.fun_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunRecycleView.setLayoutManager(layoutManager);
        mFunRecycleView.setNestedScrollingEnabled(false);
        mFunRecycleView.addItemDecoration(new SimpleDividerDecoration(this),
                getResources().getColor(R.color.font_0));

        recycleAdapter = new SimpleAdapter3<String>(R.layout.item_poker02) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String item) {
                TextView tvContent = (TextView) holder.findViewById(R.id.tv_content);
                tvContent.setText(item + "");

                ImageView ivDelete = (ImageView) holder.findViewById(R.id.btn_delete);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position comes back from the tag set at bind time, so the dialog
                        // targets the entry this row showed when it was last bound.
                        int position = (int) v.getTag();
                        AlertDialog mDialog = new AlertDialog.Builder(ChouqianItemInfoActivity.this)
                                .setMessage(R.string.delete_tips)
                                .setCancelable(false)
                                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Removes by index: a position of 2 drops the third
                                                // entry, and the whole list is then refreshed.
                                                panData.remove(position);
                                                recycleAdapter.setData(panData);
                                                recycleAdapter.notifyDataSetChanged();
                                            }
                                        }
                                )
                                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        // getButton returns the buttons only once the dialog has been created, so
                        // the colours are applied after show().
                        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_blue));

                    }

                });
                // The tag holds the holder's current adapter position for the delete listener and
                // is rewritten on every bind.
                ivDelete.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);
    }

    /**
     * 显示编辑内容
     */
    private void showDialogNum() {
        // Inflated without a parent because the dialog supplies the container through setView.
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_input_mater_num, null);
        editContent = (EditText) mView.findViewById(R.id.content);
        // Both buttons get null listeners here and are wired in onShow instead. A builder listener
        // always dismisses the dialog, while a button listener set after show lets empty input
        // keep the dialog open.
        final AlertDialog mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.add_list)
                .setView(mView)
                .setPositiveButton(R.string.btn_confirm, null)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        editContent.setText("");

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btn_no = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // trim() makes input of only spaces count as empty, so it is ignored and
                        // the dialog stays open.
                        String content = editContent.getText().toString().trim();
                        if (content == null || content.length() == 0) {
                            return;
                        }
                        // Duplicates are allowed; each confirmed entry is appended at the end of
                        // panData.
                        panData.add(content);
                        recycleAdapter.setData(panData);
                        recycleAdapter.notifyDataSetChanged();
                        mDialog.dismiss();
                    }
                });
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
            }
        });

        mDialog.show();
        // Colours are set after show(), the first point at which getButton returns the buttons.
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.green02));
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.green02));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_add:
                showDialogNum();
                break;
            case R.id.btn_save:
                String title = edit_title.getText().toString().trim();
                // Saving is refused with a toast while the trimmed title is empty; an empty entry
                // list is still accepted.
                if (title == null || title.length() == 0) {
                    Toast.makeText(this, R.string.menu_luckpan_title_tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                choujiangItem.setTitle(title);
                choujiangItem.setList(panData);
                // LitePal's save() inserts a new row for a fresh item and updates the existing row
                // for one that was loaded.
                choujiangItem.save();
                // The saved item is handed to ModelSingle through setMode2 before RESULT_OK is set
                // and the screen closes.
                ModelSingle.getInstance().setMode2(choujiangItem);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
