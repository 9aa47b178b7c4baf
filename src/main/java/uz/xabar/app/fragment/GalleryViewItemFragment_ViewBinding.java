/*
 * Looks up the gallery item's image view by id, stores it in the fragment's field, and nulls the
 * field again in unbind.
 */
package uz.xabar.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import uz.xabar.app.R;

public class GalleryViewItemFragment_ViewBinding implements Unbinder {
  private GalleryViewItemFragment target;

  @UiThread
  public GalleryViewItemFragment_ViewBinding(GalleryViewItemFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not that image view type.
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.imgItem, "field 'imgItem'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryViewItemFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
  }
}
