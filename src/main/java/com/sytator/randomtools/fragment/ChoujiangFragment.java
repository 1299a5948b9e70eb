/*
 * Shows the saved lottery activities as a vertical list, newest first, and opens the create/edit
 * screen to add or edit one. The root view is built once and reused. On first build it wires the
 * add button, loads rows from the LitePal database, then creates the adapter and hands it the
 * list. initData runs again on every resume and after a successful edit result, clearing and
 * refilling the shared dataList from storage each time. An empty table is seeded with one sample
 * activity built from string resources and saved.
 */
package com.sytator.randomtools.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sytator.randomtools.CreateActivitiesActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.HuodongItem;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 抽奖活动列表
 */
public class ChoujiangFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached across onCreateView calls, so the layout is inflated and wired only once per fragment
     * instance.
     */
    private View rootview;

    private FunRecycleView mFunRecycleView;
    /**
     * Backing list for the adapter and the list that row clicks index into. initData clears and
     * refills it in place rather than replacing it.
     */
    private List<HuodongItem> dataList = new ArrayList<>();

    private SimpleAdapter3<HuodongItem> recycleAdapter = null;
    private List<String> searchContentList = new ArrayList<>();

    /**
     * Request code that makes onActivityResult reload the list after the edit screen returns
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_EDIT_HUODONG = 9374;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned as is, so initView, initData and
        // initRecycleview run only once. The adapter is still null while initData first runs, so
        // the list is handed to it just below instead.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_find, null);
            initView();
            initData();
            initRecycleview();
            if (recycleAdapter != null) {
                recycleAdapter.setData(dataList);
                recycleAdapter.notifyDataSetChanged();
            }
        }
        // A cached view may still be attached to the container from the previous view lifecycle.
        // Detaching it first avoids adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initData() {
        // The eager find also loads associated fields. currentMillis is stored as a string, so the
        // descending order is textual; for millis strings of equal length, such as 13 digits, that
        // matches newest first.
        List<HuodongItem> tempList = LitePal.order("currentMillis desc").find(HuodongItem.class, true);
        if (tempList != null && tempList.size() > 0) {
            dataList.clear();
            dataList.addAll(tempList);

            if (recycleAdapter != null) {
                recycleAdapter.setData(dataList);
                recycleAdapter.notifyDataSetChanged();
            }
        }
        // Only an empty result seeds data; a null result leaves dataList unchanged. The sample
        // gets eight people and three gifts and is saved, so the next load finds it instead of
        // seeding again.
        if (tempList != null && tempList.size() == 0) {
            HuodongItem tempHuodong = new HuodongItem();

            tempHuodong.setTitle(getResources().getString(R.string.menu_choujiang_item01));
            //save menu current millis
            tempHuodong.setCurrentMillis("" + System.currentTimeMillis());
            List<String> peopleList = new ArrayList<>();
            peopleList.add(getResources().getString(R.string.menu_choujiang_item01_p01));
            peopleList.add(getResources().getString(R.string.menu_choujiang_item01_p02));
            peopleList.add(getResources().getString(R.string.menu_choujiang_item01_p03));
            peopleList.add(getResources().getString(R.string.menu_choujiang_item01_p04));
            peopleList.add(getResources().getString(R.string.menu_choujiang_item01_p05));
            peopleList.add(getResources().getString(R.string.menu_choujiang_item01_p06));
            peopleList.add(getResources().getString(R.string.menu_choujiang_item01_p07));
            peopleList.add(getResources().getString(R.string.menu_choujiang_item01_p08));
            tempHuodong.setPeopleList(peopleList);

            List<String> tempGiftList = new ArrayList<>();
            // Each gift name gets a suffix _1, _2 or _3. The row binder cuts off the text from the
            // last underscore, so all three show as the same gift name.
            tempGiftList.add(getResources().getString(R.string.menu_choujiang_item01_gift01) + "_1");
            tempGiftList.add(getResources().getString(R.string.menu_choujiang_item01_gift01) + "_2");
            tempGiftList.add(getResources().getString(R.string.menu_choujiang_item01_gift01) + "_3");
            tempHuodong.setJiangpinList(tempGiftList);
            tempHuodong.save();

            dataList.clear();
            dataList.add(tempHuodong);
            if (recycleAdapter != null) {
                recycleAdapter.setData(dataList);
                recycleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, which also refreshes the list after returning from the add
        // screen, since that screen is started without a request code.
        initData();
    }

    private void initView() {
        rootview.findViewById(R.id.btn_add).setOnClickListener(this);

    }

    private void initRecycleview() {
        mFunRecycleView = rootview.findViewById(R.id.fun_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFunRecycleView.setLayoutManager(layoutManager);
        mFunRecycleView.setNestedScrollingEnabled(false);

        // Each row shows the title, the first gift name, the people count and the creation time.
        // Each field is set only when its value is non-empty.
        recycleAdapter = new SimpleAdapter3<HuodongItem>(R.layout.item_find) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, HuodongItem model) {

                TextView tv_company = (TextView) holder.findViewById(R.id.tv_company);
                if (model.getTitle() != null && model.getTitle().length() > 0) {
                    tv_company.setText("" + model.getTitle());
                }
                TextView tv_jiangpin = (TextView) holder.findViewById(R.id.tv_jiangpin);
                if (model.getJiangpinList() != null && model.getJiangpinList().size() > 0) {
                    String jiangpin = model.getJiangpinList().get(0);
                    // Expects the first gift to contain an underscore. For example, "Cup_1" gives
                    // lastIndexOf 3, so "Cup" is displayed.
                    tv_jiangpin.setText(jiangpin.substring(0, jiangpin.lastIndexOf("_")));
                }
                TextView tv_people_number = (TextView) holder.findViewById(R.id.tv_people_number);
                if (model.getPeopleList() != null && model.getPeopleList().size() > 0) {
                    tv_people_number.setText("" + model.getPeopleList().size());
                }
                TextView tv_create_time = (TextView) holder.findViewById(R.id.tv_create_time);
                if (model.getCurrentMillis() != null && model.getCurrentMillis().length() > 0) {
                    String time01 = model.getRealCreateTime();

                    tv_create_time.setText(getResources().getString(R.string.menu_choujiang_tips01) + time01);
                }
                View view = holder.findViewById(R.id.btn_info);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag set below holds the row's adapter position at bind time. Here it
                        // indexes dataList directly.
                        int index = (int) v.getTag();
                        final HuodongItem wordItem = dataList.get(index);
                        // The edit screen is given the activity's creation millis string under the
                        // extra key "currentMilles".
                        startActivityForResult(new Intent(getActivity(), CreateActivitiesActivity.class)
                                .putExtra("currentMilles", wordItem.getCurrentMillis()), REQUEST_CODE_EDIT_HUODONG);

                    }
                });
                view.setTag(holder.getAdapterPosition());

            }
        };
        recycleAdapter.bindRecyclerView(mFunRecycleView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other results, including cancellation, leave the list as loaded, though the following
        // onResume still reloads it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EDIT_HUODONG) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Started without a request code, so no result comes back to onActivityResult. The
                // new entry appears through the reload in onResume.
                startActivity(new Intent(getActivity(), CreateActivitiesActivity.class));
                break;
        }

    }

}
