/*
 * Shows search results as news rows: image, title, date and category. The category text comes from
 * looking up the post's category string in Preferences, so it depends on the context passed to the
 * constructor. It sets no click handling.
 */
package uz.xabar.app.adapter;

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

public class SearchAdapter extends BaseAdapter<PostModel, SearchAdapter.ResultViewHolder> {

    public SearchAdapter(List<PostModel> items, Context c) {
        super(c, items);
    }


    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_default, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        PostModel model = items.get(position);

        // The image URL is loaded by Fresco through the SimpleDraweeView.
        holder.imgArea.setImageURI(model.getImageUrl());
        holder.tvTitle.setText(model.getTitle());
        holder.tvDate.setText(model.getDate());

        // getCategories returns a string key, not a display name.
        String categoryId = model.getCategories();

        // Preferences turns the key into a name. This needs the context from the constructor,
        // since this adapter never takes one from the parent view.
        holder.tvCategory.setText(Preferences.getInstance(context).getCategoryName(categoryId));
    }


    class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory;
        TextView tvDate;
        SimpleDraweeView imgArea;
        TextView tvTitle;

        ResultViewHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvDate = itemView.findViewById(R.id.tvDate);
            imgArea = itemView.findViewById(R.id.imgPost);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
