// Stands in for the wheel picker library's OnValueChangeListener (com.super_rabbit.wheel_picker).
package com.super_rabbit.wheel_picker;

public interface OnValueChangeListener {
    void onValueChange(WheelPicker picker, String oldVal, String newVal);
}
