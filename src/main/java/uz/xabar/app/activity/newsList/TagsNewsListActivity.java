/*
 * Shows a paged list of posts for one tag, whose id and display name come from the intent's "id"
 * and "name" extras or, after recreation, from saved state. onCreate binds views, builds the list,
 * shows the loading footer and requests page 0. The scroll listener then asks for each later page
 * until a result marks the last one. Results and failures return through the setNewsList and
 * setLoadFailed overrides, which update the adapter and its footer state.
 */
package uz.xabar.app.activity.newsList;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.adapter.newsAdapter.DefaultNewsAdapter;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.retrofit.response.model.PostModel;

public class TagsNewsListActivity extends BaseActivity
{
	@BindView(R.id.recyclerNewsList)
	RecyclerView recyclerNews;
	/**
	 * Copied from each page result; once true, onLoadMore stops asking for pages.
	 */
	private boolean loadFinished = false;
	private DefaultNewsAdapter adapter;
	private String id;
	private String title;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tag_list);
		ButterKnife.bind(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Saved state is read before the intent, so a recreated activity keeps the tag it showed;
		// onSaveInstanceState writes both keys.
		if (savedInstanceState != null)
		{
			title = savedInstanceState.getString("name");
			id = savedInstanceState.getString("id");
		}
		else
		{
			id = this.getIntent()
					 .getStringExtra("id");

			title = this.getIntent()
					 .getStringExtra("name");

		}

		getSupportActionBar().setTitle(title);


		// initList has to run first, since it creates the adapter that the next line and every
		// later callback use.
		initList();
		adapter.getLoadingStateListener()
			   .onLoadingStart();
		// Page 0 matches the page == 0 branch in setNewsList, which replaces the adapter data
		// instead of passing it to swapData.
		loadTagsNews(0, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The up arrow behaves like back; any other item goes to the superclass.
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putString("id", id);
		outState.putString("name", title);
	}

	private void initList()
	{
		LinearLayoutManager manager = new LinearLayoutManager(this);

		recyclerNews.setLayoutManager(manager);
		recyclerNews.setHasFixedSize(true);
		recyclerNews.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
		// The click lambda reads the adapter field when the click happens, after it has been
		// assigned. ADAPTER_ALL_NEWS must match the type passed to resetData.
		adapter = new DefaultNewsAdapter(getApplicationContext(), null, ADAPTER_ALL_NEWS, position -> itemOnClick(adapter.getCurrentItem(position)));
		adapter.setFooterEnabled(true);
		recyclerNews.setAdapter(adapter);
		recyclerNews.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager)
		{
			@Override
			public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view)
			{
				// Each further page is requested and the loading footer shown, unless the last
				// page has already arrived.
				if (!loadFinished)
				{
					loadTagsNews(page, id);
					adapter.getLoadingStateListener()
						   .onLoadingStart();
				}
			}
		});
	}

	@Override
	protected void setLoadFailed(final int type, final int page)
	{
		// Shows an error footer whose click reloads from page 0 and puts the loading footer back.
		adapter.getLoadingStateListener()
			   .onLoadingError(view -> {
				   loadTagsNews(0, id);
				   adapter.getLoadingStateListener()
						  .onLoadingStart();
			   });
	}

	@Override
	protected void setNewsList(List<PostModel> newsList, int typeId, final int page, final boolean loadFinished)
	{
		super.setNewsList(newsList, typeId, page, loadFinished);

		// Stored so the scroll listener knows when to stop; the footer then shows either "no more
		// items" or plain finished.
		this.loadFinished = loadFinished;
		if (loadFinished)
		{
			adapter.getLoadingStateListener()
				   .onLoadingNoMoreItems();
		}
		else adapter.getLoadingStateListener()
					.onLoadingFinished();

		// Page 0 replaces the adapter data with resetData; any later page goes to swapData.
		if (page == 0) adapter.resetData(newsList, ADAPTER_ALL_NEWS);
		else adapter.swapData(newsList);
	}
}
