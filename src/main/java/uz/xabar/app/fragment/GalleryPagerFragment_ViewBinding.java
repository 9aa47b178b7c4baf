/*
 * Connects GalleryPagerFragment to its layout by writing its five views into the fragment's
 * fields. unbind clears them again and may run only once per binding.
 */
package uz.xabar.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.xabar.app.R;

public class GalleryPagerFragment_ViewBinding implements Unbinder {
  private GalleryPagerFragment target;

  @UiThread
  public GalleryPagerFragment_ViewBinding(GalleryPagerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated view or the view has a different
    // type, so the layout and these fields must change together.
    target.viewPagerGallery = Utils.findRequiredViewAsType(source, R.id.viewPagerGallery, "field 'viewPagerGallery'", ViewPager.class);
    target.recyclerThumbs = Utils.findRequiredViewAsType(source, R.id.recyclerThumbs, "field 'recyclerThumbs'", RecyclerView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvImgCaption = Utils.findRequiredViewAsType(source, R.id.tvImgCaption, "field 'tvImgCaption'", TextView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'imgShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryPagerFragment target = this.target;
    // Calling unbind twice fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerGallery = null;
    target.recyclerThumbs = null;
    target.imgBack = null;
    target.tvImgCaption = null;
    target.imgShare = null;
  }
}
