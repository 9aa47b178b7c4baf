/*
 * Connects CategoryNewsListActivity's two annotated view fields to the views in its layout when
 * ButterKnife.bind runs, and clears them again on unbind.
 */
package uz.xabar.app.activity.newsList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;

import uz.xabar.app.R;

public class CategoryNewsListActivity_ViewBinding implements Unbinder {
  private CategoryNewsListActivity target;

  @UiThread
  public CategoryNewsListActivity_ViewBinding(CategoryNewsListActivity target) {
    // With only the activity given, the views are searched for in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryNewsListActivity_ViewBinding(CategoryNewsListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the error message.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", MaterialRefreshLayout.class);
    target.recyclerNews = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerNews'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryNewsListActivity target = this.target;
    // A second unbind throws rather than clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerNews = null;
  }
}
