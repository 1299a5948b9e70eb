/*
 * Shows the home grid of tool buttons and opens the matching tool screen when one is tapped.
 * onCreateView inflates the layout only once and keeps it in rootview, so later calls return the
 * same view with its buttons already bound. initView looks up the ten buttons, registers the
 * fragment as their click listener, and posts a task that resizes every button to the same square
 * height. onClick maps the tapped view's id to an explicit Intent for one Activity.
 */
package com.sytator.randomtools.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sytator.randomtools.DailyArticleActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.chouqian.RandomChouqianActivity;
import com.sytator.randomtools.dice.DiceActivity;
import com.sytator.randomtools.finger.FingerPanActivity;
import com.sytator.randomtools.flipping_coin.FlippingCoinActivity;
import com.sytator.randomtools.poker.PokerActivity;
import com.sytator.randomtools.random.Random2Activity;
import com.sytator.randomtools.random.RandomGroupActivity;
import com.sytator.randomtools.random.RandomLettersActivity;
import com.sytator.randomtools.random.RandomRoshamboActivity;
import com.sytator.randomtools.utils.MyUtils;

public class ToolsFragment extends Fragment implements View.OnClickListener{


    /**
     * Cached root view shared by onCreateView and initView; it lives as long as the fragment
     * instance, not just one view lifecycle.
     */
    private View rootview;

    /**
     * The ten button fields below are assigned only in initView, which runs once, when rootview is
     * first inflated.
     */
    private View btn_flipping_coin; //抛硬币
    private View btn_random; //数字随机
    private View btn_cards; //抽牌
    private View btn_roshambo; //石头剪刀布
    private View btn_jitang; //打印鸡汤
    private View btn_finger; //抽奖指盘
    private View btn_dice; //骰子
    private View btn_letter; //随机英文字母
    private View btn_split_group; //均匀分组
    private View btn_random_chouqian; //抽签


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating only when the cache is empty keeps the buttons, listeners and posted resize
        // from being set up twice when the fragment's view is recreated.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_home, null);
            initView();
        }
        // A cached view may still be attached to the container from a previous pass, and a View
        // can have only one parent, so it is detached before being returned for the new container
        // to add.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests options-menu callbacks for this fragment from the hosting activity.
        setHasOptionsMenu(true);
    }

    /**
     * Every id looked up here must exist in fragment_home, because each result is used immediately
     * with setOnClickListener.
     */
    private void initView() {
        btn_flipping_coin = rootview.findViewById(R.id.btn_flipping_coin);
        btn_random = rootview.findViewById(R.id.btn_random);
        btn_cards = rootview.findViewById(R.id.btn_cards);
        btn_dice = rootview.findViewById(R.id.btn_dice);
        btn_split_group = rootview.findViewById(R.id.btn_split_group);
        btn_roshambo = rootview.findViewById(R.id.btn_roshambo);
        btn_random_chouqian =rootview.findViewById(R.id.btn_random_chouqian);
        btn_jitang = rootview.findViewById(R.id.btn_jitang);
        btn_finger = rootview.findViewById(R.id.btn_finger);
        // The layout id is btn_letters, plural, while the field is btn_letter; onClick matches on
        // the id.
        btn_letter = rootview.findViewById(R.id.btn_letters);

        btn_flipping_coin.setOnClickListener(this);
        btn_random.setOnClickListener(this);
        btn_cards.setOnClickListener(this);
        btn_dice.setOnClickListener(this);

        btn_split_group.setOnClickListener(this);
        btn_roshambo.setOnClickListener(this);
        btn_random_chouqian.setOnClickListener(this);
        btn_jitang.setOnClickListener(this);
        btn_finger.setOnClickListener(this);
        btn_letter.setOnClickListener(this);

        //设置布局比例 为 1：按钮高度取三列布局中每列的宽度
        btn_random.post(new Runnable() {
            @Override
            public void run() {
                // This runs later on btn_random's message queue rather than during initView, so it
                // works on the layout params the views hold by then.
                ViewGroup.LayoutParams layoutParams = btn_flipping_coin.getLayoutParams();
                ViewGroup.LayoutParams layoutParams1 = btn_random.getLayoutParams();
                ViewGroup.LayoutParams layoutParams2 = btn_cards.getLayoutParams();
                ViewGroup.LayoutParams layoutParams3 = btn_dice.getLayoutParams();
                ViewGroup.LayoutParams layoutParams4 = btn_split_group.getLayoutParams();
                ViewGroup.LayoutParams layoutParams5 = btn_roshambo.getLayoutParams();
                ViewGroup.LayoutParams layoutParams6 = btn_random_chouqian.getLayoutParams();
                ViewGroup.LayoutParams layoutParams7 = btn_jitang.getLayoutParams();
                ViewGroup.LayoutParams layoutParams8 = btn_finger.getLayoutParams();
                ViewGroup.LayoutParams layoutParams9 = btn_letter.getLayoutParams();
                // Screen width as returned by MyUtils.getDeviceWidth; the fixed padding and margin
                // below are subtracted from it in the same units.
                int width = MyUtils.getDeviceWidth();

                int padding_horizontal = 50;
                int margin = 10;

                //# 设置item的宽和高 1：1
                int width_item = 0;
                int height_item = 0;
                // Three columns share the width left after 50 of padding and one 10 margin, then
                // one more margin comes off each cell. For a width of 1080: (1080 - 50 - 10) / 3 -
                // 10 = 340 - 10 = 330. Integer division truncates, so a width of 1081 also gives
                // 330.
                width_item = (width - padding_horizontal - margin) / 3 - margin;
                // Only the height is changed, set equal to the computed column width to make
                // square cells; widths stay as the layout defines them.
                height_item = width_item ;

                layoutParams.height = height_item;
                layoutParams1.height = height_item;
                layoutParams2.height = height_item;
                layoutParams3.height = height_item;
                layoutParams4.height = height_item;
                layoutParams5.height = height_item;
                layoutParams6.height = height_item;
                layoutParams7.height = height_item;
                layoutParams8.height = height_item;
                layoutParams9.height = height_item;

                // Writing the params back with setLayoutParams triggers a new layout pass;
                // changing the height field alone would not resize the views.
                btn_flipping_coin.setLayoutParams(layoutParams);
                btn_random.setLayoutParams(layoutParams1);
                btn_cards.setLayoutParams(layoutParams2);
                btn_dice.setLayoutParams(layoutParams3);
                btn_split_group.setLayoutParams(layoutParams4);
                btn_roshambo.setLayoutParams(layoutParams5);
                btn_random_chouqian.setLayoutParams(layoutParams6);
                btn_jitang.setLayoutParams(layoutParams7);
                btn_finger.setLayoutParams(layoutParams8);
                btn_letter.setLayoutParams(layoutParams9);
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Each case starts its Activity with getActivity() as the context; ids not listed fall
        // through to default and do nothing.
        int id = view.getId();
        switch (id) {
            case R.id.btn_flipping_coin: //抛硬币
               startActivity(new Intent(getActivity(), FlippingCoinActivity.class));
                break;
            case R.id.btn_random: //数字随机
                startActivity(new Intent(getActivity(), Random2Activity.class));

                break;
            case R.id.btn_cards: //抽牌

                startActivity(new Intent(getActivity(), PokerActivity.class));
                break;
            case R.id.btn_roshambo: //石头剪刀布
                startActivity(new Intent(getActivity(), RandomRoshamboActivity.class));
                break;
            case R.id.btn_jitang: //打印鸡汤
                startActivity(new Intent(getActivity(), DailyArticleActivity.class));

                break;
            case R.id.btn_split_group: //随机分组
                startActivity(new Intent(getActivity(), RandomGroupActivity.class));

                break;
            case R.id.btn_finger:  //转指盘
                startActivity(new Intent(getActivity(), FingerPanActivity.class));

                break;
            case R.id.btn_dice: //骰子
                startActivity(new Intent(getActivity(), DiceActivity.class));
                break;
            case R.id.btn_letters: //随机英文字母
            {
                // The braces only scope this case; behaviour is the same as the other cases.
                startActivity(new Intent(getActivity(), RandomLettersActivity.class));
                break;
            }
            case R.id.btn_random_chouqian: //抽签
                startActivity(new Intent(getActivity(), RandomChouqianActivity.class));
                break;


            default:
                break;
        }
    }
}
