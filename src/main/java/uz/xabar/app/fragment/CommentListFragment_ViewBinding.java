/*
 * Connects CommentListFragment to its inflated layout. The constructor looks up each annotated
 * view by id, writes it into the matching field, and wires the reply-close image to replyClose.
 * unbind reverses this by nulling every field and removing the click listener, and it may run only
 * once per binding. After that, the fragment's view fields are null.
 */
package uz.xabar.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uz.xabar.app.R;

public class CommentListFragment_ViewBinding implements Unbinder {
  private CommentListFragment target;

  private View imgCommentReplyClose;

  @UiThread
  public CommentListFragment_ViewBinding(final CommentListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view has a different type, so the layout and these fields must change together.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerComments = Utils.findRequiredViewAsType(source, R.id.recyclerNewsList, "field 'recyclerComments'", RecyclerView.class);
    target.swipyContainerItems = Utils.findRequiredViewAsType(source, R.id.swipyContainerItems, "field 'swipyContainerItems'", SwipeRefreshLayout.class);
    target.imgSend = Utils.findRequiredViewAsType(source, R.id.imgSend, "field 'imgSend'", ImageView.class);
    target.imgProgress = Utils.findRequiredViewAsType(source, R.id.imgProgress, "field 'imgProgress'", ImageView.class);
    target.editPostComment = Utils.findRequiredViewAsType(source, R.id.editPostComment, "field 'editPostComment'", EditText.class);
    target.tvReplyAuthorName = Utils.findRequiredViewAsType(source, R.id.tvCommentReplyAuthorName, "field 'tvReplyAuthorName'", TextView.class);
    target.tvReplyComment = Utils.findRequiredViewAsType(source, R.id.tvCommentReplyMessage, "field 'tvReplyComment'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.imgCommentReplyType = Utils.findRequiredViewAsType(source, R.id.imgCommentReplyType, "field 'imgCommentReplyType'", ImageView.class);
    // The close view is kept in a field only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.imgCommentReplyClose, "method 'replyClose'");
    imgCommentReplyClose = view;
    // The debouncing listener drops clicks that arrive too soon after one already handled, so
    // replyClose does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replyClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerComments = null;
    target.swipyContainerItems = null;
    target.imgSend = null;
    target.imgProgress = null;
    target.editPostComment = null;
    target.tvReplyAuthorName = null;
    target.tvReplyComment = null;
    target.group = null;
    target.imgCommentReplyType = null;

    imgCommentReplyClose.setOnClickListener(null);
    imgCommentReplyClose = null;
  }
}
