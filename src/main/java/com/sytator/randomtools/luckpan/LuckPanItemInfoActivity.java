/*
 * Edits one saved wheel configuration, a LuckPanItem made of a title and a list of entries. If a
 * currentMilles extra is given, the item with that timestamp is loaded from LitePal and its
 * entries are copied into panData. Otherwise a new item is created and stamped with the current
 * time. Rows can be deleted after confirmation, and new entries come from a dialog that stays open
 * on blank input. Save requires a non-empty title, writes title and list into the item, saves it,
 * stores it in ModelSingle's mode2 and finishes with RESULT_OK.
 */
package com.sytator.randomtools.luckpan;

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
import com.sytator.randomtools.model.LuckPanItem;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SimpleDividerDecoration;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import qiu.niorgai.StatusBarCompat;

/**
 * 单个大转盘详情
 */
public class LuckPanItemInfoActivity extends AppCompatActivity implements View.OnClickListener {


    private FunRecycleView mFunRecycleView;
    /**
     * Query result for the given timestamp; only its first element is used.
     */
    private List<LuckPanItem> dataList;
    /**
     * Timestamp key identifying which saved wheel is being edited.
     */
    private String currentMilles = "";
    /**
     * The item being edited: either loaded from the database or newly created, and written only
     * when Save is tapped.
     */
    private LuckPanItem luckPanItem;
    private EditText edit_title;
    private SimpleAdapter3<String> recycleAdapter = null;
    private EditText editContent;
    private List<String> searchContentList = new ArrayList<>();

    //转盘条目数据
    private List<String> panData = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_item_info);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Views and adapter are created first, because loading below writes into edit_title and
        // recycleAdapter.
        initView();
        initRecycleview();

        if (getIntent().getStringExtra("currentMilles")!=null){
            currentMilles =  getIntent().getStringExtra("currentMilles");
            //按时间戳查找已保存的转盘，id 降序
            dataList = LitePal.where("currentMillis = ?",currentMilles).order("id desc").find(LuckPanItem.class);
            if (dataList!=null && dataList.size()>0) {
                luckPanItem = dataList.get(0);
                if (luckPanItem != null && luckPanItem.getList()!=null) {
                    List<String> list = luckPanItem.getList();
                    panData.clear();
                    panData.addAll(list);
                    recycleAdapter.setData(panData);
                    recycleAdapter.notifyDataSetChanged();
                }
                // The title field is filled only for a non-empty stored title, which leaves the
                // layout's hint or default in place otherwise.
                if (luckPanItem.getTitle()!=null){
                    if (luckPanItem.getTitle().length()>0){
                        String title = luckPanItem.getTitle();
                        Log.i("转盘条目", "title ===" + title);
                        edit_title.setText(title);
                }

            }

            }

        }
        else {
            // The creation timestamp becomes this item's currentMillis, the key that later lookups
            // by currentMilles match on.
            luckPanItem = new LuckPanItem();
            luckPanItem.setCurrentMillis(System.currentTimeMillis() + "");
        }

        // Refreshes the list on both paths, so a new item shows an empty list.
        if (recycleAdapter!=null) {
            recycleAdapter.setData(panData);
            recycleAdapter.notifyDataSetChanged();
        }


    }

    private void initView() {
        edit_title = (EditText) findViewById(R.id.edit_title);

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    private void initRecycleview() {
        mFunRecycleView = findViewById(R.id.fun_recycleView);
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);

        mFunRecycleView.setLayoutManager(mgr);
        mFunRecycleView.setNestedScrollingEnabled(false);
        mFunRecycleView.addItemDecoration(new SimpleDividerDecoration(this), getResources().getColor(R.color.font_0));
        // Each row shows one entry and a delete button that removes it after confirmation.
        recycleAdapter = new SimpleAdapter3<String>(R.layout.item_poker02) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, String itemData) {
                TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);

                tv_content.setText("" + itemData);
                ImageView imageView = (ImageView) holder.findViewById(R.id.btn_delete);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row index is read from the tag at click time rather than captured in
                        // the closure. notifyDataSetChanged rebinds every row after each removal,
                        // so the tags follow the shifted list: with A, B, C, deleting B (tag 1)
                        // leaves A, C, and C is rebound with tag 1.
                        final int position_item = (int) view.getTag();
                        AlertDialog mDialog = new AlertDialog.Builder(LuckPanItemInfoActivity.this).setMessage(R.string.delete_tips).setCancelable(false)
                                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // position_item is an int, so this removes by index, not
                                        // by matching a String.
                                        panData.remove(position_item);
                                        recycleAdapter.setData(panData);
                                        recycleAdapter.notifyDataSetChanged();
                                    }
                                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).show();

                        // getButton returns the dialog's buttons only once it has been shown,
                        // which is why the colours are set after show().
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_blue));

                    }
                });

                // The tag is set on every bind, so reused row views carry the current adapter
                // position.
                imageView.setTag(holder.getAdapterPosition());
            }

        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);
    }

    private void showDialogNum() {
        View editNumberView = LayoutInflater.from(LuckPanItemInfoActivity.this).inflate(R.layout.dialog_input_mater_num, null);
        // editContent is reassigned for each dialog, and the confirm handler reads whichever field
        // the latest dialog created.
        editContent = (EditText) editNumberView.findViewById(R.id.content);

        final AlertDialog mDialog = new AlertDialog.Builder(LuckPanItemInfoActivity.this).setTitle(R.string.add_list)
                .setView(editNumberView).setPositiveButton(R.string.btn_confirm,null)
                .setNegativeButton(R.string.btn_cancel,null).create();


        editContent.setText("");

        //自行处理按钮点击，输入为空时不关闭弹框
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // The buttons are fetched in onShow because they exist only once the dialog is
                // shown; replacing their listeners bypasses AlertDialog's automatic dismiss.
                Button b = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button b2 = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Trimming makes whitespace-only input count as empty; duplicate entries
                        // are not checked and are added again.
                        String content = editContent.getText().toString().trim();
                        if (content == null || content.length() == 0) {
                            return;
                        }

                        panData.add(content);
                        recycleAdapter.setData(panData);
                        recycleAdapter.notifyDataSetChanged();

                        mDialog.dismiss();
                    }
                });
                b2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });

            }
        });

        mDialog.show();

        // As with the delete dialog, colours are applied only after show() so the buttons exist.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.green02));
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.green02));

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_add:
                showDialogNum(); //弹框
                break;

            case R.id.btn_save: //保存

                // A blank or whitespace-only title shows a toast and keeps the editor open, with
                // nothing saved.
                String title = edit_title.getText().toString().trim();
                if (title == null || title.length() == 0) {
                    Toast.makeText(LuckPanItemInfoActivity.this, R.string.menu_luckpan_title_tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                luckPanItem.setTitle(title);
                // The entry list is attached just before save(), so deletions and additions made
                // since loading are what get stored.
                luckPanItem.setList(panData);
                luckPanItem.save();
                // The saved item is handed back through ModelSingle's mode2; the result itself
                // carries no Intent data.
                ModelSingle.getInstance().setMode2(luckPanItem);
                setResult(RESULT_OK);
                finish();

                break;

            default:
                break;
        }
    }
}
