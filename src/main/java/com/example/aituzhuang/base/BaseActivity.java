/*
 * Tracks which screen is in front and gives every screen default handlers for colorimeter events.
 * onResume records this screen in the static front, and onPause clears it only if it still points
 * here. The event methods only log, so a screen that overrides none of them ignores every device
 * result.
 */
package com.example.aituzhuang.base;

import androidx.appcompat.app.AppCompatActivity;

import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.AdjustBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.DeviceInfoBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.MeasureBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.ReadRgbMeasureDataBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.StandardSampleDataBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct.DeviceInfoStruct;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.Utils;

/**
 * Base of every screen. Keeps the screen in front, which receives the colorimeter's results
 * (on the main thread) through the on... callbacks below; screens override the ones they need.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Log tag shared by all default handlers, whichever subclass runs them.
     */
    private static final String TAG = "BaseActivity";
    /**
     * Set and cleared by lifecycle callbacks, which run on the main thread.
     */
    private static BaseActivity front;

    /**
     * The resumed screen, or null between screens.
     */
    public static BaseActivity getFront() {
        return front;
    }

    @Override
    protected void onResume() {
        super.onResume();
        front = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears front only if it still points here, so a screen that has already resumed keeps
        // its place.
        if (front == this) {
            front = null;
        }
    }

    /**
     * Shows the "no network" toast when the device is offline.
     */
    public void networkAvailable() {
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.showCustomToast(this);
        }
    }

    /**
     * Default handlers only log; a screen overrides the events it uses. The handlers taking a
     * count, state or result value include that value in the log line.
     */
    public void onMeasure(MeasureBean measureBean) {
        KLog.d(TAG, "onMeasure");
    }

    public void onReadRgbMeasureData(ReadRgbMeasureDataBean readRgbMeasureDataBean) {
        KLog.d(TAG, "onReadRgbMeasureData");
    }

    public void onGetStandardCount(short standardCount) {
        KLog.d(TAG, "onGetStandardCount " + standardCount);
    }

    public void onGetStandardDataForNumber(StandardSampleDataBean.StandardDataBean bean) {
        KLog.d(TAG, "onGetStandardDataForNumber");
    }

    public void onDeleteAllStandardData(byte state) {
        KLog.d(TAG, "onDeleteAllStandardData " + state);
    }

    public void onGetDeviceInfo(DeviceInfoStruct deviceInfoStruct) {
        KLog.d(TAG, "onGetDeviceInfo");
    }

    public void onGetDevicePowerInfo(DeviceInfoBean.PowerInfo powerInfo) {
        KLog.d(TAG, "onGetDevicePowerInfo");
    }

    public void onSetDeviceTime(byte result) {
        KLog.d(TAG, "onSetDeviceTime " + result);
    }

    public void onGetDeviceAdjustState(DeviceInfoBean.DeviceAdjustState deviceAdjustState) {
        KLog.d(TAG, "onGetDeviceAdjustState");
    }

    public void onWhiteAdjust(AdjustBean adjustBean) {
        KLog.d(TAG, "onWhiteAdjust");
    }

    public void onBlackAdjust(AdjustBean adjustBean) {
        KLog.d(TAG, "onBlackAdjust");
    }

    /**
     * A failure is logged at error level with the command that failed.
     */
    public void onFail(String command) {
        KLog.e(TAG, "onFail " + command);
    }
}
