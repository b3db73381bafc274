package com.example.aituzhuang.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Verification-code countdown on a TextView: shows the seconds left and can't be clicked until
 * the time is up, then gets its text back and tells the listener.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence text;
    private final CountDownTimerListener listener;

    public interface CountDownTimerListener {
        void onFinish();
    }

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, CountDownTimerListener listener) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.text = textView.getText();
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText(text);
        mTextView.setClickable(true);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
