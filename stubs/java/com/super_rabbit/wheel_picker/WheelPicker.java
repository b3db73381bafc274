// Stands in for the wheel picker library's WheelPicker (com.super_rabbit.wheel_picker): the platform's
// NumberPicker wheel over the whole numbers from android:min to android:max of the layout.
package com.super_rabbit.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelPicker extends NumberPicker {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(attrs.getAttributeIntValue(ANDROID, "min", 0));
        setMaxValue(attrs.getAttributeIntValue(ANDROID, "max", 100));
    }

    /** Told only of the values the user turns the wheel to (OnValueChangeListener alone names NumberPicker's type in here). */
    public void setOnValueChangeListener(com.super_rabbit.wheel_picker.OnValueChangeListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) ->
                listener.onValueChange(this, String.valueOf(oldVal), String.valueOf(newVal)));
    }

    /** Shows the value, held within the range, without telling the listener. */
    public void scrollTo(int value) {
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), value)));
    }
}
