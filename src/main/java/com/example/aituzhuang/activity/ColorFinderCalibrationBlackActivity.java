/*
 * Runs the black calibration step, reached from the white step when the black one is due.
 * onBlackAdjust keeps the state as text in mCode, saves today's date only on state 0, and asks
 * whether to go on or shows a failure dialog. confirm closes the dialog and starts
 * ColorFindActivity only for "0", so after a failure the screen stays open for another attempt.
 */
package com.example.aituzhuang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.AdjustBean;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.SPUtils;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.Utils;

/**
 * Black calibration step. A successful onBlackAdjust records the date, and confirm then moves on
 * to ColorFindActivity.
 */
public class ColorFinderCalibrationBlackActivity extends BaseActivity implements DialogUtils.ConfirmListener {

    private TextView tv_mark1, tv_mark2, tv_mark3, tv_mark4, tv_btn;
    private ImageView iv_cancel, iv_img;
    /**
     * Stays "" until onBlackAdjust arrives. Only "0" lets confirm move on.
     */
    private String mCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_finder_calibration_black);

        // 获取窗体对象
        Window window = this.getWindow();
        // 获取布局属性
        WindowManager.LayoutParams params = window.getAttributes();
        // 宽度充满屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 高度充满屏幕
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置靠末端对齐
        params.gravity = Gravity.END;
        // 去掉窗体背景灰色
        window.setDimAmount(0f);

        initView();
        // Both run once in onCreate, so the animation is loaded once.
        initData();
    }

    private void initView() {
        tv_mark1 = findViewById(R.id.act_color_finder_calibration_black_mark1);
        tv_mark2 = findViewById(R.id.act_color_finder_calibration_black_mark2);
        tv_mark3 = findViewById(R.id.act_color_finder_calibration_black_mark3);
        tv_mark4 = findViewById(R.id.act_color_finder_calibration_black_mark4);
        iv_cancel = findViewById(R.id.act_color_finder_calibration_black_cancel);
        iv_img = findViewById(R.id.act_color_finder_calibration_black_img);
        tv_btn = findViewById(R.id.act_color_finder_calibration_black_brn);

        MyClickListener myClickListener = new MyClickListener();
        iv_cancel.setOnClickListener(myClickListener);
        tv_mark1.setOnClickListener(myClickListener);
        tv_mark2.setOnClickListener(myClickListener);
        tv_mark3.setOnClickListener(myClickListener);
        tv_mark4.setOnClickListener(myClickListener);
        tv_btn.setOnClickListener(myClickListener);
    }

    private void initData() {
        //加载动画展示
        Glide.with(ColorFinderCalibrationBlackActivity.this)
                .load(R.drawable.verifying)
                .into(iv_img);
    }

    private void showDialog(String title, String content) {
        // The activity serves as both the dialog's context and its confirm listener.
        DialogUtils.showColorFinderDialog(ColorFinderCalibrationBlackActivity.this, title, content, ColorFinderCalibrationBlackActivity.this);
    }

    @Override
    public void confirm(View dialogView, Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // A failed state keeps the screen open after the dialog is dismissed.
        if ("0".equals(mCode)) {
            Intent intent = new Intent(ColorFinderCalibrationBlackActivity.this, ColorFindActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 黑色校准
     */
    @Override
    public void onBlackAdjust(AdjustBean adjustBean) {
        super.onBlackAdjust(adjustBean);
        // The state is turned into text, for example 0 becomes "0", to match the check in confirm.
        mCode = adjustBean.getAdjustState() + "";
        // State 0 is success. Any other state leaves the saved date unchanged.
        if (adjustBean.getAdjustState() == 0) {
            // Saved only on success; ColorFinderCalibrationActivity reads this key to decide
            // whether black calibration is due again.
            SPUtils.getInstance().put("blackAdjustLastData", Utils.getCurrentDate());
            showDialog("校准成功", "是否去取色？");
        } else {
            showDialog("校准失败", "点击重新校准");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatServiceUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceUtils.onPause(this);
    }

    /**
     * 点击事件
     */
    public class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The marks and the cancel icon close the screen. Other ids, including the button, do
            // nothing.
            switch (view.getId()) {
                case R.id.act_color_finder_calibration_black_mark1:
                case R.id.act_color_finder_calibration_black_mark2:
                case R.id.act_color_finder_calibration_black_mark3:
                case R.id.act_color_finder_calibration_black_mark4:
                case R.id.act_color_finder_calibration_black_cancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
