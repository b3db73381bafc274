package com.example.aituzhuang.utils.BluetoothUtils.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Unix seconds to "yyyy-MM-dd", the format Utils.getCurrentDate and Utils.dateDiff use.
     */
    public static String unixTimestamp2Date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
    }

    /**
     * Unix seconds to "MMdd", the date part of a colour card's name.
     */
    public static String unixTimestamp2MonthDay(long seconds) {
        return new SimpleDateFormat("MMdd").format(new Date(seconds * 1000L));
    }
}
