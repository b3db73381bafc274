// Stands in for SmartRefreshLayout (com.scwang.smartrefresh): the served SwipeRefreshLayout gives the
// pull-down gesture and spinner; pulling the list on past its end loads more, with the same spinner.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    // In here OnRefreshListener alone names the type SwipeRefreshLayout declares.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
        if (headerCreator != null) headerCreator.createRefreshHeader(context, this);
    }

    /** Applies to the layouts made after this call. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    /** The spinner stands in for the header and footer. */
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        return this;
    }

    /** The first colour fills the spinner's disc, the second draws its arrow. */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorResIds) {
        setProgressBackgroundColorSchemeResource(colorResIds[0]);
        if (colorResIds.length > 1) setColorSchemeResources(colorResIds[1]);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh(int delayed) {
        postDelayed(() -> {
            setRefreshing(true);
            if (refreshListener != null) refreshListener.onRefresh(this);
        }, delayed);
        return true;
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> setRefreshing(false), delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (loading) {
            loading = false;
            setRefreshing(false);
        }
        return this;
    }

    /** A drag the list can't take any further down is a pull up for more. */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (dyUnconsumed > 0 && !loading && !isRefreshing() && loadMoreListener != null) {
            loading = true;
            setRefreshing(true);
            loadMoreListener.onLoadMore(this);
        }
    }
}
