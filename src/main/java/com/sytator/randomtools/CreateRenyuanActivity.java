/*
 * Edits a list of participant names as one multi-line text box with one name per line, and stores
 * the parsed list through ModelSingle. onCreate loads names from getMode3 and joins them with
 * newlines into the text box, which initView must have found first. Saving splits the trimmed text
 * back into lines, skips blank ones, calls setRenyuan, sets RESULT_OK and finishes.
 */
package com.sytator.randomtools;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class CreateRenyuanActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edit_names;

    private List<String> panData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_renyuan);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setLightMode(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run before the seeding below because that step writes into edit_names.
        initView();

        if (ModelSingle.getInstance().getMode3()!=null){
            List<String> data = (List<String>) ModelSingle.getInstance().getMode3();
            if(data!=null&&data.size()>0){
                panData.clear();
                panData.addAll(data);
                if(panData!=null&&panData.size()>0){
                    String all = "";
                    // Puts a newline between entries but none after the last, so ["Ann", "Bob"]
                    // becomes "Ann\nBob".
                    for (int i=0;i<panData.size();i++){
                        if(i==(panData.size()-1)){
                            all = all + panData.get(i);
                        }else{
                            all = all + panData.get(i)+"\n";
                        }
                    }
                    edit_names.setText(""+all);
                }
            }
        }
    }

    private void initView(){
        edit_names = (EditText) findViewById(R.id.edit_names);
        edit_names.setText("");
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                // Trimming removes leading and trailing blank lines, so input of only whitespace
                // shows the hint and stays on the screen.
                String names = edit_names.getText().toString().trim();
                if(names==null||names.length()==0){
                    Toast.makeText(CreateRenyuanActivity.this,getResources().getString(R.string.menu_choujiang_tips12),Toast.LENGTH_SHORT).show();
                    return;
                }
                // After trimming, the text cannot start with a newline, so any index above zero
                // means there are at least two lines.
                if (names.lastIndexOf("\n")>0){
                    String[] all = names.split("\n");
                    if(all!=null&&all.length>0){
                        panData.clear();
                        for (int i=0;i<all.length;i++){
                            // blank lines between names are no people
                            if (all[i].trim().length() > 0) {
                                // Kept lines are stored as written, without trimming, so spaces
                                // around a name stay part of it.
                                panData.add(all[i]);
                            }
                        }
                    }
                }else{
                    // a single line holds just one name
                    panData.clear();
                    panData.add(names);
                }
                // Each save replaces the whole list.
                ModelSingle.getInstance().setRenyuan(panData);

                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
