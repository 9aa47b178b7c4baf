/*
 * Shows a single gallery image in a full-size image view and keeps the shown item across a
 * restore.
 */
package uz.xabar.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import uz.xabar.app.R;
import uz.xabar.app.retrofit.response.model.PostGalleryModel;

public class GalleryViewItemFragment extends Fragment {

    @BindView(R.id.imgItem)
    SimpleDraweeView imgItem;
    PostGalleryModel currentImage;

    /**
     * currentImage is set here, or from the saved state after a restore, and must be non-null
     * before onCreateView.
     */
    public static GalleryViewItemFragment newInstance(PostGalleryModel image) {
        GalleryViewItemFragment fragment = new  GalleryViewItemFragment();
        fragment.currentImage = image;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_view_item, container, false);
        ButterKnife.bind(this, view);
        // A restored fragment is rebuilt without the factory call, so the item comes from the
        // saved state. It is read here, after binding and before the image is set.
        if (savedInstanceState != null) {
            currentImage = savedInstanceState.getParcelable("image");
        }

        // The image view takes the item's image string as the address it loads.
        imgItem.setImageURI(currentImage.getImage());

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the item under this key lets the restore branch in onCreateView find it.
        outState.putParcelable("image", currentImage);
    }
}
