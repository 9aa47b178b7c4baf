/*
 * Shows audio posts as rows with a cover image, a title and a play or pause icon, using the list
 * held by BaseAdapter. The row whose index equals currentPosition shows the pause icon and every
 * other row shows play, so whoever changes currentPosition has to refresh the rows for the icons
 * to follow. islastItem lets a caller check whether that current index is the final post.
 */
package uz.xabar.app.adapter.newsAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseAdapter;
import uz.xabar.app.retrofit.response.model.PostModel;

public class AudioNewsAdapter extends BaseAdapter<PostModel, AudioNewsAdapter.ResultViewHolder> {

	public AudioNewsAdapter(List<PostModel> items) {
        super(items);
	}

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_audio_news, parent, false);

        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {
        PostModel result = items.get(position);

        holder.tvTitle.setText(result.getTitle());
        holder.imgArea.setImageURI(result.getImageUrl());
        holder.tvTitle.setText(result.getTitle());
        // Only the row at currentPosition gets the pause icon, so rebinding after currentPosition
        // changes swaps the icons between rows.
        holder.imgPlay.setImageResource(currentPosition == position ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    public boolean islastItem() {
        // With 4 posts and currentPosition 3 this gives true; with an empty list the comparison is
        // against -1.
        return currentPosition == (items.size() - 1);
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgArea;
        TextView tvTitle;
        ImageView imgPlay;

        ResultViewHolder(View itemView) {
            super(itemView);

            imgArea = itemView.findViewById(R.id.imgPost);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgPlay = itemView.findViewById(R.id.imgPlay);
        }
    }
}
