/*
 * Shows a strip of gallery thumbnails, binding each PostGalleryModel's thumbnail URL into a
 * SimpleDraweeView. It keeps no state of its own beyond what BaseAdapter holds.
 */
package uz.xabar.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseAdapter;
import uz.xabar.app.retrofit.response.model.PostGalleryModel;

public class GalleryThumbnailsAdapter extends BaseAdapter<PostGalleryModel, GalleryThumbnailsAdapter.RecyclerViewHolders> {

    public GalleryThumbnailsAdapter(List<PostGalleryModel> items) {
        super(items);
    }


    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fills the inherited context from the parent, because the one-argument constructor does
        // not supply it.
        context = parent.getContext();
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_thumbnails, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        // Loads the thumbnail URL, not the full image.
        holder.imgPhoto.setImageURI(items.get(position).getThumb());
    }


    public class RecyclerViewHolders extends RecyclerView.ViewHolder {
        SimpleDraweeView imgPhoto;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            // The image view's id in this layout is imgProduct.
            imgPhoto = (SimpleDraweeView) itemView.findViewById(R.id.imgProduct);
        }
    }
}
