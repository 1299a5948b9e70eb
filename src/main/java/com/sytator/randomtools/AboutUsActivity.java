/*
 * Shows the about page: once the layout is set it wires the back button, paints the status bar
 * white with dark icons, and writes the app version, prefixed with "v", into tv_version.
 */
package com.sytator.randomtools;

import android.os.Bundle;
import android.widget.TextView;

import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.utils.SystemUtils;

import qiu.niorgai.StatusBarCompat;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initBase();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("v" + SystemUtils.getVersion());
    }
}
