package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BluetoothKit's SearchRequest (com.inuker.bluetooth.library): the scan passes, in
 * order, each {type, duration in ms}.
 */
public class SearchRequest {

    public static final int LE = 1;
    public static final int CLASSIC = 2;

    public final List<int[]> passes = new ArrayList<>();

    public static class Builder {

        private final SearchRequest request = new SearchRequest();

        public Builder searchBluetoothLeDevice(int duration, int times) {
            return add(LE, duration, times);
        }

        public Builder searchBluetoothClassicDevice(int duration, int times) {
            return add(CLASSIC, duration, times);
        }

        private Builder add(int type, int duration, int times) {
            for (int i = 0; i < times; i++) request.passes.add(new int[]{type, duration});
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
