package com.example.aituzhuang.utils.BluetoothUtils.bean.parse;

/**
 * Holder of the readings stored on the instrument.
 */
public class StandardSampleDataBean {

    /**
     * One stored reading: its 0-based number, its L*a*b* and when it was taken (Unix seconds).
     */
    public static class StandardDataBean {

        private final int standardNum;
        private final float l;
        private final float a;
        private final float b;
        private final int time;

        public StandardDataBean(int standardNum, float l, float a, float b, int time) {
            this.standardNum = standardNum;
            this.l = l;
            this.a = a;
            this.b = b;
            this.time = time;
        }

        public int getStandardNum() {
            return standardNum;
        }

        public float getL() {
            return l;
        }

        public float getA() {
            return a;
        }

        public float getB() {
            return b;
        }

        public int getTime() {
            return time;
        }
    }
}
