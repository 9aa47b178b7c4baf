/*
 * Shows a list of posts as photo rows, where some positions use a large layout and a trailing
 * footer can show a loading indicator. getItemViewType picks the layout for each position,
 * onCreateViewHolder inflates the matching row into a PhotoHolder or ProgressViewHolder, and
 * onBindViewHolder fills the row from the PostModel at that position. The items list, listener,
 * loading flags and footer holder are fields inherited from BaseListAdapter.
 */
package uz.xabar.app.adapter.newsAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseListAdapter;
import uz.xabar.app.listener.ListClickListener;
import uz.xabar.app.retrofit.response.model.PostModel;

public class PhotoNewsAdapter extends BaseListAdapter {

    public PhotoNewsAdapter(Context context, List<PostModel> items, int type) {
        super(context, items, type);
    }

    public PhotoNewsAdapter(Context context, final List<PostModel> items, int type, ListClickListener listener) {
        super(context, items, type, listener);
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 24: footer with loading indicator
        if (viewType == LAYOUT_PROGRESSBAR) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bottom_info, parent, false);
            return new ProgressViewHolder(v1);
        }

        // Any view type other than the big one falls back to the compact photo row.
        int layout = viewType == LAYOUT_PHOTO_NEWS_BIG ? R.layout.row_photo_news_big : R.layout.row_photo_news;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseListAdapter.NewsHolder holder, final int position) {

        if (holder instanceof ProgressViewHolder) {
            // The footer holder is kept in the inherited field, and the loading animation is only
            // started when isLoading is already set.
            progressViewHolder = (ProgressViewHolder) holder;
            if (isLoading) {
                progressViewHolder.setAsLoadingStart();
            }
        } else {
            holder.itemParent.setOnClickListener(v -> {
                // The click reports the position captured when this row was bound.
                listener.itemOnClick(position);
            });

            PostModel model = items.get(position);
            PhotoHolder photoHolder = (PhotoHolder) holder;
            photoHolder.tvTitle.setText(model.getTitle());
            photoHolder.imgPost.setImageURI(model.getImageUrl());
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Positions at or past the end of the list belong to the footer, so with 10 items and the
        // footer enabled, position 10 is the footer.
        if (isFooterEnabled && items != null && position >= items.size()) return LAYOUT_PROGRESSBAR;
        else {
            // every fifth item, starting at the second, is shown big
            if (position % 5 == 1) {
                return LAYOUT_PHOTO_NEWS_BIG;
            }

            return LAYOUT_PHOTO_NEWS;
        }
    }
}
