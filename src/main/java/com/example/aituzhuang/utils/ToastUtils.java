package com.example.aituzhuang.utils;

import android.widget.Toast;

import com.example.aituzhuang.base.BaseApplication;

/**
 * Toasts on the application context; a null message shows as empty.
 */
public class ToastUtils {

    public static void showShort(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence msg, int duration) {
        Toast.makeText(BaseApplication.getContext(), msg == null ? "" : msg, duration).show();
    }
}
