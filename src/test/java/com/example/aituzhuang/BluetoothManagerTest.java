/*
 * Tests the BluetoothManager singleton against the Colorimeter device class under Robolectric,
 * plus one Lab to RGB check. connect() builds a Front activity, links through BleManager to
 * Colorimeter.MAC, and on success gives the manager the BleDevice and turns on notifications. Each
 * test then queues orders by name with setOrder and advances the main looper so replies and
 * timeouts arrive. The strings Front collects show which callbacks fired and in what order.
 * close() runs after every test because the manager is a singleton and keeps its link and fields
 * from one test to the next.
 */
package com.example.aituzhuang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.StandardSampleDataBean;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct.DeviceInfoStruct;
import com.example.aituzhuang.utils.BluetoothUtils.ble.BluetoothManager;
import com.example.aituzhuang.utils.BluetoothUtils.colorUtils.ColorUtil_Measure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import colorimeter.Colorimeter;

/**
 * The colorimeter's order queue and import against the device stand-in, and its Lab to RGB.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {

    /**
     * Records each manager callback it overrides as one string in calls, so a test can compare the
     * whole sequence with one list.
     */
    public static class Front extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onGetDeviceInfo(DeviceInfoStruct deviceInfoStruct) {
            calls.add("info " + deviceInfoStruct.getInstrumentSerial());
        }

        @Override
        public void onGetStandardCount(short standardCount) {
            calls.add("count " + standardCount);
        }

        @Override
        public void onGetStandardDataForNumber(StandardSampleDataBean.StandardDataBean bean) {
            // Gives entries such as "0 40.0": the reading number, then its L printed as a double.
            calls.add(bean.getStandardNum() + " " + bean.getL());
        }

        @Override
        public void onFail(String command) {
            calls.add("fail " + command);
        }
    }

    /**
     * This is the process-wide instance, so index, connectDevice and connect_init set by one test
     * are still there in the next one.
     */
    private final BluetoothManager manager = BluetoothManager.getInstance();
    private Front front;

    /** Connects the way the colour-finder screen does and returns once notifications are on. */
    private void connect() {
        // A new Front on every connect() starts a new calls list, so callbacks from before a
        // reconnect are not counted.
        front = Robolectric.buildActivity(Front.class).setup().get();
        BluetoothAdapter.getDefaultAdapter().enable();
        // The callback only reacts to success; a failed link leaves front.calls empty and the
        // test's asserts fail.
        BleManager.getInstance().connect(Colorimeter.MAC, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The manager gets the device before setNotify is called, and connect_init is set
                // last.
                manager.connectDevice = bleDevice;
                manager.setNotify();
                manager.connect_init = true;
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            }
        });
        // Running the queued main-looper work lets onConnectSuccess finish before connect()
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        manager.closeBluetooth();
        // Draining the looper lets the disconnect callbacks run before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void labToRgbClampsOutOfGamut() {
        // The Lab colour (30, 60, -90) lies outside sRGB, and the red channel comes back as 0.0,
        // the low limit.
        assertEquals(Arrays.asList(0.0, 36.0, 217.0), ColorUtil_Measure.LabtoRGB(30, 60, -90));
    }

    @Test
    public void failedAndUnansweredOrdersComeBackAsOnFailAndTheQueueMovesOn() {
        connect();
        // No stored reading 1000: the instrument stays silent, and the next order waits.
        manager.index = 1000;
        manager.setOrder("GET_STANDARD_DATA_FOR_NUM");
        manager.setOrder("GET_DEVICE_INFO");
        // A plain idle does not move the clock, so the first order is still waiting and
        // GET_DEVICE_INFO is queued behind it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), front.calls);
        // Three seconds of looper time let the first order time out as onFail, and then the queue
        // sends GET_DEVICE_INFO. Its reply carries Colorimeter.NAME as the serial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("fail GET_STANDARD_DATA_FOR_NUM", "info " + Colorimeter.NAME), front.calls);
        // The link drops under the manager: the write fails.
        BleManager.getInstance().disconnect(manager.connectDevice);
        manager.setOrder("GET_DEVICE_POWER_INFO");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail GET_DEVICE_POWER_INFO", front.calls.get(2));
    }

    @Test
    public void importStepsThroughEveryStoredReading() {
        connect();
        manager.setOrder("DELETE_ALL_STANDARD_DATA");
        shadowOf(Looper.getMainLooper()).idle();
        // Closing before pressing keeps the readings on the device, and the reconnect gives a new
        // Front that did not see the delete.
        close();
        Colorimeter.press(40, 1, 2);
        Colorimeter.press(50, 3, 4);
        Colorimeter.press(60, 5, 6);
        connect();
        manager.setOrder("GET_STANDARD_DATA_COUNT");
        shadowOf(Looper.getMainLooper()).idle();
        // Starting at reading 0, one GET_STANDARD_DATA_FOR_NUM order steps through all three
        // readings. They arrive as numbers 0, 1 and 2 with L 40, 50 and 60, in the order they were
        // pressed.
        manager.index = 0;
        manager.setOrder("GET_STANDARD_DATA_FOR_NUM");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("count 3", "0 40.0", "1 50.0", "2 60.0"), front.calls);
    }
}
