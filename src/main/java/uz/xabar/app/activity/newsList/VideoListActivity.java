/*
 * Lists video posts page by page and plays a chosen post either in an embedded YouTube player
 * inside a sliding panel, with the post's HTML in a WebView beside it, or in an outside YouTube
 * app or browser. onCreate starts player initialization, which reports back later through
 * onInitializationSuccess or onInitializationFailure. Both set canPlayVideoInApp and then play the
 * post passed in the intent if its content is not empty. Pages come from loadNews and land in
 * setNewsList or setNewsListLoadFailed, which update the adapter and its footer state. The
 * loadFinished and isFullScreen fields link the scroll listener and the back button to the latest
 * page and player state.
 */
package uz.xabar.app.activity.newsList;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

import uz.xabar.app.R;
import uz.xabar.app.adapter.newsAdapter.VideoNewsAdapter;
import uz.xabar.app.inerfaces.XabarInterface;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.mvp.view.MainView;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.PaginationCallback;
import uz.xabar.app.retrofit.response.PostResponse;
import uz.xabar.app.retrofit.response.model.PostModel;
import uz.xabar.app.utils.NestedScrollableViewHelper;
import uz.xabar.app.utils.Preferences;

public class VideoListActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener, XabarInterface, MainView
{
	@BindView(R.id.recyclerNewsList)
	protected RecyclerView recyclerNewsList;

	@BindView(R.id.slidingLayout)
	protected SlidingUpPanelLayout slidePanelLayout;

	@BindView(R.id.webContent)
	protected WebView webContent;

	@BindView(R.id.youtubePlayer)
	protected YouTubePlayerView youTubePlayerView;

	@BindView(R.id.tvTitle)
	protected TextView tvTitle;
	@BindView(R.id.tvCategory)
	protected TextView tvCategory;
	@BindView(R.id.tvDate)
	protected TextView tvDate;
	@BindView(R.id.tvSeen)
	protected TextView tvSeen;
	@BindView(R.id.tvClose)
	protected TextView tvClose;
	@BindView(R.id.tvShare)
	protected TextView tvShare;

	@BindView(R.id.toolbar)
	protected Toolbar toolbar;

	/**
	 * Becomes true only in onInitializationSuccess and false in onInitializationFailure; it is
	 * also saved and restored under "can_play".
	 */
	private boolean canPlayVideoInApp = false;

	private VideoNewsAdapter adapter;
	private Preferences mPreferences;

	/**
	 * Null until onInitializationSuccess assigns it.
	 */
	YouTubePlayer player;
	/**
	 * Copied from each page result; once true, the scroll listener requests no more pages.
	 */
	private boolean loadFinished = false;
	/**
	 * Written by the fullscreen listener that playVideo registers, and read by onBackPressed.
	 */
	private boolean isFullScreen = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);

		ButterKnife.bind(this);
		mPreferences = Preferences.getInstance(this);
		// Restored before the player reports back; whichever initialization callback runs later
		// overwrites it.
		if (savedInstanceState != null) canPlayVideoInApp = savedInstanceState.getBoolean("can_play");

		toolbar.setNavigationIcon(R.drawable.ic_home);
		toolbar.setNavigationOnClickListener(view -> onBackPressed());
		toolbar.setTitle(getResources().getText(R.string.title_video_news));
		toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
		// Asynchronous: the result arrives later through this activity's OnInitializedListener
		// methods.
		youTubePlayerView.initialize(getString(R.string.youtube_api_key), this);

		slidePanelLayout.addPanelSlideListener(onSlideListener());

		slidePanelLayout.setScrollableViewHelper(new NestedScrollableViewHelper());

		initWebView();
		initList();
		loadNewsList(0);
		// The post from the "post" extra; the initialization callbacks read it to play this post
		// once the player state is known.
		video = getIntent().getParcelableExtra("post");
	}


	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("can_play", canPlayVideoInApp);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
		}
		// Returns true for every item, not only home.
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// Back is handled in layers. In fullscreen it only leaves fullscreen; with the panel
		// expanded it pauses and hides the player; otherwise it closes the activity.
		if (isFullScreen)
		{
			player.setFullscreen(false);
		}
		else if (slidePanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
		{
			hidePlayer();
		}
		else super.onBackPressed();
	}

	private void initList()
	{
		final LinearLayoutManager manager = new LinearLayoutManager(this);

		recyclerNewsList.setLayoutManager(manager);
		recyclerNewsList.setHasFixedSize(true);

		recyclerNewsList.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
		// ADAPTER_VIDEO_NEWS is the same type passed to loadNews and resetData. The lambda reads the
		// adapter field when clicked.
		adapter = new VideoNewsAdapter(this, null, ADAPTER_VIDEO_NEWS, position -> {
			playVideo(adapter.getCurrentItem(position));
		});

		adapter.setFooterEnabled(true);

		recyclerNewsList.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager)
		{
			@Override
			public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view)
			{
				// loadNewsList also shows the loading footer, so each scroll-triggered page shows
				// it.
				if (!loadFinished) loadNewsList(page);
			}
		});
		recyclerNewsList.setAdapter(adapter);
	}

	/**
	 * Turns on JavaScript and content access, blocks file access, hides zoom controls, and uses
	 * overview mode with a wide viewport so the page is laid out at screen width.
	 */
	private void initWebView()
	{
		webContent.getSettings()
				  .setJavaScriptEnabled(true);

		webContent.getSettings()
				  .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		webContent.getSettings()
				  .setBuiltInZoomControls(false);

		webContent.getSettings()
				  .setDisplayZoomControls(false);

		webContent.getSettings()
				  .setAllowFileAccess(false);

		webContent.getSettings()
				  .setAllowFileAccessFromFileURLs(false);

		webContent.getSettings()
				  .setAllowUniversalAccessFromFileURLs(false);

		webContent.getSettings()
				  .setAllowContentAccess(true);

		webContent.setFocusable(false);
		webContent.setFocusableInTouchMode(false);

		webContent.setHorizontalScrollBarEnabled(false);

		webContent.getSettings()
				  .setLoadWithOverviewMode(true);

		webContent.getSettings()
				  .setUseWideViewPort(true);

		webContent.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url)
			{
				// Always returns true, so the WebView never navigates by itself. Image and YouTube
				// links are dropped. Every other link goes to an ACTION_VIEW intent, which does
				// nothing when no app can open it.
				if (!url.endsWith(".jpg") && !url.endsWith(".png") && !url.endsWith(".jpeg") && !url.contains("youtube"))
				{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try
					{
						view.getContext()
							.startActivity(i);
					}
					catch (ActivityNotFoundException ex)
					{
						// no app can handle the link
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(final WebView view, final String url)
			{
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl)
			{
			}
		});
	}

	/**
	 * Fills the {content}, {styles} and {scripts} placeholders with the post body and the stored
	 * CSS and JavaScript from Preferences.
	 */
	private void setDataToWebView(PostModel result)
	{
		Log.d("TEST", "setDataToWebView");
		final String htmlData = "<!DOCTYPE html>\n<html lang=\"en\">\n<head>\n    <meta charset=\"UTF-8\">\n    <meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no\">\n    <title>Title</title>\n    <link href=\"file:///android_asset/mobile.css\" rel=\"stylesheet\" type=\"text/css\" media=\"all\">\n    <style>{styles}</style>    <script>setTimeout(function(){document.getElementsByTagName('body')[0].style.display = 'block'},800);</script></head>\n<body>\n    <div class='post__body'>{content}</div>\n    <script type='application/javascript'>{scripts}</script><!-- START WWW.UZ TOP-RATING -->\n<SCRIPT language=\"javascript\" type=\"text/javascript\">\n    top_js = \"1.0\";\n    top_r = \"id=YOUR_SITE_ID&r=\" + escape(document.referrer) + \"&pg=\" + escape(window.location.href);\n    document.cookie = \"smart_top=1; path=/\";\n    top_r += \"&c=\" + (document.cookie ? \"Y\" : \"N\")\n</SCRIPT>\n<SCRIPT language=\"javascript1.1\" type=\"text/javascript\">\n    top_js = \"1.1\";\n    top_r += \"&j=\" + (navigator.javaEnabled() ? \"Y\" : \"N\")\n</SCRIPT>\n<SCRIPT language=\"javascript1.2\" type=\"text/javascript\">\n    top_js = \"1.2\";\n    top_r += \"&wh=\" + screen.width + 'x' + screen.height + \"&px=\" +\n        (((navigator.appName.substring(0, 3) == \"Mic\")) ? screen.colorDepth : screen.pixelDepth)\n</SCRIPT>\n<SCRIPT language=\"javascript1.3\" type=\"text/javascript\">\n    top_js = \"1.3\";\n</SCRIPT>\n<SCRIPT language=\"JavaScript\" type=\"text/javascript\">\n    top_rat = \"&col=340F6E&t=ffffff&p=BD6F6F\";\n    top_r += \"&js=\" + top_js + \"\";\n    document.write('<img src=\"https://cnt0.www.uz/counter/collect?' + top_r + top_rat + '\" width=0 height=0 border=0 style=\"display: none\"/>')\n</SCRIPT><script async src=\"https://www.googletagmanager.com/gtag/js?id=UA-XXXXXXXXX-X\"></script>\n<script>\nwindow.dataLayer = window.dataLayer || [];\nfunction gtag() {\ndataLayer.push(arguments);\n}\ngtag('js', new Date());\ngtag('config', 'UA-XXXXXXXXX-X');\n</script></body>\n</html>"
				.replace("{content}", result.getContent())
				.replace("{styles}", mPreferences.getCSS())
				.replace("{scripts}", mPreferences.getJavaScript());
		webContent.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", null);
	}

	/**
	 * Opens the post in the in-app panel when the player is ready, and otherwise hands its YouTube
	 * id to an outside player.
	 */
	private void playVideo(PostModel model)
	{
		// If it is false, or the player has not arrived yet, the post's video opens outside the app,
		// and the panel and WebView are left untouched.
		if (canPlayVideoInApp && player != null)
		{
			Log.d("TEST", "playVideo");
			setDataToWebView(model);
			// Expands the panel only if it is not already expanded; collapsing it later hides the
			// player through onSlideListener.
			if (slidePanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED)
			{
				slidePanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
			}

			tvTitle.setText(model.getTitle());
			tvDate.setText(model.getPublishedOn());
			tvCategory.setText(mPreferences.getCategoryName(model.getCategories()));
			tvSeen.setText(model.getViews());

			// setOnClickListener replaces the previous listener, so close and share always act on
			// the post played most recently.
			tvClose.setOnClickListener(view -> hidePlayer());
			tvShare.setOnClickListener(view -> {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, model.getValueForShare());
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.label_share)));
			});


			// This lambda, not the empty onFullscreen method, keeps isFullScreen up to date for
			// onBackPressed.
			player.setOnFullscreenListener((fullscreen) -> {
				VideoListActivity.this.isFullScreen = fullscreen;
			});

			// cueVideo loads the video without starting playback.
			player.cueVideo(getVideoId(model.getYoutubeUrl()));
		}
		else playVideoAnotherPlayer(getVideoId(model.getYoutubeUrl()));
	}


	PostModel video;

	@Override
	public void onFullscreen(boolean isFullscreen)
	{

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored)
	{
		// A null player leaves canPlayVideoInApp as it was.
		if (youTubePlayer == null) return;
		this.player = youTubePlayer;
		this.canPlayVideoInApp = true;
		// The intent's post is played automatically only when its content is not empty.
		if (video != null && !TextUtils.isEmpty(video.content)) playVideo(video);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
	{
		Toast.makeText(this, R.string.message_youtube_failed, Toast.LENGTH_LONG)
			 .show();
		canPlayVideoInApp = false;
		// canPlayVideoInApp is now false, so playVideo takes the outside-player branch for the
		// intent's post.
		if (video != null && !TextUtils.isEmpty(video.content)) playVideo(video);
	}

	/**
	 * Shows the loading footer first, then requests the page; the result comes back through
	 * setNewsListFromApi or setNewsListLoadFailed.
	 */
	protected void loadNewsList(int page)
	{
		adapter.getLoadingStateListener()
			   .onLoadingStart();
		loadNews(this, ADAPTER_VIDEO_NEWS, page);
	}

	protected void setNewsList(List<PostModel> newsList, int typeId, final int page, final boolean loadFinished)
	{
		// The offline toast is shown only for the first page, not for every scroll page.
		if (!Preferences.hasNetworkConnection() && page == 0) Toast.makeText(this, R.string.message_offline_loaded, Toast.LENGTH_SHORT)
																	.show();

		this.loadFinished = loadFinished;

		// Page 0 replaces the adapter data; any later page goes to swapData.
		if (page == 0) adapter.resetData(newsList, ADAPTER_VIDEO_NEWS);
		else adapter.swapData(newsList);
		if (loadFinished)
		{
			adapter.getLoadingStateListener()
				   .onLoadingNoMoreItems();
		}
		else adapter.getLoadingStateListener()
					.onLoadingFinished();
	}

	@Override
	public void setNewsListFromApi(final List<PostModel> newsList, final int typeId, final int page, final boolean loadFinished)
	{
		setNewsList(newsList, typeId, page, loadFinished);
	}

	@Override
	public void setNewsListLoadFailed(final int typeId, final int page)
	{
		// The error footer's click requests the same page that failed.
		adapter.getLoadingStateListener()
			   .onLoadingError(view -> {
				   loadNewsList(page);
				   adapter.getLoadingStateListener()
						  .onLoadingStart();
			   });
	}

	@Override
	public void refreshNewsListFromApi(final List<PostModel> newsList, final int loaderId)
	{

	}

	@Override
	public void refreshNewsListLoadFailed(final int loaderId)
	{

	}

	@Override
	public void showMessage(final int loaderId, final int page, final String message, final boolean showTryAgain)
	{

	}

	private SlidingUpPanelLayout.PanelSlideListener onSlideListener()
	{
		return new SlidingUpPanelLayout.PanelSlideListener()
		{
			@Override
			public void onPanelSlide(View panel, float slideOffset)
			{
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
			{
				// Dragging the panel down to COLLAPSED pauses the player and hides the panel, so
				// the panel ends up either EXPANDED or HIDDEN.
				if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED)
				{
					hidePlayer();
				}
			}
		};
	}

	/**
	 * Pauses before hiding so playback does not continue behind a hidden panel.
	 */
	private void hidePlayer()
	{
		player.pause();
		slidePanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
	}

	private void playVideoAnotherPlayer(String videoId)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException ex)
		{
			startActivity(browserIntent);
		}
	}

	public static String getVideoId(String videoUrl)
	{
		String pattern = ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*";
		Pattern compiledPattern = Pattern.compile(pattern);
		Matcher matcher = compiledPattern.matcher(videoUrl);

		if (matcher.matches())
		{
			return matcher.group(1);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Passes page and the literal "video" to getPosts. typeId and page are only passed through to
	 * the result callbacks.
	 */
	public void loadNews(Context mContext, int typeId, final int page)
	{
		PaginationCallback<PostResponse> callback = new PaginationCallback<PostResponse>(mContext)
		{
			@Override
			public void pageLoaded(final Response<PostResponse> response, final boolean last)
			{
				// A body that is missing or not successful is treated like a network failure. On
				// success, the last flag becomes loadFinished.
				if (response.body() != null && response.body()
													   .isSuccessful())
				{
					setNewsListFromApi(response.body()
											   .getItems(), typeId, page, last);
				}
				else
				{
					setNewsListLoadFailed(typeId, page);
				}
			}

			@Override
			public void pageLoadFailed(final Call<PostResponse> call)
			{
				setNewsListLoadFailed(typeId, page);
			}
		};
		ApiClient.getCachedApiInterface()
				 .getPosts(page, "video", "", "", "", "", 0L)
				 .enqueue(callback);
	}

	@Override
	public void setDetailFromApi(PostModel result)
	{

	}
}
