/*
 * Builds the browser's home screen: a search bar with a download counter at the top, a two-screen
 * gallery in the middle and a page indicator at the bottom. Screen 0 holds the most-visited list
 * and the bookmark entry. Screen 1 holds the shortcut grid, the video tube tiles and the hot video
 * thumbnails. Shortcut, video tube, folder and hot video data are kept in database tables, and
 * after each change the in-memory lists are refilled from those tables and their adapters
 * notified. Background work (the JSON feed download and the thumbnail tasks) reports back through
 * mHandler messages, using what=-1 for a failed download and what=1 for a parsed list. A single
 * isLongClick flag tracks edit mode for both the grid and the most-visited list, and the gallery
 * stays locked while it is on.
 */
package com.leo.browser.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.base.callback.AddShortcutCallback;
import com.leo.base.callback.HotVideoDataCallback;
import com.leo.base.callback.LoadingSuccessListener;
import com.leo.base.callback.MostItemDataCallback;
import com.leo.base.callback.VideoTubeDataCallback;
import com.leo.base.callback.WebItemDataCallback;
import com.leo.browser.app.AppGlobals;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.bookmarkHistory.BookmarkHistoryActivity;
import com.leo.browser.bookmarkHistory.BookmarkTable;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.detector.FolderBean;
import com.leo.browser.detector.PresetSiteBean;
import com.leo.browser.detector.UpdateChecker;
import com.leo.browser.detector.VideoFolderBean;
import com.leo.browser.detector.VideoTubeBean;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.framework.ui.HomeViewListener;
import com.leo.browser.framework.ui.LeoHomeClickMenu;
import com.leo.browser.framework.ui.LeoTextView;
import com.leo.browser.framework.ui.SearchType;
import com.leo.browser.framework.ui.VideoTubeClickMenu;
import com.leo.browser.home.model.HotVideoItem;
import com.leo.browser.home.model.VideoTubeItem;
import com.leo.browser.home.model.WebItem;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.skin.SkinInfo;
import com.leo.browser.skin.SkinRepository;
import com.leo.browser.util.AnimationFactory;
import com.leo.browser.util.EditModeHelper;
import com.leo.browser.util.FileUtils;
import com.leo.browser.util.HotVideoHelper;
import com.leo.browser.util.Logger;
import com.leo.browser.util.SkinManager;
import com.mobvista.sdk.m.core.MobvistaAd;
import com.mobvista.sdk.m.core.MobvistaAdWall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the click listener for the download area, the most-visited edit button, the bookmark
 * entry and the refresh area, and as the gallery listener that the constructor registers with
 * mHomeGallery.
 */
public class LeoHomeView extends RelativeLayout implements
		View.OnClickListener, HomeViewListener, ApkDownloadInfo {
	/**
	 * Caps the seed XML parse, the rows read back from preset_site_table and the legacy rows moved
	 * by moveOldResource. The add-item tile is appended after the cap is applied, so the grid list
	 * can hold 28 entries.
	 */
	private static final int WEB_ITEM_COUNT_LIMIT = 27;

	private RelativeLayout mSearchIconLayout;
	public TextView mSearchBar;
	private ImageView mSearchIcon;
	private ImageView mSearchBox;
	private ImageView mLovelyGirls;
	IndicatorView mIndicator;
	private LinearLayout mGridViewPage;
	private RelativeLayout mMostVisitZone;
	private LinearLayout mSearchBarLayout;
	ImageView mDownloadIcon;
	private LeoTextView mDownloadCounterText;
	private RelativeLayout mDownlaodArea;
	ImageView mMostVisitedit;
	private ListView mMostVisit;
	private RelativeLayout mFootViewLayout;
	DragGridView mIconGridView;
	HomeDragAdapter mDragAdapter;
	LeoHomeGallery mHomeGallery;
	private LinearLayout mGridViewBgLayout;
	LinearLayout mVideoTubeBgLayout;
	private LinearLayout mMostVisitLayout;
    Vibrator mVibrator;
	
	private int mIndicatorWidth;
	private int mIndicatorHeight;
	private RelativeLayout mBookmarkLayout;
	private GridView mHotVideoGridView;
	private HotVideoGridView mVideoTubeGridView;
	private View mLittleLine ;
	RelativeLayout mRefreshLayout;

	public AddressBarView mAddressBar;
	private LayoutInflater mInflater;
	private ArrayList mPresetWebList;
	Timer mTimer;
	ArrayList mWebItemList;
	/**
	 * Set through setUpdateMosstVisitWebList. updateMosstVisitWebList reloads the most-visited
	 * list only while this is true, and resets it afterwards.
	 */
	public boolean mUpadateMostvisitList = false;
	ArrayList mMostVisitWebList;
	MyScrollView mScrollView;
	LeoTextView mMostNonetx;
	private boolean isOnCreate = false;
	Context mContext;
	/**
	 * Used only by getWebItemDataFromSdcard. Its icon paths are built as dirPath plus the
	 * icon_name attribute plus ".png".
	 */
	private String xmlPath = FileUtils.getExternalRoot() + "/cool_browser_setting/Navigation/Navigation.xml";
	private String dirPath = FileUtils.getExternalRoot() + "/cool_browser_setting/Navigation/";
	/**
	 * One edit-mode flag shared by the shortcut grid and the most-visited list. Each exit path
	 * clears it only when it is already set.
	 */
	public boolean isLongClick = false;
	private LoadingSuccessListener laodingLocalSuccessListener;
	EnterAddressCallback mEnterAddressCallback;
	MostItemDataCallback webMostItemDataCallback;
	LeoHomeClickMenu mLeoHomeClickMenu;
	VideoTubeClickMenu mVideoTubeClickMenu;
	public static final Comparator MOST_WEB_ITEM_SORT = new MostWebItemComparator();
	public static final Comparator WEB_ITEM_SORT = new WebItemComparator();
	/**
	 * Makes reportMostVisited run only on the first completed switch to screen 0.
	 */
	private boolean mReportMostVisited = true;
	/**
	 * Maps a shortcut URL to its folder list. Only non-null lists passed to onDataUpdateAfter are
	 * stored, and a later list for the same URL replaces the earlier one.
	 */
	HashMap mWebItemListFolder = new HashMap();
	private WebItemDataCallback webItemDataCallback;
	ExecutorService TASK_EXECUTOR = Executors.newCachedThreadPool();
	private final String TAG = "LeoHomeView";
	private AdapterView.OnItemLongClickListener gridItemLongClick = new GridItemLongClickListener(this);

	/**
	 * Set back to true when grid edit mode ends in clearWebItemDataEditStatus.
	 */
	boolean mCanVibrate = true;
	
	LinearLayout delFinishButton;

	/**
	 * Root of the app directory. Hot video files live in its hotvideo subdirectory: the downloaded
	 * JSON body, video.json and the cached thumbnails named vid plus fileSuffix.
	 */
	File mParentPath = new File(FileUtils.getAppDir("")); 
	RelativeLayout mNoneMostVisitLayout;  
	/**
	 * Reset to 0 each time onWindowFocusChanged scans for missing thumbnails.
	 */
	int mReDownloadCount = 0; 
	
	/**
	 * Every thumbnail task started in onWindowFocusChanged is added here. A refresh click cancels
	 * each one.
	 */
	List mDownloadList = new ArrayList();
	/**
	 * Every thread started by getJson is added here, so a refresh click can interrupt each one.
	 */
	private List mThreadList = new ArrayList();
	/**
	 * delFinishButton is kept so that clearWebItemDataEditStatus can hide it when grid edit mode
	 * ends.
	 */
	public LeoHomeView(Context context,
			LinearLayout delFinishButton) {
		super(context); 
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		this.delFinishButton = delFinishButton;
		mContext = context;
		mInflater = LayoutInflater.from(context);

		Resources resources = context.getResources();
		mIndicatorWidth = (int) resources.getDimension(R.dimen.home_indicator_width);
		mIndicatorHeight = (int) resources.getDimension(R.dimen.home_indicator_height);

		mHomeGallery = new LeoHomeGallery(context, 0); 
		mGridViewPage = (LinearLayout) mInflater.inflate(
				R.layout.home_grid_page, null);
		
		mSearchBarLayout = (LinearLayout) mInflater.inflate(
				R.layout.home_search_bar, null);
		mDownloadCounterText = (LeoTextView) mSearchBarLayout
				.findViewById(R.id.download_count);
		mDownlaodArea = (RelativeLayout) mSearchBarLayout
				.findViewById(R.id.downlaod_area);
		mDownloadIcon = (ImageView) mSearchBarLayout
				.findViewById(R.id.download_icon);
		mDownlaodArea.setOnClickListener(this);
		
		mSearchBar = (TextView) mSearchBarLayout.findViewById(R.id.search_bar);
		mMostVisitZone = (RelativeLayout) mInflater.inflate(
				R.layout.home_most_visite_zone, null);
		mSearchBar.setOnClickListener(new SearchBarClickListener(this));
		
		LayoutParams searchBarParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) context.getResources().getDimension(
						R.dimen.address_bar_2nd_hight));
		searchBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The id 1 is what the gallery's BELOW rule refers to further down, so the gallery is
		// placed under the search bar.
		mSearchBarLayout.setId(1);
		this.addView(mSearchBarLayout, searchBarParams);
		mMostVisitedit = (ImageView) mMostVisitZone.findViewById(R.id.most_visit_edit);
		mNoneMostVisitLayout = (RelativeLayout) mMostVisitZone.findViewById(R.id.none_mostvisit);
		mMostVisitedit.setOnClickListener(this);
		mMostVisit = (ListView) mMostVisitZone.findViewById(R.id.most_visite);
		// The footer is inflated against the list without attaching to it, so it gets list layout
		// parameters. It is added to the list later, in initMostVisitItemList.
		mMostFootView = ((LayoutInflater)this.mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.most_clear_footview, mMostVisit, false); 
		mFootViewLayout=(RelativeLayout) mMostFootView.findViewById(R.id.footview_layout);
		mMostFootView.setOnClickListener(new MostFootViewClickListener(this));
		mMostNonetx = (LeoTextView) mMostVisitZone.findViewById(R.id.downimg_none_tx); 
		mScrollView = (MyScrollView) mGridViewPage.findViewById(R.id.scrollView);
		mScrollFlag = mGridViewPage.findViewById(R.id.flag);
		mIconGridView = (DragGridView) mScrollView.findViewById(R.id.web_grid);
		mScrollView.setDragGridView(mIconGridView);
		mGridViewBgLayout=(LinearLayout) mGridViewPage.findViewById(R.id.gridview_bg);
		mVideoTubeBgLayout=(LinearLayout) mGridViewPage.findViewById(R.id.videotube_bg);
		mVideoTubeBgLayout.setVisibility(View.GONE);
		mHotVideoGridView=(GridView) mGridViewPage.findViewById(R.id.hotvideo_gridview);
		mLittleLine=mGridViewPage.findViewById(R.id.littleline);
		mLittleView=mGridViewPage.findViewById(R.id.litttleview);
		mRefreshLayout=(RelativeLayout) mGridViewPage.findViewById(R.id.refreshlayout);  
		mRefreshLayout.setOnClickListener(this);
		mVideoTubeGridView = (HotVideoGridView) mGridViewPage.findViewById(R.id.video_tube_gridview);
		// Must be created before initWebItemList runs, because that method builds the
		// VideoTubeAdapter with this callback.
		mVideoTubeDataCallback = initVideoTubeCallback();
		mVideoTubeClickMenu = new VideoTubeClickMenu(null, mContext, webItemDataCallback,
				(Activity) mContext);
		mVideoTubeClickMenu.setMenuListener(new VideoTubeMenuListener(this));
		mHotVideoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mHotVideoList=new ArrayList();
		HotVideoTable.getInstance();
		// The stored hot videos are used when the table has rows. Otherwise the raw XML seed is
		// parsed, and for each entry only title, url, viewCount and duration are copied into a new
		// item and inserted. The shown list keeps the parsed seed items themselves.
		mHotVideoList=HotVideoTable.queryAll();
		if(mHotVideoList.size()==0){
		mHotVideoList=initHotVideoData(R.raw.hotvideo_data);
		for (int i = 0; i < mHotVideoList.size(); i++) {
			HotVideoItem item = new HotVideoItem();
			item.title = ((HotVideoItem) mHotVideoList.get(i)).title;
			item.url = ((HotVideoItem) mHotVideoList.get(i)).url;
			item.viewCount = ((HotVideoItem) mHotVideoList.get(i)).viewCount;
			item.duration = ((HotVideoItem) mHotVideoList.get(i)).duration;
			HotVideoTable.getInstance();
			HotVideoTable.insert(item);
		}
		}
		mHotVideoDataCallBack=initHotVideoDataCallBack();
		mHotVideoAdapter = new HotVideoAdapter(mContext, mHotVideoList,mHotVideoDataCallBack);
		mHotVideoGridView.setAdapter(mHotVideoAdapter);
		mHotVideoAdapter.notifyDataSetChanged();
		// preload is skipped when both the table and the seed are empty.
		if( mHotVideoList.size()!=0){
		HotVideoHelper.preload(mHotVideoList);
		}
		
		// Starts the feed download on a new thread. Source 0 marks the startup request and refresh
		// clicks pass 1; the value comes back as arg1 in the handler messages.
		getJson(0);
		
		// Grid data is loaded before the most-visited data. initMostVisitItemList relies on the
		// footer view and the edit button found above.
		initWebItemList();
		initMostVisitItemList();
		mBookmarkLayout = (RelativeLayout) mMostVisitZone.findViewById(R.id.bookmark_layout);
		mMostVisitLayout=(LinearLayout)mMostVisitZone.findViewById(R.id.mostvisit_layout);
		mBookmarkLayout.setOnClickListener(this); 
		// Child order fixes the screen indices: 0 is the most-visited zone and 1 is the grid page.
		// Screen 1 is shown first, and reaching screen 0 triggers reportMostVisited in
		// onGalleryScreenChangeComplete.
		mHomeGallery.addView(mMostVisitZone);
		mHomeGallery.addView(mGridViewPage); 
		mHomeGallery.setDefaultScreen(1); 
		LayoutParams galleryParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		galleryParams.addRule(RelativeLayout.BELOW, 1);
		addView(mHomeGallery, galleryParams);
		mHomeGallery.setHomeGalleryListener(this);

		// The indicator gets one dot per gallery child (2 here) and starts on the current screen.
		mIndicator = new IndicatorView(mContext, mHomeGallery.getChildCount(),
				mHomeGallery.getCurScreen());
		LayoutParams indicatorParams = new LayoutParams(mIndicatorWidth,
		mIndicatorHeight);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);// 水平居中
		// The bottom margin is half the indicator height. For example, a height of 20 px lifts it
		// 10 px off the bottom.
		indicatorParams.setMargins(0, 0, 0, mIndicatorHeight / 2);
		mIndicator.setId(3);
		addView(mIndicator, indicatorParams);

		// Two ad wall controllers are created and preloaded on every construction. They are held
		// in static fields, so the latest view's controllers replace any earlier ones.
		wallAd_1 = MobvistaAd.newAdWallController((LeoBrowserActivity) mContext, "20", "YOUR_AD_PLACEMENT_ID_1");
		wallAd_2 = MobvistaAd.newAdWallController((LeoBrowserActivity) mContext, "21", "YOUR_AD_PLACEMENT_ID_2");
		wallAd_1.preloadWall();
		wallAd_2.preloadWall();
	}
	
	ApkInstallAsyncTask mDownloadTask;
	static MobvistaAdWall wallAd_1; 
	static MobvistaAdWall wallAd_2;
	/**
	 * Synchronized on the view, so two downloads never write and rename hotvideo files at the same
	 * time. The body ends up renamed to hotvideo/video.json and is parsed by parseJson. requestSource
	 * is only passed through to the handler as arg1.
	 */
	public synchronized void downLoadFile(String path, String fileName,
			Context context,int requestSource){
		File target = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
				// Directory setup and file creation are best effort, and any failure is swallowed.
				// If it fails, target stays null, the write below throws, and the general catch
				// handles it.
				File parentPath = new File(mParentPath.getAbsolutePath());
				if (!parentPath.exists()) {
					parentPath.mkdirs();
				}	
				File parentFile=new File(mParentPath+"/hotvideo");
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				// The empty target file is created up front, so the exists and canWrite check
				// after the response passes.
				target = new File(mParentPath+"/hotvideo/"+fileName);
				if (!target.exists()) {
					target.createNewFile();
				}
			
		} catch (Exception e) {
		}
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only a 5000 ms connect timeout is set; reads have no timeout here.
			conn.setConnectTimeout(5000);
			// Asks for an uncompressed body, so the bytes are copied to the file exactly as sent.
			conn.setRequestProperty("Accept-Encoding", "identity");
			// On a non-200 response nothing is written. The empty file created above is still
			// renamed to video.json in the finally block and handed to parseJson.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				if (target.exists() && target.canWrite()) {
					fos = new FileOutputStream(target);
					byte[] buf = new byte[1024];
					int length = -1;
					while ((length = is.read(buf)) != -1) {
						fos.write(buf, 0, length);
					}
				}
			} else {
				is = null;
			}
		}catch (ConnectTimeoutException e) {
			File partialFile = new File(mParentPath+"/hotvideo/"+fileName);
			if (partialFile.exists()) {
				partialFile.delete();	
			}
			if(mHandler!=null){
				Message msg = mHandler.obtainMessage();
				msg.what=-1;
				msg.arg1=requestSource;
				mHandler.sendMessage(msg); 
			}
			e.printStackTrace();
		}
		catch (Exception e) { 
			// Any failure removes the partial file and reports what=-1 with requestSource. Because the
			// file is gone, the finally block finds nothing to rename or parse.
			File partialFile = new File(mParentPath+"/hotvideo/"+fileName);
			if (partialFile.exists()) {
				partialFile.delete();	
			}
			if(mHandler!=null){
				Message msg = mHandler.obtainMessage();
				msg.what=-1;
				msg.arg1=requestSource;
				mHandler.sendMessage(msg); 
			}
			e.printStackTrace();
		}  finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The finally block runs after either catch. The downloaded name is renamed over
			// video.json, and parseJson runs while this synchronized method still holds the lock,
			// so a second download waits until parsing and the handler message are done.
			File file=new File(mParentPath+"/hotvideo/video.json");
			File newfile=new File(mParentPath+"/hotvideo/"+fileName);
			if(newfile.exists()){
				newfile.renameTo(file);
			}
		  if(file.exists()){
			  parseJson(requestSource);
			}
		}
	}
	/**
	 * The clear after 1500 ms goes through clearDownloadIconAnimation, which posts to the UI
	 * thread.
	 */
	public void makeDownloadIconAnimation() {
		if (mDownloadIcon != null) {
			// Clearing first restarts the bounce when a previous animation is still running.
			mDownloadIcon.clearAnimation();
			mDownloadIcon.startAnimation(AnimationFactory.createDownloadIconAnimation());
			// The clear task is posted through mHandler after a delay of 1500 ms.
			mHandler.postDelayed(new DownloadIconTimerTask(this), 1500);
		}
	}

	/**
	 * Does nothing unless the context is an Activity. Otherwise it hops to the UI thread before
	 * touching the icon.
	 */
	final void clearDownloadIconAnimation() {
		if (mContext instanceof Activity) {
			((Activity) mContext).runOnUiThread(new ClearDownloadIconRunnable(this));
		}
	}

	/**
	 * Counts of 99 or more show "99+". For example, 5 shows "5" and 150 shows "99+". Zero or less
	 * only switches to the blank background and keeps the old text.
	 */
	public void notifyDownloadCount(int count) {
		if (mDownloadCounterText != null) {
			if (count > 0) {
				mDownloadCounterText.setBackgroundResource(R.drawable.download_count_bg);
				String text = count >= 99 ? "99+" : String.valueOf(count); 
				mDownloadCounterText.setText(text); 
			} else {
				mDownloadCounterText.setBackgroundResource(R.drawable.download_count_bg_blank); 
			}
		}
	}

	public boolean getLongClickStatus() {
		return isLongClick;
	}

	private void initWebItemList() {
		AppSettings.getInstance();
		// This branch runs on first start only and reseeds the preset and video tube tables from
		// raw XML. Later starts just read both tables.
		if (AppSettings.isAppFirstStart()) {
			PresetSiteTable.getInstance();
			// Removes every preset row whose guestmarke is not 2, then marks all remaining rows as
			// deletable.
			BrowserDatabase.getInstance().deleteRows("preset_site_table", "guestmarke <> "+ 2, null);
			PresetSiteTable.getInstance();
			BrowserDatabase.getInstance().execSql(
					"update preset_site_table Set candelete = 1 ");
			mWebItemList = parserWebItemData(R.raw.homegridpage_data);
			// Appends up to 27 minus the seed count of legacy rows from home_drag_table. For
			// example, 20 seed items leave room for 7 legacy rows.
			moveOldResource(mWebItemList.size());
			// Seed and legacy items are inserted with positions 0 to n-1. The list is then
			// reloaded, so ids and positions come from the stored rows, and sorted.
			initItemDatabase(mWebItemList);
			mWebItemList.clear();
			mWebItemList.addAll(getWebItemDataFromDb());
			Collections.sort(mWebItemList, WEB_ITEM_SORT);
			Logger.debug(TAG, "initWebItemList  update home item ");
			VideoTubeTable.getInstance();
			// The video tube table is cleared and reseeded with guestMark -1. For each tube,
			// getFolderData loads its folder rows or seeds them from a raw resource.
			VideoTubeTable.clearAll();
			mVideoTubeList=parserVideoTubeData(R.raw.homegridpage_data_video);
			for (int i = 0; i < mVideoTubeList.size(); i++) {
				VideoTubeItem oper = new VideoTubeItem(); 
				oper.title = ((VideoTubeItem)mVideoTubeList.get(i)).title;
				oper.url = ((VideoTubeItem)mVideoTubeList.get(i)).url;
				oper.iconName = ((VideoTubeItem)mVideoTubeList.get(i)).iconName;
				oper.type = String.valueOf(((VideoTubeItem)mVideoTubeList.get(i)).type);
				oper.guestMark = -1;
				oper.red = ((VideoTubeItem)mVideoTubeList.get(i)).red;
				oper.tag = ((VideoTubeItem)mVideoTubeList.get(i)).tag;
				VideoTubeTable.getInstance();
				VideoTubeTable.insert(oper);
				getFolderData(oper);
			} 
			mVideoTubeList.clear(); 
			VideoTubeTable.getInstance();
			mVideoTubeList.addAll(VideoTubeTable.queryAll());
		} else {
			mWebItemList = getWebItemDataFromDb();
			Collections.sort(mWebItemList, WEB_ITEM_SORT);
			VideoTubeTable.getInstance();
			mVideoTubeList=VideoTubeTable.queryAll();
		}
		mVideoTubeAdapter = new VideoTubeAdapter(mContext, mVideoTubeList, mVideoTubeDataCallback );
		mVideoTubeGridView.setAdapter(mVideoTubeAdapter);
		mVideoTubeAdapter.notifyDataSetChanged();
		// Removes at most the first partner URL item. The break is required, because continuing a
		// for-each after remove would throw ConcurrentModificationException on the next step.
		if (!AppGlobals.isPartnerEnabled) {
			for (Object obj : mWebItemList) {
				WebItem webItem = (WebItem) obj;
				if (webItem != null && webItem.url != null && webItem.url.contains("http://video.partner-site.example")) {
					if (FileUtils.isNetworkAvailable(mContext)) {
						mWebItemList.remove(webItem);
					} else {
						mWebItemList.remove(webItem);
					}
					break;
				}
			}
		}
		// The add-item tile is appended after sorting, so it always ends up last.
		addWebItemDataForAddItemButton(mWebItemList);
		// The callback created here is shared by the drag adapter and the long-click menu built
		// just below.
		webItemDataCallback = initCallback();
		mDragAdapter = new HomeDragAdapter(getContext(),
				mWebItemList , webItemDataCallback);
		mLeoHomeClickMenu = new LeoHomeClickMenu(null, mContext, webItemDataCallback,
				(Activity) mContext);
		mLeoHomeClickMenu.setMenuListener(new HomeClickMenuListener(this)); 
		mIconGridView.setAdapter(mDragAdapter); 
		mIconGridView.setOnItemLongClickListener(gridItemLongClick);
		mIconGridView.setArray(mWebItemList);
		mIconGridView.setVerticalFadingEdgeEnabled(true);
		mIconGridView.setVerticalScrollBarEnabled(true);

	}

	/**
	 * Reads at most 27 items. Unparsable type or delete values keep their defaults. A bad red
	 * value is not guarded: it throws NumberFormatException, the outer catch ends the parse, and
	 * the items read so far are returned.
	 */
	private ArrayList parserWebItemData(int rawId) {
		ArrayList dataList = new ArrayList();
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(LeoApplication.getInstance().getResources().openRawResource(rawId));
			XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			int itemCount = 0;
			// The count is checked before each event, so reading stops after at most 27 items.
			while (eventType != XmlPullParser.END_DOCUMENT && itemCount < WEB_ITEM_COUNT_LIMIT) {
				if (eventType == XmlPullParser.START_TAG && xmlPullParser.getName().equals("item")) {
					WebItem item = new WebItem();
					int attributeCount = xmlPullParser.getAttributeCount();
					for (int i = 0; i < attributeCount; i++) {
						String attrName = xmlPullParser.getAttributeName(i);
						String attrValue = xmlPullParser.getAttributeValue(i);
						if (attrName.equals("title")) {
							item.title = attrValue;
						} else if (attrName.equals("url")) {
							item.url = attrValue;
						} else if (attrName.equals("icon_name")) {
							item.icon = attrValue;
						} else if (attrName.equals("type")) {
							try {
								item.type = Integer.valueOf(attrValue);
							} catch (Exception e) {
							}
						} else if (attrName.equals("delete")) {
							try {
								item.canDelete = Integer.valueOf(attrValue);
							} catch (Exception e) {
							}
						} else if (attrName.equals("red")) {
							item.red = Integer.valueOf(attrValue);
						}
					}
					// Type 1 items get guestMark 3, and a SpecialItemRunnable is posted to run
					// after the current message. new Handler() needs a Looper on the calling
					// thread. All other items get guestMark -1.
					if (item.type == 1) {
						new Handler().postDelayed(new SpecialItemRunnable(this, item), 0L);
						item.guestMark = 3;
					} else {
						item.guestMark = -1;
					}
					dataList.add(item);
					itemCount++;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dataList;
	}

	/**
	 * Unlike the grid parser, this one has no item cap and keeps type as a string. A bad red value
	 * still ends the parse early, with the items read so far.
	 */
	private ArrayList parserVideoTubeData(int rawId) {
		ArrayList dataList = new ArrayList();
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(LeoApplication.getInstance().getResources().openRawResource(rawId));
			XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && xmlPullParser.getName().equals("item")) {
					VideoTubeItem item = new VideoTubeItem();
					int attributeCount = xmlPullParser.getAttributeCount();
					for (int i = 0; i < attributeCount; i++) {
						String attrName = xmlPullParser.getAttributeName(i);
						String attrValue = xmlPullParser.getAttributeValue(i);
						if (attrName.equals("title")) {
							item.title = attrValue;
						} else if (attrName.equals("url")) {
							item.url = attrValue;
						} else if (attrName.equals("icon_name")) {
							item.iconName = attrValue;
						} else if (attrName.equals("type")) {
							try {
								item.type = attrValue;
							} catch (Exception e) {
							}
						} else if (attrName.equals("red")) {
							item.red = Integer.valueOf(attrValue);
						}
					}
					dataList.add(item);
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dataList;
	}

	/**
	 * Only title, url, count (as viewCount) and time (as duration) are read. vid, thumbnail and
	 * fileSuffix stay unset on seeded items.
	 */
	private ArrayList initHotVideoData(int rawId) {
		ArrayList dataList = new ArrayList();
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(LeoApplication.getInstance().getResources().openRawResource(rawId));
			XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && xmlPullParser.getName().equals("item")) {
					HotVideoItem item = new HotVideoItem();
					int attributeCount = xmlPullParser.getAttributeCount();
					for (int i = 0; i < attributeCount; i++) {
						String attrName = xmlPullParser.getAttributeName(i);
						String attrValue = xmlPullParser.getAttributeValue(i);
						if (attrName.equals("title")) {
							item.title = attrValue;
						} else if (attrName.equals("url")) {
							item.url = attrValue;
						} else if (attrName.equals("count")) {
							item.viewCount = attrValue;
						} else if (attrName.equals("time")) {
							item.duration = attrValue;
						}
					}
					dataList.add(item);
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dataList;
	}
	
	List mHotVideoList;
	Handler mHandler = new HomeHandler(this);
	HotVideoAdapter mHotVideoAdapter;
	private HotVideoDataCallback mHotVideoDataCallBack;
	HashMap mVideoTubeListFolder = new HashMap();
	VideoTubeAdapter mVideoTubeAdapter;
	/**
	 * Replaces the hot video set from hotvideo/video.json. The cached files and hotvideo_table are
	 * cleared before "videos" is read, so a JSONException part way leaves only the entries parsed
	 * so far. The finally block always deletes video.json and sends what=1 with requestSource and the
	 * new list (null when parsing failed before it), which HomeHandler puts in the shown list on
	 * the UI thread.
	 */
	private void parseJson(int requestSource){
		String json = FileUtils.readFile(FileUtils.getAppDir("hotvideo")+"video.json");
		List videos = null;
		 try { 
			JSONObject feed=new JSONObject(json);
			// A missing "key" throws before anything is cleared, so the cached files and the table
			// stay intact, and the finally block sends a null list.
			String key=feed.getString("key");
			SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(mContext);
			sharedPre.edit().putString("key", key).commit();
			// Deletes the cached thumbnail of each currently shown video, named vid plus
			// fileSuffix. Names that do not resolve inside hotvideo are skipped.
			for(int i=0;i<mHotVideoList.size();i++){
			 String cachedName=((HotVideoItem)mHotVideoList.get(i)).vid+((HotVideoItem)mHotVideoList.get(i)).fileSuffix;
			 if(!isInHotVideoDir(cachedName)){
				 continue;
			 }
			 File file=new File(mParentPath+"/hotvideo/"+cachedName);
			 if(file.exists()){
				 file=new File(mParentPath+"/hotvideo/"+((HotVideoItem)mHotVideoList.get(i)).vid+((HotVideoItem)mHotVideoList.get(i)).fileSuffix);
				 file.delete();
			 }
			}
			videos = new ArrayList();
			HotVideoTable.getInstance();
			try {
				// A failure to clear the table is only logged, and parsing goes on.
				SQLiteDatabase db = BrowserDatabase.getInstance().getWritableDatabase();
				db.delete("hotvideo_table", null, null );	
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONArray array=feed.getJSONArray("videos"); 
			for(int i=0;i<array.length();i++){
				HotVideoItem videoitem=new HotVideoItem();
				JSONObject videoJson=array.getJSONObject(i);
				videoitem.vid=videoJson.getString("vid");
				videoitem.title=videoJson.getString("title");
				videoitem.thumbnail=videoJson.getString("thumbnail");
				videoitem.url=videoJson.getString("url");
				videoitem.userName=videoJson.getString("username");
				videoitem.viewCount=videoJson.getString("viewCount");
				// The suffix has no dot, so a vid of "abc" is cached as "abctxt".
				videoitem.fileSuffix="txt";
				// An entry whose cache name would resolve outside hotvideo is dropped. It is
				// neither stored nor shown.
				if(!isInHotVideoDir(videoitem.vid+videoitem.fileSuffix)){
					continue;
				}
				videoitem.duration=videoJson.getString("duration");
				HotVideoTable.getInstance();
				HotVideoTable.insert(videoitem);
				videos.add(videoitem);
			} 
		} catch (JSONException e) {
			e.printStackTrace(); 
		}finally{
			File jsonfile=new File(mParentPath+"/hotvideo/video.json");
			 if(jsonfile.exists()){
				 jsonfile=new File(mParentPath+"/hotvideo/video.json"); 
				 jsonfile.delete();
				}
			if(mHandler!=null){
				Message msg = mHandler.obtainMessage();
				msg.what=1;
				msg.arg1=requestSource;
				msg.obj=videos;
				mHandler.sendMessage(msg);
			}	
		}
	}
	
	/**
	 * Both paths are made canonical, which resolves ".." and links, and the name must resolve
	 * strictly below hotvideo. For example, "../x" gives false. An IOException also gives false.
	 */
	private boolean isInHotVideoDir(String name) {
		try {
			String dir = new File(mParentPath, "hotvideo").getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(dir + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private Thread mThread;
 
	/**
	 * Each call starts its own thread and records it in mThreadList. mThread keeps only the most
	 * recent one.
	 */
	private void getJson(int requestSource){
		mThread = new Thread(new JsonDownloadRunnable(this, requestSource));
		mThreadList.add(mThread);
		mThread.start();
	}

	List mVideoTubeList;
	public void onVideoTubeDataUpdateAfter(String url, List folderData) {
		if (folderData != null) {
			mVideoTubeListFolder.put(url, folderData);
		}
	}  
	/**
	 * Null or empty input leaves the table untouched. Otherwise the table is cleared and the first
	 * min(size, 8) beans are stored with guestMark -2; for example, 12 beans become 8 rows. The
	 * list is refilled in place rather than reassigned, and the adapter is notified.
	 */
	public void adapterNotifyVideoTubeDataSetChanged(List netlist) {
		// 仅保存8个
		if (netlist != null && netlist.size() > 0) {

			VideoTubeTable.getInstance();
			VideoTubeTable.clearAll();
			int size = netlist.size();
			if (netlist.size() > 8) {
				size = 8;
			}
			for (int i = 0; i < size; i++) {
				VideoTubeBean bean = (VideoTubeBean) netlist.get(i);

				VideoTubeItem oper = new VideoTubeItem();
				oper.title = bean.title;
				oper.url = bean.url;
				oper.iconName = bean.icon;
				oper.type = bean.type;
				oper.guestMark = -2;
				// The red value is parsed without a guard, so a non-numeric value throws out of
				// this loop after the earlier rows are inserted.
				oper.red = Integer.valueOf(bean.red);
				VideoTubeTable.getInstance();
				VideoTubeTable.insert(oper);
			}
			mVideoTubeList.clear();
			VideoTubeTable.getInstance();
			mVideoTubeList.addAll(VideoTubeTable.queryAll());
			mVideoTubeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Non-empty input replaces every row of video_oper_folder_table. Each bean is stored with
	 * guestMark -2.
	 */
	public void adapterNotifyVideoTubeDataSetChangedOnFolderData(List folderdata) {
		if (folderdata != null && folderdata.size() > 0) {

			VideoFolderTable.getInstance();
			BrowserDatabase.getInstance().deleteRows("video_oper_folder_table", null, null);
			for (int i = 0; i < folderdata.size(); i++) {
				VideoFolderBean bean = (VideoFolderBean) folderdata.get(i);

				VideoTubeItem oper = new VideoTubeItem();
				oper.title = bean.title;
				oper.url = bean.url;
				oper.iconName = bean.icon;
				oper.folder = bean.folder; 
				oper.guestMark = -2;
				VideoFolderTable.getInstance();
				VideoFolderTable.insert(oper);
			}

		}
	}   

	private WebItemDataCallback initCallback() {
		webItemDataCallback = new HomeWebItemDataCallback(this);
		return webItemDataCallback;
	}
	
	public void onDataUpdateAfter(String url, List folderData) {
		if (folderData != null) {
			mWebItemListFolder.put(url, folderData);
		}
	}   

	/**
	 * Null or empty input changes nothing. Otherwise rows with candelete 0 are removed, each bean
	 * is stored with position i, and the list is rebuilt from the table, sorted, given the add
	 * tile and the adapter notified.
	 */
	public void adapterNotifyDataSetChanged(List netlist) {
		Logger.debug("HOME adapterNotifyDataSetChanged  SIZE::", "" + (netlist != null ? netlist.size() : null));
		if(netlist!=null&&netlist.size()>0){
			
		PresetSiteTable.getInstance();
		BrowserDatabase.getInstance().deleteRows("preset_site_table", "candelete = ?", new String[]{String.valueOf(0)});
		PresetSiteTable.getInstance();
		PresetSiteTable.limitCount(netlist.size());	
		 for(int i=0;i<netlist.size();i++){
			PresetSiteBean bean=(PresetSiteBean)netlist.get(i);
			WebItem item=new WebItem();
			item.position=i;
			item.title=bean.title;
			item.url=bean.url;
			item.icon=bean.icon;
			// The three fields are parsed in order, and the first failure skips the rest. For
			// example, a red of "x" leaves type and canDelete at their defaults.
			try{
				item.red=Integer.valueOf(bean.red);
				item.type=Integer.valueOf(bean.type);
				item.canDelete=Integer.valueOf(bean.canDelete);
			}catch(NumberFormatException e){
				
			}
			// Type 1 gets guestMark 3 and its own SpecialItemTask thread. All other types get
			// guestMark -2.
			if(item.type == 1){
				item.guestMark = 3;
				new SpecialItemTask(this,item).start();
			}else{
				item.guestMark = -2;
			}
			// A URL carrying the replace tag is stored as the whole URL from UpdateChecker
			// instead.
			if(item.url.contains(AppGlobals.replaceUrlTag)){
				item.url = UpdateChecker.getInstance().getReplaceUrl();
			}
			PresetSiteTable.getInstance();
			PresetSiteTable.insert(item);
		}
		mWebItemList.clear();
		mWebItemList.addAll(getWebItemDataFromDb());
		Collections.sort(mWebItemList, WEB_ITEM_SORT);
		addWebItemDataForAddItemButton(mWebItemList);
		mDragAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Deletes run in a separate pass before any insert. That way, several beans with the same
	 * folder name all survive. For example, beans A/x and A/y both clear folder A first and are
	 * then both inserted. Beans with an empty folder name delete nothing but are still inserted.
	 */
	public void adapterNotifyDataSetChangedOnFolderData(List folderdata){
		Logger.debug("HOME adapterNotifyDataSetChangedOnFolderData  SIZE::", "" + (folderdata != null ? folderdata.size() : null));
		if (folderdata != null && folderdata.size() > 0) {
			for (int i = 0; i < folderdata.size(); i++) {
				FolderTable.getInstance();
				String folderName=((FolderBean) folderdata.get(i)).folder; // folder 去重的字段
				if(folderName!=null&&!"".equals(folderName)){
				  BrowserDatabase.getInstance().deleteRows("oper_folder_table", "folder = ?", new String[]{folderName});
				}
			}

			for (int i = 0; i < folderdata.size(); i++) {
				FolderBean folder = (FolderBean) folderdata.get(i);

				WebItem item = new WebItem(); 
				item.guestMark = -2;
				item.title = folder.title;
				item.url = folder.url;
				item.icon = folder.icon;
				item.folder = folder.folder;
				FolderTable.getInstance();
				FolderTable.insert(item);
			}
		}
	}  
	
	
	private VideoTubeDataCallback initVideoTubeCallback() {
		mVideoTubeDataCallback = new HomeVideoTubeDataCallback(this);
		return mVideoTubeDataCallback;
	} 


	private HotVideoDataCallback initHotVideoDataCallBack(){
		mHotVideoDataCallBack = new HomeHotVideoDataCallback(this);
		return mHotVideoDataCallBack;
	}
	

	/**
	 * Gives each item its list index as position and writes back the row id returned by the
	 * insert.
	 */
	private void initItemDatabase(ArrayList dataList) {
		int length = dataList.size();
		for (int i = 0; i < length; i++) {
			WebItem item = (WebItem) dataList.get(i);
			item.position = i;
			PresetSiteTable.getInstance();
			long rowId = PresetSiteTable.insert(item);
			item.id = rowId;
		}
	}

	/**
	 * Reads at most 27 preset rows in the cursor's order and leaves sorting to the caller. An
	 * exception stops the loop, and the rows read so far are returned; the cursor is closed in
	 * every case.
	 */
	private ArrayList getWebItemDataFromDb() {
		PresetSiteTable.getInstance();
		Cursor cursor = PresetSiteTable.query(
				null, null);
		ArrayList dataList = new ArrayList();
		int count = cursor.getCount();
		cursor.moveToFirst();
		try {
			for (int i = 0; i < count && i<WEB_ITEM_COUNT_LIMIT; i++) {
				
					WebItem item = new WebItem();
					item.id = cursor.getInt(cursor.getColumnIndex("_id"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));
					item.url = cursor.getString(cursor.getColumnIndex("url"));
					item.position = cursor.getInt(cursor.getColumnIndex("pos"));
					item.icon = cursor.getString(cursor.getColumnIndex("icon"));
					// The long click time is stored as its decimal string.
					item.clickTime = cursor.getLong(cursor.getColumnIndex("clicktime")) + "";
					item.type=cursor.getInt(cursor.getColumnIndex("type"));
					item.guestMark=cursor.getInt(cursor.getColumnIndex("guestmarke"));
					item.canDelete=cursor.getInt(cursor.getColumnIndex("candelete"));
					item.red=cursor.getInt(cursor.getColumnIndex("red")); 
					item.clicked=cursor.getInt(cursor.getColumnIndex("isclicked")); 
					Logger.debug("HOME isExists  URL::", item.url + "");
					dataList.add(item);
					cursor.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return dataList;
	}
	
	private ArrayList getSkinDataFromDb() {
		return SkinRepository.getInstance().getSkins(0);

	}

	/**
	 * Empty or null URLs are ignored. Otherwise the current tab is marked as opened from home
	 * before loading, and a URL with the replace tag is swapped for the URL from UpdateChecker.
	 */
	@Override
	public void onAnimationStart(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (url.contains(AppGlobals.replaceUrlTag)) {
				url = UpdateChecker.getInstance().getReplaceUrl();
			}
			BrowserFacade.getInstance().getDelegate().getCurrentTab()
					.setOpenFromHome(true);
			BrowserFacade.getInstance().loadUrl(url);
		}
	}

	/**
	 * Same steps as onAnimationStart, plus logging the current tab's user agent before the load.
	 */
	public void onAnimationFinish(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (url.contains(AppGlobals.replaceUrlTag)) {
				url = UpdateChecker.getInstance().getReplaceUrl();
			}
			BrowserFacade.getInstance().getDelegate().getCurrentTab()
					.setOpenFromHome(true);
			Logger.info("ua", BrowserFacade.getInstance().getDelegate().getCurrentTab()
					.getWebView().getSettings().getUserAgentString());
			BrowserFacade.getInstance().loadUrl(url);
		}
	}

	public void onAnimationHalf(String url) {
	}

	public void setUpdateMosstVisitWebList(boolean update) {
		mUpadateMostvisitList = update;

	}

	/**
	 * Runs only when flagged. It refills the list in place from the top-5 query, sorts it,
	 * notifies the adapter and clears the flag.
	 */
	public void updateMosstVisitWebList() {
		if (mUpadateMostvisitList) {

			if (mMostVisitWebList == null) {
				mMostVisitWebList = new ArrayList();
			}

			mMostVisitWebList.clear();
			mMostVisitWebList.addAll(getMostVisitDataFromDb());
			Collections.sort(mMostVisitWebList, MOST_WEB_ITEM_SORT);
			mMostvisitAdapter.notifyDataSetChanged();
			mUpadateMostvisitList=false;
			

		}
	}
    /**
     * Runs only while edit mode is on. It turns editing off on every item, restores the indicator
     * and the little view, unlocks the gallery, stops any drag, and finally persists the current
     * order.
     */
    public void clearWebItemDataEditStatus(){
    	if(isLongClick){
    		EditModeHelper.getInstance();
    		EditModeHelper.setWebItemEditMode(mWebItemList, mDragAdapter, false);
		    delFinishButton.setVisibility(View.GONE);
		    mIndicator.setVisibility(View.VISIBLE);
		    mLittleView.setVisibility(View.VISIBLE);
		    mVideoTubeBgLayout.setVisibility(View.GONE);
		    mCanVibrate = true;
		    isLongClick = false;
		    mHomeGallery.setUntLock();
		    mIconGridView.setEditor(false);
		    mScrollView.setCanScroll(true);
			mIconGridView.stopDrag();
    		saveHomeItemSeriazable();
    		}
    	}
    /**
     * Rewrites each entry's position to its list index and updates its row, walking the whole list
     * including the trailing add tile.
     */
    private void saveHomeItemSeriazable(){
    	for(int i=0;i<mWebItemList.size();i++){
    		((WebItem)mWebItemList.get(i)).position=i;
    		PresetSiteTable.getInstance();
    		PresetSiteTable.update((WebItem)mWebItemList.get(i));
    	}
    }
    
    /**
     * Does nothing unless edit mode is on. Otherwise it turns editing off on the items, unlocks
     * the gallery and hides the clear footer.
     */
    public void clearMostWebItemDataEditStatus(){
    	if(isLongClick){
    		EditModeHelper.getInstance();
    		EditModeHelper.setMostVisitEditMode(mMostVisitWebList, mMostvisitAdapter, false);
    		isLongClick=false;
    		mHomeGallery.setUntLock();
    		mIndicator.setVisibility(View.VISIBLE);
    		mMostVisitedit.setImageResource(R.drawable.most_visit_edit_icon);
    		mMostFootView.setVisibility(View.GONE);
	    	}
	    	}

	/**
	 * If FolderTable reports a folder with the tube's title, the stored folder rows are read.
	 * Otherwise the folder is parsed from its raw resource and each item inserted. The caller in
	 * initWebItemList ignores the returned list and relies only on the inserts.
	 */
	private ArrayList getFolderData(VideoTubeItem tubeItem) {

		int length = 0;
		if (FolderTable.getInstance().hasFolder(tubeItem.title)) {
			ArrayList<VideoTubeItem> folderdata = new ArrayList<VideoTubeItem>();
			// search folder data in database
			VideoFolderTable.getInstance();
			Cursor cursor = VideoFolderTable.query("folder=?", new String[] { tubeItem.title });
			try {
				if (cursor != null) {
					length = cursor.getCount();
					cursor.moveToFirst();
					// A read failure is swallowed, and the items collected before it are returned.
					for (int i = 0; i < length; i++) {
						VideoTubeItem item = new VideoTubeItem();
						item.title = cursor.getString(cursor.getColumnIndex("title"));
						item.url = cursor.getString(cursor.getColumnIndex("url"));
						item.iconName = cursor.getString(cursor.getColumnIndex("icon"));

						cursor.moveToNext();
						folderdata.add(item); 
					}
				}
			} catch (Exception ex) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			} 
			return folderdata;
		} else {
			ArrayList folderdata = getXml(tubeItem);
			Iterator its = folderdata.iterator();
			while (its.hasNext()) {
				VideoTubeItem item = (VideoTubeItem) its.next();
				VideoFolderTable.getInstance();
				VideoFolderTable.insert(item);

			}
			// insert folder data into database
			return folderdata;
		}

	}

	private ArrayList getXml(VideoTubeItem tubeItem) {
		ArrayList folderdata = new ArrayList();
		InputStreamReader reader = null;
		try {
			// the raw resource is named after the folder title, lowercased and without spaces
			int identifier = mContext.getResources().getIdentifier(
					tubeItem.title.toLowerCase().replace(" ", "").trim(), "raw",
					mContext.getPackageName());
			if (identifier == 0) {
				return folderdata;
			}
			reader = new InputStreamReader(LeoApplication.getInstance().getResources().openRawResource(identifier));
			XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String nodeName = xmlPullParser.getName();
					if (nodeName.equals("page")) {
						// Only the first attribute of a page tag is checked. When it is "pos", the
						// folder's position is updated in VideoFolderTable.
						String attrName = xmlPullParser.getAttributeName(0);
						String attrValue = xmlPullParser.getAttributeValue(0);
						if (attrName.equals("pos") && attrValue != null) {
							VideoFolderTable.getInstance();
							VideoFolderTable.updatePosition(tubeItem.title, attrValue);
						}
					}
					if (nodeName.equals("item")) {
						VideoTubeItem item = new VideoTubeItem();
						int attributeCount = xmlPullParser.getAttributeCount();
						for (int i = 0; i < attributeCount; i++) {
							String attrName = xmlPullParser.getAttributeName(i);
							String attrValue = xmlPullParser.getAttributeValue(i);
							if (attrName.equals("title")) {
								item.title = attrValue;
							} else if (attrName.equals("url")) {
								item.url = attrValue;
							} else if (attrName.equals("icon_name")) {
								item.iconName = attrValue;
							}
							// The folder is set inside the attribute loop, so an item tag without
							// attributes keeps no folder.
							item.folder = tubeItem.title;
						}
						folderdata.add(item);
					}
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return folderdata;
	}
	
	/**
	 * Returns null when the file is absent. Otherwise it returns a list, partial if parsing fails,
	 * of items with guestMark -2 and icon paths under dirPath.
	 */
	private ArrayList  getWebItemDataFromSdcard(){
		ArrayList dataList = null;
		File xmlFile = new File(xmlPath);
		if (xmlFile.exists()) {
			InputStreamReader fileReader = null;
			dataList = new ArrayList(); 
			try {
				fileReader = new InputStreamReader(new FileInputStream(
						xmlFile));
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = factory.newPullParser();
				xmlPullParser.setInput(fileReader);
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String nodeName = xmlPullParser.getName();
						
						if (nodeName.equals("item")) { 
							WebItem presetData = new WebItem();
							int attributeCount = xmlPullParser
									.getAttributeCount();
							for (int i = 0; i < attributeCount; i++) {
								String attrName = xmlPullParser
										.getAttributeName(i);
								String attrValue = xmlPullParser
										.getAttributeValue(i);
								if (attrName.equals("title")) {
									presetData.title = attrValue;
								} else if (attrName.equals("url")) {
									presetData.url = attrValue;
								} else if (attrName.equals("icon_name")) {
									presetData.icon = dirPath + attrValue + ".png";
								}
								}
							presetData.guestMark=-2;
							dataList.add(presetData); 
						}
					}
					eventType = xmlPullParser.next();
				}

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (fileReader != null) {
					try {
						fileReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return dataList;
	}

	private ArrayList getMostVisitDataFromDb() {
		ArrayList dataList = new ArrayList();
		WebItem item = null;
		MostVisitTable.getInstance();
		// The selection string carries the ORDER BY and LIMIT, so at most 5 rows come back,
		// highest count first.
		Cursor cursor = MostVisitTable.query("guestmarke = "+ 1 +" order by count"+
				                       " DESC limit 0,5", null);
		int count = cursor.getCount();
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			item = new WebItem();
				item.id = cursor.getInt(cursor.getColumnIndex("_id"));
				item.title = cursor.getString(cursor.getColumnIndex("title"));
				item.url = cursor
						.getString(cursor.getColumnIndex("url"));
				item.position = cursor.getInt(cursor.getColumnIndex("pos"));
				item.icon = cursor.getString(cursor
						.getColumnIndex("icon"));
				item.guestMark = cursor.getInt(cursor
						.getColumnIndex("guestmarke"));
				item.count=cursor.getInt(cursor.getColumnIndex("count")); 
				// The query only returns rows with guestmarke 1, so every row takes its editing
				// state from isLongClick.
				if(item.guestMark>0){
					item.editing=isLongClick;
				}

		if(i<5){
				dataList.add(item);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return dataList;
	}
	public void setSearchBarVisibility(int visible) {
		mSearchBar.setVisibility(visible);
	}

	public int getWebItemListSize() {
		return mWebItemList.size();
	}

	public ImageView getLovelyGirls() {
		return mLovelyGirls;
	}


	/**
	 * Substrings of the search URL are tested in a fixed order, and the first match wins. For
	 * example, a URL containing both "bing" and "yahoo" gets the bing icon, and no match keeps the
	 * default icon.
	 */
	public void updateSearchIcon() { 
		if (mContext instanceof LeoBrowserActivity) {
			String searchUrl = ((LeoBrowserActivity) mContext).getAddressBar().getSearchSetingUrl();
			int drawableId = R.drawable.search_default_icon;
			if (searchUrl.contains("google")) {
				drawableId = R.drawable.search_google;
			} else if (searchUrl.contains("bing")) {
				drawableId = R.drawable.search_bing;
			} else if (searchUrl.contains("ask")) {
				drawableId = R.drawable.search_ask;
			} else if (searchUrl.contains("yahoo")) {
				drawableId = R.drawable.search_yahoo;
			} else if (searchUrl.contains("youtube")) {
				drawableId = R.drawable.search_youtube;
			} else if (searchUrl.contains("baidu")) {
				drawableId = R.drawable.search_baidu;
			}
			mSearchIcon.setImageResource(drawableId);
		} 
		if (mContext instanceof LeoBrowserActivity) {
			SearchType searchType = ((LeoBrowserActivity) mContext).getAddressBar().mSearchType;
		}
	}

	public void initBackImage() {
		ArrayList skinList = getSkinDataFromDb();
		int selectedIndex = 0;
		int unselectedCount = 0;
		// The last skin marked "1" wins, because later matches overwrite selectedIndex.
		for (int i = 0; i < skinList.size(); i++) {
			if ("1".equals(((SkinInfo) skinList.get(i)).selected)) {
				selectedIndex = i;
			} else {
				unselectedCount++;
			}
		}
		// Also true for an empty skin list (0 equals 0), which gets the default backgrounds.
		if (unselectedCount == skinList.size()) {
			mGridViewBgLayout.setBackgroundResource(R.drawable.home_bg);
			mVideoTubeBgLayout.setBackgroundResource(R.drawable.home_bg);
			mMostVisitLayout.setBackgroundResource(R.drawable.home_bg);
			mSearchBarLayout.setBackgroundColor(Color.parseColor("#079ae6"));
			mBookmarkLayout.setBackgroundResource(R.drawable.mostvisit_item_selector);
			mFootViewLayout.setBackgroundResource(R.drawable.most_clear_default_selector);
		} else {
			try {
				String skinDir = FileUtils.getAppDir("skin") + ((SkinInfo) skinList.get(selectedIndex)).title;
				// The theme look, with a transparent search bar, is used only when the selected
				// skin's directory has both top.png and back.png. Otherwise the defaults are
				// applied.
				if (new File(skinDir + "/top.png").exists() && new File(skinDir + "/back.png").exists()) {
					mGridViewBgLayout.setBackgroundResource(R.drawable.home_bg_theme);
					mVideoTubeBgLayout.setBackgroundResource(R.drawable.home_bg_theme);
					mMostVisitLayout.setBackgroundResource(R.drawable.home_bg_theme);
					mSearchBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
					mBookmarkLayout.setBackgroundResource(R.drawable.mostvisit_item_theme_selector);
					mFootViewLayout.setBackgroundResource(R.drawable.most_clear_theme_selector);
				} else {
					mGridViewBgLayout.setBackgroundResource(R.drawable.home_bg);
					mVideoTubeBgLayout.setBackgroundResource(R.drawable.home_bg);
					mSearchBarLayout.setBackgroundColor(Color.parseColor("#079ae6"));
					mMostVisitLayout.setBackgroundResource(R.drawable.home_bg);
					mBookmarkLayout.setBackgroundResource(R.drawable.mostvisit_item_selector);
					mFootViewLayout.setBackgroundResource(R.drawable.most_clear_default_selector);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScrollXChanged(int x) {
		// Turns the scroll offset into a fraction of the whole gallery width. For example, a width
		// of 1080 with 2 children at x 540 gives 540 / 2160 = 0.25.
		float fraction = x / (float) (getWidth() * mHomeGallery.getChildCount());
		mIndicator.setFocusChangeX(fraction);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookmark_layout:
			// While most-visited edit mode is on, tapping the bookmark entry leaves edit mode
			// instead of opening bookmarks. The bookmark screen opens with tag 0 and request code
			// 1000.
			if (EditModeHelper.isMostEditMode) {
				BrowserFacade.getInstance().getDelegate().getHomeView().clearMostWebItemDataEditStatus();
			} else {
				Intent intent = new Intent(mContext,BookmarkHistoryActivity.class);
				intent.putExtra("tag", 0);
				((Activity)mContext).startActivityForResult(intent, 1000);
			}
			break;
		case R.id.most_visit_edit:
			// Toggles most-visited edit mode. The gallery is locked and the indicator hidden while
			// editing, and the footer with the clear action is shown only then.
			if (!isLongClick) {
				EditModeHelper.getInstance();
				EditModeHelper.setMostVisitEditMode(mMostVisitWebList, mMostvisitAdapter, true);
				isLongClick=true;
				mHomeGallery.setLock();
				mIndicator.setVisibility(View.GONE);
				mMostVisitedit.setImageResource(R.drawable.most_visit_done_selecter);
				mMostFootView.setVisibility(View.VISIBLE);
			} else {
				mMostFootView.setVisibility(View.GONE);
				EditModeHelper.getInstance();
				EditModeHelper.setMostVisitEditMode(mMostVisitWebList, mMostvisitAdapter, false);
				isLongClick=false;
				mHomeGallery.setUntLock();
				mIndicator.setVisibility(View.VISIBLE);
				mMostVisitedit.setImageResource(R.drawable.most_visit_edit_selecter);
			}
			break;
		case R.id.downlaod_area: 
			// Logs a statistics event before opening the downloads screen in a new task.
			Statistics.onEvent(mContext, "download_Entrance", "search_bar");
			Intent intent = new Intent(getContext(), DownloadFragmentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		case R.id.refreshlayout:
			try{
				// The refresh area stays unclickable until RefreshTimerTask runs 2000 ms later. It
				// is re-enabled at once only if this block throws.
				mRefreshLayout.setClickable(false);
				// Holding the lock on the context's Class object, every recorded feed thread is
				// interrupted and every thumbnail task cancelled before the new request.
				synchronized (mContext.getClass()) {
					for (int i = 0; i < mThreadList.size(); i++) {
						if (mThreadList.get(i) != null) {
							((Thread) mThreadList.get(i)).interrupt();
						}
					}
					for (int i = 0; i < mDownloadList.size(); i++) {
						if (mDownloadList.get(i) != null) {
							((ApkInstallAsyncTask) mDownloadList.get(i)).cancel(true);
						}
					}
				}
				mTimer = new Timer();
				mTimer.schedule(new RefreshTimerTask(this), 2000);
			}catch(Exception e){
				mRefreshLayout.setClickable(true);
				e.printStackTrace();
			}
			// Runs even when the block above threw, and starts a feed download with source 1.
			getJson(1);
			break;
		}
	}
	
	
	/**
	 * Takes the address bar only when the context is LeoBrowserActivity.
	 * notifiactionEnterAddressBox depends on it.
	 */
	private MostItemDataCallback initMostCallback() {
		if (mContext instanceof LeoBrowserActivity) {
			// 将文务栏所在布局传给LeoHomeView
			mAddressBar = ((LeoBrowserActivity) mContext).getAddressBar();
		}
		webMostItemDataCallback = new HomeMostItemDataCallback(this);
		return webMostItemDataCallback;
	}

	private MostVisitAdapter mMostvisitAdapter;
	/**
	 * Gives each item its list index as position, stores it in MostVisitTable and writes back the
	 * returned row id.
	 */
	private void initMostItemDatabase(ArrayList dataList) {
		int length = dataList.size();
		for (int i = 0; i < length; i++) { 
			((WebItem) dataList.get(i)).position = i;
			MostVisitTable.getInstance();
			long rowId = MostVisitTable.insert((WebItem) dataList.get(i));
			((WebItem) dataList.get(i)).id = rowId;
		}
	} 


	/**
	 * An empty list hides the edit button and shows the empty-state views; otherwise the reverse.
	 */
	private void initMostVisitItemList() {
		mMostVisitWebList = getMostVisitDataFromDb();
		SkinManager.getInstance();
		SkinManager.applyEmptyText(mMostNonetx,mMostVisitWebList.size());
		Collections.sort(mMostVisitWebList, MOST_WEB_ITEM_SORT);
		webMostItemDataCallback = initMostCallback();
		mMostvisitAdapter = new MostVisitAdapter(this,
				getContext(), mMostVisitWebList, webMostItemDataCallback);
		if(mMostVisitWebList.size() == 0){
			mMostVisitedit.setVisibility(View.GONE);
			mMostNonetx.setVisibility(View.VISIBLE);
			mNoneMostVisitLayout.setVisibility(View.VISIBLE);
		}else{
			mMostVisitedit.setVisibility(View.VISIBLE);
			mMostNonetx.setVisibility(View.GONE);
			mNoneMostVisitLayout.setVisibility(View.GONE);
		}
		updateEditButton();
		// The footer is added before the adapter is set. Older Android versions throw if
		// addFooterView comes after setAdapter.
		mMostVisit.addFooterView(mMostFootView);
		mMostVisit.setAdapter(mMostvisitAdapter);
		mMostVisit.setOnItemClickListener(new MostVisitItemClickListener(this));
		mMostVisit.setVerticalFadingEdgeEnabled(true);
		mMostVisit.setVerticalScrollBarEnabled(true); 
	}

	/**
	 * The registered observer reacts to later data changes of the most-visited adapter.
	 */
	private void updateEditButton(){
		mMostvisitAdapter.registerDataSetObserver(new EditButtonObserver(this));
	}
	
    
    
	/**
	 * The tile's position is the list size before it is added. For example, 12 shortcuts give the
	 * tile position 12; an empty list gives 0.
	 */
	private void addWebItemDataForAddItemButton(ArrayList dataList) {
		int position = -1;
		if (dataList.size() > 0) {
			position = dataList.size();
		} else {
			position = 0;
		}
		WebItem item = new WebItem(null, "add_home_item",
				mContext.getString(R.string.add_webitem), 0, 0, 0);
		item.guestMark = -1;
		item.position = position;
		dataList.add(item);
	}

	
	/**
	 * Each call starts a new thread.
	 */
	public void reportMostVisited() {
		new Thread(new ReportMostVisitedRunnable(this)).start();
	}

	/**
	 * Does nothing until setIsOnCreateAndBackCall has supplied a listener. The listener is
	 * notified and isOnCreate cleared.
	 */
	public void loadTbleShortcutURL() {
		if (laodingLocalSuccessListener != null) {
			laodingLocalSuccessListener.onSuccess();
			isOnCreate = false;
		}
	}

	@Override
	public void onGalleryScreenChanged(View view, int screen) {
	}

	/**
	 * The first arrival on screen 0 triggers reportMostVisited once. Every completed change logs
	 * the screen index and moves the indicator.
	 */
	@Override
	public void onGalleryScreenChangeComplete(View view, int screen) {
		if (screen == 0 && mReportMostVisited) {
			reportMostVisited();
			mReportMostVisited = false;
		}
		Statistics.onEvent(getContext(), "home_PV", String.valueOf(screen));
		mIndicator.setCurIndex(screen);
	}

	/**
	 * A new HomeAttachTask runs on every attach to a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		new HomeAttachTask(this, (byte) 0)
				.execute(new Void[0]);

	}

	/**
	 * Screen 0 is the most-visited page, not the grid page shown at startup.
	 */
	public void gotoHomePage() {
		if (mHomeGallery.getCurScreen() != 0) {
			mHomeGallery.snapToScreen(0, false);
		}
	}

	/**
	 * Cycles through the screens and wraps to 0. With two children: 0 goes to 1, and 1 goes to 0.
	 */
	public void switchPage() {
		if (mHomeGallery.getCurScreen() < mHomeGallery.getChildCount() - 1) {
			mHomeGallery.snapToScreen(mHomeGallery.getCurScreen() + 1, false);
		} else {
			mHomeGallery.snapToScreen(0, false);
		}
	}

	public void setCallAddressCallback(EnterAddressCallback callback) {
		mEnterAddressCallback = callback;
	}
	
	
	/**
	 * Clears both the stored and the in-memory most-visited data. The final call then leaves edit
	 * mode only if isLongClick is set.
	 */
	final void clearMostValue(){
		EditModeHelper.getInstance();
		EditModeHelper.setMostVisitEditMode(mMostVisitWebList, mMostvisitAdapter, false);
		MostVisitTable.getInstance();
		MostVisitTable.clearAll(); 
		mMostFootView.setVisibility(View.GONE);
    	mMostVisitWebList.clear();
    	clearMostWebItemDataEditStatus();
	}

	/**
	 * Writes str.png into the "main" app directory. PNG is lossless, so the quality value of 100
	 * has no effect. Failures are only logged.
	 */
	public void saveMyBitmap(Bitmap bitmap, String str) {
		File file = null; 
		FileOutputStream fileOutputStream = null; 
		try{
			String dir = FileUtils.getAppDir("main");
			File path = new File(dir); 
			if (!path.exists()){
				path.mkdirs(); 
			}
			file = new File(dir, str + ".png");
			file.createNewFile();
			fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			if(mDragAdapter!=null){
				mDragAdapter.notifyDataSetChanged();
			}
			fileOutputStream.flush();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (fileOutputStream!=null){
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	   @Override
	    public void onWindowFocusChanged(boolean hasWindowFocus) {
	        super.onWindowFocusChanged(hasWindowFocus);

			// Runs on both focus gain and focus loss. Each video whose cache file resolves inside
			// hotvideo and is missing gets a download task with its thumbnail URL, vid and list
			// index.
			try {
				if (mHotVideoList != null && mHotVideoList.size() != 0) {
					mReDownloadCount = 0; 
					for (int i = 0; i < mHotVideoList.size(); i++) {
						if (i<=mHotVideoList.size() - 1 && isInHotVideoDir(((HotVideoItem) mHotVideoList.get(i)).vid + ((HotVideoItem) mHotVideoList.get(i)).fileSuffix) && !new File(mParentPath + "/hotvideo/" + ((HotVideoItem) mHotVideoList.get(i)).vid + ((HotVideoItem) mHotVideoList.get(i)).fileSuffix).exists()) {
							mDownloadTask = new ApkInstallAsyncTask(this, (byte) 0);
							mDownloadList.add(mDownloadTask);
							mDownloadTask.execute(
									((HotVideoItem) mHotVideoList.get(i)).thumbnail,
									((HotVideoItem) mHotVideoList.get(i)).vid,
									String.valueOf(i));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }


		@Override
		public void onXChange(int xChange) { 

		}
		
		
		public void onGridviewEndDrag() {
		}
		View mLittleView;

		public void setIsOnCreateAndBackCall(boolean isOnCreate, LoadingSuccessListener listener) {
			this.isOnCreate = isOnCreate;
			laodingLocalSuccessListener = listener;
		}
		/**
		 * One-time move guarded by the isMoveResource setting. It appends up to max(27 - addSize,
		 * 0) rows with guestmarke 2 from home_drag_table, oldest id first, each marked deletable.
		 * For example, addSize 20 allows 7 rows and addSize 30 allows 0.
		 */
		public void moveOldResource(int addSize){
			Logger.debug("HOME", "ex   moveOldResource");
			AppSettings.getInstance();
			if(!AppSettings.isMoveResource()){
			int residuesize = WEB_ITEM_COUNT_LIMIT - addSize>0?(WEB_ITEM_COUNT_LIMIT - addSize):0;
    			Cursor cursor = null; 
    			try {
    				MostVisitTable.getInstance();
    				StringBuffer sb = new StringBuffer();
    				sb.append("SELECT _id").append(",url").append(",pos").append(",title").append(",icon").append(",guestmarke").append(",count").append(",red").append(
    						" FROM home_drag_table").append(" WHERE ").append("guestmarke = 2").append(" ORDER BY _id").append(
    						" ASC Limit 0," + residuesize);
    				cursor = BrowserDatabase.getInstance().rawQuery(sb.toString(), null);
    				int count = cursor.getCount();
    				cursor.moveToFirst();
    				for (int i = 0; i < count; i++) {
    					WebItem item = new WebItem();
						item.id = cursor.getInt(cursor.getColumnIndex("_id"));
						item.title = cursor.getString(cursor.getColumnIndex("title"));
						item.url = cursor.getString(cursor.getColumnIndex("url"));
						item.position = cursor.getInt(cursor.getColumnIndex("pos"));
						item.icon = cursor.getString(cursor.getColumnIndex("icon"));
						item.guestMark = cursor.getInt(cursor.getColumnIndex("guestmarke"));
						item.count = cursor.getInt(cursor.getColumnIndex("count"));
						item.canDelete = 1;
						item.red=cursor.getInt(cursor.getColumnIndex("red"));
						mWebItemList.add(item); 
	    				cursor.moveToNext();
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			} finally {
    				if (cursor != null)
    					cursor.close();
    			} 
			// The flag is set even when the query failed, so the move is never retried.
			AppSettings.getInstance();
			AppSettings.setMoveResource(true);
			}
		}

		View mScrollFlag;

		/**
		 * Requires initMostCallback to have found the address bar. It is assigned only when the
		 * context is LeoBrowserActivity.
		 */
		public void notifiactionEnterAddressBox() {
			mAddressBar.notifiactionEnterAddressBox();
		}

		public boolean getIsOnCreate() {
			return isOnCreate;
		}
		View mMostFootView;  
		 /**
		  * Empties the most-visited table and list, and sets is_selected to 1 on every bookmark
		  * row where it was 10.
		  */
		 public void clearAllWebItem() {
			MostVisitTable.getInstance();
			MostVisitTable.clearAll(); 
			
			BookmarkTable.getInstance(); 
			ContentValues cv = new ContentValues();
			cv.put("is_selected", 1);
			BrowserDatabase.getInstance().updateRows("bookmark_table", cv, "is_selected=10", null);
			
			mMostVisitWebList.clear();
			mMostvisitAdapter.notifyDataSetChanged();
		}
		 
		/**
		 * The new item's position is the current list size, which already counts the add tile. For
		 * example, 10 shortcuts plus the tile give position 11. A row id of 0 or less reports the
		 * error string through the callback.
		 */
		public void addShorycut(WebItem item,
				final AddShortcutCallback callback) {  
			item.position = mWebItemList.size();
			long rowId = addOneWebItemData(item);
			if (rowId > 0) {
				mDragAdapter.notifyDataSetChanged();
				if (callback != null) {
					callback.onSuccess();
				}
			} else {
				if (callback != null) {
					callback.onError(mContext
							.getString(R.string.addshotrcut_error));
				}
			}
		}
		
		private long addOneWebItemData(WebItem item) {
	        long rowID = 0; 
			// Inserts in front of the last element, so the add tile stays at the end. The list
			// must not be empty, or the index -1 throws.
			mWebItemList.add(mWebItemList.size() - 1, item);
			PresetSiteTable.getInstance();
			rowID = PresetSiteTable.insert(item);
			item.id = rowID;
			return rowID;
		}
		
		  final void changeBookMarkeStatus(WebItem item){
			  BookmarkTable.getInstance();
			  BookmarkTable.setBookmarked(item.url, false);
			}
		   
		   final void changeMostBookMarkeStatus(int i){            
			   BookmarkTable.getInstance();
			   BookmarkTable.setBookmarked(((WebItem)this.mMostVisitWebList.get(i)).url, false);
			 }
		   /**
		    * An id of 0 passes a null selection instead of an id filter. Only a deleted count
		    * above 0 starts the removal animation, which reports back through RemoveItemCallback
		    * with the same position.
		    */
		   final void delOneWebItemData(final int position,
					final WebItem item) {
				long rowId = item.id;
				PresetSiteTable.getInstance();
				int deletedCount = BrowserDatabase.getInstance().deleteRows("preset_site_table",
								rowId == 0 ? null : "_id=" + rowId, null);
				if (deletedCount > 0) {
					mIconGridView.removeItemAnimation(position, new RemoveItemCallback(this, position));
				} else {
					FileUtils.showToast(mContext, mContext.getResources().getString(R.string.del_webitem_error));
				}
			}

		/**
		 * Only the row is deleted here; the list and the adapter are not touched. An id of 0
		 * passes a null selection, as in delOneWebItemData.
		 */
		final void delMostOneWebItemData(int position){
				
			MostVisitTable.getInstance();
			long rowId = ((WebItem)mMostVisitWebList.get(position)).id;
			int deletedCount = BrowserDatabase.getInstance().deleteRows(
					"home_drag_table",
					rowId == 0 ? null : "_id=" + rowId, null);
			if (deletedCount <= 0) {
				FileUtils.showToast(mContext, mContext.getResources().getString(R.string.del_webitem_error));
			}
		}

		/**
		 * Counts every list entry whose canDelete is 0, including the trailing add tile if its
		 * value is 0.
		 */
		final int getHasCannotBeDelete(){
			int undeletableCount = 0;
			for(Object obj:mWebItemList){
				WebItem item = (WebItem) obj;
				if (item.canDelete == 0){
					undeletableCount = undeletableCount+1;
				}
			}
			return undeletableCount;
		}
		
		private VideoTubeDataCallback mVideoTubeDataCallback;
}
