/*
 * Builds the settings page: a sound toggle kept in shared preferences, buttons that open the
 * history, feedback, privacy, service-terms and about screens, a link to the app's store page, and
 * an on-demand update check. The view is inflated once and reused. The sound flag is stored under
 * the key IS_PLAY_MUSIC, which PanFragment reads before each spin. The update check sends a GET
 * request through OkGo, parses the JSON body with Gson and reports the outcome in a toast. Clicks
 * on that button are throttled to one per three seconds.
 */
package com.sytator.randomtools.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sytator.randomtools.AboutUsActivity;
import com.sytator.randomtools.FeedbackActivity;
import com.sytator.randomtools.HistoryActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.XieyiPrivacyActivity;
import com.sytator.randomtools.XieyiServiceActivity;
import com.sytator.randomtools.model.BaseResponse;
import com.sytator.randomtools.model.VersionDetails;
import com.sytator.randomtools.model.VersionResponse;
import com.sytator.randomtools.utils.SharedPreferencesUtil;
import com.sytator.randomtools.utils.SystemUtils;

/**
 * 我的
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    private View rootview;
    private CheckBox checkbox;
    private TextView tv_version;
    /**
     * Mirrors the stored IS_PLAY_MUSIC preference, which defaults to true when nothing has been
     * saved.
     */
    private boolean is_play_music = true;

    private RelativeLayout mExpressContainer;
    /**
     * Minimum gap in milliseconds between two accepted update-check clicks.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    private static final int REQUEST_CODE_LOGIN = 9308;
    /**
     * Static, so the throttle is shared by every instance and survives the fragment being
     * recreated while the process lives. Because it starts at 0, the first click always gets
     * through.
     */
    private static long lastClickTime = 0;
    /**
     * Version name of the installed app. It is shown in the footer and compared with the version
     * the server returns.
     */
    private String currentVersion = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_my, null);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }


    private void initView() {
        tv_version = rootview.findViewById(R.id.tv_version);
        checkbox = rootview.findViewById(R.id.checkbox);
        // Sound counts as on until the user turns it off, because the default is true.
        is_play_music = SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true);
        if (is_play_music) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    is_play_music = true;
                    SharedPreferencesUtil.getInstance().putBoolean("IS_PLAY_MUSIC", true);
                } else {
                    is_play_music = false;
                    SharedPreferencesUtil.getInstance().putBoolean("IS_PLAY_MUSIC", false);
                }
            }
        });

        rootview.findViewById(R.id.btn_history).setOnClickListener(this);
        rootview.findViewById(R.id.btn_feedback).setOnClickListener(this);
        rootview.findViewById(R.id.btn_score_us).setOnClickListener(this);
        rootview.findViewById(R.id.btn_xieyi_privacy).setOnClickListener(this);
        rootview.findViewById(R.id.btn_xieyi_service).setOnClickListener(this);
        rootview.findViewById(R.id.btn_about_us).setOnClickListener(this);
        rootview.findViewById(R.id.btn_check_update).setOnClickListener(this);
        currentVersion = SystemUtils.getVersion();
        tv_version.setText("v" + currentVersion);
    }

    /**
     * 跳转到应用市场
     *
     * @param mContext
     */
    public static void goAppShop(Context mContext) {
        try {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Needed because the given context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.warning01, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void checkVersion() {
        String url = "http://api.app-service.example/api/app/check_version?app=random";
        // tag(this) groups the request under this fragment, so OkGo can cancel it by tag.
        OkGo.<String>get(url)//
                .tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed twice. It is first read as BaseResponse for code and
                        // msg, then, only when code is 0, as VersionResponse to reach the version
                        // details.
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (baseResponse.getCode() == 0) {
                            VersionResponse versionResponse = new Gson().fromJson(response.body(), VersionResponse.class);
                            if (versionResponse != null && versionResponse.getData() != null) {
                                VersionDetails versionDetails = versionResponse.getData();
                                // Compares with plain string equality, so any mismatch, such as
                                // local 1.2.0 against server 1.3.0, shows the new-version toast
                                // with the server's version.
                                if (currentVersion.equals(versionDetails.getVersion())) {
                                    Toast.makeText(getActivity(), R.string.version01, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.version02) + "v" + versionDetails.getVersion(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // A non-zero code shows the server's message; a null msg concatenated
                            // with "" shows as the text null.
                            Toast.makeText(getActivity(), baseResponse.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures show a generic error toast.
                        Toast.makeText(getActivity(), R.string.error_500, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_history:
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;
            case R.id.btn_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.btn_score_us:
                goAppShop(getActivity());
                break;
            case R.id.btn_xieyi_privacy:
                startActivity(new Intent(getActivity(), XieyiPrivacyActivity.class));
                break;
            case R.id.btn_xieyi_service:
                startActivity(new Intent(getActivity(), XieyiServiceActivity.class));

                break;
            case R.id.btn_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.btn_check_update:
                // For example, a click at 10000 ms is accepted. One at 12500 is ignored because
                // 2500 < 3000, and one at 13000 is accepted and becomes the new reference.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    //防止3秒内重复点击
                    checkVersion();

                }
                break;
        }
    }
}
