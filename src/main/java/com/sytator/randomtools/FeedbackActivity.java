/*
 * Collects feedback text and an optional contact, requires non-blank text after trimming, and
 * sends both through MyUtils.feedback. The page closes only when the callback receives a non-null
 * message; a null reply shows the server error toast and keeps the input so the user can try
 * again.
 */
package com.sytator.randomtools;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.StatusBarUtil;

import qiu.niorgai.StatusBarCompat;

/**
 * 意见反馈：内容必填，联系方式选填
 */
public class FeedbackActivity extends BaseActivity {
    private EditText edit_content, edit_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initBase();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_contact = (EditText) findViewById(R.id.edit_contact);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = edit_content.getText().toString().trim();
                // Only the content is required; the contact is sent even when it is empty.
                if (content.length() == 0){
                    Toast.makeText(FeedbackActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                MyUtils.feedback(FeedbackActivity.this, content, edit_contact.getText().toString().trim(), new MyUtils.StrCallback() {
                    @Override
                    public void callback(String msg) {
                        // Any non-null reply counts as success; the message text itself is never
                        // shown.
                        if (msg != null){
                            Toast.makeText(FeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(FeedbackActivity.this, R.string.error_500, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
