/*
 * Opens a full-screen image gallery dialog from a list of gallery items and a start index. Tapping
 * a thumbnail moves the pager, and pager movement scrolls the strip and updates the caption, so
 * the two stay in step whichever one the user touches. The share button sends the current item's
 * caption and image address as plain text through a chooser.
 */
package uz.xabar.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.adapter.GalleryThumbnailsAdapter;
import uz.xabar.app.adapter.pagerAdapter.GalleryPagerAdapter;
import uz.xabar.app.commons.BaseDialogFragment;
import uz.xabar.app.listener.RecyclerClickListener;
import uz.xabar.app.retrofit.response.model.PostGalleryModel;

/**
 * Full-screen gallery: a pager of images plus a horizontal thumbnail strip. images and
 * startPosition are set by the two factories and kept in the saved state. The same list feeds both
 * adapters, the caption and sharing, so indexes match across them.
 */
public class GalleryPagerFragment extends BaseDialogFragment {

    GalleryThumbnailsAdapter galleryThumbnailsAdapter;
    GalleryPagerAdapter pagerAdapter;

    @BindView(R.id.imgShare) ImageView imgShare;
    @BindView(R.id.viewPagerGallery) ViewPager viewPagerGallery;
    @BindView(R.id.recyclerThumbs) RecyclerView recyclerThumbs;
    @BindView(R.id.img_back) ImageView imgBack;
    @BindView(R.id.tvImgCaption) TextView tvImgCaption;
    LinearLayoutManager mLinearLayoutManager;
    List<PostGalleryModel> images;
    int startPosition = 0;


    /**
     * images must be non-null, since the adapters, the caption and onSaveInstanceState all use it
     * without a check.
     */
    public static void makeDialog(Activity activity, List<PostGalleryModel> images, int position){
        GalleryPagerFragment dialog = new GalleryPagerFragment();
        dialog.images = images;
        dialog.startPosition = position;
        dialog.show(((FragmentActivity)activity).getSupportFragmentManager().beginTransaction(), "gallery_pager_fragment");
    }

    /**
     * Same setup as makeDialog, but returns the instance for the caller to show or attach.
     */
    public static GalleryPagerFragment newInstance(List<PostGalleryModel> images, int position) {
        GalleryPagerFragment fragment = new  GalleryPagerFragment();
        fragment.images = images;
        fragment.startPosition = position;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is built, which is why it sits in
        // onCreate; the full-screen theme removes the title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // A restore recreates the dialog through the no-argument constructor, so the list and the
        // start position come back from the saved state.
        if (savedInstanceState != null) {
            images = savedInstanceState.getParcelableArrayList("images");
            startPosition = savedInstanceState.getInt("position");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList needs an ArrayList, so the list is copied into one whatever its
        // own type.
        outState.putParcelableArrayList("images", new ArrayList<>(images));
        outState.putInt("position", startPosition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_pager, container, false);
        ButterKnife.bind(this, view);

        imgBack.setOnClickListener(v -> getDialog().dismiss());

        galleryThumbnailsAdapter = new GalleryThumbnailsAdapter(images);
        mLinearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerThumbs.setLayoutManager(mLinearLayoutManager);
        recyclerThumbs.setAdapter(galleryThumbnailsAdapter);

        // A tap on a thumbnail animates the pager to the same index, and the resulting page scroll
        // then moves the strip and caption.
        recyclerThumbs.addOnItemTouchListener(
                new RecyclerClickListener(getContext(), (v, position) -> {
                    viewPagerGallery.setCurrentItem(position, true);
                })
        );

        // The pages are child fragments of this dialog, so they are saved and restored along with
        // it.
        pagerAdapter = new GalleryPagerAdapter(getChildFragmentManager(), images);
        viewPagerGallery.setAdapter(pagerAdapter);
        // Set after the adapter so the index exists; ViewPager keeps the value within the
        // adapter's range.
        viewPagerGallery.setCurrentItem(startPosition);

        imgShare.setOnClickListener(view1 -> {
            // Example: on a page whose caption is C and image is U, the shared text is C, a
            // newline, then U.
            String shareBody = this.images.get(viewPagerGallery.getCurrentItem()).getCaption() + "\n" +
                    this.images.get(viewPagerGallery.getCurrentItem()).getImage();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.label_share)));
        });

        viewPagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs repeatedly during a drag with position as the leftmost visible page. The
                // strip and caption therefore follow the drag, not just the settled page. The offset
                // of 20 leaves the thumbnail 20 pixels in from the strip's start.
                mLinearLayoutManager.scrollToPositionWithOffset(position, 20);
                tvImgCaption.setText(images.get(position).getCaption());
            }
            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        return view;
    }
}
