// Stands in for SmartRefreshLayout's RefreshHeader interface (com.scwang.smartrefresh).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
