/*
 * Sets the activity's recyclerNews field from the required RecyclerView with id recyclerNewsList
 * on construction, and nulls it on unbind.
 */
package uz.xabar.app.activity.newsList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.xabar.app.R;

public class TagsNewsListActivity_ViewBinding implements Unbinder {
  private TagsNewsListActivity target;

  @UiThread
  public TagsNewsListActivity_ViewBinding(TagsNewsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagsNewsListActivity_ViewBinding(TagsNewsListActivity target, View source) {
    this.target = target;

    target.recyclerNews = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerNews'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsNewsListActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerNews = null;
  }
}
