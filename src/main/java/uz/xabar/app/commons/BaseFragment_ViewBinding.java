/*
 * Binds and releases BaseFragment's swipeRefresh view. The constructor looks up the optional view
 * in the given root and assigns it; unbind clears both the fragment reference and the field.
 */
package uz.xabar.app.commons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;

import uz.xabar.app.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
  }
}
