package com.example.aituzhuang.utils.BluetoothUtils.ble;

import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.AdjustBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.DeviceInfoBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.MeasureBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.ReadRgbMeasureDataBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.StandardSampleDataBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct.DeviceInfoStruct;
import com.example.aituzhuang.utils.ColorConverterUtils;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * Talks to the colorimeter: one order in flight at a time, the others queued until it is answered,
 * fails or times out, and all of them held until notifications are on. The instrument's answers
 * and its key presses go, on the main thread, to the activity in front.
 * <p>
 * Wire: text lines ending in "\n". The order is the command's name plus its argument, if any
 * ("SET_DEVICE_TIME 1712345678"); the answer starts with the same name, then comma-separated values.
 * An unsolicited "MEASURE state" is a press of the instrument's key.
 */
public class BluetoothManager {

    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private static final String WRITE = "0000ffe2-0000-1000-8000-00805f9b34fb";
    private static final long TIMEOUT = 3000;

    private static BluetoothManager instance;

    public BleDevice connectDevice;
    public boolean connect_init;
    /** Sent with READ_RGA_MEASURE_DATA. */
    public int measureMode;
    /** The next stored reading GET_STANDARD_DATA_FOR_NUM asks for. */
    public int index;

    private final LinkedList<String> orders = new LinkedList<>();
    private final StringBuilder received = new StringBuilder();
    private boolean notifyOn;
    private String sending;
    private int sent;
    private short count;

    private interface Call {
        void on(BaseActivity front);
    }

    public static BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    public boolean isConnect() {
        return connect_init && connectDevice != null && BleManager.getInstance().isConnected(connectDevice);
    }

    /** Subscribes to the instrument's answers; orders wait until that is done. */
    public void setNotify() {
        notifyOn = false;
        received.setLength(0);
        BaseApplication.spUtils.put("deviceAddress", connectDevice.getMac());
        BleManager.getInstance().notify(connectDevice, SERVICE, NOTIFY, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                notifyOn = true;
                next();
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                while (!orders.isEmpty()) {
                    String command = orders.poll();
                    deliver(front -> front.onFail(command));
                }
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                received.append(new String(data, StandardCharsets.US_ASCII));
                int end;
                while ((end = received.indexOf("\n")) >= 0) {
                    String line = received.substring(0, end);
                    received.delete(0, end + 1);
                    answer(line);
                }
            }
        });
    }

    public void setOrder(String command) {
        if (connectDevice == null) {
            deliver(front -> front.onFail(command));
            return;
        }
        orders.add(command);
        next();
    }

    /** Drops the queued orders and the one in flight, which also ends an import. The link stays. */
    public void stopSendOrder() {
        orders.clear();
        sending = null;
    }

    public void closeBluetooth() {
        stopSendOrder();
        notifyOn = false;
        BleManager.getInstance().disconnect(connectDevice);
        connectDevice = null;
        connect_init = false;
    }

    private void next() {
        if (sending != null || !notifyOn || orders.isEmpty()) return;
        sending = orders.poll();
        int serial = ++sent;
        String line = sending;
        if ("SET_DEVICE_TIME".equals(sending)) line += " " + System.currentTimeMillis() / 1000;
        else if ("GET_STANDARD_DATA_FOR_NUM".equals(sending)) line += " " + index;
        else if ("READ_RGA_MEASURE_DATA".equals(sending)) line += " " + measureMode;
        BleManager.getInstance().write(connectDevice, SERVICE, WRITE, (line + "\n").getBytes(StandardCharsets.US_ASCII), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                fail(serial);
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(() -> fail(serial), TIMEOUT);
    }

    /** The order sent as number serial failed or timed out, unless it was answered already. */
    private void fail(int serial) {
        if (serial != sent || sending == null) return;
        String command = sending;
        sending = null;
        deliver(front -> front.onFail(command));
        next();
    }

    private void answer(String line) {
        String[] part = line.split(" ");
        String[] v = part.length > 1 ? part[1].split(",") : new String[0];
        if ("MEASURE".equals(part[0])) {
            MeasureBean measure = new MeasureBean(Byte.parseByte(v[0]));
            deliver(front -> front.onMeasure(measure));
            return;
        }
        // An answer to an order no longer in flight (timed out or dropped) is ignored.
        if (!part[0].equals(sending)) return;
        String command = sending;
        sending = null;
        switch (command) {
            case "GET_DEVICE_INFO":
                DeviceInfoStruct info = new DeviceInfoStruct(v[0], v[1], v[2]);
                deliver(front -> front.onGetDeviceInfo(info));
                break;
            case "GET_DEVICE_POWER_INFO":
                DeviceInfoBean.PowerInfo power = new DeviceInfoBean.PowerInfo(Integer.parseInt(v[0]));
                deliver(front -> front.onGetDevicePowerInfo(power));
                break;
            case "SET_DEVICE_TIME":
                deliver(front -> front.onSetDeviceTime(Byte.parseByte(v[0])));
                break;
            case "GET_DEVICE_ADJUST_STAT":
                DeviceInfoBean.DeviceAdjustState adjust = new DeviceInfoBean.DeviceAdjustState(Byte.parseByte(v[0]),
                        Integer.parseInt(v[1]), Byte.parseByte(v[2]), Integer.parseInt(v[3]));
                deliver(front -> front.onGetDeviceAdjustState(adjust));
                break;
            case "WHITE_ADJUST":
                AdjustBean white = new AdjustBean(Byte.parseByte(v[0]));
                deliver(front -> front.onWhiteAdjust(white));
                break;
            case "BLACK_ADJUST":
                AdjustBean black = new AdjustBean(Byte.parseByte(v[0]));
                deliver(front -> front.onBlackAdjust(black));
                break;
            case "GET_STANDARD_DATA_COUNT":
                short n = Short.parseShort(v[0]);
                count = n;
                deliver(front -> front.onGetStandardCount(n));
                break;
            case "GET_STANDARD_DATA_FOR_NUM":
                // The caller asks once; the records are fetched one by one up to the last count.
                StandardSampleDataBean.StandardDataBean record = new StandardSampleDataBean.StandardDataBean(Integer.parseInt(v[0]),
                        Float.parseFloat(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3]), Integer.parseInt(v[4]));
                deliver(front -> front.onGetStandardDataForNumber(record));
                index = record.getStandardNum() + 1;
                if (index < count) orders.addFirst(command);
                break;
            case "DELETE_ALL_STANDARD_DATA":
                deliver(front -> front.onDeleteAllStandardData(Byte.parseByte(v[0])));
                break;
            case "READ_RGA_MEASURE_DATA":
                int[] rgb = ColorConverterUtils.labToRgb(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]));
                ReadRgbMeasureDataBean measured = new ReadRgbMeasureDataBean(new short[]{(short) rgb[0], (short) rgb[1], (short) rgb[2]});
                deliver(front -> front.onReadRgbMeasureData(measured));
                break;
        }
        next();
    }

    private static void deliver(Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseActivity front = BaseActivity.getFront();
            if (front != null) {
                call.on(front);
            }
        });
    }
}
