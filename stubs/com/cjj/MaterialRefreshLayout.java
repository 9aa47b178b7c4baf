package com.cjj;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for the MaterialRefreshLayout library (no registry serves it). Pull-to-refresh handed on
 * to the support library's SwipeRefreshLayout: a pull shows its spinner and calls the
 * MaterialRefreshListener, and finishRefresh() hides the spinner. It has no wave header, load-more
 * footer or XML attributes of its own.
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {

    public MaterialRefreshLayout(Context context) {
        super(context);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterialRefreshListener(final MaterialRefreshListener listener) {
        setOnRefreshListener(listener == null ? null : () -> listener.onRefresh(this));
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
