/*
 * Hosts the sign-in and sign-up fragments as two tabs of a ViewPager. The tab to open comes from
 * the intent's "position" extra. Each tab uses a custom view whose text and colour are set by a
 * tab listener. A forced select sequence makes both views styled at start. Results from started
 * activities are passed on to whichever fragment is showing.
 */
package uz.xabar.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uz.xabar.app.R;
import uz.xabar.app.adapter.pagerAdapter.ViewPagerAdapter;
import uz.xabar.app.commons.AuthorizeFragment;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.fragment.SignInFragment;
import uz.xabar.app.fragment.SignUpFragment;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    protected TabLayout tabLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.viewPager)
    protected ViewPager viewPager;
    /**
     * Created in setViewPager, so onActivityResult depends on onCreate having already run.
     */
    ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        setTitle(R.string.title_sign_in);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 0 opens sign-in and 1 opens sign-up. setViewPager's 1 - selectedTab step expects only
        // these two values.
        setViewPager(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back. Every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the result to the page shown right now. For example, a result that arrives while
        // the sign-up tab is open goes to SignUpFragment. The cast needs both pages to be
        // AuthorizeFragment instances.
        AuthorizeFragment fragment = (AuthorizeFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setViewPager(int selectedTab) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        SignInFragment signInFragment = SignInFragment.newInstance();
        SignUpFragment signUpFragment = SignUpFragment.newInstance();
        // The order of addFragment calls fixes the positions: 0 is sign-in and 1 is sign-up. The
        // switch cases below depend on this order.
        viewPagerAdapter.addFragment(signInFragment, getString(R.string.title_sign_in));
        viewPagerAdapter.addFragment(signUpFragment, getString(R.string.title_sign_up));
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(selectedTab);
        // Builds the tabs from the adapter's titles, so getTabAt(0) and getTabAt(1) return tabs
        // only after this call.
        tabLayout.setupWithViewPager(viewPager);

        // The custom layout replaces the default tab view. Its tvTitle text and colour are set
        // only by the listener below.
        tabLayout.getTabAt(0).setCustomView(R.layout.custom_tab_layout);
        tabLayout.getTabAt(1).setCustomView(R.layout.custom_tab_layout);

        // onTabSelected is overridden without calling super, so the pager page is set explicitly
        // at its end.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tvTabText = view.findViewById(R.id.tvTitle);
                    // The selected tab's text is white; the unselected tab uses
                    // colorUnselectedTabText.
                    tvTabText.setTextColor(getResources().getColor(R.color.colorWhite));
                    switch (tab.getPosition()) {
                        case 0:
                            tvTabText.setText(R.string.title_sign_in);
                            break;
                        case 1:
                            tvTabText.setText(R.string.title_sign_up);
                            break;
                    }
                }

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tvTabText = view.findViewById(R.id.tvTitle);
                    tvTabText.setTextColor(getResources().getColor(R.color.colorUnselectedTabText));
                    switch (tab.getPosition()) {
                        case 0:
                            tvTabText.setText(R.string.title_sign_in);
                            break;
                        case 1:
                            tvTabText.setText(R.string.title_sign_up);
                            break;
                    }
                }
            }
        });
        // Selecting the other tab and then the requested one runs the selected and unselected
        // callbacks on both custom views, which sets their text and colours. The requested tab ends
        // up selected.
        tabLayout.getTabAt(1 - selectedTab).select();
        // With selectedTab 1, tab 0 is selected first and then tab 1. Tab 0 is left with the
        // unselected colour and tab 1 with white, and both labels are filled in.
        tabLayout.getTabAt(selectedTab).select();
    }
}
