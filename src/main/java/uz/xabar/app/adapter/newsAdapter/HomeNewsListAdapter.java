/*
 * Builds the home feed from one flat list of posts in which fixed slots have fixed roles.
 * getItemViewType picks the role from the position, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills it. The slots at POSITION_TOP_POSTS and
 * POSITION_EDITOR_POSTS each hold a post whose post group is shown in a nested horizontal list.
 * Two HorizontalNewsAdapter instances are created once, reused for those slots and refilled only
 * when the group changes. Taps on ordinary rows go to the outer listener by position, while taps
 * inside the nested lists open the tapped post through itemOnClick.
 */
package uz.xabar.app.adapter.newsAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uz.xabar.app.R;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.activity.newsList.VideoListActivity;
import uz.xabar.app.commons.BaseListAdapter;
import uz.xabar.app.listener.ListClickListener;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;

public class HomeNewsListAdapter extends BaseListAdapter {

    //    HomeNewsListAdapter viewType number start
    private static final int TYPE_MAIN_POST = 0;
    /**
     * These view types share the switches in onCreateViewHolder with the inherited
     * LAYOUT_PROGRESSBAR, so their values have to stay distinct from it.
     */
    private static final int TYPE_IMPORTANT_POSTS = 1;
    private static final int TYPE_TOP_POSTS = 2;
    private static final int TYPE_LAST_POSTS = 3;
    private static final int TYPE_EDITOR_POSTS = 4;
    private static final int TYPE_ALL_POSTS = 5;
    private static final int TYPE_ALL_POSTS_BIG = 6;
    //    HomeNewsListAdapter viewType number end

    private static final int POSITION_TOP_POSTS = 6;
    /**
     * Index 12 holds the editor's choice group, and the popular group sits at index 6.
     */
    private static final int POSITION_EDITOR_POSTS = 12;

    /**
     * Each horizontal slot has one nested adapter instance, which keeps its data across rebinds so
     * the inner list is not refilled on every scroll.
     */
    private HorizontalNewsAdapter topAdapter;
    private HorizontalNewsAdapter editorAdapter;

    /**
     * This class's own footer flag starts as true; getItemViewType reads it, so positions past the
     * posts become the progress row.
     */
    private boolean isFooterEnabled = true;
    private Preferences preferences;

    public HomeNewsListAdapter(Context context, ListClickListener listener) {
        // Starts with no post list and the all-news adapter type; items stays null until data
        // arrives, which is why getItemViewType guards against null.
        super(context, null, ADAPTER_ALL_NEWS, listener);
        preferences = Preferences.getInstance(context);

        topAdapter = new HorizontalNewsAdapter(context);
        editorAdapter = new HorizontalNewsAdapter(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterEnabled && items != null && position >= items.size())
            return LAYOUT_PROGRESSBAR;
        // Example: position 0 is the main post, 1 to 5 are important, 6 is the popular group, 7 to
        // 11 are last posts and 12 is the editor group. Positions 13 and 14 are plain, and from 15
        // on a priority post takes the big row while others stay plain.
        return position == 0 ? TYPE_MAIN_POST :
                position < POSITION_TOP_POSTS ? TYPE_IMPORTANT_POSTS :
                        position == POSITION_TOP_POSTS ? TYPE_TOP_POSTS :
                                position < POSITION_EDITOR_POSTS ? TYPE_LAST_POSTS :
                                        position == POSITION_EDITOR_POSTS ? TYPE_EDITOR_POSTS :
                                                items != null && position > (POSITION_EDITOR_POSTS + 2) &&
                                                        items.get(position).isPriority() ? TYPE_ALL_POSTS_BIG :
                                                        TYPE_ALL_POSTS;
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both group slots keep this default horizontal-list layout; their empty cases below only
        // keep them from picking another layout.
        int layoutViewType = R.layout.row_news_horizontal_list;
        switch (viewType) {
            case TYPE_MAIN_POST:
                layoutViewType = R.layout.row_news_important_big;
                break;
            case TYPE_IMPORTANT_POSTS:
                layoutViewType = R.layout.row_news_important;
                break;
            case TYPE_TOP_POSTS:
                break;
            case TYPE_LAST_POSTS:
                layoutViewType = R.layout.row_news_default;
                break;
            case TYPE_EDITOR_POSTS:
                break;
            case TYPE_ALL_POSTS_BIG:
                layoutViewType = R.layout.row_news_default_big;
                break;
            case TYPE_ALL_POSTS:
                layoutViewType = R.layout.row_news_default;
                break;
            case LAYOUT_PROGRESSBAR:
                layoutViewType = R.layout.layout_bottom_info;
                break;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutViewType, parent, false);

        switch (viewType) {
            case TYPE_MAIN_POST:
            case TYPE_ALL_POSTS_BIG:
                return new DefaultNewsHolder(view);
            case TYPE_IMPORTANT_POSTS:
                return new ImportantHolder(view);
            case TYPE_TOP_POSTS:
            case TYPE_EDITOR_POSTS:
                return new HorizontalListHolder(view);
            case TYPE_LAST_POSTS:
            case TYPE_ALL_POSTS:
                return new DefaultNewsHolder(view);
            case LAYOUT_PROGRESSBAR:
                return new ProgressViewHolder(view);
        }

        return new DefaultNewsHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, final int position) {
        if (holder instanceof ProgressViewHolder) {
            progressViewHolder = (ProgressViewHolder) holder;
            if (isLoading) {
                progressViewHolder.setAsLoadingStart();
            }
        } else if (holder instanceof HorizontalListHolder) {

                final HorizontalListHolder listHolder = (HorizontalListHolder) holder;
                // The nested RecyclerView scrolls sideways, and the fixed-size flag tells it that
                // changes to its items will not change its own size.
                listHolder.recyclerNewsList.setLayoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL, false));
                listHolder.recyclerNewsList.setHasFixedSize(true);

            // The post at this slot is not shown itself; only its post group feeds the nested
            // list.
            PostModel defaultPost = items.get(position);

            if (holder.getItemViewType() == TYPE_TOP_POSTS) {
                    listHolder.tvListLabel.setText(R.string.list_title_popular_news);

                    // The inner adapter is filled again only when the post group at this slot
                    // differs from what it holds.
                    if (defaultPost.getPostGroup() != null && !defaultPost.getPostGroup().equals(topAdapter.getItems())) {
                        // The listener is replaced together with the data, so the defaultPost it
                        // captures matches the group now shown.
                        topAdapter.resetData(defaultPost.getPostGroup());
                        topAdapter.setListener(new ListClickListener() {
                            @Override
                            public void itemOnClick(int newsPosition) {
                                // The tapped index refers to the group of the post captured when
                                // the adapter was last filled.
                                HomeNewsListAdapter.this.itemOnClick(defaultPost.getPostGroup().get(newsPosition));
                            }
                        });
                    }

                    // The adapter is attached even when the group is null or unchanged, so the
                    // nested list keeps whatever the shared adapter last held.
                    listHolder.recyclerNewsList.setAdapter(topAdapter);
                } else if (holder.getItemViewType() == TYPE_EDITOR_POSTS) {
                    listHolder.tvListLabel.setText(R.string.label_editor_choice);

                    // Same refill rule as the popular group, applied to the editor adapter.
                    if (defaultPost.getPostGroup() != null && !defaultPost.getPostGroup().equals(editorAdapter.getItems())) {
                        editorAdapter.resetData(defaultPost.getPostGroup());
                        editorAdapter.setListener(new ListClickListener() {
                            @Override
                            public void itemOnClick(int newsPosition) {
                                HomeNewsListAdapter.this.itemOnClick(defaultPost.getPostGroup().get(newsPosition));
                            }
                        });
                    }

                    listHolder.recyclerNewsList.setAdapter(editorAdapter);
                }

            // With nested scrolling off, scrolls inside the inner list are not passed up as nested
            // scrolls to the outer feed.
            listHolder.recyclerNewsList.setNestedScrollingEnabled(false);

        } else if (holder instanceof ImportantHolder) {
                PostModel model = items.get(position);

                ImportantHolder importantHolder = (ImportantHolder) holder;
                importantHolder.tvTitle.setText(model.getTitle());
                importantHolder.tvDate.setText(model.getDate());
                // Uses the Preferences instance cached in the constructor.
                importantHolder.tvCategory.setText(preferences.getCategoryName(model.getCategories()));
                importantHolder.tvSeen.setText(model.getViews());

            // Important rows report their adapter position to the outer listener.
            holder.itemParent.setOnClickListener(view -> listener.itemOnClick(position));

        } else if (holder instanceof DefaultNewsHolder) {

            PostModel result = items.get(position);

            // A post with an empty id gets no text, image or click listener, and a recycled
            // holder drops what it showed before.
            if (!TextUtils.isEmpty(result.getId())) {
                    DefaultNewsHolder newsHolder = (DefaultNewsHolder) holder;

                    newsHolder.tvTitle.setText(result.getTitle());
                    newsHolder.tvDate.setText(result.getDate());
                    newsHolder.tvCategory.setText(Preferences.getInstance(context).getCategoryName(result.getCategories()));
                    newsHolder.tvSeen.setText(result.getViews());

                    // The small image is the default; the main post switches to medium-high and a
                    // big priority row to medium.
                    String imgUrl = result.getSmallImageUrl();

                    if (holder.getItemViewType() == TYPE_MAIN_POST)
                        imgUrl = result.getMediumHighImageUrl();
                    else if (holder.getItemViewType() == TYPE_ALL_POSTS_BIG)
                        imgUrl = result.getMediumImageUrl();

                    newsHolder.imgPost.setImageURI(imgUrl);

                // Only posts with an id get a click listener, so rows without one cannot be
                // tapped.
                holder.itemParent.setOnClickListener(view -> listener.itemOnClick(position));
            } else {
                DefaultNewsHolder newsHolder = (DefaultNewsHolder) holder;
                newsHolder.tvTitle.setText("");
                newsHolder.tvDate.setText("");
                newsHolder.tvCategory.setText("");
                newsHolder.tvSeen.setText("");
                newsHolder.imgPost.setImageURI((String) null);
                holder.itemParent.setOnClickListener(null);
            }
        }
    }

    /**
     * Opens a post tapped in a nested list: posts with video go to VideoListActivity marked as
     * opened from a list, others go to DetailActivity, and both receive the PostModel under the
     * "post" extra.
     */
    protected void itemOnClick(PostModel model) {
        Intent intent;

        if (model.isHasVideo()) {
            intent = new Intent(context, VideoListActivity.class);
            intent.putExtra("open_from_list", true);
        } else {
            intent = new Intent(context, DetailActivity.class);
        }

        intent.putExtra("post", model);
        context.startActivity(intent);
    }

}
