// Stands in for SmartRefreshLayout's RefreshFooter interface (com.scwang.smartrefresh).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
