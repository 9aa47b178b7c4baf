/*
 * Callbacks for the four states of a paged load; BaseListAdapter's implementation maps each one to
 * a footer display.
 */
package uz.xabar.app.commons;

import android.view.View;

public abstract class LoadingStateListener {
    public abstract void onLoadingStart();

    public abstract void onLoadingFinished();

    public abstract void onLoadingError(View.OnClickListener listener);

    public abstract void onLoadingNoMoreItems();
}
