/*
 * Lists submenu entries as plain text rows. The row at BaseAdapter's currentPosition gets the
 * active child background and all other rows are transparent. Item ids are constant and there are
 * no click handlers here.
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

public class NavigationChildAdapter extends BaseAdapter<String, NavigationChildAdapter.ResultViewHolder> {

    public NavigationChildAdapter(List<String> items) {
        super(items);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_navigation_child, parent, false);

        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        String item = items.get(position);
        holder.tvTitle.setText(item);

        // The else branch resets the background, because a recycled row may still carry the
        // highlight from a previously active position.
        if (position == currentPosition) {
            holder.itemParent.setBackgroundResource(R.color.navChildItemActive);
        } else {
            holder.itemParent.setBackgroundResource(R.color.transparent);
        }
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
