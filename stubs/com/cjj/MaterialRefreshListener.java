package com.cjj;

/**
 * Stand-in for MaterialRefreshLayout's listener (no registry serves the library). Told when the user
 * pulls a MaterialRefreshLayout down to refresh. It has no load-more or refresh-finished callbacks.
 */
public interface MaterialRefreshListener {

    void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
