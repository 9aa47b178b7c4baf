/*
 * Binds AuthorsNewsActivity's view fields to the views with the matching ids, and clears them
 * again. ButterKnife.bind(this) in that activity resolves to this class by its name.
 */
package uz.xabar.app.activity.newsList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import uz.xabar.app.R;

public class AuthorsNewsActivity_ViewBinding implements Unbinder {
    private AuthorsNewsActivity target;

    @UiThread
    public AuthorsNewsActivity_ViewBinding(AuthorsNewsActivity target) {
        // Searches the activity's whole window, starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthorsNewsActivity_ViewBinding(AuthorsNewsActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type fails at bind time
        // and names the field in the error.
        target.imgAuthor = Utils.findRequiredViewAsType(source, R.id.imgAuthor, "field 'imgAuthor'", SimpleDraweeView.class);
        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
        target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        // The field is called recyclerNews but is bound to the recyclerNewsList id, the same id
        // AudioNewsActivity uses.
        target.recyclerNews = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerNews'", RecyclerView.class);
        target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
        target.imgEmail = Utils.findRequiredViewAsType(source, R.id.imgEmail, "field 'imgEmail'", ImageView.class);
        target.scrollParent = Utils.findRequiredViewAsType(source, R.id.scrollParent, "field 'scrollParent'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorsNewsActivity target = this.target;
        // Unbinding works only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAuthor = null;
        target.tvAuthorName = null;
        target.tvJob = null;
        target.tvDesc = null;
        target.recyclerNews = null;
        target.imgFacebook = null;
        target.imgEmail = null;
        target.scrollParent = null;
    }
}
