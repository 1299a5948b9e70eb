/*
 * Shows the saved lucky-wheel lists (LuckPanItem rows loaded from LitePal) and lets the user pick,
 * add, edit or delete one. On an empty database, onCreate first seeds four default wheels of six
 * entries each. Every row action reads its row index from a view tag and acts on dataList, the
 * in-memory list behind the adapter. Picking stores the row's id in shared preferences, hands the
 * item to ModelSingle and finishes with RESULT_OK. Add and edit open LuckPanItemInfoActivity, and
 * onActivityResult reads the returned item back from ModelSingle.
 */
package com.sytator.randomtools.luckpan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.LuckPanItem;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.SimpleDividerDecoration;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import qiu.niorgai.StatusBarCompat;

public class LuckPanItemsActivity extends BaseAdActivity implements View.OnClickListener {
    private FunRecycleView mFunRecycleView;
    /**
     * Backs the adapter row for row, so a tagged row index is also an index here. Every change
     * re-sets this list on the adapter and then calls notifyDataSetChanged.
     */
    private List<LuckPanItem> dataList = new ArrayList<>();
    /**
     * Holds a currentMillis key as text. onCreate fills it from saved preferences or a new seed,
     * and an intent extra, when present, overrides either.
     */
    private String current_time="";
    private String first_time="";

    int select = -1;

    private List<String> searchContentList = new ArrayList<>();

    /**
     * Both codes launch the same LuckPanItemInfoActivity. onActivityResult tells an add result
     * from an edit result only by this code.
     */
    private static final int REQUEST_CODE_ADD_ITEM = 9273;
    private static final int REQUEST_CODE_EDIT_ITEM = 9274;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_draw_setting);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LuckPanItemsActivity.this.finish();
            }
        });
        /**
         * 列表不为空且没选中时 使用保存的 CURRENT_PAN_TIME
         */
        List<LuckPanItem> alllist = LitePal.findAll(LuckPanItem.class, true);
        if (alllist !=null && alllist.size() > 0) {
            dataList.clear();
            dataList.addAll(alllist);
            // Both strings start as "", so on a fresh activity this branch always runs and reads
            // the key saved under CURRENT_PAN_TIME.
            if(current_time ==null || current_time.length() ==0){
                if(first_time ==null || first_time.length() ==0){
                    first_time = SharedPreferencesUtil.getInstance().getString("CURRENT_PAN_TIME");
                }
                current_time =first_time;
                Log.i("current_time","列表不为空且没选中时 current_time === "+current_time);
            }
        }
        /**
         * 数据库数据为空时，添加默认数据
         */
        if (alllist !=null && alllist.size() == 0){
            LuckPanItem item=new LuckPanItem();
            item.setTitle(getResources().getString(R.string.menu_luckpan_title01));
            // The first seed's key is also saved as CURRENT_PAN_TIME, so later launches with a
            // non-empty database fall back to it.
            first_time = (System.currentTimeMillis()) + "";
            item.setCurrentMillis(first_time+"");
            current_time =first_time;
            SharedPreferencesUtil.getInstance().putString("CURRENT_PAN_TIME",first_time);
            Log.i("current_time","没有选中时 current_time === "+current_time);

            List<String> arrayList= new ArrayList<>();
            arrayList.add(getResources().getString(R.string.menu_luckpan_title01_item01));
            arrayList.add(getResources().getString(R.string.menu_luckpan_title01_item02));
            arrayList.add(getResources().getString(R.string.menu_luckpan_title01_item03));
            arrayList.add(getResources().getString(R.string.menu_luckpan_title01_item04));
            arrayList.add(getResources().getString(R.string.menu_luckpan_title01_item05));
            arrayList.add(getResources().getString(R.string.menu_luckpan_title01_item06));
            item.setList(arrayList);
            // Saved before the next seed is built, so each wheel is already stored when dataList
            // is filled below.
            item.save();

            LuckPanItem item01 = new LuckPanItem();
            item01.setTitle(getResources().getString(R.string.pan_item02));
            // Each seed is keyed one milli later than the one before, so the four keys differ even
            // when they are saved within the same milli.
            item01.setCurrentMillis((System.currentTimeMillis() + 1) + "");
            List<String> arrayList01 = new ArrayList<>();
            arrayList01.add(getResources().getString(R.string.pan_item02_01));
            arrayList01.add(getResources().getString(R.string.pan_item02_02));
            arrayList01.add(getResources().getString(R.string.pan_item02_03));
            arrayList01.add(getResources().getString(R.string.pan_item02_04));
            arrayList01.add(getResources().getString(R.string.pan_item02_05));
            arrayList01.add(getResources().getString(R.string.pan_item02_06));
            item01.setList(arrayList01);
            item01.save();

            LuckPanItem item02= new LuckPanItem();
            item02.setTitle(getResources().getString(R.string.pan_item03));
            item02.setCurrentMillis((System.currentTimeMillis() + 2) + "");
            List<String> arrayList02 = new ArrayList<>();
            arrayList02.add(getResources().getString(R.string.pan_item03_01));
            arrayList02.add(getResources().getString(R.string.pan_item03_02));
            arrayList02.add(getResources().getString(R.string.pan_item03_03));
            arrayList02.add(getResources().getString(R.string.pan_item03_04));
            arrayList02.add(getResources().getString(R.string.pan_item03_05));
            arrayList02.add(getResources().getString(R.string.pan_item03_06));
            item02.setList(arrayList02);
            item02.save();

            LuckPanItem item03= new LuckPanItem();
            item03.setTitle(getResources().getString(R.string.pan_item04));
            item03.setCurrentMillis((System.currentTimeMillis() + 3) + "");
            List<String> arrayList03 = new ArrayList<>();
            arrayList03.add(getResources().getString(R.string.pan_item04_01));
            arrayList03.add(getResources().getString(R.string.pan_item04_02));
            arrayList03.add(getResources().getString(R.string.pan_item04_03));
            arrayList03.add(getResources().getString(R.string.pan_item04_04));
            arrayList03.add(getResources().getString(R.string.pan_item04_05));
            arrayList03.add(getResources().getString(R.string.pan_item04_06));
            item03.setList(arrayList03);
            item03.save();

            // dataList is rebuilt in save order, which puts the first seed at index 0.
            dataList.clear();
            dataList.add(item);
            dataList.add(item01);
            dataList.add(item02);
            dataList.add(item03);
        }
        /**
         * 获取上个页面点开的 CurrentMillis值
         */
        if (getIntent().getStringExtra("current_time") !=null && getIntent().getStringExtra("current_time").length()>0){
            current_time = getIntent().getStringExtra("current_time");
            Log.i("current_time","从上一个页面 current_time === "+current_time);
        }
        // initRecycleview must run before setData, because it creates recycleAdapter. The null
        // check covers the field's initial null value.
        initView();
        initRecycleview();
        if (recycleAdapter != null) {
            recycleAdapter.setData(dataList);
            recycleAdapter.notifyDataSetChanged();
        }
        showAd();
    }

    private void initView() {
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private SimpleAdapter3<LuckPanItem> recycleAdapter = null;

    private void initRecycleview() {
        mFunRecycleView = (FunRecycleView) findViewById(R.id.fun_recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunRecycleView.setLayoutManager(linearLayoutManager);
        mFunRecycleView.setNestedScrollingEnabled(false);
        mFunRecycleView.addItemDecoration(new SimpleDividerDecoration(this),
                getResources().getColor(R.color.theme_blue));
        recycleAdapter = new SimpleAdapter3<LuckPanItem>(R.layout.item_poker) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, LuckPanItem item) {
                TextView name = (TextView) holder.findViewById(R.id.tv_content);
                TextView tv_tips = (TextView) holder.findViewById(R.id.tv_tips);
                if (item.getTitle() != null && item.getTitle().length() > 0) {
                    name.setText(item.getTitle()+"");
                }
                Log.i("current_time","列表中 current_time === "+current_time);
                // The default -1 means no row shows the tip until a pick has been stored. getId()
                // is compared after the int is widened, so an id of 7 matches a stored 7.
                if(SharedPreferencesUtil.getInt(LuckPanItemsActivity.this, SharedPreferencesUtil.KEY_LUCKPAN_INDEX, -1) == item.getId()){
                    tv_tips.setVisibility(View.VISIBLE);
                }else{
                    tv_tips.setVisibility(View.GONE);
                }

                View btnSettings = holder.findViewById(R.id.btn_edit);
                btnSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the tag instead of the position parameter, so each click reads the
                        // adapter position recorded at this bind.
                        int holderPosition = (int) view.getTag();
                        String text=dataList.get(holderPosition).getCurrentMillis();
                        // The edit screen gets the row's currentMillis key under the
                        // "currentMilles" extra, and the edit result is matched back by that same
                        // key.
                        startActivityForResult(new Intent(LuckPanItemsActivity.this, LuckPanItemInfoActivity.class)
                                .putExtra("currentMilles", text), REQUEST_CODE_EDIT_ITEM);
                    }
                });
                // The tag holds getAdapterPosition() from the moment of binding; the click handler
                // above unboxes it back to an int.
                btnSettings.setTag(holder.getAdapterPosition());// 获取当前position

                View item_content = holder.findViewById(R.id.item);
                item_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 保存下当前点的是那个值
                        int holderPosition = (int) view.getTag();
                        LuckPanItem item = dataList.get(holderPosition);
                        // The long id is cast to int for storage. The next bind of any list shows
                        // the tip on the row whose id matches.
                        SharedPreferencesUtil.setInt(LuckPanItemsActivity.this, SharedPreferencesUtil.KEY_LUCKPAN_INDEX, (int) item.getId());
                        // The chosen item goes back to the caller through ModelSingle, not the
                        // result intent. setResult must run before finish so the caller receives
                        // RESULT_OK.
                        ModelSingle.getInstance().setMode3(item);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                item_content.setTag(holder.getAdapterPosition());// 获取当前position
                ImageView deleteView = (ImageView) holder.findViewById(R.id.btn_delete);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int holderPosition = (int) view.getTag();

                        LuckPanItem item = dataList.get(holderPosition);

                        // The dialog callback runs later, so it captures this item and the clicked
                        // index at the time of the click.
                        final LuckPanItem finalItem = item;
                        AlertDialog.Builder dialog =
                                new AlertDialog.Builder(LuckPanItemsActivity.this)
                                        .setMessage(R.string.delete_tips)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Deletes by currentMillis key, not by id, so every
                                                // stored row that shares the key is removed.
                                                LitePal.deleteAll(LuckPanItem.class, "currentMillis =?", finalItem.getCurrentMillis());
                                                // Removes by the index captured at click time, then
                                                // re-sets the adapter so positions and tags are
                                                // rebuilt on the next bind.
                                                dataList.remove(holderPosition);
                                                recycleAdapter.setData(dataList);
                                                recycleAdapter.notifyDataSetChanged();
                                            }
                                        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        });
                        // The dialog's buttons exist only once it is shown, so the colors are set
                        // on the AlertDialog that show() returns.
                        AlertDialog alertDialog = dialog.show();
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                    }
                });
                deleteView.setTag(holder.getAdapterPosition());// 获取当前position
            }
        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves dataList and the adapter unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_ITEM) {
                // The new item comes back through ModelSingle mode2. It is appended only when
                // present and titled, so the screen itself writes nothing to the database here.
                LuckPanItem item = (LuckPanItem) ModelSingle.getInstance().getMode2();
                if (item != null && item.getTitle() !=null) {
                    dataList.add(item);
                    recycleAdapter.setData(dataList);
                    recycleAdapter.notifyDataSetChanged();
                }
            }else if (requestCode == REQUEST_CODE_EDIT_ITEM) {
                LuckPanItem item = (LuckPanItem) ModelSingle.getInstance().getMode2();
                // Copies the title and entry list into each in-memory row with the same
                // currentMillis key; dataList is not reloaded from LitePal.
                for (LuckPanItem lucdata : dataList) {
                                    if(lucdata.getCurrentMillis().equals(item.getCurrentMillis())){
                                        lucdata.setTitle(item.getTitle());
                                        lucdata.setList(item.getList());
                                    }
                                }
                                recycleAdapter.setData(dataList);
                                recycleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for any view that has this activity registered as its click
        // listener.
        switch (view.getId()) {
            case R.id.btn_add:
                startActivityForResult(new Intent(this, LuckPanItemInfoActivity.class), REQUEST_CODE_ADD_ITEM);
                break;
            case R.id.btn_clear:
                // Confirming empties only dataList and the adapter, since no LitePal call is made
                // here.
                AlertDialog.Builder dialog =
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.clear_list)
                                .setCancelable(false)
                                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dataList.clear();
                                        recycleAdapter.setData(dataList);
                                        recycleAdapter.notifyDataSetChanged();
                                    }
                                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                });
                AlertDialog alertDialog = dialog.show();
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_blue));
                break;
        }
    }
}
