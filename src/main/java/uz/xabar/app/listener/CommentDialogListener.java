/*
 * Tells a host that a comment was posted, handing over the CommentListFragment that posted it.
 */
package uz.xabar.app.listener;

import uz.xabar.app.fragment.CommentListFragment;

public interface CommentDialogListener {
    void onCommentPost(CommentListFragment dialog);
}
