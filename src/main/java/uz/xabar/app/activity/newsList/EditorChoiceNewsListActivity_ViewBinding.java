/*
 * Connects EditorChoiceNewsListActivity's annotated list field to the recycler view in its layout
 * when ButterKnife.bind runs, and sets it back to null on unbind.
 */
package uz.xabar.app.activity.newsList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.xabar.app.R;

public class EditorChoiceNewsListActivity_ViewBinding implements Unbinder {
  private EditorChoiceNewsListActivity target;

  @UiThread
  public EditorChoiceNewsListActivity_ViewBinding(EditorChoiceNewsListActivity target) {
    // With only the activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorChoiceNewsListActivity_ViewBinding(EditorChoiceNewsListActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not a RecyclerView; the field name goes
    // into the error message.
    target.recyclerNews = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerNews'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorChoiceNewsListActivity target = this.target;
    // Unbinding twice throws instead of clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerNews = null;
  }
}
