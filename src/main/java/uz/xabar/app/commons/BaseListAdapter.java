/*
 * Base RecyclerView adapter for PostModel lists, holding the items, a selected position, an
 * adapter type and an optional footer row. Subclasses create and bind the holders declared here,
 * and getItemCount adds one row when the footer is on. LoadingStateListener switches the
 * ProgressViewHolder between loading, done, error and no-more-items displays, updating isLoading
 * as it goes. swapData and resetData notify the view of changes; addData and addModelData do not.
 */
package uz.xabar.app.commons;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.inerfaces.XabarInterface;
import uz.xabar.app.listener.ListClickListener;
import uz.xabar.app.retrofit.response.model.PostModel;

public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.NewsHolder> implements XabarInterface {

    /**
     * Never null after construction, since the constructors replace a null argument with an empty
     * list. A passed-in list is kept by reference, so the caller and the adapter share changes.
     */
    protected List<PostModel> items = new ArrayList<PostModel>();
    protected Context context;

    /**
     * -1 means no row is selected.
     */
    private int currentPosition = -1;

    protected boolean isFooterEnabled = false;
    /**
     * Starts true and becomes false after any finished, error or no-more-items call.
     * onLoadingStart sets it back to true only when a progress holder exists.
     */
    protected boolean isLoading = true;

    private int adapterType;

    /**
     * Null until a subclass assigns it; each listener method checks it, so calls made before the
     * footer exists change at most isLoading.
     */
    protected ProgressViewHolder progressViewHolder;

    protected ListClickListener listener;

    private LoadingStateListener loadingStateListener = new LoadingStateListener() {
        @Override
        public void onLoadingStart() {
            if (progressViewHolder != null) {
                progressViewHolder.setAsLoadingStart();
                isLoading = true;
            }
        }

        @Override
        public void onLoadingFinished() {
            if (progressViewHolder != null) {
                progressViewHolder.setAsLoadingEnd();
            }
            isLoading = false;
        }

        @Override
        public void onLoadingError(final View.OnClickListener listener) {
            if (progressViewHolder != null) {
                // The error view appears after 800 ms while isLoading drops at once. The
                // no-argument Handler binds to the calling thread's Looper, so this must run on a
                // Looper thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressViewHolder.setAsError(listener);
                    }
                }, 800);
            }
            isLoading = false;
        }

        @Override
        public void onLoadingNoMoreItems() {
            if (progressViewHolder != null) {
                progressViewHolder.setAsNoMoreItems();
            }
            isLoading = false;
        }
    };

    public BaseListAdapter(Context context, int adapterType) {
        this.context = context;
        this.adapterType = adapterType;
    }

    /**
     * Replacing a null list with an empty one lets the other methods use items directly.
     */
    public BaseListAdapter(Context context, List<PostModel> items, int adapterType) {
        this.context = context;
        this.items = items;
        this.adapterType = adapterType;
        if (this.items == null) this.items = new ArrayList<PostModel>();
    }


    public BaseListAdapter(Context context, List<PostModel> items, int adapterType, ListClickListener listener) {
        this.context = context;
        this.items = items;
        this.adapterType = adapterType;
        this.listener = listener;
        if (this.items == null) this.items = new ArrayList<PostModel>();
    }


    @Override
    public int getItemCount() {
        // With the footer on the count is size + 1, so 10 posts give 11 rows, and an empty list
        // still gives the single footer row.
        if (isFooterEnabled) {
            if (items != null) return items.size() + 1;
            else return 1;
        }
        if (items != null) return items.size();
        else return 0;
    }


    public void setFooterEnabled(boolean aFooterEnabled) {
        isFooterEnabled = aFooterEnabled;
    }

    public PostModel getCurrentItem(int position) {
        // A plain index lookup; the footer position equals items.size() and would be out of range
        // here.
        return items.get(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        // Setting the same position does nothing; otherwise, for example, moving from 3 to 5
        // redraws row 3 and then row 5.
        if (currentPosition != this.currentPosition) {
            notifyItemChanged(this.currentPosition);
            this.currentPosition = currentPosition;
            notifyItemChanged(this.currentPosition);
        }
    }

    /**
     * Appends to the current items rather than replacing them, then refreshes every row. resetData
     * is the replacing variant.
     */
    public void swapData(List<PostModel> items) {
        if (this.items == null)
            this.items = new ArrayList<PostModel>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends without any change notice, so the view shows the new rows only after the caller
     * notifies it.
     */
    public void addData(List<PostModel> items) {
        if (this.items == null)
            this.items = new ArrayList<PostModel>();
        this.items.addAll(items);
    }

    /**
     * Adds one post at the end, likewise without notifying the view.
     */
    public void addModelData(PostModel items) {
        if (this.items == null)
            this.items = new ArrayList<PostModel>();
        this.items.add(items);
    }

    protected int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public void setListener(ListClickListener listener) {
        this.listener = listener;
    }

    public void resetData(List<PostModel> items, int type) {
        setAdapterType(type);
        resetData(items);
    }

    /**
     * Clears the existing list in place and refills it, so references obtained from getItems see
     * the new rows.
     */
    public void resetData(List<PostModel> items) {
        if (this.items == null)
            this.items = new ArrayList<PostModel>();
        else this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<PostModel> getItems() {
        // Returns the live list, not a copy; changes made through it skip any notify call.
        return this.items;
    }

    public LoadingStateListener getLoadingStateListener() {
        return loadingStateListener;
    }

    /**
     * Common holder base. itemParent is looked up by id and stays null in layouts without that
     * view.
     */
    public static class NewsHolder extends RecyclerView.ViewHolder {

        public View itemParent;

        public NewsHolder(View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.itemParent);
        }
    }

    public static class DefaultNewsHolder extends NewsHolder {
        public TextView tvTitle;
        public TextView tvCategory;
        public TextView tvDate;
        public SimpleDraweeView imgPost;

        public TextView tvSeen;

        public DefaultNewsHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            tvSeen = (TextView) itemView.findViewById(R.id.tvSeen);
            imgPost = (SimpleDraweeView) itemView.findViewById(R.id.imgPost);
        }
    }

    public static class HorizontalNewsHolder extends NewsHolder {
        public TextView tvTitle;
        public TextView tvCategory;
        public TextView tvDate;
        public SimpleDraweeView imgPost;

        public CardView cardParent;

        public TextView tvSeen;

        public HorizontalNewsHolder(View itemView) {
            super(itemView);
            cardParent = (CardView) itemView.findViewById(R.id.cardParent);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            imgPost = (SimpleDraweeView) itemView.findViewById(R.id.imgPost);
            tvSeen = (TextView) itemView.findViewById(R.id.tvSeen);
        }
    }

    public static class HorizontalListHolder extends NewsHolder {
        public TextView tvListLabel;
        public RecyclerView recyclerNewsList;

        public HorizontalListHolder(View itemView) {
            super(itemView);
            tvListLabel = (TextView) itemView.findViewById(R.id.tvListLabel);
            recyclerNewsList = (RecyclerView) itemView.findViewById(R.id.recyclerNewsList);
        }
    }

    public static class ImportantHolder extends NewsHolder {
        public TextView tvTitle;
        public TextView tvCategory;
        public TextView tvDate;
        public TextView tvSeen;

        public ImportantHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            tvSeen = (TextView) itemView.findViewById(R.id.tvSeen);
        }
    }

    public static class BrieflyHolder extends NewsHolder {

        public TextView tvTitle;
        public TextView tvCategory;
        public TextView tvDate;
        public TextView tvSeen;

        public BrieflyHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            tvSeen = (TextView) itemView.findViewById(R.id.tvSeen);
        }
    }

    public static class DigestHolder extends NewsHolder {
        public TextView tvTitle;
        public TextView tvDate;
        /**
         * Hides the base itemParent with the same id lookup, so both fields point at the same
         * view.
         */
        public View itemParent;

        public DigestHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            itemParent = itemView.findViewById(R.id.itemParent);

        }
    }

    public static class ShimmerHolder extends NewsHolder {
        public ShimmerHolder(View itemView) {
            super(itemView);
        }
    }


    public static class PhotoHolder extends NewsHolder {

        public SimpleDraweeView imgPost;
        public TextView tvTitle;

        public PhotoHolder(View itemView) {
            super(itemView);
            imgPost = (SimpleDraweeView) itemView.findViewById(R.id.imgPost);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    public static class VideoHolder extends NewsHolder {

        public TextView tvTitle;
        public TextView tvDate;
        /**
         * Filled from the imgPost id, the same image id the other holders use.
         */
        public SimpleDraweeView imgArea;
        public TextView tvSeen;
        public TextView tvCategory;

        public ImageView imgPlay;

        public VideoHolder(View itemView) {
            super(itemView);
            imgArea = (SimpleDraweeView) itemView.findViewById(R.id.imgPost);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);

            tvSeen = (TextView) itemView.findViewById(R.id.tvSeen);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);

            imgPlay = (ImageView) itemView.findViewById(R.id.imgPlay);
        }
    }


    /**
     * Non-static so it can use the adapter's context for the rotate animation. Each setAs method
     * sets all four views, so nothing from an earlier state stays visible.
     */
    public class ProgressViewHolder extends NewsHolder {

        private ImageView imgProgress;
        private TextView tvMessage, tvMessageEnd;
        private TextView btnRetry;

        public ProgressViewHolder(View itemView) {
            super(itemView);

            imgProgress = (ImageView) itemView.findViewById(R.id.imgProgress);

            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            tvMessageEnd = (TextView) itemView.findViewById(R.id.tvMessageEnd);

            btnRetry = (TextView) itemView.findViewById(R.id.btnRetry);

            // The spinner starts at creation, before any listener call.
            imgProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_anim));
        }

        public void setAsLoadingStart() {
            tvMessage.setVisibility(View.GONE);
            btnRetry.setVisibility(View.GONE);
            tvMessageEnd.setVisibility(View.GONE);

            imgProgress.setVisibility(View.VISIBLE);
            imgProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_anim));
        }

        public void setAsLoadingEnd() {
            tvMessage.setVisibility(View.GONE);
            btnRetry.setVisibility(View.GONE);
            tvMessageEnd.setVisibility(View.GONE);

            // setAnimation(null) detaches the rotation, and GONE hides the image.
            imgProgress.setAnimation(null);
            imgProgress.setVisibility(View.GONE);
        }

        public void setAsNoMoreItems() {
            imgProgress.setAnimation(null);
            imgProgress.setVisibility(View.GONE);
            btnRetry.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);

            tvMessageEnd.setVisibility(View.VISIBLE);
        }

        public void setAsError(View.OnClickListener listener) {

            imgProgress.setAnimation(null);
            imgProgress.setVisibility(View.GONE);
            tvMessageEnd.setVisibility(View.GONE);

            btnRetry.setVisibility(View.VISIBLE);
            // The retry listener comes from the caller of onLoadingError and replaces any earlier
            // one.
            btnRetry.setOnClickListener(listener);

            tvMessage.setVisibility(View.VISIBLE);
        }
    }
}
