/*
 * Wraps a linear layout manager, vertical by default, whose horizontal scrolling a flag can turn
 * off without changing its orientation.
 */
package com.example.aituzhuang.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose horizontal scrolling can be switched off (on by default).
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabledHorizontally = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabledHorizontally(boolean enabled) {
        this.scrollEnabledHorizontally = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both conditions must hold: the flag can only block scrolling, never allow it when the
        // orientation forbids it.
        return scrollEnabledHorizontally && super.canScrollHorizontally();
    }
}
