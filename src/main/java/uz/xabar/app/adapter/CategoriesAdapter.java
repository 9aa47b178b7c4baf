/*
 * Lists category names, one text row per CategoryModel, using the same child row layout as the
 * navigation submenu. The adapter only binds each category's name into the title view. It sets no
 * click handling or highlight.
 */
package uz.xabar.app.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseAdapter;
import uz.xabar.app.retrofit.response.model.CategoryModel;

public class CategoriesAdapter extends BaseAdapter<CategoryModel, CategoriesAdapter.ResultViewHolder> {

    public CategoriesAdapter(List<CategoryModel> items) {
        super(items);
        // The caller's list is stored as given, so later changes to it show up after the adapter
        // is notified.
        this.items = items;
    }


    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_navigation_child, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // Only the name is shown. Other CategoryModel fields are not used here.
        CategoryModel childModel = items.get(position);
        String item = childModel.getName();
        holder.tvTitle.setText(item);
    }


    class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ConstraintLayout itemParent;

        ResultViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemParent = itemView.findViewById(R.id.itemParent);

        }
    }
}
