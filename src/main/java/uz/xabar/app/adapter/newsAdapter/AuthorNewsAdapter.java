/*
 * Lists posts in the related-news row layout, with one view type for every row. Each bind reads
 * the post at that position from the inherited items list and fills the title, date, category
 * name, view count and image. The category label is looked up through the Preferences singleton,
 * which is why the constructor hands the context to BaseAdapter.
 */
package uz.xabar.app.adapter.newsAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseAdapter;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.Preferences;

public class AuthorNewsAdapter extends BaseAdapter<PostModel,
		AuthorNewsAdapter.DefaultNewsHolder> {

	public AuthorNewsAdapter(List<PostModel> items, Context context) {
        super(context, items);
	}

    @Override
    public DefaultNewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutViewType = R.layout.row_news_related;

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutViewType, parent, false);

        return new DefaultNewsHolder(view);
    }

    @Override
    public void onBindViewHolder(DefaultNewsHolder holder, final int position) {
        PostModel result = items.get(position);

        holder.tvTitle.setText(result.getTitle());
        holder.tvDate.setText(result.getDate());
        // Preferences turns the post's categories into a display name, so the label depends on
        // what that store holds at bind time.
        holder.tvCategory.setText(Preferences.getInstance(context).getCategoryName(result.getCategories()));
        // String.valueOf turns the count into text, so the number itself is shown rather than
        // being read as a resource id.
        holder.tvSeen.setText(String.valueOf(result.getViews()));
        // The SimpleDraweeView loads the picture from the URL string.
        holder.imgPost.setImageURI(result.getImageUrl());
    }

    class DefaultNewsHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgPost;
        TextView tvTitle;
        TextView tvDate;
        TextView tvCategory;
        TextView tvSeen;

        DefaultNewsHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvSeen = itemView.findViewById(R.id.tvSeen);
            imgPost = itemView.findViewById(R.id.imgPost);
        }
    }
}
