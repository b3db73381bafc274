package com.example.aituzhuang.utils.BluetoothUtils.bean.parse;

/**
 * Holder of the instrument's battery and calibration answers.
 */
public class DeviceInfoBean {

    /**
     * Battery charge in percent, 0..100.
     */
    public static class PowerInfo {

        private final int electricQuantity;

        public PowerInfo(int electricQuantity) {
            this.electricQuantity = electricQuantity;
        }

        public int getElectricQuantity() {
            return electricQuantity;
        }
    }

    /**
     * State 1 means a calibration is on record, taken at the time given in Unix seconds; 0 means
     * none.
     */
    public static class DeviceAdjustState {

        private final byte whiteAdjustState;
        private final int whiteADjustTime;
        private final byte blackAdjustState;
        private final int blackAdjustTime;

        public DeviceAdjustState(byte whiteAdjustState, int whiteADjustTime, byte blackAdjustState, int blackAdjustTime) {
            this.whiteAdjustState = whiteAdjustState;
            this.whiteADjustTime = whiteADjustTime;
            this.blackAdjustState = blackAdjustState;
            this.blackAdjustTime = blackAdjustTime;
        }

        public byte getWhiteAdjustState() {
            return whiteAdjustState;
        }

        public int getWhiteADjustTime() {
            return whiteADjustTime;
        }

        public byte getBlackAdjustState() {
            return blackAdjustState;
        }

        public int getBlackAdjustTime() {
            return blackAdjustTime;
        }
    }
}
