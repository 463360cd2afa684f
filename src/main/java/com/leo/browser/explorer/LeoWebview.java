/*
 * WebView subclass that configures the engine, wires its clients and script bridges, and relays
 * page events to the rest of the app. The constructor runs initHandler, initializeOptions and
 * initWebview in that order, because the VideoDetector built in initWebview receives the handler
 * created first. The page-event methods (onPageStarted, onStartLoadResource, onPageFinished,
 * doUpdateVisitedHistory) forward to the optional WebViewLoadListener, the video detector and the
 * progress notifier. The countDownTimer field is shared with VideoDetectHandler and
 * DetectorCountDownTimer and marks that a detector popup is already counting down.
 */
package com.leo.browser.explorer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cool.coolbrowser.R;
import com.leo.browser.app.AppGlobals;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.detector.VideoDetector;
import com.leo.browser.dialog.ConfirmDialog;
import com.leo.browser.dialog.ConfirmListener;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.framework.ui.ContextMenuDialog;
import com.leo.browser.framework.ui.ImageDownloadPopup;
import com.leo.browser.framework.ui.WebViewHelper;
import com.leo.browser.notify.ProgressNotifier;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.setting.DefaultBrowserActivity;
import com.leo.browser.util.FileUtils;
import com.leo.browser.util.Logger;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class LeoWebview extends WebView {

	// 暂停来源，0 ：Activity 中 ， 1. TabWindow 中， 2. TabWindowManager 中
	public final static int PAUSE_SOURCE_ACTIVITY        = 0 ;  
	public final static int PAUSE_SOURCE_TABWINDOW       = 1 ;
	public final static int PAUSE_SOURCE_TABWINDOW_MANAGER = 2 ;

	/**
	 * Package-private so VideoDetectHandler and DetectorCountDownTimer can read and reset it; null
	 * means no popup timer is running.
	 */
	DetectorCountDownTimer    countDownTimer ;  // 视频嗅探提示的倒计时
	private Handler           handler ;         // 视频嗅探异步处理handler 
	private VideoDetector     mDetector ;       // 视频嗅探类
	private ImageDownloadPopup downLoadImgPop ; // 菜单
	/**
	 * Optional; every use checks for null except setFullScreen, which needs it set first.
	 */
	WebViewLoadListener 	  mWebViewLoadListener; 
	public LeoWebChromeClient mWebChromeClinet ; 
	private LeoWebViewClient  mWebViewClient ; 

	/**
	 * Gates updateProgress, so views in the background report no progress.
	 */
	private boolean 		  mIsForeGround = false; 	// 是否处于 前台(true: 前台/ false： 后台 )
	public String   mWebTitle = "";
	/**
	 * Read by both download paths: after starting a download they step back in history only while
	 * this is set.
	 */
	public boolean mIsOnHome = false ;
	Context mContext ; 

	/**
	 * 8 * 1024 * 1024 = 8,388,608 bytes, the app-cache limit set in initializeOptions.
	 */
	private final int CACHE_SIZE = 8 * 1024 * 1024 ;
	private final long MILLIS_IN_FUTURE 			= 5000 ;
	private final long COUNTDOWN_INTERVAL 			= 1000 ;

	// 网页控制相关开始
	// -----------------------------------------------------

	/* 构造 */
	public LeoWebview(Context context) {
		super(context);
		mContext = context;
		// The handler must exist before initWebview passes it to the detector.
		initHandler() ;
		initializeOptions();
		initWebview();
	}

	private void initHandler()
	{
		// Guarded so a second call keeps the handler the detector already holds.
		if( handler == null ) 
		{
			handler = new VideoDetectHandler(this) ;
		}
	}
	
	private void initWebview() {
		// The detector gets this view now and, below, the handler it sends its messages to.
		mDetector = new VideoDetector(getContext(), this);
		// Before API 17 a page reaches every public method of a bridge object, getClass too: the
		// bridges are added only where just their @JavascriptInterface methods are reachable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			addJavascriptInterface(mDetector, "leoDetector");
		}
		mDetector.setHandler(handler);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			initWebviewInterface() ;
		}

		// Kept in a field because reload and loadUrlForClient call the client directly.
		mWebViewClient = new LeoWebViewClient() ;
		setWebViewClient(mWebViewClient);

		setWebChromeClient(mWebChromeClinet = new LeoWebChromeClient(this));
		mAdressBarHeight = (int) mContext.getResources().getDimension(R.dimen.address_bar_hight);
		setOnTouchListener(new WebViewTouchListener(this));
	}

	private void initWebviewInterface()
	{
		this.addJavascriptInterface(new ImageDownload(this), "ImagezoneDownload");
		this.addJavascriptInterface(new InvokeVideoSearch(this), "InvokeVideoSearch");
		this.addJavascriptInterface(new InvokeDownloadOnPage(this), "download");
	}

	private void initializeOptions() {
		WebSettings settings = getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// Form data, passwords, image blocking and cookie acceptance follow AppSettings values
		// read once, at construction.
		settings.setSaveFormData(AppSettings.getInstance().isSaveFormTag());
		settings.setSavePassword(AppSettings.getInstance().isSavePasswordTag());
		settings.setDefaultZoom(ZoomDensity.MEDIUM);      
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setRenderPriority(RenderPriority.HIGH);
		settings.setTextSize(getTextSize());
		settings.setBlockNetworkImage(AppSettings.getInstance().isWebBlockImage());
		
		// The user agent is built from the engine's default string.
		settings.setUserAgentString(
				FileUtils.buildUserAgent( FileUtils.getDefaultUserAgent(this) )) ;

		CookieManager.getInstance().setAcceptCookie(
				AppSettings.getInstance().isSaveAllowTag());

		// Plugin state is set only above API 7 (ECLAIR_MR1); valueOf of the constant's own name
		// yields ON_DEMAND itself.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			settings.setPluginState(PluginState.valueOf(PluginState.ON_DEMAND.toString()));
		}

		settings.setSupportZoom(true);
		setLongClickable(true);
		setScrollbarFadingEnabled(true);
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		setDrawingCacheEnabled(true);
		// A scale of 1 percent sits below any page's minimum, so the engine starts at the smallest
		// scale it allows.
		setInitialScale(1);
		requestFocusFromTouch();

		// 优化异步加载和缓存
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize( CACHE_SIZE);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		// The database and the app cache share the same cache path.
		settings.setDatabasePath(FileUtils.getWebCachePath());
		settings.setAppCachePath(FileUtils.getWebCachePath());
		// Every download the engine starts goes through DownloadStartListener.
		setDownloadListener(new DownloadStartListener(this));
	}

	private TextSize getTextSize() {
		// Maps the stored index 0, 1, 2 to SMALLER, NORMAL, LARGER; any other value, for example
		// 5, hits the default and keeps NORMAL.
		TextSize textSize = TextSize.NORMAL;
		int index = AppSettings.getInstance().getWebTextSize();
		switch (index) {
		case 0:
			textSize = TextSize.SMALLER;
			break;
		case 1:
			textSize = TextSize.NORMAL;
			break;
		case 2:
			textSize = TextSize.LARGER;
			break;
		default:
			break;
		}
		return textSize;
	}

	/* 网页加载类 */
	public WebViewClient getWebViewClicet()
	{
		return this.mWebViewClient ; 
	}

	/* 网页加载类 */
	public LeoWebChromeClient getWebChromeClicet()
	{
		return this.mWebChromeClinet ; 
	}

	// 网页控制相关结束
	// -----------------------------------------------------

	// webview加载网页地址
	public void loadUrlForClient() {
		// Delegates the load to the web view client, passing this view.
		mWebViewClient.loadPendingUrl(this); 
	}

	// 重写webview加载网页的方法，设置了UA Prof时附带x-wap-profile头
	@Override
	public void loadUrl(String url) {
		try {
			// With a UA profile set, the two-argument loadUrl sends it as the x-wap-profile
			// header; that overload is not overridden here, so there is no recursion.
			if (!TextUtils.isEmpty(AppSettings.getInstance().getWebUaProf())) {
				Map<String, String> header = new HashMap<String, String>();
				header.put("x-wap-profile", AppSettings.getInstance().getWebUaProf());
				loadUrl(url, header);
			} else {
				super.loadUrl(url);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	 
	/**
	 * 浏览网页时长按操作
	 */
	final void longPressAction(final int x, final int y) {
		HitTestResult result = null;
		// Any exception from the hit test simply cancels the long-press menu.
		try { 
			result = getHitTestResult();
		} catch (Exception e) {
			return;
		}

		if (result != null) {
			int hitType = result.getType();
			Logger.debug("ExampleApp", "hitType = " + hitType);
			switch (hitType) {
			// Image hits open the save-image popup with the image URL from getExtra, unless image
			// blocking is on; link hits open the link menu; other hit types do nothing.
			case HitTestResult.IMAGE_TYPE:
			case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
				if(AppSettings.getInstance().isWebBlockImage()) return ; 
				downLoadImgPop = new ImageDownloadPopup(result.getExtra());
				// The popup shares the view's handler, which handles message 16 by showing the
				// image-download error toast.
				downLoadImgPop.setHandler(handler); 
				downLoadImgPop.show(getContext(), this, x, y);
				break;
			case HitTestResult.SRC_ANCHOR_TYPE:
				ContextMenuDialog dialog = new ContextMenuDialog(result.getExtra());
				dialog.show(getContext(), this, x, y);
				break;
			}
		}
	}
	
	/**
	 * Maps screen density to a default zoom: medium keeps MEDIUM, high and extra-high use FAR, low
	 * uses CLOSE; any other density, for example 480 dpi, keeps MEDIUM.
	 */
	private void setTheZoomDensity(WebSettings settings) {
		int densityDpi = getResources().getDisplayMetrics().densityDpi;

		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}

		settings.setDefaultZoom(zoomDensity);
	}

	/**
     * 网页回退
     * @return
     */
    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

	/* 清除当前网页内容显示 */
	@Override
	public void clearView(){
		super.clearView() ; 
	}

	/* 销毁webview */
	@Override
	public void destroy(){
		super.destroy() ;
	}

	/**
	 * 当网页产生变化时（长度变化、回退、前进）
	 * 
	 * @param isReload
	 */
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		// The listener is told only when set; the detector is told on every history change.
		if(mWebViewLoadListener != null) 
			mWebViewLoadListener. onVisitedHistoryUpdated(view, url, isReload); 

		mDetector.onDocumentUpdated();

	}

	/**
	 * 返回
	 */
	@Override
	public void goBack() {
		super.goBack();
	}

	/* 隐藏视频嗅探的按钮 */
	public void hideDetector(){
		if (mDetector != null) mDetector.hideButton();
	}

	public void onError() 
	{
	}

	/* video操作 */
	public void onHideCustomView(){
	}

	/* 按键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/* 页面加载成功时，调用嗅探 */
	public void onNavigateCompleteForDetector(WebView view, String url) 
	{
		// Runs the WebViewHelper hook first, then the detector's completion handling for this URL.
		WebViewHelper.onNavigateComplete(view) ; 
		mDetector.onNavigateComplete(view,url);	
	}
	/* 页面加载完成 */
	public void onPageFinished(WebView view, String url,boolean isSaveUrl) 
	{
		if(mWebViewLoadListener!= null) 
		{
			mWebViewLoadListener.onPageFinished(view, url);
		}

		// Progress 100 is reported only while the home screen is hidden; through updateProgress it
		// also fires the finish listener.
		if( ! BrowserFacade.getInstance().isHomeVisible() ) 
			updateProgress(100); 

		mDetector.onPageFinished(url);
		
		
	}

	public void onPageStarted(WebView view, String url) 
	{   
		// Reset so onStartLoadResource picks a fresh title for the new page.
		mWebTitle = "";
		//主要去处理一些屏幕控制模式
		if(mWebViewLoadListener!= null) 
		{ 
			mWebViewLoadListener.onPageStarted(view, url);
			// Any URL other than the bundled home page, while not already full screen, sends
			// onFullScreenChanged(true), the same call setFullScreen(false) makes.
			if (url != null && !url.equals("file:///android_asset/html/sailor_home.html") && !AppGlobals.fullScreen) {
				mWebViewLoadListener.onFullScreenChanged(LeoWebview.this, true);
			}
		}
		mDetector.onPageStarted(url) ; 

		// A default-browser prompt still on screen is dismissed as soon as navigation starts.
		if( DefaultBrowserActivity.isPromptShowing() )
		{
			DefaultBrowserActivity.dismissPrompt() ;  
		}
		
		// Off the home screen, progress restarts at 0 and the default-browser check runs on every
		// page start.
		if( ! BrowserFacade.getInstance().isHomeVisible() ) 
		{ 
			updateProgress(0);
			DefaultBrowserActivity.checkDefaultBrowser(getContext()); 
		}
	}

	@Override
	public void onPause() {
		// A plain pause counts as an activity pause; every pause source is handled the same way.
		onPause(PAUSE_SOURCE_ACTIVITY);
	}

	public void onPause(int pauseSource) {

		super.onPause();

	}

	/**
	 * Resumes the engine, then the detector and any image popup left by an earlier long press;
	 * either may be null.
	 */
	public void onResume() {

		super.onResume();
		if (mDetector != null) {
			mDetector.onResume();
		}

		if (downLoadImgPop != null) {
			downLoadImgPop.onResume();
		}

	}

	public void onScaleChanged(float oldScale, float newScale) 
	{
	}

	/* 滑动变化 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/* 显示video */
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback){
	}

	/* 网页开始加载资源 */
	public void onStartLoadResource(WebView view, String url) 
	{
		Logger.info("EXAMPLE", "onStartLoadResource url = " + url);
		if(TextUtils.isEmpty(mWebTitle)) 
		{ 
			if(TextUtils.isEmpty(view.getTitle()) 
					|| view.getTitle().contains("sailor_home.html")
					|| ! view.getUrl().endsWith(url) ) 
			{
				mWebTitle = url; 
			}
			else 
			{
				mWebTitle = view.getTitle(); 
			}
		}
		// The title is pushed on every resource, even when it did not change.
		updateAddressBarTitle(view,mWebTitle);
		if(mWebViewLoadListener != null ) mWebViewLoadListener.onResourceLoadStart(); 
	}
	 
	/* 重新刷新 */
	public void reload() 
	{
		// With no URL the engine's own reload runs; otherwise the client's error record for this
		// URL is cleared first.
		if (TextUtils.isEmpty(getUrl()))
		{
			super.reload();
		} else{
			mWebViewClient.clearError(getUrl()) ; 
			WebBackForwardList list = copyBackForwardList() ;
			if( list == null || list.getSize() == 0 || list.getCurrentItem() == null) 
			{
				super.reload() ; 
			}
			
			// When the history's current entry matches getUrl, a plain reload runs; when they
			// differ, the URL is loaded afresh through loadUrl, which adds the UA-profile header.
			if( list.getCurrentItem() != null )
			{
				String orgUrl = list.getCurrentItem().getUrl() ; 
				if(orgUrl != null && orgUrl.equals(getUrl())) 
				{
					super.reload(); 
				}
				else 
				{
					loadUrl(getUrl()) ;
				}
			}
		}
	}

	public void setForeGround(boolean isForeGround){
		mIsForeGround = isForeGround;
	}

	/* 主要实现全屏切换 */
	public void setFullScreen(boolean fullscreen) 
	{
		AppGlobals.fullScreen = fullscreen;
		// Entering full screen reports false to the listener and leaving it reports true.
		if (fullscreen) mWebViewLoadListener.onFullScreenChanged(LeoWebview.this, false);
		else mWebViewLoadListener.onFullScreenChanged(LeoWebview.this, true);
	}

	/* 地址栏高度 */
	int mAdressBarHeight ; 

	/** 设置加载完成listener **/
	public ProgressFinishListener mOnProgressFinish  ; 

	public void setOnProgressFinish(ProgressFinishListener l){
		mOnProgressFinish = l;
	}

	public void setOnhome(boolean flag)
	{
		mIsOnHome = flag ;
	}

	public void setWebViewLoadListener(WebViewLoadListener wl )
	{
		mWebViewLoadListener = wl; 
	}
	
	/* 显示视频嗅探的按钮 */
	public void showDetector(){
		if (mDetector != null){
			mDetector.showButton();
		}
	}

	// 网页控制相关结束
	// -----------------------------------------------------

	/** 设置网页标题 **/
	public void updateAddressBarTitle(final WebView view, String title) 
	{ 
			mWebTitle = title ;  
			if (mWebViewLoadListener != null) mWebViewLoadListener.onTitleUpdated(view, mWebTitle);
	}

	/** 通知更新进度 **/
	public void updateProgress(int progress) {
		// Background views report nothing. In the foreground every value goes to the notifier, and
		// at 100 or more the finish listener runs, so setOnProgressFinish must be called before a
		// page finishes.
		if (mIsForeGround)
		{
			ProgressNotifier.getInstance().notifyProgress(this,progress);
			if (progress >= 100 ) 
			{
				Log.e("Browser","notifyChange") ; 
				mOnProgressFinish.onProgressFinished();
			}
		}
	}

	/**
	 * Script bridge "ImagezoneDownload"; the app ships no page script that calls it.
	 */
	static final class ImageDownload
	{
		final LeoWebview webview;

		ImageDownload(LeoWebview webview)
		{
			this.webview = webview;
		}
	}

	/**
	 * Script bridge registered as InvokeVideoSearch; its invoke lets a page start the address
	 * bar's script search.
	 */
	static final class InvokeVideoSearch 
	{
		final LeoWebview webview;

		InvokeVideoSearch(LeoWebview webview)
		{
			this.webview = webview;
		}

		@JavascriptInterface
		public void invoke()  
		{
			// Bridge methods run off the UI thread, so the search is posted to it; nothing happens
			// unless the context is the browser activity and it has an address bar.
			if( webview.mContext instanceof LeoBrowserActivity)
			{  
				AddressBarView addressView = ( (LeoBrowserActivity) webview.mContext).getAddressBar() ; 
				if( addressView != null ) 
					( (LeoBrowserActivity) webview.mContext).runOnUiThread(new InvokeSearchRunnable(this, addressView)); 
			}
		}
	}

	static final class InvokeDownloadOnPage
	{
		final LeoWebview webview;

		InvokeDownloadOnPage(LeoWebview webview)
		{
			this.webview = webview;
		}

		/** Any page's script may call this: the download starts only once the user confirms it. */
		@JavascriptInterface
		public void invoke(final String url, final String mimetype, final String fileName) 
		{
			// Calls with a null or empty URL or file name are ignored.
			if (url != null && !"".equals(url) && fileName != null && !"".equals(fileName)) 
			{
				// Posted to the view's thread because the dialog must be shown from the UI thread.
				webview.post(new Runnable() {
					public void run() {
						new ConfirmDialog(webview.getContext(), new ConfirmListener() {
							public void onConfirm() {
								// The page-supplied name is made safe before being appended to the
								// download folder; the MIME type is passed through unchanged.
								DownloadManager.getInstance(webview.mContext).download(webview.mContext, url, 
										FileUtils.getDownloadDir(webview.mContext).concat(FileUtils.toSafeFileName(fileName))  , mimetype, null, 0); 
							}
						}).show();
					}
				});
			} 
		}
	}
}
