/*
 * Supplies one gallery page fragment for each PostGalleryModel in the list given at construction.
 */
package uz.xabar.app.adapter.pagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import uz.xabar.app.fragment.GalleryViewItemFragment;
import uz.xabar.app.retrofit.response.model.PostGalleryModel;

public class GalleryPagerAdapter extends FragmentPagerAdapter {

    List<PostGalleryModel> items;

    public GalleryPagerAdapter(FragmentManager fm, List<PostGalleryModel> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built from the item at this position each time the pager asks for this
        // page.
        return GalleryViewItemFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the zero-based position, so the first page is titled section 0.
        return "section " + position;
    }
}
