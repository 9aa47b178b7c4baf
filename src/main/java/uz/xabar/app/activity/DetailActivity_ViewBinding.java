/*
 * Connects the views of a DetailActivity layout to that activity's fields and later clears them.
 * The constructor looks up each view by resource id inside a source view, by default the window's
 * decor view. It casts each view to its field's type and assigns it. unbind then sets every one of
 * those fields back to null, and it can run only once. The binding has to be made after the
 * activity's content view is set, since every lookup is required and fails when a view is absent.
 */
package uz.xabar.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nex3z.flowlayout.FlowLayout;

import uz.xabar.app.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can release all view references with one call.
 */
public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null target marks the bindings as already cleared.
     */
    private DetailActivity target;

    @UiThread
    public DetailActivity_ViewBinding(DetailActivity target) {
        // Uses the whole decor view as the search root, so views anywhere in the window, the
        // content frame included, can be found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup below is required. ButterKnife raises an error naming the quoted field if the
     * id is not found under source or the view is not of the requested class.
     */
    @UiThread
    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;

        target.postImage = Utils.findRequiredViewAsType(source, R.id.imgPost, "field 'postImage'", SimpleDraweeView.class);
        target.webContent = Utils.findRequiredViewAsType(source, R.id.webContent, "field 'webContent'", WebView.class);
        // Binds the window's content frame by the platform id instead of an app id, and keeps it
        // as a plain View because no cast is requested.
        target.parentView = Utils.findRequiredView(source, android.R.id.content, "field 'parentView'");
        target.recyclerRelated = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerRelated'", RecyclerView.class);
        target.imgProgress = Utils.findRequiredViewAsType(source, R.id.imgProgress, "field 'imgProgress'", ImageView.class);
        target.tvMessageEnd = Utils.findRequiredViewAsType(source, R.id.tvMessageEnd, "field 'tvMessageEnd'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", TextView.class);
        target.detailTop = Utils.findRequiredViewAsType(source, R.id.detailTop, "field 'detailTop'", RelativeLayout.class);
        target.detailBottom = Utils.findRequiredViewAsType(source, R.id.detailBottom, "field 'detailBottom'", LinearLayout.class);
        target.recyclerGallery = Utils.findRequiredViewAsType(source, R.id.recyclerGallery, "field 'recyclerGallery'", RecyclerView.class);
        // The layout id scrollParent feeds the field scrollPost, and on the next lines ids and
        // field names differ too, so match by id when the layout changes.
        target.scrollPost = Utils.findRequiredViewAsType(source, R.id.scrollParent, "field 'scrollPost'", NestedScrollView.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsed_title, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
        target.tvSeen = Utils.findRequiredViewAsType(source, R.id.tvSeen, "field 'tvSeen'", TextView.class);
        target.tvPostComment = Utils.findRequiredViewAsType(source, R.id.tvPostComment, "field 'tvPostComment'", TextView.class);
        target.flowTags = Utils.findRequiredViewAsType(source, R.id.flowTags, "field 'flowTags'", FlowLayout.class);
        target.tvTags = Utils.findRequiredViewAsType(source, R.id.tvTags, "field 'tvTags'", TextView.class);
        target.tvRelateNews = Utils.findRequiredViewAsType(source, R.id.tvRelateNews, "field 'tvRelateNews'", TextView.class);
    }

    /**
     * Like the constructors, this is meant for the main thread.
     */
    @Override
    @CallSuper
    public void unbind() {
        DetailActivity target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means this binding no longer keeps the activity reachable,
        // and it marks the bindings as cleared.
        this.target = null;

        // Nulls each field set in the constructor so the activity stops holding its views; reading
        // them after this yields null.
        target.postImage = null;
        target.webContent = null;
        target.parentView = null;
        target.recyclerRelated = null;
        target.imgProgress = null;
        target.tvMessageEnd = null;
        target.tvMessage = null;
        target.btnRetry = null;
        target.detailTop = null;
        target.detailBottom = null;
        target.recyclerGallery = null;
        target.scrollPost = null;
        target.collapsingToolbar = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvCategory = null;
        target.tvSeen = null;
        target.tvPostComment = null;
        target.flowTags = null;
        target.tvTags = null;
        target.tvRelateNews = null;
    }
}
