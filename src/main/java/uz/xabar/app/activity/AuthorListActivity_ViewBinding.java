/*
 * Connects AuthorListActivity's recyclerAuthors field to the R.id.recyclerAuthors view and later
 * clears it. The one-argument constructor looks the view up in the activity window's decor view.
 * unbind nulls both the stored target and the field, so a second call throws
 * IllegalStateException.
 */
package uz.xabar.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.xabar.app.R;

public class AuthorListActivity_ViewBinding implements Unbinder {
  private AuthorListActivity target;

  @UiThread
  public AuthorListActivity_ViewBinding(AuthorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorListActivity_ViewBinding(AuthorListActivity target, View source) {
    this.target = target;

    // Fails when the given view tree has no RecyclerView with this id.
    target.recyclerAuthors = Utils.findRequiredViewAsType(source, R.id.recyclerAuthors, "field 'recyclerAuthors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerAuthors = null;
  }
}
