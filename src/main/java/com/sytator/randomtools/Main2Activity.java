/*
 * Hosts a three-tab bottom bar that swaps ToolsFragment, ChoujiangFragment and MyFragment inside
 * R.id.content. On first run it also shows a full-screen agreement popup. updateTab marks the
 * chosen button and calls togglePage, which detaches the current fragment and attaches the one
 * cached under the tab's tag, creating it only on first use. The popup text links to the service
 * and privacy pages; accepting stores "sp_xieyi" so later starts skip the popup, while refusing
 * clears it and finishes. Results from started activities are passed down to every fragment and
 * its children, and analytics calls follow onResume and onPause.
 */
package com.sytator.randomtools;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.sytator.randomtools.fragment.ChoujiangFragment;
import com.sytator.randomtools.fragment.MyFragment;
import com.sytator.randomtools.fragment.ToolsFragment;
import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.StatusBarUtil;

import java.util.List;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "Main2Activity";
    /**
     * TAGS and CLASSES are parallel arrays: index i gives the fragment tag and class for tab
     * position i. They must keep the same length and order as the cases in updateTab.
     */
    private final String[] TAGS = {"home", "find", "my"};
    private final Class<?>[] CLASSES = {ToolsFragment.class, ChoujiangFragment.class, MyFragment.class};
    /**
     * position is the index of the selected tab. mContent is the fragment currently attached in
     * R.id.content; it stays null until the first togglePage.
     */
    private int position = 0;
    private Fragment mContent;

    private LinearLayout btn_01, btn_02, btn_03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main02);

        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

        initView();
    }

    private View item;

    private void initView(){
        // A caller can choose the starting tab by passing a button id in the "id" extra, and
        // without it the first tab opens. An id that matches no button selects no tab and shows no
        // page.
        int id = getIntent().getIntExtra("id", R.id.btn_01);
        btn_01 = findViewById(R.id.btn_01);
        btn_01.setOnClickListener(this);
        btn_02 = findViewById(R.id.btn_02);
        btn_02.setOnClickListener(this);
        btn_03 = findViewById(R.id.btn_03);
        btn_03.setOnClickListener(this);

        updateTab(id);

        item = findViewById(R.id.item);

        // The popup appears until the user accepts. It is posted with an 800 ms delay because
        // showAtLocation needs item attached to a window, which is not yet the case during
        // onCreate.
        boolean xieyi = SharedPreferencesUtil.getInstance().getBoolean("sp_xieyi", false);
        if (!xieyi){
            item.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the activity may have been left in the meantime: its window is gone
                    if (!MyUtils.isDestroy(Main2Activity.this)) {
                        showPopwindow();
                    }
                }
            }, 800);
        }
    }

    private void showPopwindow() {
        final View view = View.inflate(this, R.layout.pop_item2, null);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int dp2px = MyUtils.dp2px(this, 200);


        // Full-screen and focusable. Touches outside it do not dismiss it, so the user answers
        // through its buttons.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()){
                    case R.id.btn_submit:
                        // Accepting persists the flag, and initView then skips the popup on later
                        // starts.
                        SharedPreferencesUtil.getInstance().putBoolean("sp_xieyi", true);

                        popWindow.dismiss();
                        break;

                    case R.id.btn_cancel:
                        // Refusing stores false, so the popup returns next time, and this activity
                        // finishes.
                        SharedPreferencesUtil.getInstance().putBoolean("sp_xieyi", false);

                        popWindow.dismiss();
                        exitApp();
                        break;
                }
            }
        };

        TextView tv_content = view.findViewById(R.id.tv_content);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.menu_main_tips_content));
        MyClickableSpan span1 = new MyClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main2Activity.this, XieyiServiceActivity.class));
            }
        };
        MyClickableSpan span2 = new MyClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main2Activity.this, XieyiPrivacyActivity.class));
            }
        };

        // The link ranges are searched in the loaded string resource, so they follow its language.
        // For the Chinese text, each range starts one character before the four-character keyword
        // and is six long: a keyword at index 10 gives start 9 and end 15, taking one extra
        // character on each side. The English branch uses the exact keyword bounds. lastIndexOf
        // picks the last occurrence. If neither keyword appears, all offsets stay 0 and both spans
        // are empty.
        int start1 = 0;
        int end1 = 0;
        int start2 = 0;
        int end2 = 0;
        String content = getResources().getString(R.string.menu_main_tips_content);
        if (content.contains("服务协议")){
            start1 = content.lastIndexOf("服务协议") - 1;
            end1 = start1 + 6;
            start2 = content.lastIndexOf("隐私政策") - 1;
            end2 = start2 + 6;
        }else if (content.contains("Service Agreement")){
            start1 = content.lastIndexOf("Service Agreement");
            end1 = start1 + "Service Agreement".length();
            start2 = content.lastIndexOf("Privacy Policy");
            end2 = start2 + "Privacy Policy".length();
        }
        spannableString.setSpan(span1, start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(span2, start2, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_content.setText(spannableString);

        // The colour spans cover the same ranges as the click spans. The text is set again at the
        // end so the TextView shows the version that carries both.
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.green02));
        ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.green02));
        spannableString.setSpan(span, start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(span3, start2, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod passes taps on the text to the ClickableSpan onClick handlers;
        // without it the links do not react.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        tv_content.setText(spannableString);



        view.findViewById(R.id.btn_submit).setOnClickListener(click);
        view.findViewById(R.id.btn_cancel).setOnClickListener(click);

        // With clipping off, the popup may extend over system bar areas. When a navigation bar
        // exists, its height is used as the y offset so the bottom-anchored popup sits above it.
        popWindow.setClippingEnabled(false);
        int height = 0;
        boolean hasNavigationBar = MyUtils.checkDeviceHasNavigationBar(this);
        if (hasNavigationBar){
            height = MyUtils.getNavigationBarHeight();
        }
        popWindow.showAtLocation(item, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
        item.setFocusable(false);
        item.setFocusableInTouchMode(false);
    }

    /**
     * Base span that removes the link underline. Each link overrides onClick, and the colour comes
     * from the separate ForegroundColorSpan.
     */
    class MyClickableSpan extends ClickableSpan {
        private String content;

        @Override
        public void onClick(View view) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Finishes only this activity.
     */
    private void exitApp(){
        finish();
    }

    /**
     * Out-of-range positions show a toast and return. Detaching keeps the old fragment, with its
     * state, in the manager, so a later attach restores it instead of building a new one.
     * executePendingTransactions applies the switch immediately rather than on a later loop pass.
     */
    public void togglePage(int position) {
        this.position = position;
        if (position < 0 || position >= TAGS.length) {
            Toast.makeText(this,"out... in togglePage.", Toast.LENGTH_SHORT).show();
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAGS[position]);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After a recreation the page shown before it comes back attached: that is the current one.
        if (mContent == null) {
            mContent = fm.findFragmentById(R.id.content);
        }
        if (mContent != null) {
            ft.detach(mContent);
        }

        // On the first visit the fragment is instantiated from its class name and added under the
        // tab's tag, so findFragmentByTag finds it next time.
        if (null == fragment) {
            fragment = Fragment.instantiate(this, CLASSES[position].getName());
            ft.add(R.id.content, fragment, TAGS[position]);
        } else {
            ft.attach(fragment);
        }

        mContent = fragment;
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Each case sets dark status bar mode, selects only its own button and switches to the
     * matching page index.
     */
    public void updateTab(int id){
        switch (id){
            case R.id.btn_01:
                StatusBarUtil.setDarkMode(this);
                btn_01.setSelected(true);
                btn_02.setSelected(false);
                btn_03.setSelected(false);

                position = 0;
                togglePage(position);
                break;

            case R.id.btn_02:
                StatusBarUtil.setDarkMode(this);
                btn_01.setSelected(false);
                btn_02.setSelected(true);
                btn_03.setSelected(false);
                position = 1;
                togglePage(position);
                break;

            case R.id.btn_03:
                StatusBarUtil.setDarkMode(this);
                btn_01.setSelected(false);
                btn_02.setSelected(false);
                btn_03.setSelected(true);
                position = 2;
                togglePage(position);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_01:
            case R.id.btn_02:
            case R.id.btn_03:
                updateTab(view.getId());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager childFragmentManager = getSupportFragmentManager();
        for (int i = 0; i < childFragmentManager.getFragments().size(); i++){
            Fragment fragment = childFragmentManager.getFragments().get(i);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }


    /**
     * Depth-first: a parent gets the call before its children, and null entries in a child list
     * are skipped.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data){
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment lastFragment : fragments) {
                if (lastFragment != null)
                    handleResult(lastFragment, requestCode, resultCode, data);
            }
        }
        if (fragments == null){
            Log.i(TAG, "MyBaseFragmentActivity" + 1111);
        }
    }

    @Override
    protected void onResume() {
        // Reports each resume and pause of this activity to MobclickAgent, paired with the
        // lifecycle calls.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
