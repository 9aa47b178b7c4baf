/*
 * Shows a post's gallery as rows of full-size images, one SimpleDraweeView per PostGalleryModel,
 * loaded by URI. There is no click handling.
 */
package uz.xabar.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseAdapter;
import uz.xabar.app.retrofit.response.model.PostGalleryModel;

public class DetailGalleryAdapter extends BaseAdapter<PostGalleryModel, DetailGalleryAdapter.RecyclerViewHolder> {
    private Context context;
    /**
     * This field hides the inherited items. The constructor points it at the same list, and this
     * class reads only this one.
     */
    List<PostGalleryModel> items;

    public DetailGalleryAdapter(List<PostGalleryModel> items) {
        super(items);
        this.items = items;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_gallery, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // Uses the full image URL, not the thumbnail used by GalleryThumbnailsAdapter.
        holder.imgGalleryItem.setImageURI(items.get(position).getImage());

    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgGalleryItem;
        CardView itemParent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            imgGalleryItem = itemView.findViewById(R.id.img_gallery_item);
            itemParent = itemView.findViewById(R.id.itemParent);
        }
    }

}
