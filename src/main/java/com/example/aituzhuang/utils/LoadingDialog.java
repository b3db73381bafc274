/*
 * Non-cancellable loading dialog showing an animated AVLoadingIndicatorView and an optional
 * message. getInstance builds a new one per call; the layout and views are bound in onCreate,
 * which runs on the first show(), so setMsg needs the dialog shown first.
 */
package com.example.aituzhuang.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.aituzhuang.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

public class LoadingDialog extends AlertDialog {
    private AVLoadingIndicatorView avi;
    private TextView tv_msg;

    /**
     * Returns null for a null context; back presses and outside taps cannot close the dialog, and
     * the 0.1 dim barely darkens the screen.
     */
    public static LoadingDialog getInstance(Context context) {
        if (context != null) {
            LoadingDialog dialog = new LoadingDialog(context, R.style.TransparentDialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Objects.requireNonNull(dialog.getWindow()).setDimAmount(0.1f);
            return dialog;
        }
        return null;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        avi = findViewById(R.id.avi);
        tv_msg = findViewById(R.id.message);
    }

    public void setMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        // avi is set only once onCreate has run, which super.show() above triggers on first
        // display.
        try {
            avi.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        try {
            avi.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
