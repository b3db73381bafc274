package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.Arrays;

import colorimeter.Colorimeter;

/**
 * Stand-in for FastBle's BleManager (com.clj.fastble): one link, to the colorimeter stand-in, with
 * its notify and write characteristics. Writes go out in packets of 20 bytes. Every callback comes
 * on the main thread.
 */
public class BleManager {

    private static final BleManager instance = new BleManager();
    private BluetoothAdapter adapter;
    private BleDevice linked;
    private BleGattCallback gattCallback;
    private BleNotifyCallback notifyCallback;

    public static BleManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        adapter = ((android.bluetooth.BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The stand-in has no GATT object to give back, so null. */
    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        post(callback::onStartConnect);
        BleDevice device = new BleDevice(adapter.getRemoteDevice(mac));
        if (!adapter.isEnabled() || !Colorimeter.MAC.equals(mac)) {
            post(() -> callback.onConnectFail(device, new BleException("no device " + mac)));
            return null;
        }
        linked = device;
        gattCallback = callback;
        notifyCallback = null;
        Colorimeter.connect(packet -> {
            BleNotifyCallback to = notifyCallback;
            if (to != null) post(() -> to.onCharacteristicChanged(packet));
        });
        // onConnectSuccess receives a null BluetoothGatt and status 0, where FastBle hands over
        // the connected gatt.
        post(() -> callback.onConnectSuccess(device, null, 0));
        return null;
    }

    public boolean isConnected(BleDevice device) {
        return device != null && linked != null && linked.getMac().equals(device.getMac());
    }

    public void disconnect(BleDevice device) {
        if (!isConnected(device)) return;
        Colorimeter.connect(null);
        BleGattCallback callback = gattCallback;
        linked = null;
        notifyCallback = null;
        post(() -> callback.onDisConnected(true, device, null, 0));
    }

    public void notify(BleDevice device, String service, String characteristic, BleNotifyCallback callback) {
        if (isConnected(device) && Colorimeter.SERVICE.equals(service) && Colorimeter.NOTIFY.equals(characteristic)) {
            notifyCallback = callback;
            post(callback::onNotifySuccess);
        } else {
            post(() -> callback.onNotifyFailure(new BleException("notify failed")));
        }
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        post(() -> {
            if (!isConnected(device) || !Colorimeter.SERVICE.equals(service) || !Colorimeter.WRITE.equals(characteristic)) {
                callback.onWriteFailure(new BleException("write failed"));
                return;
            }
            int total = (data.length + 19) / 20;
            for (int i = 0; i < total; i++) {
                byte[] packet = Arrays.copyOfRange(data, i * 20, Math.min(data.length, i * 20 + 20));
                Colorimeter.write(packet);
                callback.onWriteSuccess(i + 1, total, packet);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
