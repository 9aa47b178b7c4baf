/*
 * Shows a list of video posts, with a large row first, compact rows after it and an optional
 * loading footer at the end. The view type chosen for each position decides which layout
 * onCreateViewHolder inflates, and onBindViewHolder fills a VideoHolder with the title, preview
 * image, publish date, view count and a category name looked up through Preferences.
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
import uz.xabar.app.utils.Preferences;

public class VideoNewsAdapter extends BaseListAdapter {

    public VideoNewsAdapter(Context context, final List<PostModel> items, int type, ListClickListener listener) {
        super(context, items, type, listener);
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 24: footer with loading indicator
        if (viewType == LAYOUT_PROGRESSBAR) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bottom_info, parent, false);
            return new ProgressViewHolder(v1);
        }

        int layout = viewType == LAYOUT_VIDEO_NEWS_BIG ? R.layout.row_video_news_big : R.layout.row_video_news;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new VideoHolder(view);
    }


    @Override
    public void onBindViewHolder(BaseListAdapter.NewsHolder holder, final int position) {
        if (holder instanceof ProgressViewHolder) {
            // The footer holder is stored in the inherited field and only switched to loading when
            // isLoading is already set.
            progressViewHolder = (ProgressViewHolder) holder;
            if (isLoading) {
                progressViewHolder.setAsLoadingStart();
            }
        } else {
            holder.itemParent.setOnClickListener(v -> {
                // The callback gets the position as it was when this row was bound.
                listener.itemOnClick(position);
            });

            PostModel model = items.get(position);
            VideoHolder videoHolder = (VideoHolder) holder;
            videoHolder.tvTitle.setText(model.getTitle());
            videoHolder.imgArea.setImageURI(model.getImageUrl());
            videoHolder.tvTitle.setText(model.getTitle());
            videoHolder.tvDate.setText(model.getPublishedOn());
            videoHolder.tvSeen.setText(model.getViews());
            // The post's categories are turned into a single display name by the shared
            // Preferences instance for this context.
            videoHolder.tvCategory.setText(Preferences.getInstance(context).getCategoryName(model.getCategories()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so with an empty list and the footer enabled, position 0
        // is the footer rather than the big video row.
        if (isFooterEnabled && items != null && position >= items.size()) return LAYOUT_PROGRESSBAR;
        else {
            // the first item is shown big
            if (position == 0) {
                return LAYOUT_VIDEO_NEWS_BIG;
            }

            return LAYOUT_VIDEO_NEWS;
        }
    }
}
