/*
 * Runs a card-drawing screen: the user picks a deck from a popup, enters how many cards to draw,
 * and taps start to redraw the shown cards every 100 ms until they tap stop. A java.util.Timer
 * posts a message on each tick to a main-thread Handler, which calls setRandom to draw total_count
 * distinct entries from the current deck and push them into the flexbox-laid-out list adapter. The
 * deck lives in canSelectIntArr and its copy canSelectIntStrs, which initCanSelectIntsArr rebuilds
 * whenever a deck is chosen, and maxNumberCount holds that deck's size for the count check.
 * Stopping cancels the timer, saves the drawn ranks as one comma-joined record and, if enabled,
 * plays a result sound.
 */
package com.sytator.randomtools.poker;

import android.app.ActionBar;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.umeng.analytics.MobclickAgent;
import com.sytator.randomtools.BaseAdActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.adapter_recycleview.BaseHeaderFooterAdapter;
import com.sytator.randomtools.adapter_recycleview.SimpleAdapter3;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.view.FunRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import qiu.niorgai.StatusBarCompat;

public class PokerActivity extends BaseAdActivity implements View.OnClickListener {

    private static final String TAG = "PokerActivity";

    /**
     * Read once from shared preferences in onCreate, so a change to the setting only takes effect
     * the next time the screen is created.
     */
    private boolean isPlayMusic = true;

    /**
     * Current deck, one string per card in the form rank-suitDigit such as "10-3", or a bare
     * "Joker" with no dash; the adapter and the save step both split on that dash.
     */
    private List<String> canSelectIntArr = new ArrayList<>();
    /**
     * Copy of canSelectIntArr that is passed to getRandomArray; both lists are cleared and
     * refilled together on every deck change.
     */
    private List<String> canSelectIntStrs = new ArrayList<>();
    /**
     * Number of cards drawn per tick, read by the Handler on every message; it is set from the
     * input field only after the range check in onClick passes.
     */
    private int total_count = 1;
    private SoundPool sp;//声明一个SoundPool
    /**
     * Sound id returned by SoundPool.load, used later by play when a draw is stopped.
     */
    private int music;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poker);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        setOnBackPressListener();
        // The preference key defaults to true, so sound is on unless it has been turned off.
        isPlayMusic = SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);
        initMusic();
        initView();
        // Builds the 52-card deck so that it matches the defaults mode = 1 and maxNumberCount = 52
        // before any draw can run.
        initCanSelectIntsArr(1);
        initRecycleview();
        showAd();
    }

    //初始化音乐
    private void initMusic() {
        // Allows up to 10 simultaneous streams on the system audio stream.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.mucis_result, 1); //加载音乐文件，返回一个int型的声音ID
    }

    //初始化界面
    private ImageView iv_arrow;
    private TextView tv_result;

    /**
     * Looks up the views and wires btn_select and tv_start to this activity's onClick; the arrow
     * starts unselected and is selected only while the deck popup is open.
     */
    private void initView() {
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setSelected(false);

        tv_result = findViewById(R.id.tv_result);
        btn_select = findViewById(R.id.btn_select);
        btn_select.setOnClickListener(this);

        tv_start = findViewById(R.id.tv_start);
        tv_start.setOnClickListener(this);

        edit_count = findViewById(R.id.edit_count);
    }

    /**
     * 从list中任意取出n个不相同的元素，不改变原list
     *
     * @param n           取出的元素个数
     * @param initialList 原始的list
     * @return 取出的元素列表，n 大于原list大小时返回 null
     */
    public List<String> getRandomArray(int n, List<String> initialList) {

        // Works on a copy, so removing picked items never changes the caller's list.
        List<String> templist = new ArrayList<>();
        for (int i = 0; i < initialList.size(); i++) {
            templist.add(initialList.get(i));
        }
        // A new Random per call; each pick is made without replacement from the shrinking copy.
        Random randomIndex = new Random();
        // Returns null rather than a short list when n exceeds the list size. The tap handler
        // checks total_count against maxNumberCount first and a deck change caps it, which keeps n
        // within the current deck. An n of zero or below yields an empty list.
        if (n > templist.size()) return null;
        List<String> newlist = new ArrayList<>();
        // Example with n = 2 and ["A","B","C"]: nextInt(3) returns 1, so "B" is taken and the copy
        // becomes ["A","C"]; nextInt(2) returns 0, so "A" is taken and the result is ["B","A"].
        // Equal strings such as the two "Joker" entries can both be drawn because they sit at
        // different positions.
        for (int i = 0; i < n; i++) {
            int index = randomIndex.nextInt(templist.size());
            // Inserting at index i appends, since newlist already holds exactly i items.
            newlist.add(i, templist.get(index));
            templist.remove(index);
        }
        return newlist;
    }

    private int mode = 1;
    /**
     * Rebuilds the deck for a mode from 1 to 6, each a run of ranks times four suit digits. Mode 1
     * gives 2 to A (52 cards), mode 2 adds two jokers (54), mode 3 adds four (56), mode 4 gives 6
     * to A (36), mode 5 gives 7 to A (32) and mode 6 gives 9 to A (24). Any other value leaves
     * both lists empty.
     */
    private void initCanSelectIntsArr(int mode) {
        // Clearing first keeps a deck switch from stacking onto the previous deck.
        canSelectIntArr.clear();
        if (mode == 1) {
            canSelectIntArr.add("2-1");
            canSelectIntArr.add("2-2");
            canSelectIntArr.add("2-3");
            canSelectIntArr.add("2-4");

            canSelectIntArr.add("3-1");
            canSelectIntArr.add("3-2");
            canSelectIntArr.add("3-3");
            canSelectIntArr.add("3-4");

            canSelectIntArr.add("4-1");
            canSelectIntArr.add("4-2");
            canSelectIntArr.add("4-3");
            canSelectIntArr.add("4-4");

            canSelectIntArr.add("5-1");
            canSelectIntArr.add("5-2");
            canSelectIntArr.add("5-3");
            canSelectIntArr.add("5-4");

            canSelectIntArr.add("6-1");
            canSelectIntArr.add("6-2");
            canSelectIntArr.add("6-3");
            canSelectIntArr.add("6-4");

            canSelectIntArr.add("7-1");
            canSelectIntArr.add("7-2");
            canSelectIntArr.add("7-3");
            canSelectIntArr.add("7-4");

            canSelectIntArr.add("8-1");
            canSelectIntArr.add("8-2");
            canSelectIntArr.add("8-3");
            canSelectIntArr.add("8-4");

            canSelectIntArr.add("9-1");
            canSelectIntArr.add("9-2");
            canSelectIntArr.add("9-3");
            canSelectIntArr.add("9-4");

            canSelectIntArr.add("10-1");
            canSelectIntArr.add("10-2");
            canSelectIntArr.add("10-3");
            canSelectIntArr.add("10-4");

            canSelectIntArr.add("J-1");
            canSelectIntArr.add("J-2");
            canSelectIntArr.add("J-3");
            canSelectIntArr.add("J-4");

            canSelectIntArr.add("Q-1");
            canSelectIntArr.add("Q-2");
            canSelectIntArr.add("Q-3");
            canSelectIntArr.add("Q-4");

            canSelectIntArr.add("K-1");
            canSelectIntArr.add("K-2");
            canSelectIntArr.add("K-3");
            canSelectIntArr.add("K-4");

            canSelectIntArr.add("A-1");
            canSelectIntArr.add("A-2");
            canSelectIntArr.add("A-3");
            canSelectIntArr.add("A-4");
        } else if (mode == 2) {
            canSelectIntArr.add("2-1");
            canSelectIntArr.add("2-2");
            canSelectIntArr.add("2-3");
            canSelectIntArr.add("2-4");

            canSelectIntArr.add("3-1");
            canSelectIntArr.add("3-2");
            canSelectIntArr.add("3-3");
            canSelectIntArr.add("3-4");

            canSelectIntArr.add("4-1");
            canSelectIntArr.add("4-2");
            canSelectIntArr.add("4-3");
            canSelectIntArr.add("4-4");

            canSelectIntArr.add("5-1");
            canSelectIntArr.add("5-2");
            canSelectIntArr.add("5-3");
            canSelectIntArr.add("5-4");

            canSelectIntArr.add("6-1");
            canSelectIntArr.add("6-2");
            canSelectIntArr.add("6-3");
            canSelectIntArr.add("6-4");

            canSelectIntArr.add("7-1");
            canSelectIntArr.add("7-2");
            canSelectIntArr.add("7-3");
            canSelectIntArr.add("7-4");

            canSelectIntArr.add("8-1");
            canSelectIntArr.add("8-2");
            canSelectIntArr.add("8-3");
            canSelectIntArr.add("8-4");

            canSelectIntArr.add("9-1");
            canSelectIntArr.add("9-2");
            canSelectIntArr.add("9-3");
            canSelectIntArr.add("9-4");

            canSelectIntArr.add("10-1");
            canSelectIntArr.add("10-2");
            canSelectIntArr.add("10-3");
            canSelectIntArr.add("10-4");

            canSelectIntArr.add("J-1");
            canSelectIntArr.add("J-2");
            canSelectIntArr.add("J-3");
            canSelectIntArr.add("J-4");

            canSelectIntArr.add("Q-1");
            canSelectIntArr.add("Q-2");
            canSelectIntArr.add("Q-3");
            canSelectIntArr.add("Q-4");

            canSelectIntArr.add("K-1");
            canSelectIntArr.add("K-2");
            canSelectIntArr.add("K-3");
            canSelectIntArr.add("K-4");

            canSelectIntArr.add("A-1");
            canSelectIntArr.add("A-2");
            canSelectIntArr.add("A-3");
            canSelectIntArr.add("A-4");

            // Jokers are stored as plain "Joker" without a dash, so the adapter shows them as red
            // text with no suit icon and the save step keeps them whole.
            canSelectIntArr.add("Joker");
            canSelectIntArr.add("Joker");
        } else if (mode == 3) {
            //含王炸
            canSelectIntArr.add("2-1");
            canSelectIntArr.add("2-2");
            canSelectIntArr.add("2-3");
            canSelectIntArr.add("2-4");

            canSelectIntArr.add("3-1");
            canSelectIntArr.add("3-2");
            canSelectIntArr.add("3-3");
            canSelectIntArr.add("3-4");

            canSelectIntArr.add("4-1");
            canSelectIntArr.add("4-2");
            canSelectIntArr.add("4-3");
            canSelectIntArr.add("4-4");

            canSelectIntArr.add("5-1");
            canSelectIntArr.add("5-2");
            canSelectIntArr.add("5-3");
            canSelectIntArr.add("5-4");

            canSelectIntArr.add("6-1");
            canSelectIntArr.add("6-2");
            canSelectIntArr.add("6-3");
            canSelectIntArr.add("6-4");

            canSelectIntArr.add("7-1");
            canSelectIntArr.add("7-2");
            canSelectIntArr.add("7-3");
            canSelectIntArr.add("7-4");

            canSelectIntArr.add("8-1");
            canSelectIntArr.add("8-2");
            canSelectIntArr.add("8-3");
            canSelectIntArr.add("8-4");

            canSelectIntArr.add("9-1");
            canSelectIntArr.add("9-2");
            canSelectIntArr.add("9-3");
            canSelectIntArr.add("9-4");

            canSelectIntArr.add("10-1");
            canSelectIntArr.add("10-2");
            canSelectIntArr.add("10-3");
            canSelectIntArr.add("10-4");

            canSelectIntArr.add("J-1");
            canSelectIntArr.add("J-2");
            canSelectIntArr.add("J-3");
            canSelectIntArr.add("J-4");

            canSelectIntArr.add("Q-1");
            canSelectIntArr.add("Q-2");
            canSelectIntArr.add("Q-3");
            canSelectIntArr.add("Q-4");

            canSelectIntArr.add("K-1");
            canSelectIntArr.add("K-2");
            canSelectIntArr.add("K-3");
            canSelectIntArr.add("K-4");

            canSelectIntArr.add("A-1");
            canSelectIntArr.add("A-2");
            canSelectIntArr.add("A-3");
            canSelectIntArr.add("A-4");

            canSelectIntArr.add("Joker");
            canSelectIntArr.add("Joker");
            canSelectIntArr.add("Joker");
            canSelectIntArr.add("Joker");
        } else if (mode == 4) {
            //36张扑克
            canSelectIntArr.add("6-1");
            canSelectIntArr.add("6-2");
            canSelectIntArr.add("6-3");
            canSelectIntArr.add("6-4");

            canSelectIntArr.add("7-1");
            canSelectIntArr.add("7-2");
            canSelectIntArr.add("7-3");
            canSelectIntArr.add("7-4");

            canSelectIntArr.add("8-1");
            canSelectIntArr.add("8-2");
            canSelectIntArr.add("8-3");
            canSelectIntArr.add("8-4");

            canSelectIntArr.add("9-1");
            canSelectIntArr.add("9-2");
            canSelectIntArr.add("9-3");
            canSelectIntArr.add("9-4");

            canSelectIntArr.add("10-1");
            canSelectIntArr.add("10-2");
            canSelectIntArr.add("10-3");
            canSelectIntArr.add("10-4");

            canSelectIntArr.add("J-1");
            canSelectIntArr.add("J-2");
            canSelectIntArr.add("J-3");
            canSelectIntArr.add("J-4");

            canSelectIntArr.add("Q-1");
            canSelectIntArr.add("Q-2");
            canSelectIntArr.add("Q-3");
            canSelectIntArr.add("Q-4");

            canSelectIntArr.add("K-1");
            canSelectIntArr.add("K-2");
            canSelectIntArr.add("K-3");
            canSelectIntArr.add("K-4");

            canSelectIntArr.add("A-1");
            canSelectIntArr.add("A-2");
            canSelectIntArr.add("A-3");
            canSelectIntArr.add("A-4");
        } else if (mode == 5) {
            //32张扑克
            canSelectIntArr.add("7-1");
            canSelectIntArr.add("7-2");
            canSelectIntArr.add("7-3");
            canSelectIntArr.add("7-4");

            canSelectIntArr.add("8-1");
            canSelectIntArr.add("8-2");
            canSelectIntArr.add("8-3");
            canSelectIntArr.add("8-4");

            canSelectIntArr.add("9-1");
            canSelectIntArr.add("9-2");
            canSelectIntArr.add("9-3");
            canSelectIntArr.add("9-4");

            canSelectIntArr.add("10-1");
            canSelectIntArr.add("10-2");
            canSelectIntArr.add("10-3");
            canSelectIntArr.add("10-4");

            canSelectIntArr.add("J-1");
            canSelectIntArr.add("J-2");
            canSelectIntArr.add("J-3");
            canSelectIntArr.add("J-4");

            canSelectIntArr.add("Q-1");
            canSelectIntArr.add("Q-2");
            canSelectIntArr.add("Q-3");
            canSelectIntArr.add("Q-4");

            canSelectIntArr.add("K-1");
            canSelectIntArr.add("K-2");
            canSelectIntArr.add("K-3");
            canSelectIntArr.add("K-4");

            canSelectIntArr.add("A-1");
            canSelectIntArr.add("A-2");
            canSelectIntArr.add("A-3");
            canSelectIntArr.add("A-4");
        } else if (mode == 6) {
            //24张扑克
            canSelectIntArr.add("9-1");
            canSelectIntArr.add("9-2");
            canSelectIntArr.add("9-3");
            canSelectIntArr.add("9-4");

            canSelectIntArr.add("10-1");
            canSelectIntArr.add("10-2");
            canSelectIntArr.add("10-3");
            canSelectIntArr.add("10-4");

            canSelectIntArr.add("J-1");
            canSelectIntArr.add("J-2");
            canSelectIntArr.add("J-3");
            canSelectIntArr.add("J-4");

            canSelectIntArr.add("Q-1");
            canSelectIntArr.add("Q-2");
            canSelectIntArr.add("Q-3");
            canSelectIntArr.add("Q-4");

            canSelectIntArr.add("K-1");
            canSelectIntArr.add("K-2");
            canSelectIntArr.add("K-3");
            canSelectIntArr.add("K-4");

            canSelectIntArr.add("A-1");
            canSelectIntArr.add("A-2");
            canSelectIntArr.add("A-3");
            canSelectIntArr.add("A-4");
        }

        // Refreshes the copy that getRandomArray reads; it must run after the deck is built or
        // draws would use the old cards.
        canSelectIntStrs.clear();
        for (int i = 0; i < canSelectIntArr.size(); i++) {
            canSelectIntStrs.add(i, canSelectIntArr.get(i));
        }
    }

    int canSet = 0;

    /**
     * Called from the Handler on every tick while drawing. It clears searchContentList and refills
     * it with total_count distinct cards, then hands the list to the adapter when that exists.
     */
    public void setRandom(int total_count) {
        //取 total_count 个不同的元素。
        searchContentList.clear();
        // Everything runs on the main thread, so a deck switch from the popup and this draw never
        // interleave mid-call.
        searchContentList.addAll(getRandomArray(total_count, canSelectIntStrs));

        Log.i("花色", "searchContentList====" + searchContentList.toString());

        // The adapter is created in initRecycleview, which onCreate calls before any draw can
        // start.
        if (recycleAdapter != null) {
            recycleAdapter.setData(searchContentList);
            recycleAdapter.notifyDataSetChanged();
        }
    }

    private View btn_select;
    private FunRecycleView mFunRecycleView;
    private SimpleAdapter3<String> recycleAdapter = null;
    private List<String> searchContentList = new ArrayList<>();

    /**
     * Sets up the list that shows the drawn cards; the adapter binds each card string to a text
     * view and a suit icon.
     */
    private void initRecycleview() {
        mFunRecycleView = findViewById(R.id.fun_recycleView);

        // Cards flow in rows that wrap and are centred horizontally; nested scrolling is turned
        // off for the list.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.CENTER);
        mFunRecycleView.setLayoutManager(manager);
        mFunRecycleView.setNestedScrollingEnabled(false);
        // Anonymous adapter over the item layout; each bind resets the icon's size, visibility,
        // image and the text colour, so recycled rows never keep a previous card's look.
        recycleAdapter = new SimpleAdapter3<String>(R.layout.item_search_content_poker) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String commonBean) {
                TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);
                ImageView iv_poker = (ImageView) holder.findViewById(R.id.iv_poker);

                // The cast needs the icon's parent to be a LinearLayout, and the icon is set to a
                // 25 dp square on every bind.
                LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) iv_poker.getLayoutParams();
                tv_content.setTextSize(40);

                int width = MyUtils.dp2px(25);
                int height = MyUtils.dp2px(25);
                tvParams.width = width;
                tvParams.height = height;

                String content = commonBean;
                // A dash after the first character marks a suited card; "Joker" has none
                // (lastIndexOf returns -1) and takes the else branch.
                if (commonBean.lastIndexOf("-") > 0) {
                    iv_poker.setVisibility(View.VISIBLE);
                    //2-1、3-2、10-3、Q-4
                    content = commonBean.substring(0, commonBean.length() - 2);
                    // The last character is the suit digit, from 1 to 4, which picks the icon
                    // below.
                    String flower = commonBean.substring(commonBean.length() - 1, commonBean.length()); //提取花色
                    Log.i("花色", "flower====" + flower);
                    switch (flower) {
                        case "1"://梅花
                            iv_poker.setImageResource(R.mipmap.meihua);
                            break;
                        case "2"://方块
                            iv_poker.setImageResource(R.mipmap.fangkuai);
                            break;
                        case "3"://红桃
                            iv_poker.setImageResource(R.mipmap.hongtao);
                            break;
                        case "4"://黑色 黑桃
                            iv_poker.setImageResource(R.mipmap.heitao);
                            break;
                    }
                    tv_content.setTextColor(getResources().getColor(R.color.font_3));
                } else {
                    // Hiding the icon here also clears any icon left over from a recycled suited
                    // row.
                    iv_poker.setVisibility(View.GONE);
                    tv_content.setTextColor(getResources().getColor(R.color.red));//红色
                }
                tv_content.setText(content);
            }

        };

        recycleAdapter.bindRecyclerView(mFunRecycleView);
    }

    private EditText edit_count;
    private TextView tv_start;
    int canStop = 0;

    private Timer timer;

    /**
     * The timer and the sound pool are both released here; the pool must not be used after
     * release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        sp.release();
    }

    @Override
    protected void onStop() {
        // Cancels the periodic ticks once the screen is no longer visible; calling cancel again on
        // an already cancelled Timer has no further effect.
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        // Stops the ticks as soon as the screen loses focus and reports the pause to the analytics
        // agent, which is paired with onResume.
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
        MobclickAgent.onPause(this);
    }

    private PopupWindow popWindow01;
    /**
     * Opens the deck picker under the arrow, building a new PopupWindow on each call. Each of the
     * six buttons dismisses it, unselects the arrow and switches mode, deck, label and
     * maxNumberCount together.
     */
    private void showPop() {
        iv_arrow.setSelected(true);
        final View view = View.inflate(this, R.layout.pop_new01, null);
        // Wraps content in both directions and is focusable, so it takes touch and key events
        // while it is shown.
        popWindow01 = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popWindow01.setFocusable(true);
        popWindow01.setOutsideTouchable(false);

        View btn01 = view.findViewById(R.id.btn01);
        View btn02 = view.findViewById(R.id.btn02);
        View btn03 = view.findViewById(R.id.btn03);
        View btn04 = view.findViewById(R.id.btn04);
        View btn05 = view.findViewById(R.id.btn05);
        View btn06 = view.findViewById(R.id.btn06);

        View layout_content = view.findViewById(R.id.layout_content);

        // One listener serves all six buttons and tells them apart by view id; each case keeps
        // maxNumberCount equal to the size of the deck it builds.
        View.OnClickListener popClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View btnView) {
                switch (btnView.getId()) {
                    case R.id.btn01:
                        popWindow01.dismiss();
                        iv_arrow.setSelected(false);
                        mode = 1;
                        initCanSelectIntsArr(1);
                        tv_result.setText(R.string.menu_rules_52);
                        maxNumberCount = 52;
                        break;
                    case R.id.btn02:
                        popWindow01.dismiss();
                        iv_arrow.setSelected(false);
                        mode = 2;
                        initCanSelectIntsArr(2);
                        tv_result.setText(R.string.menu_rules_54);
                        maxNumberCount = 54;
                        break;
                    case R.id.btn03:
                        popWindow01.dismiss();
                        iv_arrow.setSelected(false);
                        mode = 3;
                        initCanSelectIntsArr(3);
                        tv_result.setText(R.string.menu_rules_56);
                        maxNumberCount = 56;
                        break;
                    case R.id.btn04:
                        popWindow01.dismiss();
                        iv_arrow.setSelected(false);
                        mode = 4;
                        initCanSelectIntsArr(4);
                        tv_result.setText(R.string.menu_rules_36);
                        maxNumberCount = 36;
                        break;
                    case R.id.btn05:
                        popWindow01.dismiss();
                        iv_arrow.setSelected(false);
                        mode = 5;
                        initCanSelectIntsArr(5);
                        tv_result.setText(R.string.menu_rules_32);
                        maxNumberCount = 32;
                        break;
                    case R.id.btn06:
                        popWindow01.dismiss();
                        iv_arrow.setSelected(false);
                        mode = 6;
                        initCanSelectIntsArr(6);
                        tv_result.setText(R.string.menu_rules_24);
                        maxNumberCount = 24;
                        break;
                }
                // A smaller deck picked while drawing caps the running count at its size.
                if (total_count > maxNumberCount) {
                    total_count = maxNumberCount;
                }
            }
        };

        btn01.setOnClickListener(popClickListener);
        btn02.setOnClickListener(popClickListener);
        btn03.setOnClickListener(popClickListener);
        btn04.setOnClickListener(popClickListener);
        btn05.setOnClickListener(popClickListener);
        btn06.setOnClickListener(popClickListener);

        popWindow01.setClippingEnabled(false);
        // The value MyUtils.getViewHeight returns for the content layout is used as the horizontal
        // size when placing the popup.
        int width = MyUtils.getViewHeight(layout_content, false);
        Log.i("弹窗宽度", "view_width====" + width + " , arrow_icon_width====" + MyUtils.getViewHeight(iv_arrow, false));

        // Shifts the popup left by that size less 15 dp and down by 10 dp, so its right edge sits
        // near the arrow.
        popWindow01.showAsDropDown(iv_arrow, -width + MyUtils.dp2px(this, 15), MyUtils.dp2px(this, 10), Gravity.NO_GRAVITY);

        iv_arrow.setFocusable(false);
        iv_arrow.setFocusableInTouchMode(false);
    }

    /**
     * Handles the deck button and the start/stop button. Start and stop share one button and take
     * turns through canStop, 0 meaning idle and 1 meaning drawing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select:
                showPop();
                break;
            case R.id.tv_start:
                isNeedAdShow = true;
                String t_count = edit_count.getText().toString().trim();
                // An empty field counts as a request for one card.
                if (t_count == null || t_count.length() == 0) {
                    t_count = "1";
                }

                // Parsed into a local that starts at one, so non-numeric input falls back to one
                // card and a refused count never reaches the count the running timer draws.
                int count = 1;
                try {
                    count = Integer.valueOf(t_count);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Checked against the current deck size before anything else, so an oversized
                // count shows a toast and leaves both state and timer untouched. A count of zero
                // or less passes and draws an empty list.
                if (count > maxNumberCount) {
                    Toast.makeText(this, R.string.number_outof_range, Toast.LENGTH_SHORT).show();
                    return;
                }
                total_count = count;

                // Entering the drawing state: canStop becomes 1, the button label switches to
                // stop, and a new timer begins ticking.
                if (canStop == 0) {
                    //开始
                    canStop = 1;
                    canSet = 0;
                    tv_start.setText(R.string.menu_stop);

                    // A fresh Timer is created on each start, since the one cancelled on the
                    // previous stop cannot be scheduled again.
                    timer = new Timer();
                    // Fires immediately and then every 100 ms on the timer's own thread, which
                    // only posts a message; the drawing and the view updates happen on the main
                    // thread in the Handler.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //通知界面更新
                            Message message = new Message();
                            message.what = 0;
                            mHandler.sendMessage(message);
                        }
                    }, 0, 100);
                } else if (canStop == 1) {
                    //停止
                    timer.cancel();

                    // Resetting canStop makes the Handler ignore any tick still queued, so the
                    // cards shown are the ones saved below.
                    canStop = 0;
                    tv_start.setText(R.string.menu_go);

                    //保存随机数
                    if (searchContentList != null && searchContentList.size() > 0) {
                        // Joins the drawn ranks with commas and leaves out the suits, for example
                        // ["10-3","Joker","Q-4"] becomes "10,Joker,Q-4" minus the suits, that is
                        // "10,Joker,Q". Nothing is saved when the list is empty.
                        String savestr = "";
                        String temp;
                        for (String tempstr: searchContentList) {
                            temp = tempstr;
                            // Splits at the last dash, so "10-3" keeps "10" and "Joker" stays
                            // whole.
                            int index = tempstr.lastIndexOf("-");
                            if (index > 0) {
                                temp = tempstr.substring(0, index);
                            }
                            savestr = savestr + temp + ",";
                        }

                        // Removes the trailing comma that the loop leaves after the last card.
                        String saveretult = savestr.substring(0, savestr.length() - 1);
                        RandomNumberDataBean dataBean = new RandomNumberDataBean();
                        // Saved with content type 5 and the current time in milliseconds stored as
                        // a string.
                        dataBean.setContentType(5);
                        dataBean.setContent(saveretult);
                        dataBean.setCreateTime(System.currentTimeMillis() +"");
                        dataBean.save();
                    }
                    
                    //播放音乐
                    if (isPlayMusic) {
                        // Plays the loaded sound once at full left and right volume, priority 0,
                        // no loop, at normal rate.
                        sp.play(music, 1, 1, 0, 0, 1);
                    }
                }

                break;
        }
    }

    /**
     * Size of the current deck and the upper bound for a requested count; it starts at 52 to match
     * mode 1.
     */
    private int maxNumberCount = 52;
    /**
     * Created during field initialisation on the main thread, so messages are handled there. What
     * 0 means a redraw with the current total_count; a tick still queued after stop is dropped, so
     * the cards shown stay the ones saved.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    // Only draws while canStop is 1; total_count is read at each tick, so the
                    // popup's cap on a deck switch takes effect from the next tick.
                    if (canStop == 1) {
                        setRandom(total_count);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the analytics call in onPause.
        MobclickAgent.onResume(this);
    }
}
