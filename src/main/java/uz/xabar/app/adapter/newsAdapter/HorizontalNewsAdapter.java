/*
 * Fills a sideways strip of news cards, and the home feed uses it as the inner adapter of its
 * group slots. Every position uses one view type and one layout, and each bind reads the post at
 * that position and sets the card's margins from its place in the list. Its constructor takes no
 * posts or listener, so the owner supplies both, as HomeNewsListAdapter does through resetData and
 * setListener.
 */
package uz.xabar.app.adapter.newsAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseListAdapter;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;

public class HorizontalNewsAdapter extends BaseListAdapter {

    public HorizontalNewsAdapter(Context context) {
        super(context, ADAPTER_HORIZONTAL_NEWS);
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutViewType = R.layout.row_news_horizontal;

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutViewType, parent, false);

        return new HorizontalNewsHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsHolder holder, final int position) {

        PostModel horizontalNews = items.get(position);

        HorizontalNewsHolder horizontalNewsHolder = (HorizontalNewsHolder) holder;
        horizontalNewsHolder.tvDate.setText(horizontalNews.getDate());
        horizontalNewsHolder.tvTitle.setText(horizontalNews.getTitle());
        horizontalNewsHolder.imgPost.setVisibility(View.VISIBLE);
        // Cards load the medium image size, and the image is made visible on every bind.
        horizontalNewsHolder.imgPost.setImageURI(horizontalNews.getMediumImageUrl());
        horizontalNewsHolder.tvCategory.setText(Preferences.getInstance(context)
                .getCategoryName(horizontalNews.getCategories()));
        horizontalNewsHolder.tvSeen.setText(horizontalNews.getViews());

        // Converts 16 dp and 8 dp to pixels with rounding; at density 3.0 edge is 48 px and middle
        // is 24 px.
        int edge = (int) (context.getResources().getDisplayMetrics().density * 16.0f + 0.5f);
        int middle = (int) (context.getResources().getDisplayMetrics().density * 8.0f + 0.5f);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) horizontalNewsHolder.cardParent.getLayoutParams();

        // The outer side of the first and last card gets the wide margin; a single card counts as
        // first, so only its left side is wide.
        if (position == 0)
            layoutParams.setMargins(edge, middle, middle, middle);
        else if (position == (items.size() - 1))
            layoutParams.setMargins(middle, middle, edge, middle);
        else layoutParams.setMargins(middle, middle, middle, middle);

        // Reports the position within this strip; HomeNewsListAdapter's listener maps it to the
        // post in its group.
        holder.itemParent.setOnClickListener(view -> listener.itemOnClick(position));
    }

    @Override
    public int getItemViewType(int position) {
        return LAYOUT_HORIZONTAL_NEWS;
    }

}
