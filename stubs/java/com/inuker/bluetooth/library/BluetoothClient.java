package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.nio.charset.StandardCharsets;

import colorimeter.Colorimeter;

/**
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth.library): the adapter state
 * through Android's BluetoothAdapter, and a scan that hears the colorimeter stand-in's
 * advertisement once in each LE pass. Results come on the main thread.
 */
public class BluetoothClient {

    private final BluetoothAdapter adapter;

    public BluetoothClient(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public boolean isBluetoothOpened() {
        return adapter.isEnabled();
    }

    public boolean openBluetooth() {
        return adapter.enable();
    }

    /** Runs the request's passes one after another; a classic pass finds nothing (the instrument is LE only). */
    public void search(SearchRequest request, SearchResponse response) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(response::onSearchStarted);
        long time = 0;
        for (int[] pass : request.passes) {
            if (pass[0] == SearchRequest.LE) {
                handler.postDelayed(() -> {
                    if (adapter.isEnabled()) {
                        byte[] record = Colorimeter.advertisement();
                        response.onDeviceFounded(new SearchResult(name(record), Colorimeter.MAC, -60, record));
                    }
                }, time + pass[1] / 2);
            }
            time += pass[1];
        }
        handler.postDelayed(response::onSearchStopped, time);
    }

    /** The complete (9) or shortened (8) local name from the advertisement's structures. */
    private static String name(byte[] record) {
        for (int i = 0; i + 1 < record.length && record[i] > 0; i += record[i] + 1) {
            if (record[i + 1] == 9 || record[i + 1] == 8) {
                return new String(record, i + 2, record[i] - 1, StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
