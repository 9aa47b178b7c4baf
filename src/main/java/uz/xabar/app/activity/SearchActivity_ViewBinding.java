/*
 * Fills SearchActivity's result list and floating search bar from the inflated layout, failing at
 * once if either id is absent or has another view type. After a single unbind, both fields hold
 * null again.
 */
package uz.xabar.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;

import uz.xabar.app.R;

/**
 * Binds the views of SearchActivity and clears them again in unbind().
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no root given, views are looked up under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.recyclerNewsList = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerNewsList'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'searchView'", FloatingSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a second unbind throw instead of
    // passing silently.
    this.target = null;

    target.recyclerNewsList = null;
    target.searchView = null;
  }
}
