/*
 * Shows the draw lists saved with LitePal and lets the user pick, add, edit or delete one.
 * onCreate loads every ChouqianItem row and works out current_time, the currentMillis of the
 * active list. When the table is empty it first saves a default list of six names. The adapter
 * marks the row whose currentMillis equals current_time. Picking a row hands that item back
 * through ModelSingle mode3 and finishes with RESULT_OK. Adding and editing go through
 * ChouqianItemInfoActivity, and the result comes back through ModelSingle mode2 in
 * onActivityResult.
 */
package com.sytator.randomtools.chouqian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.BaseActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.ChouqianItem;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.SimpleDividerDecoration;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import qiu.niorgai.StatusBarCompat;

/**
 * 抽签列表
 */

public class ChouqianItemsActivity extends BaseActivity implements View.OnClickListener {

    private FunRecycleView mFunRecycleView;
    /**
     * Rows shown by the adapter, in the same order. Every click handler indexes this list with the
     * position stored in the view's tag, so it must stay in step with the adapter data.
     */
    private List<ChouqianItem> dataList = new ArrayList<>();
    private List<ChouqianItem> selectData = new ArrayList<>();
    /**
     * currentMillis of the list to mark as active. It is compared with
     * ChouqianItem.getCurrentMillis in onBindDataViewHolder. An empty value means no row gets its
     * visibility set.
     */
    private String current_time = "";
    /**
     * currentMillis saved under CURRENT_CHOUQIAN_TIME, or the one just created for the seeded
     * default list.
     */
    private String first_time = "";
    private SimpleAdapter3<ChouqianItem> recycleAdapter = null;
    private List<String> searchContentList = new ArrayList<>();
    /**
     * Request codes that onActivityResult uses to tell an added item from an edited one.
     */
    private static final int REQUEST_CODE_ADD_ITEM = 9273;
    private static final int REQUEST_CODE_EDIT_ITEM = 9274;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choujiang_items);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Load every saved list; each row's currentMillis string serves as its key for matching
        // and for deletion.
        List<ChouqianItem> list_temp = LitePal.findAll(ChouqianItem.class);
        if (list_temp != null && list_temp.size() > 0) {
            dataList.clear();
            dataList.addAll(list_temp);
            // Only when no active list is known yet, fall back to the value saved in
            // SharedPreferences under CURRENT_CHOUQIAN_TIME.
            if (current_time == null || current_time.length() == 0) {
                if (first_time == null || first_time.length() == 0) {
                    first_time = SharedPreferencesUtil.getInstance().getString("CURRENT_CHOUQIAN_TIME");
                }
                current_time = first_time;
                Log.i("current_time", "列表不为空且没有选中时 current_time === " + current_time);
            }
        }
        // An empty table gets one default list. Its currentMillis is the creation time, and it is
        // saved to the preference so later openings mark the same row.
        if (list_temp != null && list_temp.size() == 0) {
            ChouqianItem chouqianItem = new ChouqianItem();
            chouqianItem.setTitle("随机抽签");
            first_time = "" + System.currentTimeMillis();
            chouqianItem.setCurrentMillis("" + first_time);
            current_time = first_time;
            SharedPreferencesUtil.getInstance().putString("CURRENT_CHOUQIAN_TIME", first_time);
            Log.i("current_time", "没有选中时 current_time === " + current_time);
            List<String> list = new ArrayList<>();
            list.add("张三");
            list.add("李四");
            list.add("王五");
            list.add("赵六");
            list.add("王宇");
            list.add("刘明");
            chouqianItem.setList(list);
            // Persist the seed before showing it, so a later onCreate finds a non-empty table and
            // takes the branch above instead.
            chouqianItem.save();
            dataList.clear();
            dataList.add(chouqianItem);
        }
        // An extra from the caller wins over both the preference and the seed.
        // RandomChouqianActivity passes the currentMillis of the list it is drawing from.
        if (getIntent().getStringExtra("current_time") != null && getIntent().getStringExtra("current_time").length() > 0) {
            current_time = getIntent().getStringExtra("current_time");
            Log.i("current_time", "从上一个页面 current_time === " + current_time);
        }
        initView();
        initRecycleview();
        // The adapter only exists after initRecycleview, so the data is handed over after the view
        // setup.
        if (recycleAdapter != null) {
            recycleAdapter.setData(dataList);
            recycleAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    private void initRecycleview() {
        mFunRecycleView = (FunRecycleView) findViewById(R.id.fun_recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunRecycleView.setLayoutManager(linearLayoutManager);
        mFunRecycleView.setNestedScrollingEnabled(false);
        mFunRecycleView.addItemDecoration(new SimpleDividerDecoration(this), getResources().getColor(R.color.theme_blue));
        (recycleAdapter = new SimpleAdapter3<ChouqianItem>(R.layout.item_poker) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder viewHolder, final int position, ChouqianItem data) {
                TextView tv_content = (TextView) viewHolder.findViewById(R.id.tv_content);
                TextView tv_tips = (TextView) viewHolder.findViewById(R.id.tv_tips);
                // A missing or empty title leaves the row text as the layout has it.
                if (data.getTitle() != null && data.getTitle().length() > 0) {
                    tv_content.setText("" + data.getTitle());
                }
                Log.i("current_time", "列表中 current_time === " + current_time);
                if (current_time != null && current_time.length() > 0) {
                    // Shows the tips label only on the row whose currentMillis equals
                    // current_time, e.g. a row saved with the seeded timestamp while that
                    // timestamp is still active. When current_time is empty, this block leaves the
                    // label's visibility untouched.
                    if (data.getCurrentMillis().equals(current_time)) {
                        tv_tips.setVisibility(View.VISIBLE);
                    } else {
                        tv_tips.setVisibility(View.GONE);
                    }
                }
                View btn_edit = viewHolder.findViewById(R.id.btn_edit);
                btn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position taken at bind time (set below), which
                        // indexes dataList.
                        int position = (int) v.getTag();
                        ChouqianItem chouqianItem = dataList.get(position);
                        String currentMilles = chouqianItem.getCurrentMillis();
                        // The editor is given only the item's currentMillis. The edited copy comes
                        // back via ModelSingle mode2 under REQUEST_CODE_EDIT_ITEM.
                        startActivityForResult(new Intent(ChouqianItemsActivity.this, ChouqianItemInfoActivity.class)
                                .putExtra("currentMilles", currentMilles), REQUEST_CODE_EDIT_ITEM);
                    }
                });
                btn_edit.setTag(viewHolder.getAdapterPosition());

                View item = viewHolder.findViewById(R.id.item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        ChouqianItem chouqianItem = dataList.get(position);
                        // The chosen list goes to the caller through the shared ModelSingle slot
                        // mode3. RandomChouqianActivity reads it in its onActivityResult after
                        // RESULT_OK.
                        ModelSingle.getInstance().setMode3(chouqianItem);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                item.setTag(viewHolder.getAdapterPosition());

                ImageView btn_delete = (ImageView) viewHolder.findViewById(R.id.btn_delete);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position and item are captured now, so the confirm handler removes
                        // exactly the row that was tapped.
                        final int position = (int) v.getTag();
                        final ChouqianItem chouqianItem = dataList.get(position);
                        AlertDialog dialog = new AlertDialog.Builder(ChouqianItemsActivity.this).setMessage(R.string.delete_tips)
                                .setCancelable(false).setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes every stored row with this currentMillis, then
                                        // removes the in-memory row so the list matches the
                                        // database.
                                        LitePal.deleteAll(ChouqianItem.class, "currentMillis =?", chouqianItem.getCurrentMillis());
                                        dataList.remove(position);
                                        recycleAdapter.setData(dataList);
                                        recycleAdapter.notifyDataSetChanged();
                                    }
                                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        // The dialog buttons can only be fetched after show() has created the
                        // dialog; before that getButton would return null.
                        Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        btn1.setTextColor(getResources().getColor(R.color.theme_blue));
                        Button btn2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btn2.setTextColor(getResources().getColor(R.color.theme_blue));
                    }
                });
                btn_delete.setTag(viewHolder.getAdapterPosition());
            }

        }).bindRecyclerView(mFunRecycleView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // mode2 must hold a ChouqianItem here. An item without a title is not added to the
            // list.
            if (requestCode == REQUEST_CODE_ADD_ITEM) {
                ChouqianItem list = (ChouqianItem) ModelSingle.getInstance().getMode2();
                if (list != null && list.getTitle() != null) {
                    dataList.add(list);
                    recycleAdapter.setData(dataList);
                    recycleAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_EDIT_ITEM) {
                ChouqianItem list = (ChouqianItem) ModelSingle.getInstance().getMode2();
                // Matches the edited item by currentMillis and copies its title and names into the
                // row already shown. The edited item object itself is not put into dataList.
                for (ChouqianItem item : dataList) {
                    if (item.getCurrentMillis().equals(list.getCurrentMillis())) {
                        item.setTitle(list.getTitle());
                        item.setList(list.getList());
                    }
                }
                recycleAdapter.setData(dataList);
                recycleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                // Confirming empties only the in-memory list and the adapter; no LitePal rows are
                // deleted here.
                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.clear_list)
                        .setCancelable(false).setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dataList.clear();
                                recycleAdapter.setData(dataList);
                                recycleAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btn1.setTextColor(getResources().getColor(R.color.theme_blue));
                Button btn2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btn2.setTextColor(getResources().getColor(R.color.theme_blue));
                break;
            case R.id.btn_save:
                // Hands the whole list, not a single item, to the caller through mode2 and returns
                // RESULT_OK.
                ModelSingle.getInstance().setMode2(dataList);
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_add:
                // A new list is made in ChouqianItemInfoActivity. It arrives in onActivityResult
                // under REQUEST_CODE_ADD_ITEM.
                startActivityForResult(new Intent(ChouqianItemsActivity.this, ChouqianItemInfoActivity.class), REQUEST_CODE_ADD_ITEM);
                break;
        }
    }

}
