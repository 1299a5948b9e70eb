/*
 * Settings screen for the dice count and the sound choice. initView shows the values passed in the
 * launching intent, each defaulting to 1, and the switch updates isPlayMusic. A click on the back
 * view reads edit_count and returns both values with RESULT_OK before finishing. An empty count
 * returns 1, and no range check is made here.
 */
package com.sytator.randomtools.dice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.suke.widget.SwitchButton;
import com.sytator.randomtools.BaseActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.utils.StatusBarUtil;

/**
 * 骰子模拟器设置页面
 */
public class DiceSettingActivity extends BaseActivity {

    private EditText edit_count;
    private SwitchButton switchButton;

    /**
     * Starts at 1 and is replaced by the intent value in initView.
     */
    private int diceCount = 1;//骰子个数,默认1个
    private int isPlayMusic = 1;//是否播放声音,1:是，0：否


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dice_setting);

        // 设置状态栏透明
        StatusBarUtil.setTranslucentForImageView(this, findViewById(R.id.view_need_offset));

        // Results are returned only from this click handler; "diceCount" and "isPlayMusic" are the
        // extra keys the caller reads.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //摇骰子数量
                String diceCountStr = edit_count.getText().toString().trim();
                if (diceCountStr == null || diceCountStr.length() == 0) {
                    diceCount = 1;
                } else {
                    diceCount = Integer.valueOf(diceCountStr);
                }

                //将值传回给前页面
                Intent intent = new Intent();
                intent.putExtra("diceCount", diceCount);
                intent.putExtra("isPlayMusic", isPlayMusic);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });

        initView();
    }

    private void initView() {

        edit_count = (EditText) findViewById(R.id.edit_count);

        switchButton = (SwitchButton) findViewById(R.id.switchButton);
        // isPlayMusic mirrors the switch state, and that value is what the back view sends.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                //更新本地数据
                if (isChecked) {
                    isPlayMusic = 1;
                } else {
                    isPlayMusic = 0;
                }
            }
        });

        //先显示现在的数值
        if (getIntent() != null) {
            diceCount = getIntent().getIntExtra("diceCount", 1);
            edit_count.setText(diceCount + "");

            isPlayMusic = getIntent().getIntExtra("isPlayMusic", 1);
            // Any value other than 0 or 1 leaves the switch in its layout default.
            if (isPlayMusic == 1) {
                switchButton.setChecked(true);
            } else if (isPlayMusic == 0) {
                switchButton.setChecked(false);
            }
        }
    }
}
