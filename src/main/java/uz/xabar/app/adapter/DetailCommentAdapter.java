/*
 * Shows the comments on a post: avatar, author name, text, date and a like icon. Top-level
 * comments also get a reply icon beside the name. The host screen passes changes in through the
 * mutator methods (append, replace, insert a reply, vote, edit, delete), each of which updates the
 * items list and notifies the RecyclerView. User actions go back out through
 * CommentListClickListener: row taps, likes, and the popup menu's update, delete and reply. Every
 * callback carries the row position, which the host then passes back to the mutators.
 */
package uz.xabar.app.adapter;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.listener.CommentListClickListener;
import uz.xabar.app.retrofit.response.model.CommentResponseModel;

public class DetailCommentAdapter extends RecyclerView.Adapter<DetailCommentAdapter.RecyclerViewHolder> {
    /**
     * Used for drawables, display density and the popup menu.
     */
    private Context context;
    private List<CommentResponseModel> items;
    private CommentListClickListener listener;


    //Constructor
    public DetailCommentAdapter(Context context, List<CommentResponseModel> items, CommentListClickListener listener) {
        // items may be null. getItemCount then reports 0, and swapData/resetData create a list.
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_comment, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        CommentResponseModel model = items.get(position);

        // getUser() must be non-null for every comment, or binding throws.
        holder.imgAvatar.setImageURI(model.getUser().getImage());
        holder.tvComment.setText(model.getText());
        holder.tvAuthorName.setText(model.getUser().getName());

        // Only comments without a parent get the reply icon and the 8dp gap. The gap is rounded
        // from density: at density 2.0 it is 2.0*8+0.5=16.5, giving 16 px; at density 1.5 it is
        // 12.5, giving 12 px.
        holder.tvAuthorName.setCompoundDrawablesWithIntrinsicBounds(model.hasParent() ? null : context.getResources().getDrawable(R.drawable.ic_comment_reply_status), null, null, null);
        // 8dp converted to pixels, between the icon and the name
        holder.tvAuthorName.setCompoundDrawablePadding(model.hasParent()
                ? 0 : (int) (context.getResources().getDisplayMetrics().density * 8.0F + 0.5F));


        holder.tvDate.setText(items.get(position).getCreatedAt());
        // The green icon marks a comment the current user has voted for.
        holder.imgLike.setImageResource(model.isUserVote() ? R.drawable.ic_comment_like_green : R.drawable.ic_comment_like);

        // The menu variant depends on whether the comment belongs to the user.
        holder.imgMenu.setOnClickListener(view -> showMenu(view, position, model.isUserComment()));
        holder.itemParent.setOnClickListener(view -> listener.itemOnClick(position));
        holder.imgLike.setOnClickListener(view -> listener.likeOnClick(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Appends after the existing comments and keeps them, unlike resetData, which replaces them.
     */
    public void swapData(List<CommentResponseModel> commentList) {
        if (items == null)
            items = new ArrayList<>();

        items.addAll(commentList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place, keeping the same list object.
     */
    public void resetData(List<CommentResponseModel> commentList) {
        if (items == null) items = new ArrayList<>();
        else items.clear();

        items.addAll(commentList);
        notifyDataSetChanged();
    }

    /**
     * A negative replyToPos appends to the end. Otherwise the reply goes right after its parent:
     * replyToPos 3 inserts at index 4. A full refresh rebinds every later row, because click
     * lambdas captured the old positions.
     */
    public void setPostedComment(CommentResponseModel model, int replyToPos) {
        if (replyToPos < 0) items.add(model);
        else items.add(replyToPos + 1, model);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list element, so changes to it affect the shown row after a notify.
     */
    public CommentResponseModel getComment(int editPos) {
        return items.get(editPos);
    }

    /**
     * Copies only the vote flag onto the existing item, then rebinds that one row.
     */
    public void onCommentVoted(CommentResponseModel model, int editPos) {
        items.get(editPos).setUserVote(model.isUserVote());
        notifyItemChanged(editPos);
    }


    /**
     * Only the text is replaced. The author, date and vote stay as they were.
     */
    public void onCommentUpdated(CommentResponseModel model, int editPos) {
        items.get(editPos).setText(model.getText());
        notifyItemChanged(editPos);
    }

    /**
     * Removes by position only. A full refresh is needed because every following row shifts up and
     * its captured position would otherwise be off by one.
     */
    public void onCommentDeleted(CommentResponseModel model, int editPos) {
        items.remove(editPos);
        notifyDataSetChanged();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgAvatar;
        TextView tvAuthorName;
        TextView tvComment;
        TextView tvDate;
        ImageView imgMenu;
        ImageView imgLike;
        View itemParent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.itemParent);
            imgAvatar = itemView.findViewById(R.id.imgAvatar);
            tvAuthorName = itemView.findViewById(R.id.tvAuthorName);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvDate = itemView.findViewById(R.id.tvDate);
            imgLike = itemView.findViewById(R.id.imgLike);
            imgMenu = itemView.findViewById(R.id.imgMenu);
        }
    }


    /**
     * Builds a popup anchored on the tapped menu icon. The user's own comments get the
     * update/delete menu; other comments get the general menu.
     */
    public void showMenu(View v, final int position, boolean ownComment) {
        PopupMenu popup = new PopupMenu(context, v);
        popup.inflate(ownComment ? R.menu.menu_popup_own_comment : R.menu.menu_popup_comment);

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_update_comment:
                    listener.updateOnClick(position);
                    return true;
                case R.id.action_delete_comment:
                    listener.deleteOnClick(position);
                    return true;
            }
            // Any item that is neither update nor delete counts as a reply.
            listener.replyOnClick(position);
            return true;
        });


        popup.setOnDismissListener(menu -> {
        });


        popup.show();
    }
}
