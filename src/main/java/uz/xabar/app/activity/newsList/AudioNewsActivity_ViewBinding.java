/*
 * Binds AudioNewsActivity's view fields to the views with the matching ids, and clears them again.
 * ButterKnife.bind(this) in that activity resolves to this class by its name.
 */
package uz.xabar.app.activity.newsList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import uz.xabar.app.R;

public class AudioNewsActivity_ViewBinding implements Unbinder {
    private AudioNewsActivity target;

    @UiThread
    public AudioNewsActivity_ViewBinding(AudioNewsActivity target) {
        // Searches the activity's whole window, starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioNewsActivity_ViewBinding(AudioNewsActivity target, View source) {
        this.target = target;

        // Each lookup is required. A missing id or a view of another type fails here at bind time,
        // and the quoted field name goes into the error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerNewsList = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerNewsList'", RecyclerView.class);
        target.imgPlay = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlay'", FloatingActionButton.class);
        target.imgProgress = Utils.findRequiredViewAsType(source, R.id.imgProgress, "field 'imgProgress'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvSeen = Utils.findRequiredViewAsType(source, R.id.tvSeen, "field 'tvSeen'", TextView.class);
        target.imgPost = Utils.findRequiredViewAsType(source, R.id.imgPost, "field 'imgPost'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioNewsActivity target = this.target;
        // Unbinding works only once; a second call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Drops the activity reference first and then nulls every bound field, so the views are no
        // longer reachable through either object.
        this.target = null;

        target.toolbar = null;
        target.recyclerNewsList = null;
        target.imgPlay = null;
        target.imgProgress = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvSeen = null;
        target.imgPost = null;
    }
}
