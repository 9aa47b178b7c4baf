/*
 * Binds the activity's recyclerNews list field to the view with id recyclerNewsList, looked up
 * under the window's decor view when no root is given. unbind clears that field.
 */
package uz.xabar.app.activity.newsList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.xabar.app.R;

public class PopularNewsListActivity_ViewBinding implements Unbinder {
  private PopularNewsListActivity target;

  @UiThread
  public PopularNewsListActivity_ViewBinding(PopularNewsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopularNewsListActivity_ViewBinding(PopularNewsListActivity target, View source) {
    this.target = target;

    target.recyclerNewsList = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerNewsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularNewsListActivity target = this.target;
    // Unbinding works only once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerNewsList = null;
  }
}
