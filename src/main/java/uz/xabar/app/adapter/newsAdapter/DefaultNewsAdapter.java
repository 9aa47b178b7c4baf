/*
 * Backs most news lists with one adapter, and the adapter type given at construction chooses how
 * its rows look. getItemViewType maps that adapter type and the row position to a layout constant.
 * onCreateViewHolder turns the constant into a layout and a matching holder class, and
 * onBindViewHolder branches on the holder's view type to fill it from the PostModel at that
 * position. Placeholder adapter types show five shimmering rows without reading any posts. When
 * the footer is enabled, positions past the last post become a progress row whose holder is kept
 * for later loading updates.
 */
package uz.xabar.app.adapter.newsAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseListAdapter;
import uz.xabar.app.listener.ListClickListener;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;

public class DefaultNewsAdapter extends BaseListAdapter {
    /**
     * Takes no posts and no click listener; placeholder rows are bound without reading items or
     * setting a click listener.
     */
    public DefaultNewsAdapter(Context context, int adapterType) {
        super(context, adapterType);
    }

    public DefaultNewsAdapter(Context context, List<PostModel> items, int adapterType, ListClickListener listener) {
        super(context, items, adapterType, listener);
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not matched below keeps this plain default row layout.
        int layoutViewType = R.layout.row_news_default;
        switch (viewType) {
            case LAYOUT_SHIMMER_DEFAULT:
                layoutViewType = R.layout.row_demo_list;
                break;
            case LAYOUT_SHIMMER_BIG:
                layoutViewType = R.layout.row_demo_list_big;
                break;
            case LAYOUT_SHIMMER_CARD:
                layoutViewType = R.layout.row_demo_card;
                break;
            case LAYOUT_IMPORTANT:
                layoutViewType = R.layout.row_news_important;
                break;
            case LAYOUT_IMPORTANT_BIG:
                layoutViewType = R.layout.row_news_important_big;
                break;
            case LAYOUT_BIG_NEWS:
                layoutViewType = R.layout.row_news_default_big;
                break;
            case LAYOUT_RELATED_NEWS:
                layoutViewType = R.layout.row_news_related;
                break;
            case LAYOUT_HORIZONTAL_NEWS:
                layoutViewType = R.layout.row_news_horizontal;
                break;
            case LAYOUT_BRIEFLY_NEWS:
                layoutViewType = R.layout.row_news_briefly;
                break;
            case LAYOUT_PHOTO_NEWS:
                layoutViewType = R.layout.row_photo_news;
                break;
            case LAYOUT_PHOTO_NEWS_BIG:
                layoutViewType = R.layout.row_photo_news_big;
                break;
            case LAYOUT_PROGRESSBAR:
                layoutViewType = R.layout.layout_bottom_info;
                break;
        }

        // The layout is inflated before the holder class is picked, so each holder has to find its
        // views in whichever layout was chosen above.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutViewType, parent, false);

        // view types up to 9 are the shimmer placeholders
        if (viewType <= LAYOUT_SHIMMER_CARD)
            return new ShimmerHolder(view);
        // LAYOUT_IMPORTANT_BIG, LAYOUT_BIG_NEWS and any unmatched type reach the DefaultNewsHolder
        // at the end, so their layouts must offer the same views as the default row.
        switch (viewType) {
            case LAYOUT_IMPORTANT:
                return new ImportantHolder(view);
            case LAYOUT_HORIZONTAL_NEWS:
                return new HorizontalNewsHolder(view);
            case LAYOUT_BRIEFLY_NEWS:
                return new BrieflyHolder(view);
            case LAYOUT_PHOTO_NEWS:
            case LAYOUT_PHOTO_NEWS_BIG:
                return new PhotoHolder(view);
            case LAYOUT_RELATED_NEWS:
                return new DefaultNewsHolder(view);
            case LAYOUT_PROGRESSBAR:
                return new ProgressViewHolder(view);
        }

        return new DefaultNewsHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, final int position) {
        // Placeholder rows only start their shimmer, and this cast needs the placeholder layout's
        // root view to be a ShimmerLayout.
        if (holder instanceof ShimmerHolder)
            ((ShimmerLayout)((ShimmerHolder)holder).itemParent).startShimmerAnimation();
        else if (holder instanceof ProgressViewHolder && isFooterEnabled) {
            // The progress holder is kept in a field so its loading state can be changed later
            // without a rebind; if loading is already under way when the row appears, it starts in
            // the loading look.
            progressViewHolder = (ProgressViewHolder) holder;
            if (isLoading) {
                progressViewHolder.setAsLoadingStart();
            }
        } else {

            // The listener gets the adapter position, not the post, so the caller maps it back to
            // its own list.
            holder.itemParent.setOnClickListener(view -> listener.itemOnClick(position));
            switch (holder.getItemViewType()) {
                case LAYOUT_IMPORTANT:
                    PostModel importantNewsModel = items.get(position);

                    ImportantHolder importantHolder = (ImportantHolder) holder;
                    importantHolder.tvTitle.setText(importantNewsModel.getTitle());
                    importantHolder.tvDate.setText(importantNewsModel.getDate());
                    importantHolder.tvCategory.setText(Preferences.getInstance(context)
                            .getCategoryName(importantNewsModel.getCategories()));
                    importantHolder.tvSeen.setText(importantNewsModel.getViews());

                    break;
                case LAYOUT_HORIZONTAL_NEWS:
                    PostModel horizontalNews = items.get(position);

                    HorizontalNewsHolder horizontalNewsHolder = (HorizontalNewsHolder) holder;
                    horizontalNewsHolder.tvDate.setText(horizontalNews.getDate());
                    horizontalNewsHolder.tvTitle.setText(horizontalNews.getTitle());
                    horizontalNewsHolder.imgPost.setVisibility(View.VISIBLE);
                    horizontalNewsHolder.imgPost.setImageURI(horizontalNews.getMediumImageUrl());
                    horizontalNewsHolder.tvCategory.setText(Preferences.getInstance(context)
                            .getCategoryName(horizontalNews.getCategories()));
                    horizontalNewsHolder.tvSeen.setText(horizontalNews.getViews());

                    // Converts 16 dp and 8 dp to pixels with rounding; at density 2.0 edge is 32
                    // px and middle is 16 px, and at 1.5 they are 24 and 12.
                    int edge = (int) (context.getResources().getDisplayMetrics().density * 16.0f + 0.5f);
                    int middle = (int) (context.getResources().getDisplayMetrics().density * 8.0f + 0.5f);

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) horizontalNewsHolder.cardParent.getLayoutParams();

                    // The first card gets the wide margin on its left and the last card on its
                    // right, giving even outer padding; with a single item position 0 matches
                    // first, so only the left side is wide.
                    if (position == 0)
                        layoutParams.setMargins(edge, middle, middle, middle);
                    else if (position == (items.size() - 1))
                        layoutParams.setMargins(middle, middle, edge, middle);
                    else layoutParams.setMargins(middle, middle, middle, middle);

                    break;
                case LAYOUT_BRIEFLY_NEWS:
                    BrieflyHolder brieflyHolder = (BrieflyHolder) holder;
                    PostModel briefNewsModel = items.get(position);

                    brieflyHolder.tvDate.setText(briefNewsModel.getDate());
                    brieflyHolder.tvTitle.setText(briefNewsModel.getTitle());

                    // The style is set on every bind, not only for priority posts, because holders
                    // are reused across positions.
                    if (briefNewsModel.isPriority())
                        brieflyHolder.tvTitle.setTypeface(brieflyHolder.tvTitle.getTypeface(), Typeface.BOLD);
                    else
                        brieflyHolder.tvTitle.setTypeface(brieflyHolder.tvTitle.getTypeface(), Typeface.NORMAL);

                    brieflyHolder.tvCategory.setText(Preferences.getInstance(context).getCategoryName(briefNewsModel.getCategories()));
                    brieflyHolder.tvSeen.setText(briefNewsModel.getViews());

                    break;

                case LAYOUT_PHOTO_NEWS_BIG:
                case LAYOUT_PHOTO_NEWS:
                    PostModel photoNewsModel = items.get(position);

                    PhotoHolder photoHolder = (PhotoHolder) holder;

                    photoHolder.tvTitle.setText(photoNewsModel.getTitle());
                    // Both photo layouts, normal and big, use the medium-high image size.
                    photoHolder.imgPost.setImageURI(photoNewsModel.getMediumHighImageUrl());

                    break;
                case LAYOUT_DIGEST_NEWS:
                    DefaultNewsHolder defaultNewsHolder = (DefaultNewsHolder) holder;
                    PostModel result = items.get(position);

                    defaultNewsHolder.tvTitle.setText(result.getTitle());
                    // Digest rows show the post's hours instead of its date and use the small
                    // image.
                    defaultNewsHolder.tvDate.setText(result.getHours());
                    defaultNewsHolder.tvCategory.setText(Preferences.getInstance(context).getCategoryName(result.getCategories()));
                    defaultNewsHolder.tvSeen.setText(result.getViews());
                    defaultNewsHolder.imgPost.setImageURI(result.getSmallImageUrl());

                    break;
                default:
                    PostModel post = items.get(position);

                    DefaultNewsHolder defaultHolder = (DefaultNewsHolder) holder;

                    defaultHolder.tvTitle.setText(post.getTitle());
                    defaultHolder.tvDate.setText(post.getDate());
                    defaultHolder.tvCategory.setText(Preferences.getInstance(context).getCategoryName(post.getCategories()));
                    defaultHolder.tvSeen.setText(post.getViews());

                    // The two big variants, important big and big news, load the medium-high
                    // image, and every other type reaching this branch loads the small one.
                    defaultHolder.imgPost.setImageURI(holder.getItemViewType() != LAYOUT_IMPORTANT_BIG
                            && holder.getItemViewType() != LAYOUT_BIG_NEWS
                            ? post.getSmallImageUrl() : post.getMediumHighImageUrl());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // placeholder adapter types show a fixed number of shimmer rows
        return getAdapterType() <= ADAPTER_SHIMMER_CARD ? 5 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Items is checked for null because the adapter can be built without a list; with the
        // footer on, any position at or beyond the post count becomes the progress row.
        if (isFooterEnabled && items != null && position >= items.size())
            return LAYOUT_PROGRESSBAR;
        else {
            switch (getAdapterType()) {
                case ADAPTER_SHIMMER_CARD:
                    return LAYOUT_SHIMMER_CARD;
                case ADAPTER_SHIMMER_BIG:
                    // For position 0 this returns the big shimmer; every other position falls
                    // through, so the remaining placeholders use the default shimmer.
                    if (position == 0)
                        return LAYOUT_SHIMMER_BIG;
                    // falls through
                case ADAPTER_SHIMMER_DEFAULT:
                    return LAYOUT_SHIMMER_DEFAULT;
                case ADAPTER_HORIZONTAL_NEWS:
                    return LAYOUT_HORIZONTAL_NEWS;
                case ADAPTER_IMPORTANT_NEWS:
                    // Only the first important post uses the big layout.
                    return position == 0 ? LAYOUT_IMPORTANT_BIG : LAYOUT_IMPORTANT;
                case ADAPTER_PHOTO_NEWS:
                    // In photo lists the second item, index 1, gets the big layout, not the first.
                    return position == 1 ? LAYOUT_PHOTO_NEWS_BIG : LAYOUT_PHOTO_NEWS;
                case ADAPTER_BRIEFLY_NEWS:
                    return LAYOUT_BRIEFLY_NEWS;
                case ADAPTER_RELATED_NEWS:
                    return LAYOUT_RELATED_NEWS;
                case ADAPTER_LAST_NEWS:
                case ADAPTER_ALL_NEWS:
                case ADAPTER_DIGEST_NEWS:
                    // Chosen per post rather than per position: ordinary posts get 10 and priority
                    // posts get 13, so one list can mix two view types.
                    return !items.get(position).isPriority() ? 10 : 13;
            }

            // Any adapter type not listed falls back to LAYOUT_NEWS.
            return LAYOUT_NEWS;
        }
    }
}
