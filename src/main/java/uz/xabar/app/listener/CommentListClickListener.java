/*
 * Per-row callbacks for a comment list: item, like, reply, update and delete taps, each reported
 * by row position.
 */
package uz.xabar.app.listener;

public interface CommentListClickListener {
    void itemOnClick(int position);
    void likeOnClick(int position);
    void replyOnClick(int position);
    void updateOnClick(int position);
    void deleteOnClick(int position);
}
