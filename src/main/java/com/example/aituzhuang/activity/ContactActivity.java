/*
 * Shows a static contact page whose only control, the back text, closes it. Statistics tracking is
 * paired with onResume and onPause, as in the other screens.
 */
package com.example.aituzhuang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.utils.StatServiceUtils;

public class ContactActivity extends BaseActivity {

    private TextView tv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initView();
        initData();
    }

    private void initView() {
        // The back text has its own click listener, which just finishes the activity.
        tv_back = findViewById(R.id.act_contact_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the StatServiceUtils.onPause call below.
        StatServiceUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceUtils.onPause(this);
    }
}
