/*
 * Edits a list of prize entries, each stored as one string of name, underscore and count, and
 * hands the finished list back through the shared ModelSingle instance. onCreate seeds the list
 * from getMode2 when it holds entries. After that, the add dialog, the per-row delete and the
 * clear-all dialog each change panData and then push it into the adapter before calling
 * notifyDataSetChanged. Save refuses an empty list; otherwise it passes panData to setJiangpin,
 * sets RESULT_OK and finishes, so the list travels through ModelSingle rather than through a
 * result Intent.
 */
package com.sytator.randomtools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class CreateJiangpinActivity extends AppCompatActivity implements View.OnClickListener {

    private FunRecycleView mFunRecycleView;
    /**
     * Created in initRecycleview, which must run before onCreate seeds data from getMode2, because
     * that step calls setData on it.
     */
    private SimpleAdapter3<String> recycleAdapter = null;

    /**
     * Backing list shared by the adapter and every handler; each change is followed by setData and
     * notifyDataSetChanged so the rows match it.
     */
    private List<String> panData = new ArrayList<>();

    /**
     * Holds the most recent add dialog so that its submit and cancel buttons can dismiss it; each
     * call to showDialogNum replaces it.
     */
    private AlertDialog mDialog;
    private EditText edit_name,edit_number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_jiangpin);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        initRecycleview();

        // Seeding copies the entries into panData, so later edits here change panData rather than
        // the list object returned by getMode2; an empty list leaves panData empty.
        if (ModelSingle.getInstance().getMode2()!=null){
            // The cast is unchecked, and the row binder splits each element at its last
            // underscore, so stored entries must be strings that contain an underscore.
            List<String> data = (List<String>) ModelSingle.getInstance().getMode2();
            if(data!=null&&data.size()>0){
                panData.clear();
                panData.addAll(data);
                recycleAdapter.setData(panData);
                recycleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView(){
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    private void initRecycleview(){
        mFunRecycleView = (FunRecycleView) findViewById(R.id.fun_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CreateJiangpinActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunRecycleView.setLayoutManager(layoutManager);
        mFunRecycleView.setNestedScrollingEnabled(false);

        // Each row shows one entry split into name and count, plus a delete button that asks for
        // confirmation before removing the entry.
        recycleAdapter = new SimpleAdapter3<String>(R.layout.item_jiangpin) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int type, String item) {
                TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
                TextView tv_count = (TextView) holder.findViewById(R.id.tv_count);
                // Entries are built as name + "_" + number in showDialogNum, so "Pen_3" shows
                // "Pen" and "3". The number follows the last underscore, so a name may hold one.
                String name = item.substring(0, item.lastIndexOf("_"));
                String count = item.substring(item.lastIndexOf("_") + 1);
                tv_name.setText(""+name);
                tv_count.setText(""+count);
                ImageView btn_delete = (ImageView) holder.findViewById(R.id.btn_delete);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index comes from the tag set just after this listener, which holds
                        // the holder's adapter position at bind time.
                        int position = (int)v.getTag();
                        AlertDialog mDialog = new AlertDialog.Builder(CreateJiangpinActivity.this)
                                .setMessage(R.string.delete_tips)
                                .setCancelable(false)
                                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes by index from panData and rebinds the whole
                                        // list; choosing cancel leaves the list unchanged.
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

                        // Button colours are set after show(), since AlertDialog only hands out
                        // its buttons once the dialog has been created.
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                    }
                });

                btn_delete.setTag(holder.getAdapterPosition());


            }
        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);
    }

    /**
     * Inflates a fresh dialog_add_jiangpin view on each call and stores its fields and the dialog
     * in members, so the submit handler reads the inputs of the dialog now on screen.
     */
    private void showDialogNum(){
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_add_jiangpin, null);
        edit_name = popView.findViewById(R.id.edit_name);
        edit_number = popView.findViewById(R.id.edit_number);
        View btn_submit= popView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_name.getText().toString().trim();
                String number = edit_number.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty and shows
                // its own hint, and the dialog stays open.
                if(name==null||name.length()==0){

                    Toast.makeText(CreateJiangpinActivity.this,getResources().getString(R.string.menu_choujiang_tips02),Toast.LENGTH_SHORT).show();
                    return;
                }
                if(number==null||number.length()==0){
                    Toast.makeText(CreateJiangpinActivity.this,getResources().getString(R.string.menu_choujiang_tips03),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The number text is not checked beyond being non-empty, so whatever it holds
                // becomes the count part after the underscore.
                String all = name+"_"+number;
                panData.add(all);
                recycleAdapter.setData(panData);
                recycleAdapter.notifyDataSetChanged();
                // The dialog closes only after a valid entry has been added.
                mDialog.dismiss();
            }
        });
        popView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new AlertDialog.Builder(CreateJiangpinActivity.this).setView(popView).create();
        edit_name.setText("");
        edit_number.setText("");
        mDialog.show();

    }

    @Override
    public void onClick(View v) {
        // Dispatches the three buttons registered in initView.
        switch (v.getId()){
            case R.id.btn_add:
                showDialogNum();
                break;
            // The list is emptied only after confirmation; a cancelled dialog changes nothing.
            case R.id.btn_clear:
                AlertDialog mDialog = new AlertDialog.Builder(CreateJiangpinActivity.this)
                        .setMessage(R.string.clear_list)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                panData.clear();
                                recycleAdapter.setData(panData);
                                recycleAdapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

                mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                break;
            case R.id.btn_save:
                // An empty list shows a hint and keeps the screen open instead of saving.
                if(panData==null||panData.size()==0){
                    Toast.makeText(CreateJiangpinActivity.this,getResources().getString(R.string.menu_choujiang_tips04),Toast.LENGTH_SHORT).show();
                    return;
                }
                // panData itself is handed to setJiangpin; RESULT_OK only marks success, since the
                // entries travel through ModelSingle.
                ModelSingle.getInstance().setJiangpin(panData);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
