/*
 * Edits one random-grouping setup: a group count, a title and a list of entry strings shown in a
 * RecyclerView. onCreate builds the views and list first, then, if ModelSingle holds a second
 * model, loads its count, title and entries into the inputs and into panData. Entries are added
 * through an input dialog and removed through a confirm dialog; both change panData and hand it
 * back to the adapter. Pressing the back view writes the inputs and panData into randomGroupItem,
 * stores it as ModelSingle's model and finishes with RESULT_OK.
 */
package com.sytator.randomtools.random;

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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.BaseActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.RandomGroupItem;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SimpleDividerDecoration;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 随机分组 － 配置
 */
public class RandomGroupSettingActivity extends BaseActivity implements View.OnClickListener {

    private  FunRecycleView mFunRecycleView;
    private SimpleAdapter3<String> recycleAdapter = null;
    /**
     * The one list behind the adapter: every add or delete changes it, then calls setData and
     * notifyDataSetChanged, and this same reference is passed to randomGroupItem.setList when
     * leaving.
     */
    private List<String> panData = new ArrayList<String>();  //列表数据

    private  TextView btn_add_single;

    private  EditText  editContent;//内容
    /**
     * Both inputs are reassigned each time showDialogSingle inflates a new dialog layout, so the
     * confirm handler reads the views of the dialog opened most recently.
     */
    private  EditText  editContent2;//批量添加输入框

    private  EditText edit_group_number;  //几个组
    private  EditText edit_group_name;  //取个名称

    /**
     * Replaced in onCreate by ModelSingle's getMode2 value when there is one, so the edits are
     * then written into that existing object.
     */
    private RandomGroupItem randomGroupItem = new RandomGroupItem(); //没有传入时是新的分组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_group_setting);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is stored without checks, so an empty count or title is saved
                // as an empty string.
                String group_number = edit_group_number.getText().toString().trim();
                String group_name = edit_group_name.getText().toString().trim();
                randomGroupItem.setTitle(group_name);
                randomGroupItem.setGroupCount(group_number);
                randomGroupItem.setList(panData);
                // The edited item goes back through ModelSingle, and the result carries no data
                // beyond RESULT_OK, so the caller must read it from ModelSingle.
                ModelSingle.getInstance().setModel(randomGroupItem);

                RandomGroupSettingActivity.this.setResult(RESULT_OK);
                finish();
            }
        });

        // Must run before the restore block below, which writes into edit_group_number,
        // edit_group_name and recycleAdapter; those would still be null otherwise.
        initView();

        initRecycleview();

        //临时变量  更改项目
        if (ModelSingle.getInstance().getMode2() != null) {
            // The stored object must be a RandomGroupItem, or this cast throws ClassCastException.
            randomGroupItem = (RandomGroupItem) ModelSingle.getInstance().getMode2();

            if (randomGroupItem.getGroupCount() != null && randomGroupItem.getGroupCount().length() > 0) {
                edit_group_number.setText("" +  randomGroupItem.getGroupCount());
            }

            if (randomGroupItem.getTitle() != null && randomGroupItem.getTitle().length() > 0) {
                edit_group_name.setText("" +  randomGroupItem.getTitle());
            }

            // Entries are copied into panData instead of switching lists, so the adapter and the
            // delete handlers keep working on the same panData reference.
            if (randomGroupItem.getList() != null && randomGroupItem.getList().size() >0 ) {
                panData.clear();
                panData.addAll(randomGroupItem.getList());
                recycleAdapter.setData(panData);
                recycleAdapter.notifyDataSetChanged();
            }
        }

    }

    //初始化 控件
    private void initView() {
        edit_group_number = (EditText) findViewById(R.id.edit_group_number);
        edit_group_name = (EditText) findViewById(R.id.edit_group_name);
        btn_add_single = (TextView) findViewById(R.id.btn_add_single);
        // Only this button is wired to the activity's onClick, which opens the single-entry
        // dialog.
        btn_add_single.setOnClickListener(this);
    }


    //初始化 列表
    private void initRecycleview() {
        mFunRecycleView = (FunRecycleView) findViewById(R.id.fun_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunRecycleView.setLayoutManager(layoutManager);

        //禁止嵌套滑动
        mFunRecycleView.setNestedScrollingEnabled(false);
        mFunRecycleView.addItemDecoration(new SimpleDividerDecoration(this), getResources().getColor(R.color.font_0));
        recycleAdapter = new SimpleAdapter3<String>(R.layout.item_poker02) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String data) {
                TextView tv_title = holder.findViewById(R.id.tv_content);
                tv_title.setText("" + data);

                ImageView btn_delete = holder.findViewById(R.id.btn_delete);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the index stored by setTag at bind time. notifyDataSetChanged
                        // after each change rebinds all rows, so tags stay current; after deleting
                        // row 0, the row that was 1 is rebound with tag 0.
                        final int position = (int) v.getTag(); //此处获取适配器中设置的 TAG
                        AlertDialog mDialog = new AlertDialog.Builder(RandomGroupSettingActivity.this)
                                .setMessage(R.string.delete_tips)
                                .setCancelable(false) //是否能消失 按钮除外
                                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes by index (the int overload), not by value, so
                                        // duplicate strings are removed one row at a time.
                                        panData.remove(position);
                                        recycleAdapter.setData(panData);
                                        recycleAdapter.notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        // getButton returns the buttons only once the dialog is shown, which is
                        // why the colours are set after show().
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_blue));//设置按钮的颜色
                        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_blue));//设置按钮的颜色

                    }
                });
                // Set after the listener is attached, but the listener reads the tag only when
                // clicked, so this order still works.
                btn_delete.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);
    }


    //单个添加 批量添加
    private void showDialogSingle(final  int type) {
        // Default title; a type other than 0 or 1 keeps it and leaves both inputs as inflated.
        String title =  getResources().getString(R.string.random_group_menu11);

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_input_group, null);
        editContent = (EditText) layout.findViewById(R.id.content);
        editContent2 = (EditText) layout.findViewById(R.id.content2);

        if (type == 0) {
            title = getResources().getString(R.string.random_group_menu11);
            editContent.setVisibility(View.VISIBLE);
            editContent2.setVisibility(View.GONE);
        } else if (type == 1) {
            title = getResources().getString(R.string.random_group_menu12);
            editContent.setVisibility(View.GONE);
            editContent2.setVisibility(View.VISIBLE);
        }
        // Null listeners here are replaced in onShow, because the default button handling would
        // dismiss the dialog even when the input is empty and rejected.
        final AlertDialog mDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(R.string.btn_confirm, null)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        // Clears both inputs before the dialog appears.
        editContent.setText("");
        editContent2.setText("");
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Buttons can be looked up here because onShow runs after the dialog has been
                // shown.
                Button positive = mDialog.getButton(AlertDialog.BUTTON_POSITIVE); //确认按钮
                Button negative = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE); //取消按钮

                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 0) {
                            String content = editContent.getText().toString().trim();
                            // Empty or whitespace-only input shows a toast and returns while the
                            // dialog stays open, letting the user retry.
                            if (content == null || content.length() == 0) {
                                Toast.makeText(RandomGroupSettingActivity.this, getResources().getString(R.string.menu_tips06), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (content != null && content.length() > 0) {
                                panData.add(content);
                                recycleAdapter.setData(panData);
                                recycleAdapter.notifyDataSetChanged();
                                mDialog.dismiss();
                            }
                        } else if (type == 1) {
                            String content = editContent2.getText().toString().trim();
                            if (content == null || content.length() == 0) {
                                Toast.makeText(RandomGroupSettingActivity.this, getResources().getString(R.string.menu_tips06), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Each line becomes one entry, untrimmed, and blank middle lines
                            // become empty entries: "A\n\n B" gives "A", "" and " B", three rows.
                            // Leading and trailing blank lines are already gone because of trim().
                            String[] vals = content.split("\n");
                            Log.i("批量添加", "批量添加内容====" + vals.toString());
                            if (vals != null && vals.length > 0) {
                                for (int i = 0; i < vals.length; i++) {
                                    panData.add(vals[i]);
                                }

                                // The adapter is refreshed once after all lines are added, not
                                // once per line.
                                recycleAdapter.setData(panData);
                                recycleAdapter.notifyDataSetChanged();
                                mDialog.dismiss();
                            }
                        }
                    }
                });

                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }
        });
        mDialog.show();
        // Set after show() because getButton returns the buttons only once the dialog is showing.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.green02));//设置按钮的颜色
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.green02));//设置按钮的颜色
    }

    @Override
    public void onClick(View v) {
        // Only the single-add button is handled here; it opens the dialog with type 0.
        if (v.getId() == R.id.btn_add_single) {  //单个添加
            showDialogSingle(0);
        }
    }
}
