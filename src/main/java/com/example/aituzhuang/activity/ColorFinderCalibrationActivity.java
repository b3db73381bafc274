/*
 * Runs the white calibration step and then decides where to go next. onWhiteAdjust keeps the
 * result state in mCode and shows a success or failure dialog. confirm closes that dialog and
 * sends the user to black calibration when no black calibration date is saved or when the saved
 * one is at least 14 days old by dateDiff. Otherwise it goes on to color finding, but only after a
 * successful white result. Device info and battery level reported while this screen is open are
 * saved into BaseApplication.spUtils.
 */
package com.example.aituzhuang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.AdjustBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.DeviceInfoBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct.DeviceInfoStruct;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.SPUtils;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;

/**
 * The activity passes itself as the ConfirmListener to showColorFinderDialog, so the dialog's
 * confirm comes back here.
 */
public class ColorFinderCalibrationActivity extends BaseActivity implements DialogUtils.ConfirmListener {

    private TextView tv_mark1, tv_mark2, tv_mark3, tv_mark4, tv_btn;
    private ImageView iv_cancel, iv_img;
    /**
     * Stays "" until the first onWhiteAdjust. toColorFindPage moves on only when it is "0".
     */
    private String mCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_finder_calibration);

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
        // Both run once in onCreate, so the animation is loaded once for this screen.
        initData();
    }

    private void initView() {
        tv_mark1 = findViewById(R.id.act_color_finder_calibration_mark1);
        tv_mark2 = findViewById(R.id.act_color_finder_calibration_mark2);
        tv_mark3 = findViewById(R.id.act_color_finder_calibration_mark3);
        tv_mark4 = findViewById(R.id.act_color_finder_calibration_mark4);
        iv_cancel = findViewById(R.id.act_color_finder_calibration_cancel);
        iv_img = findViewById(R.id.act_color_finder_calibration_img);
        tv_btn = findViewById(R.id.act_color_finder_calibration_brn);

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
        Glide.with(ColorFinderCalibrationActivity.this)
                .load(R.drawable.verifying)
                .into(iv_img);
    }

    private void showDialog(String title, String content) {
        // The activity serves as both the dialog's context and its confirm listener.
        DialogUtils.showColorFinderDialog(ColorFinderCalibrationActivity.this, title, content, ColorFinderCalibrationActivity.this);
    }

    @Override
    public void confirm(View dialogView, Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Date of the last black calibration, written by ColorFinderCalibrationBlackActivity when
        // a black adjust succeeds.
        String adjustTime = SPUtils.getInstance().getString("blackAdjustLastData");
        // The key is read through SPUtils.getInstance(), not BaseApplication.spUtils.
        String currentDate = Utils.getCurrentDate();
        // With no black calibration on record, confirm goes to the black step whatever mCode
        // holds, even after a failed white calibration.
        if (TextUtils.isEmpty(adjustTime)) {
            toColorFinderCalibrationBlackPage();
        } else if (!TextUtils.isEmpty(adjustTime) && !TextUtils.isEmpty(currentDate)) {
            // A dateDiff of 14 or more, for example 14, goes back to black calibration. A dateDiff
            // of 13 or less goes on to color finding.
            if (Utils.dateDiff(adjustTime, currentDate, "yyyy-MM-dd") > 13) {//14天校准一次
                Intent intent = new Intent(ColorFinderCalibrationActivity.this, ColorFinderCalibrationBlackActivity.class);
                startActivity(intent);
                finish();
            } else {
                toColorFindPage();
            }
        } else {
            // Reached when currentDate is empty. The saved date is then not checked and the code
            // goes straight to the mCode test.
            toColorFindPage();
        }
    }

    private void toColorFinderCalibrationBlackPage() {
        Intent intent = new Intent(ColorFinderCalibrationActivity.this, ColorFinderCalibrationBlackActivity.class);
        startActivity(intent);
        finish();
    }

    private void toColorFindPage() {
        // A non-zero state leaves this screen open with the dialog dismissed, so the user can
        // calibrate again.
        if ("0".equals(mCode)) {
            Intent intent = new Intent(ColorFinderCalibrationActivity.this, ColorFindActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 白色校准
     */
    @Override
    public void onWhiteAdjust(AdjustBean adjustBean) {
        // The BaseActivity handling runs first.
        super.onWhiteAdjust(adjustBean);
        // Turned into text, so state 0 becomes "0", the value compared in
        // toColorFindPage.
        mCode = adjustBean.getAdjustState() + "";
        // State 0 counts as success. Any other value is shown as a failure.
        if (adjustBean.getAdjustState() == 0) {
            showDialog("取下校准盖", "校准成功\t\t取下校准盖");
        } else {
            showDialog("校准失败", "点击重新校准");
        }
    }

    /**
     * 获取设备的信息
     */
    @Override
    public void onGetDeviceInfo(DeviceInfoStruct deviceInfoStruct) {
        super.onGetDeviceInfo(deviceInfoStruct);
        // The whole struct is saved as one JSON string under "DeviceInfo".
        Gson gson = new Gson();
        BaseApplication.spUtils.put("DeviceInfo", gson.toJson(deviceInfoStruct));
    }

    /***
     * 获取设备电量信息
     */
    @Override
    public void onGetDevicePowerInfo(DeviceInfoBean.PowerInfo powerInfo) {
        super.onGetDevicePowerInfo(powerInfo);
        // Only the electric quantity is kept, saved as text.
        BaseApplication.spUtils.put("DevicePowerInfo", String.valueOf(powerInfo.getElectricQuantity()));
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
            // The marks and the cancel icon close the screen. Other views, including tv_btn, fall
            // to default.
            switch (view.getId()) {
                case R.id.act_color_finder_calibration_mark1:
                case R.id.act_color_finder_calibration_mark2:
                case R.id.act_color_finder_calibration_mark3:
                case R.id.act_color_finder_calibration_mark4:
                case R.id.act_color_finder_calibration_cancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
