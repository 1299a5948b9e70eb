/*
 * One screen serves both registration and password change, chosen by the "mode" extra. The submit
 * handler checks the phone number and password, then calls MyUtils.register or
 * MyUtils.modifyPassword with a shared callback. When that callback receives a user with a
 * nickname, it stores the user in UserSingle, returns RESULT_OK and closes; otherwise it shows a
 * failure toast that names the mode.
 */
package com.sytator.randomtools;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sytator.randomtools.model.User;
import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.utils.UserSingle;

import qiu.niorgai.StatusBarCompat;

/**
 * 注册（mode为register）或修改密码（mode为modify）：成功后保存用户并返回RESULT_OK
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_phone, edit_psd;
    private boolean isModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initBase();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        // Any mode other than "modify", including a missing extra, means registration.
        isModify = "modify".equals(getIntent().getStringExtra("mode"));
        ((TextView) findViewById(R.id.tv_title)).setText(isModify ? R.string.modify_title : R.string.register_title);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_psd = (EditText) findViewById(R.id.edit_psd);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, so a password made only of spaces counts as empty.
        String name = edit_phone.getText().toString().trim();
        String psd = edit_psd.getText().toString().trim();
        // The checks run as blank name, then phone format, then blank password; the first failure
        // stops the submit.
        if (name.length() == 0){
            Toast.makeText(this, "账户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MyUtils.isPhone(name)){
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (psd.length() == 0){
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.UserCallback callback = new MyUtils.UserCallback() {
            @Override
            public void callback(User user) {
                // A user without a nickname is treated as a failed request, not as a success.
                if (user != null && user.getNick() != null){
                    UserSingle.getInstance().setUser(RegisterActivity.this, user);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, isModify ? "修改失败" : "注册失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (isModify){
            MyUtils.modifyPassword(this, name, psd, callback);
        } else {
            MyUtils.register(this, name, psd, callback);
        }
    }
}
