/*
 * Hosts the home screen: a tabbed pager of three news lists and a side drawer whose menu can open
 * a second list of popular periods or categories. onCreate inflates and binds the layout, makes
 * the toolbar icon open the drawer, builds the pager and starts SyncService. onResume reloads
 * preferences, registers the sync receiver and either builds the menu once or refreshes its
 * sign-in state; onPause unregisters that receiver. The guideline, the child RecyclerView and its
 * single touch listener are shared state. Showing a child list moves the guideline to 0.58 and
 * swaps the listener, while hideChildList moves it back to 1 and hides the list.
 */
package uz.xabar.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.constraint.Guideline;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.activity.newsList.AudioNewsActivity;
import uz.xabar.app.activity.newsList.CategoryNewsListActivity;
import uz.xabar.app.activity.newsList.EditorChoiceNewsListActivity;
import uz.xabar.app.activity.newsList.FavoriteListActivity;
import uz.xabar.app.activity.newsList.PhotoNewsListActivity;
import uz.xabar.app.activity.newsList.PopularNewsListActivity;
import uz.xabar.app.activity.newsList.VideoListActivity;
import uz.xabar.app.adapter.CategoriesAdapter;
import uz.xabar.app.adapter.NavigationAdapter;
import uz.xabar.app.adapter.NavigationChildAdapter;
import uz.xabar.app.adapter.pagerAdapter.ViewPagerAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.customview.MessageDialog;
import uz.xabar.app.fragment.newsFragments.HomeFragmentNews;
import uz.xabar.app.fragment.newsFragments.NewsListFragment;
import uz.xabar.app.listener.NavigationClickListener;
import uz.xabar.app.listener.RecyclerClickListener;
import uz.xabar.app.retrofit.response.model.CategoryModel;
import uz.xabar.app.services.SyncService;
import uz.xabar.app.utils.Preferences;

public class MainActivity extends BaseActivity {

    /**
     * Menu positions compared against the click callback's position: HOME is 0 and each next
     * constant adds one, so SETTINGS is 7.
     */
    private final int HOME = 0;
    private final int POPULAR = HOME + 1;
    private final int CATEGORIES = POPULAR + 1;
    private final int PHOTO = CATEGORIES + 1;
    private final int VIDEO = PHOTO + 1;
    private final int EDITOR = VIDEO + 1;
    private final int AUTHORS = EDITOR + 1;
    private final int SETTINGS = AUTHORS + 1;

    @BindView(R.id.recyclerNavigation)
    protected RecyclerView recyclerNavigation;

    @BindView(R.id.recyclerChild)
    protected RecyclerView recyclerChild;

    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawer;

    @BindView(R.id.viewPager)
    protected ViewPager viewPager;

    @BindView(R.id.tabLayout)
    protected TabLayout tabLayout;

    @BindView(R.id.guideline)
    protected Guideline guideline;

    /**
     * Created once in initNavigationMenu; a null value in onResume means the menu has not been
     * built yet.
     */
    private NavigationAdapter navigationAdapter;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * The one touch listener on recyclerChild. Each child list removes the old one before adding
     * its own, so taps are not handled twice.
     */
    RecyclerClickListener listener;
    private BroadcastReceiver syncCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the same empty animation for enter and exit, as onPause does too, so switching
        // screens shows no transition.
        overridePendingTransition(R.anim.empty, R.anim.empty);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because every @BindView field is looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        toolbar.setNavigationOnClickListener(v -> drawer.openDrawer(Gravity.LEFT));

        setViewPager();
        // Starts the sync service each time this activity is created, including re-creation after
        // a configuration change.
        startService(new Intent(this, SyncService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.empty, R.anim.empty);
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // activity is in the foreground.
        unRegisterSyncCompletedReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads preferences each time the screen returns, so a login state changed elsewhere is
        // seen before the menu is refreshed.
        mPreferences = Preferences.getForceInstance(this);
        registerSyncCompletedReceiver();
        // The menu is built once; later resumes only ask the existing adapter to update for the
        // current sign-in state.
        if (navigationAdapter != null)
            navigationAdapter.signInStateChanged();
        else
            initNavigationMenu();
    }

    private void initNavigationMenu() {
        // A guideline percent of 1 gives the full span to the main menu and leaves no room for the
        // child list.
        guideline.setGuidelinePercent(1);
        List<String> navItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.nav_items)));
        boolean logged = mPreferences.hasLoggedIn();
        if (logged) {
            // The first entry is the user's full name when logged in, otherwise the sign-in label.
            // Inserting it at index 0 shifts every item from the array down by one.
            navItems.add(0, mPreferences.getUserFullName());
        } else {
            navItems.add(0, getString(R.string.label_sign_in));
        }
        recyclerNavigation.setLayoutManager(new LinearLayoutManager(this));
        TypedArray icons = getResources().obtainTypedArray(R.array.nav_icons);
        navigationAdapter = new NavigationAdapter(navItems, this, getResources().obtainTypedArray(R.array.nav_icons), new NavigationClickListener() {
            @Override
            public void itemOnClick(int position) {
                // POPULAR and CATEGORIES keep their row selected, open a child list and return
                // with the drawer still open. The other listed cases launch a screen and fall
                // through to the reset below. Any other position, such as HOME, only runs that
                // reset.
                switch (position) {
                    case POPULAR:
                        navigationAdapter.setCurrentPosition(position);
                        showPopularTypes();
                        return;
                    case CATEGORIES:
                        navigationAdapter.setCurrentPosition(position);
                        showCategoriesList();
                        return;
                    case PHOTO:
                        startActivity(new Intent(getApplicationContext(), PhotoNewsListActivity.class));
                        break;
                    case VIDEO:
                        startActivity(new Intent(getApplicationContext(), VideoListActivity.class));
                        break;
                    case EDITOR:
                        startActivity(new Intent(getApplicationContext(), EditorChoiceNewsListActivity.class));
                        break;
                    case AUTHORS:
                        startActivity(new Intent(getApplicationContext(), AuthorListActivity.class));
                        break;
                    case SETTINGS:
                        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                        break;
                }
                // Clears the selection, hides the child list and closes the drawer after a screen
                // was launched or an unhandled position was tapped.
                navigationAdapter.setCurrentPosition(-1);
                hideChildList();
                drawer.closeDrawer(GravityCompat.START);
            }

            @Override
            public void accountOnClick() {

            }

            @Override
            public void signInOnClick() {
                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                // Opens SignInActivity as a full screen in sign-in mode with position 0, then
                // resets the drawer the same way an item click does.
                intent.putExtra("run_as_dialog", false);
                intent.putExtra("is_sign_in", true);
                intent.putExtra("position", 0);
                startActivity(intent);
                hideChildList();
                drawer.closeDrawer(GravityCompat.START);
            }

            @Override
            public void logoutOnClick() {
                // Asks for confirmation first; only the positive button changes the login state.
                new MessageDialog.Builder(MainActivity.this)
                        .setMessage(R.string.message_logout)
                        .setNegativeAsNotFavorite(true)
                        .setNegativeButton(d -> d.dismiss())
                        .setPositiveButton(d -> {
                            d.dismiss();
                            // Fetches preferences anew before writing, clears the login flag, then
                            // lets the adapter redraw for the signed-out state.
                            mPreferences = Preferences.getForceInstance(getApplicationContext());
                            mPreferences.setLoginHasBeen(false);
                            navigationAdapter.signInStateChanged();
                        }).show();
            }
        });
        recyclerNavigation.setAdapter(navigationAdapter);
        icons.recycle();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is closed does the default back
        // handling run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Search, favorites and audio each open their own screen, and home opens the drawer if it
        // is closed. Every item, handled or not, is still passed to the superclass, whose result
        // is returned.
        if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.action_favorites) {
            startActivity(new Intent(this, FavoriteListActivity.class));
        } else if (id == R.id.action_audio) {
            startActivity(new Intent(this, AudioNewsActivity.class));
        } else if (id == R.id.home) {
            if (!drawer.isDrawerOpen(GravityCompat.START))
                drawer.openDrawer(GravityCompat.START);
        }
        return super.onOptionsItemSelected(item);
    }

    protected void unRegisterSyncCompletedReceiver() {
        unregisterReceiver(syncCompletedReceiver);
    }

    protected void registerSyncCompletedReceiver() {
        // Listens for the SyncService.SYNC_COMPLETED action. This pairs with the unregister call
        // in onPause, so each resume adds one registration.
        registerReceiver(syncCompletedReceiver, new IntentFilter(SyncService.SYNC_COMPLETED));
    }

    private void setViewPager() {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        // With three pages, a limit of 4 keeps every page's fragment retained instead of
        // recreating it when the user swipes away.
        viewPager.setOffscreenPageLimit(4);
        HomeFragmentNews homeFragment = HomeFragmentNews.newInstance();
        NewsListFragment digestFragment = NewsListFragment.newInstance(LOAD_TYPE_DIGEST_NEWS);
        NewsListFragment brieflyFragment = NewsListFragment.newInstance(LOAD_TYPE_BRIEFLY_NEWS);
        // Pages are added in tab order: home, digest, briefly. setupWithViewPager then builds one
        // tab per page with titles taken from the adapter.
        viewPagerAdapter.addFragment(homeFragment, getString(R.string.title_home));
        viewPagerAdapter.addFragment(digestFragment, getString(R.string.title_digest));
        viewPagerAdapter.addFragment(brieflyFragment, getString(R.string.title_briefly));
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showPopularTypes() {
        // 0.58 places the guideline at 58% of its parent, so the child list gets the remaining
        // part of the drawer.
        guideline.setGuidelinePercent(0.58f);
        List<String> popularTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.nav_popular_types)));
        NavigationChildAdapter adapter = new NavigationChildAdapter(popularTypes);
        recyclerChild.setVisibility(View.VISIBLE);
        recyclerChild.setLayoutManager(new LinearLayoutManager(this));
        recyclerChild.setAdapter(adapter);
        // Detaches the previous child-list listener before adding a new one, so a tap runs only
        // the current list's handler.
        recyclerChild.removeOnItemTouchListener(listener);
        listener = new RecyclerClickListener(this, (recyclerView, position) -> {
            Intent intent = new Intent(this, PopularNewsListActivity.class);
            String order;
            // Maps the tapped row to a sort key. For example, row 2 sends order views_l7d, and row
            // 4 or any later row falls through to the plain views key.
            if (position == 0) {
                order = "views_today";
            } else if (position == 1) {
                order = "views_l3d";
            } else if (position == 2) {
                order = "views_l7d";
            } else if (position == 3) {
                order = "views_l30d";
            } else {
                order = "views";
            }
            intent.putExtra("order", order);
            startActivity(intent);
            // Only the drawer is closed, so the child list stays visible and the popular row stays
            // selected when the drawer opens again.
            drawer.closeDrawer(GravityCompat.START);
        });
        recyclerChild.addOnItemTouchListener(listener);
    }

    private void showCategoriesList() {
        guideline.setGuidelinePercent(0.58f);
        // Categories come from stored preferences, so this list shows whatever was last saved
        // there.
        List<CategoryModel> categories = mPreferences.getCategories();
        CategoriesAdapter adapter = new CategoriesAdapter(categories);
        recyclerChild.setVisibility(View.VISIBLE);
        recyclerChild.setLayoutManager(new LinearLayoutManager(this));
        recyclerChild.setAdapter(adapter);
        recyclerChild.removeOnItemTouchListener(listener);
        listener = new RecyclerClickListener(this, (recyclerView, position) -> {
            // Selecting the row first makes getCurrentItem return the tapped category. Its name is
            // sent together with the first id of the same list entry.
            adapter.setCurrentPosition(position);
            Intent intent = new Intent(this, CategoryNewsListActivity.class);
            intent.putExtra("category_id", categories.get(position).getOnlyFirstId());
            intent.putExtra("category_name", adapter.getCurrentItem().getName());
            startActivity(intent);
            drawer.closeDrawer(GravityCompat.START);
        });
        recyclerChild.addOnItemTouchListener(listener);
    }

    private void hideChildList() {
        // Restores the full-span guideline and clears the menu selection. It reads
        // navigationAdapter, so it must run only after initNavigationMenu.
        guideline.setGuidelinePercent(1);
        recyclerChild.setVisibility(View.GONE);
        navigationAdapter.setCurrentPosition(-1);
    }
}
