/*
 * Connects the video list screen's layout to VideoListActivity's fields, Butter Knife style. The
 * constructor looks up eleven views by id under a root view, casts each one to its declared type
 * and stores it on the activity. unbind() later nulls those same fields. unbind() works once per
 * binding and throws if called again.
 */
package uz.xabar.app.activity.newsList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubePlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uz.xabar.app.R;

public class VideoListActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is set to null in unbind(), and that null is how a
     * second unbind is detected.
     */
    private VideoListActivity target;

    @UiThread
    public VideoListActivity_ViewBinding(VideoListActivity target) {
        // Searches the whole window's decor view, so it only finds the views after the activity's
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
        this.target = target;

        // Each call fails when the id is absent or the view has another type. The quoted
        // description names the field in that failure message.
        target.recyclerNewsList = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerNewsList'", RecyclerView.class);
        target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtubePlayer, "field 'youTubePlayerView'", YouTubePlayerView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
        target.slidePanelLayout = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'slidePanelLayout'", SlidingUpPanelLayout.class);
        target.webContent = Utils.findRequiredViewAsType(source, R.id.webContent, "field 'webContent'", WebView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
        target.tvSeen = Utils.findRequiredViewAsType(source, R.id.tvSeen, "field 'tvSeen'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and then cleared before the views are released, so a repeated
        // unbind() hits the null check and throws instead of silently clearing again.
        VideoListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the view hierarchy be released while the activity object
        // may still be held elsewhere.
        target.recyclerNewsList = null;
        target.youTubePlayerView = null;
        target.tvClose = null;
        target.tvShare = null;
        target.slidePanelLayout = null;
        target.webContent = null;
        target.toolbar = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvCategory = null;
        target.tvSeen = null;
    }
}
