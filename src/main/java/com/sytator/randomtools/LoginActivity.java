/*
 * Takes a phone number and password, checks them locally and signs in through MyUtils.login. If
 * the callback returns a user with a non-null nick, that user is saved in UserSingle, RESULT_OK
 * goes back to the caller and the screen closes. The register and forgot-password buttons both
 * open RegisterActivity for a result. An OK result from either one closes this screen the same
 * way, provided UserSingle then holds a user with a nick.
 */
package com.sytator.randomtools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sytator.randomtools.model.User;
import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.StatusBarUtil;
import com.sytator.randomtools.utils.UserSingle;

import qiu.niorgai.StatusBarCompat;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edit_phone, edit_psd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        initView();
    }

    private void initView(){
        edit_phone = findViewById(R.id.edit_phone);
        edit_psd = findViewById(R.id.edit_psd);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_forgot).setOnClickListener(this);
    }

    /**
     * Request codes that tag the two RegisterActivity launches; onActivityResult handles both
     * outcomes the same way.
     */
    private static final int REQUEST_CODE_REGISTER = 9377;
    private static final int REQUEST_CODE_MODIFY = 9378;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No user is read from the returned Intent. The screen closes only if UserSingle already
        // holds a user with a non-null nick, so it can stay open even after RESULT_OK.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_CODE_REGISTER){
                User user = UserSingle.getInstance().getUser(this);
                if (user != null && user.getNick() != null){
                    setResult(RESULT_OK);
                    finish();
                }
            }
            if (requestCode == REQUEST_CODE_MODIFY){
                User user = UserSingle.getInstance().getUser(this);
                if (user != null && user.getNick() != null){
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                String name = edit_phone.getText().toString().trim();
                String psd = edit_psd.getText().toString().trim();
                // Checks run in order: empty account, phone format via MyUtils.isPhone, then empty
                // password. The first failure shows a toast and returns before any login call.
                // Input made only of spaces is empty after trim and fails the first check.
                if (name == null || name.length() == 0){
                    Toast.makeText(this, "账户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MyUtils.isPhone(name)){
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (psd == null || psd.length() == 0){
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result arrives through the callback. A null user, or one without a nick,
                // leaves the screen open with no message here. The user is stored before setResult
                // and finish, so whoever handles RESULT_OK can already read it from UserSingle.
                MyUtils.login(this, name, psd, new MyUtils.UserCallback() {
                    @Override
                    public void callback(User user) {
                        if (user != null && user.getNick() != null){
                            UserSingle.getInstance().setUser(LoginActivity.this, user);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                break;
            case R.id.btn_register:
                // Both buttons open RegisterActivity and differ only in the "mode" extra and in
                // the request code that routes the result back to onActivityResult.
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class)
                        .putExtra("mode", "register"), REQUEST_CODE_REGISTER);
                break;
            case R.id.btn_forgot:
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class)
                        .putExtra("mode", "modify"), REQUEST_CODE_MODIFY);
                break;
        }
    }
}
