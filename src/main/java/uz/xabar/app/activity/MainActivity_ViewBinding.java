/*
 * Binds MainActivity's two navigation lists, drawer, pager, tabs and guideline to their fields,
 * and clears them on unbind. Each view is looked up by id in the given source view, the decor view
 * by default, and must exist with the requested type. unbind nulls the same six fields and throws
 * if called a second time.
 */
package uz.xabar.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.xabar.app.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Must run after MainActivity's layout is set; ButterKnife.bind in onCreate is what creates
     * this binding.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.recyclerNavigation = Utils.findRequiredViewAsType(source, R.id.recyclerNavigation, "field 'recyclerNavigation'", RecyclerView.class);
        target.recyclerChild = Utils.findRequiredViewAsType(source, R.id.recyclerChild, "field 'recyclerChild'", RecyclerView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.guideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guideline'", Guideline.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes any later unbind call hit the exception above.
        this.target = null;

        target.recyclerNavigation = null;
        target.recyclerChild = null;
        target.drawer = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.guideline = null;
    }
}
