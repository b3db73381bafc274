// Stands in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... colorResIds);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Starts a refresh after the delay, as a pull down would. */
    boolean autoRefresh(int delayed);
}
