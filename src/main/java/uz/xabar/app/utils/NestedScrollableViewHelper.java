/*
 * Tells the sliding panel library how far a NestedScrollView is scrolled from the edge the panel
 * moves toward. Any other view reports 0.
 */
package uz.xabar.app.utils;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.sothree.slidinguppanel.ScrollableViewHelper;

public class NestedScrollableViewHelper extends ScrollableViewHelper {

    @Override
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView instanceof NestedScrollView) {
            if(isSlidingUp){
                return scrollableView.getScrollY();
            } else {
                NestedScrollView nsv = ((NestedScrollView) scrollableView);
                View child = nsv.getChildAt(0);
                // Gives the distance still left to scroll down. With a child bottom of 1500, a
                // height of 800 and scrollY of 700, the result is 0, meaning the content is at its
                // end.
                return (child.getBottom() - (nsv.getHeight() + nsv.getScrollY()));
            }
        } else {
            return 0;
        }
    }

}
