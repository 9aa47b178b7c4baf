/*
 * Binds HomeFragmentNews's recycler view from the layout after the BaseFragment binding's
 * constructor, and nulls it on unbind.
 */
package uz.xabar.app.fragment.newsFragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseFragment_ViewBinding;

public class HomeFragmentNews_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragmentNews target;

  @UiThread
  public HomeFragmentNews_ViewBinding(HomeFragmentNews target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerNewsList = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerNewsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragmentNews target = this.target;
    // A repeated unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerNewsList = null;

    super.unbind();
  }
}
