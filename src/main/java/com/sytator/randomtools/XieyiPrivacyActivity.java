/*
 * Shows the activity_xieyi_privacy layout under a white status bar set to light mode, after
 * BaseActivity's initBase setup, and keeps a reference to the tv_content TextView.
 */
package com.sytator.randomtools;

import android.os.Bundle;
import android.widget.TextView;

import com.sytator.randomtools.utils.StatusBarUtil;

import qiu.niorgai.StatusBarCompat;

/**
 * 隐私协议
 */
public class XieyiPrivacyActivity extends BaseActivity {
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi_privacy);
        initBase();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);
        tv_content = findViewById(R.id.tv_content);
    }
}
