/*
 * Hosts the browser's main screen: onCreate wires the address bar, suggestion list, toolbar, tab
 * frame and multi-window layer into a BrowserController, which it publishes through BrowserFacade
 * so the rest of the activity can reach tabs and the home view. Toolbar clicks, the back key and
 * the menu key go through that facade, each checked against edit modes and open overlays in a
 * fixed priority. onResume re-syncs visibility, skin background, pending home data and several
 * throttled jobs, each timed against timestamps kept in AppSettings. Ad and download-finished
 * popups are built once in onCreate or on demand and are only shown while their ready flags hold.
 * Receivers, content observers and ad controllers registered in onCreate are released again in
 * onDestroy.
 */
package com.leo.browser.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cool.coolbrowser.R;
import com.leo.ad.push.PushAdLoader;
import com.leo.browser.addshortcut.AddShortcutActivity;
import com.leo.browser.bookmarkHistory.HistoryManager;
import com.leo.browser.detector.SniffManager;
import com.leo.browser.detector.UpdateChecker;
import com.leo.browser.dialog.QuitConfirmDialog;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.download.DownloadNotificationHelper;
import com.leo.browser.download.DownloadTaskProvider;
import com.leo.browser.download.privacyguard.PrivacyGuardManager;
import com.leo.browser.event.ShortcutEvent;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.framework.BrowserController;
import com.leo.browser.framework.NavigationListener;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.framework.ui.AddressInputListener;
import com.leo.browser.framework.ui.AnimationLayerHelper;
import com.leo.browser.framework.ui.CircleImageView;
import com.leo.browser.framework.ui.LeoButton;
import com.leo.browser.framework.ui.LeoProgressBar;
import com.leo.browser.framework.ui.LeoStartActivity;
import com.leo.browser.framework.ui.LeoTextView;
import com.leo.browser.framework.ui.MaterialButton;
import com.leo.browser.framework.ui.MenuPopup;
import com.leo.browser.framework.ui.MultiWindowScreenView;
import com.leo.browser.framework.ui.OverlayDismisser;
import com.leo.browser.framework.ui.ToolbarView;
import com.leo.browser.home.LeoHomeView;
import com.leo.browser.home.model.WebItem;
import com.leo.browser.notify.ProgressNotifier;
import com.leo.browser.promotion.PromotionDownloader;
import com.leo.browser.promotion.PromotionLoader;
import com.leo.browser.promotion.PromotionPopup;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.suggestion.SuggestionListener;
import com.leo.browser.search.SearchClient;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.setting.DefaultBrowserActivity;
import com.leo.browser.skin.SkinInfo;
import com.leo.browser.skin.SkinRepository;
import com.leo.browser.util.EditModeHelper;
import com.leo.browser.util.FileUtils;
import com.leo.browser.util.Logger;
import com.leo.browser.util.SessionGuard;
import com.leo.browser.util.SkinManager;
import com.mobvista.sdk.m.core.MobvistaAd;
import com.mobvista.sdk.m.core.MobvistaAdNative;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Also acts as the navigation listener of the current tab and as the address bar's input listener,
 * so loading state, back/forward availability and search keystrokes all come back into this class.
 */
public class LeoBrowserActivity extends BaseActivity implements View.OnClickListener, NavigationListener, AddressInputListener {

    String tag = LeoBrowserActivity.class.getSimpleName();
    private FrameLayout frameWindowView;
    /**
     * Feeds addressHintList; built in onCreate with this activity as both context and suggestion
     * listener, and has a clear-history footer added to the list ahead of it.
     */
    SuggestionAdapter addressHintAdapter;
    /**
     * Read from the launch intent and again in onNewIntent; it defaults to true, and only a false
     * value makes onWindowFocusChanged run SearchNotificationClickTask.
     */
    boolean noEnterAddressBox;
    String trendKey;
    private MultiWindowScreenView multiWindowScreen;
    /**
     * Registered in onCreate for the task-status-change action and unregistered in onDestroy.
     */
    private DownloadTaskBroadcastReceiver downloadTaskReceiver;
    private LinearLayout finishOperationView;
    private Button resetFullscreenButton;
    private RelativeLayout backLayout;
    /**
     * keep bitmap reference, in case for recycle
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * One-shot flag: when set, the next window focus change runs the SkinManager check and clears
     * it.
     */
    private boolean pendingWindowCheck = false;

    /**
     * Created lazily on the first back press that needs it and then reused; its cancel listener is
     * attached again before every show.
     */
    QuitConfirmDialog quitDialog;

    /**
     * Owns the tabs; once constructed in onCreate it is handed to BrowserFacade, which most of
     * this class uses instead of this field.
     */
    BrowserController browserController;

    AddressBarView addressBar;
    ListView addressHintList;
    private ToolbarView toolbar;
    private OverlayDismisser overlayDismisser;
    private MaterialButton backButton;
    private MaterialButton forwardButton;
    private MaterialButton homeButton;
    MaterialButton menuButton;
    private MaterialButton  multiWindowButton;
    private LeoProgressBar progressBar;
    private MenuPopup menuPopup;

    private View grayLayer;
    private RelativeLayout animationLayer;

    /**
     * Returns the ConnectivityManager type of the active network, or -1 when there is no active
     * network (for example in airplane mode, where getActiveNetworkInfo returns null).
     */
    public static int getNetworkType(Context context){
        int netType = -1;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if(networkInfo==null){
        } else {
            netType = networkInfo.getType();


        }
        return netType;
    }
    /**
     * Shared with skinObserver, so skin content changes are delivered through this handler.
     */
    private Handler handler = new InitBackImageHandler(this);
    private ContentObserver skinObserver = new EmptyContentObserver(this, handler);
    /**
     * Gets its own Handler created on the thread that constructs the activity, separate from the
     * skin handler above.
     */
    private ContentObserver downloadObserver = new DownloadCountObserver(this, new Handler());
    /**
     * Held together with pendingHomeItems until onResume can push them into the home view; both
     * must be non-empty and homeDataSynced false for that to happen.
     */
    List pendingVideoTubeItems;
    PopupWindow fullScreenAdPopup;
    PopupWindow gifferPopup;
    PopupWindow downloadFinishedPopup;
    View fullScreenAdView;
    LeoButton fullScreenInstallButton;
    private MobvistaAdNative fullScreenAdNative;
    /**
     * Both flags must be true before the full-screen popup may be shown; isFullScreenAdReady
     * combines them.
     */
    public boolean fullScreenAdLoaded = false, fullScreenAdReady = false;
    PopupWindow giftAdPopup;
    View giftAdView;
    LeoButton giftInstallButton;
    private MobvistaAdNative giftAdNative;
    /**
     * Same pairing for the gift ad; showGiftAd, showGifferPopup and isGiftAdReady require both to
     * be true.
     */
    public boolean giftAdLoaded = false, giftAdReady = false;
    List pendingHomeItems;
    private ArrayList recentItems = new ArrayList();
    private String pendingUrl;
    /**
     * Static, so the flag is shared by every instance of this activity; onResume sets it back to
     * true once pending home data has been applied.
     */
    public static boolean homeDataSynced = true;
    SuggestionListener searchCallback = new SearchSuggestionCallback(this);

    /**
     * Chooses how to open a downloaded file by its path: a path containing "privacy_guard" is
     * always treated as an APK and sent to the package installer with a statistics event, while
     * any other file uses the MIME type FileUtils derives from its path.
     */
    static void openDownloadedFile(LeoBrowserActivity activity, File file) {
        if (file.getAbsolutePath().contains("privacy_guard")) {
            Statistics.onEvent(activity.getApplicationContext(), "Pushapp", "start_to_install");
            Intent intent = new Intent();
            // NEW_TASK lets the viewer start as its own task; the same flag is used in both
            // branches.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String mimeType = FileUtils.getMimeType(file.getPath());
            intent.setDataAndType(Uri.fromFile(file), mimeType);
            activity.startActivity(intent);
        }
    }

    /**
     * Null when the network was unavailable in onCreate or when building the ad popups threw.
     */
    public PopupWindow getFullScreenAdPopup() {
        return fullScreenAdPopup;
    }

    /**
     * Order matters here: the layout is set before any findViewById, the controller is created
     * before the current tab gets this as its navigation listener, and the facade gets the
     * controller before its delegate is used a few lines later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leo_browser);

        // Marks the app as running in the browser state before anything else reads the launch
        // state.
        AppGlobals.launchState = AppGlobals.launchStateBrowser;

        // handle intent
        noEnterAddressBox = getIntent().getBooleanExtra("noenterAddressBox", true);
        // The intent extras are read here for the first launch; onNewIntent repeats the same reads
        // for later intents.
        trendKey = getIntent().getStringExtra("trendKey");

        // statistic for shortcut
        String shortcutName = getIntent().getStringExtra("shortcut4Name");
        // An empty or missing shortcut name is ignored, so only launches from a named web-app
        // shortcut are counted.
        if (shortcutName != null && !"".equals(shortcutName)) {
            Statistics.onEvent(getApplicationContext(), "web_app_start", shortcutName);
        }

        // add to activity manager
        LeoApplication.getInstance().addActivity(this);

        // register to eventbus
        EventBus.getDefault().register(this);

        // init UI.
        backLayout = (RelativeLayout) findViewById(R.id.back);
        finishOperationView = (LinearLayout) findViewById(R.id.finish_operation);
        finishOperationView.setOnClickListener(this);
        resetFullscreenButton = (Button) findViewById(R.id.reset_fullscreen);
        resetFullscreenButton.setOnClickListener(this);

        addressBar = (AddressBarView) findViewById(R.id.addressbox);
        // The address bar reports typed queries back through onSearchQuery and is given the
        // progress bar so it can show page loading.
        addressBar.setInputListerner(this);
        progressBar = (LeoProgressBar) findViewById(R.id.webview_progress);
        addressBar.setProgress(progressBar);
        frameWindowView = (FrameLayout) findViewById(R.id.frameWindow_mainview);
        toolbar = (ToolbarView) findViewById(R.id.toolbar);
        addressHintList = (ListView) findViewById(R.id.address_hint_list);
        multiWindowScreen  = (MultiWindowScreenView) findViewById(R.id.multi_window_layer);
        multiWindowScreen.setToolbarView(toolbar);
        grayLayer = findViewById(R.id.gray_layer);
        animationLayer = (RelativeLayout) findViewById(R.id.animation_layer);
        AnimationLayerHelper.getInstance(this).setAnimationLayer(animationLayer);

        addressHintAdapter = new SuggestionAdapter(this,  this );
        // The footer must be added before setAdapter, because ListView on older platforms only
        // accepts footers added before the adapter is set.
        clearHistoryFooter = LayoutInflater.from(this).inflate(R.layout.clear_history_item, addressHintList, false);
        addressHintList.addFooterView(clearHistoryFooter);
        addressHintList.setAdapter(addressHintAdapter);

        addressHintList.setOnScrollListener(hintScrollListener);
        addressHintList.setOnItemClickListener(hintItemClickListener);
        addressBar.setAddressHintListView(addressHintList);

        // finishOperationView is passed in so the controller can show or hide the edit-mode finish
        // bar that onBackPressed and onClick also hide.
        browserController = new BrowserController(this, frameWindowView,	finishOperationView );
        browserController.setAddressBar(addressBar);
        BrowserFacade.getInstance().setController(browserController);

        // Both the progress bar and the address bar receive progress updates from the same
        // notifier.
        ProgressNotifier.getInstance().register(progressBar);
        ProgressNotifier.getInstance().register(addressBar);

        backButton = (MaterialButton) toolbar.findViewById(R.id.back_button);
        forwardButton = (MaterialButton) toolbar.findViewById(R.id.forward_button);
        homeButton = (MaterialButton) toolbar.findViewById(R.id.home_button);
        menuButton = (MaterialButton) toolbar.findViewById(R.id.menu_button);
        multiWindowButton = (MaterialButton) toolbar.findViewById(R.id.multi_window_button);

        browserController.setToolbar(toolbar);

        // The menu button shows a dot variant until the menu is opened, where clearMenuDot resets
        // the stored flag.
        if (AppSettings.getInstance().isMenuDotShown()) {
            menuButton.setImageResource(R.drawable.mune_btn_dot);
        } else {
            menuButton.setImageResource(R.drawable.mune_btn);
        }

        backButton.setOnClickListener(this);
        // Back and forward start disabled with their grey icons; setNavigationEnabled switches
        // both state and icon once the tab reports history.
        backButton.setEnabled(false);
        backButton.setImageResource( R.drawable.backward_btn_untouch);

        forwardButton.setOnClickListener(this);
        forwardButton.setEnabled(false);
        forwardButton.setImageResource(R.drawable.forward_btn_untouch);
        homeButton.setOnClickListener(this);

        menuButton.setOnClickListener(this);
        multiWindowButton.setOnClickListener(this);

        browserController.getCurrentTab().setNavigationListener(	this);
        // The home view receives an IntentUrlCallback so a URL from the launching intent can be
        // handled once the home view is ready.
        BrowserFacade.getInstance().getDelegate().getHomeView().setIsOnCreateAndBackCall(true, new IntentUrlCallback(this));

        // register receiver
        this.downloadTaskReceiver = new DownloadTaskBroadcastReceiver(this, this);
        this.downloadTaskReceiver.registerAction("com.leobrowser.download.receiver.TASK_STATUS_CHANGE");

        long cutoffTime = FileUtils.getHistoryCutoffTime();
        // Removes history older than the cutoff on a background thread so onCreate does not block
        // on storage.
        new Thread( new  HistoryCleanupTask(this, cutoffTime)).start();

        SearchClient.getInstance().init(this);

        // import bookmark & Ua settings once
        if (AppSettings.getInstance().shouldImportSettings()){
            // The flag is cleared before the import thread starts, so the import is attempted once
            // even if it later fails or the app is killed mid-import.
            AppSettings.getInstance().setImportSettings(false);
            String bookmarkPath = FileUtils.getExternalRoot()+ "/cool_browser_setting/Bookmark/Bookmark.xml";
            String uaPath = FileUtils.getExternalRoot()+ "/cool_browser_setting/Ua/Ua.xml";
            new Thread( new ImportDataTask(this,bookmarkPath, uaPath)).start();
        }
        // Cached into a global so other components can read the full-screen setting without going
        // back to AppSettings.
        AppGlobals.fullScreen = AppSettings.getInstance().isFullScreen();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The "shortcut" preference records that the launcher shortcut broadcast was already sent;
        // it is written right after sending so the broadcast happens only on the first launch that
        // finds it false.
        boolean shortcutAdded = sp.getBoolean("shortcut", false);

        if (!shortcutAdded) {
            Intent shortcutIntent = new Intent(this, LeoStartActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
            // "duplicate" false asks the launcher not to add a second icon when one already
            // exists.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra("from_shortcut", true);
            sendBroadcast(addIntent);
            sp.edit().putBoolean("shortcut", true).commit();
        }
        SkinManager.getInstance();
        Date dateTime = new Date();
        // After 18:00 night mode is forced on once per weekday: at 19:00 on a day with getDay() 2
        // and a stored day of 1, night mode is turned on and 2 is stored; later launches after
        // 18:00 on that same weekday read the stored setting instead of forcing it again.
        if (dateTime.getHours() >= 18) {
            if (AppSettings.getInstance().getNightModeDay() == dateTime.getDay()) {
                AppGlobals.nightMode = AppSettings.getInstance().isNightMode();
            } else {
                AppSettings.getInstance().setNightMode(true);
                AppSettings.getInstance().setNightModeDay(dateTime.getDay());
                AppGlobals.nightMode = true;
            }
        } else {
            // Before 18:00 the stored setting is used unchanged.
            AppGlobals.nightMode = AppSettings.getInstance().isNightMode();
        }
        UpdateChecker.getInstance().setCallback(new DetectorLogCallback(this) );

        AppSettings.getInstance().checkFirstStart();

        // register skin observer
        getContentResolver().registerContentObserver(SkinRepository.CONTENT_URI, true, skinObserver);
        // Unregistered in onDestroy together with skinObserver; the true argument also reports
        // changes to descendant URIs.
        getContentResolver().registerContentObserver(DownloadTaskProvider.CONTENT_URI, true, downloadObserver);
        // The two native ad controllers are always created, whether or not a network is present,
        // and are released in onDestroy.
        fullScreenAdNative = MobvistaAd.newNativeController(this, "18", "YOUR_SCREEN_AD_PLACEMENT_ID");
        giftAdNative       = MobvistaAd.newNativeController(this, "19", "YOUR_GIFT_AD_PLACEMENT_ID");
        // reload push ads when never loaded or last loaded more than 8 hours ago
        if (AppSettings.getInstance().getMobvistaAdPushTime() == -1 || System.currentTimeMillis() - AppSettings.getInstance().getMobvistaAdPushTime() > 28800000) {
            // The push-ad reload runs when no load time is stored (-1) or the last one is more
            // than 28800000 ms old; for example a time stored 9 hours ago gives 32400000 ms and
            // triggers it, while deleting ad.json first drops the old cached ads.
            File file = new File(FileUtils.getAppDir("") + "/push/ad.json");
            if (file.exists()) {
                file.delete();
            }
            PushAdLoader.getInstance().reload();
        }
        // All three popups are built only when a network is available; any exception leaves the
        // later ones null, and the show methods check for null before use.
        if (FileUtils.isNetworkAvailable(this)) {
            try {
                getWindow().getDecorView().findViewById(android.R.id.content);
                fullScreenAdView = getLayoutInflater().inflate(R.layout.popmenu_window_mobvista_screen_ad, null);
                ImageView screenAdPicture           = (ImageView      ) fullScreenAdView.findViewById(R.id.mvst_big_picture);
                CircleImageView screenAdClose  = (CircleImageView) fullScreenAdView.findViewById(R.id.mvst_dialog_close);
                ImageView screenAdIcon          = (ImageView)      fullScreenAdView.findViewById(R.id.mvst_icon_ad);
                LeoTextView screenAdFirstText   = (LeoTextView)    fullScreenAdView.findViewById(R.id.mvst_descrip_first);
                LeoTextView screenAdSecondText  = (LeoTextView)    fullScreenAdView.findViewById(R.id.mvst_descrip_second);
                fullScreenInstallButton        = (LeoButton)    fullScreenAdView.findViewById(R.id.mvst_install);
                screenAdClose.setOnClickListener(new FullScreenAdCloseListener(this));
                fullScreenAdNative.loadAd(new FullScreenAdListener(this, screenAdFirstText, screenAdSecondText, screenAdPicture, screenAdIcon));
                // The popup height is the display height minus the status bar, for example 1920 -
                // 72 = 1848 pixels, so it fills the screen below the status bar.
                int screenHeight = ((WindowManager)getSystemService("window")).getDefaultDisplay().getHeight();
                // The last argument makes the popup focusable, so it takes key events such as back
                // while shown.
                fullScreenAdPopup = new PopupWindow(fullScreenAdView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - FileUtils.getStatusBarHeight(this), true);
                fullScreenAdPopup.setFocusable(true);

                getWindow().getDecorView().findViewById(android.R.id.content);
                giftAdView = getLayoutInflater().inflate(R.layout.popmenu_window_mobvista_giff_ad, null);
                ImageView giftAdPicture           = (ImageView      ) giftAdView.findViewById(R.id.mvst_big_picture);
                CircleImageView giftAdClose  = (CircleImageView) giftAdView.findViewById(R.id.mvst_dialog_close);
                ImageView giftAdIcon          = (ImageView)      giftAdView.findViewById(R.id.mvst_icon_ad);
                LeoTextView giftAdFirstText  = (LeoTextView)    giftAdView.findViewById(R.id.mvst_descrip_first);
                LeoTextView giftAdSecondText  = (LeoTextView)    giftAdView.findViewById(R.id.mvst_descrip_second);
                giftInstallButton                = (LeoButton)    giftAdView.findViewById(R.id.mvst_install);
                // Closing the gift ad uses a generic dismiss listener, unlike the full-screen ad
                // which has its own close listener.
                giftAdClose.setOnClickListener(new DialogDismissListener(this));
                giftAdNative.loadAd(new GiftAdListener(this, giftAdFirstText, giftAdSecondText, giftAdPicture, giftAdIcon));
                giftAdPopup = new PopupWindow(giftAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                // A background drawable is set so that outside touches can dismiss the popup;
                // PopupWindow on older platforms ignores outside touches without one.
                giftAdPopup.setBackgroundDrawable(new BitmapDrawable());
                giftAdPopup.setOutsideTouchable(true);
                giftAdPopup.setFocusable(true);

                getWindow().getDecorView().findViewById(android.R.id.content);
                View gifferView = getLayoutInflater().inflate(R.layout.popmenu_window_mobvista_giffer, null);
                ImageButton gifferBtn = (ImageButton) gifferView.findViewById(R.id.web_giffer_button);
                gifferBtn.setOnClickListener(new GifferButtonClickListener(this));
                gifferPopup = new PopupWindow(gifferView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // Not focusable, so the page underneath keeps input while the small button floats
                // above it.
                gifferPopup.setFocusable(false);

            } catch(Exception e) { e.printStackTrace(); }
        }
        // Connectivity changes go to ConnectivityChangeReceiver; the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Picks the skin marked "1" as the background: if several are marked, the last one wins; if
     * none are marked (including an empty skin list, where 0 unselected equals size 0), the plain
     * grey background and default search-area colour are used.
     */
    final void refreshSkinBackground() {
        ArrayList<SkinInfo> skins = SkinRepository.getInstance().getSkins(0);
        int usingItemPosition = 0;
        int unselectedCount = 0;
        for (int i = 0; i < skins.size(); i++) {
            if ("1".equals(skins.get(i).selected)) {
                usingItemPosition = i;
            } else {
                unselectedCount++;
            }
        }
        if (unselectedCount == skins.size()) {
            backLayout.setBackgroundColor(getResources().getColor(R.color.background_gray));
            addressBar.getSearchArea().setBackgroundColor(getResources().getColor(R.color.default_color));
        } else if (new File(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title + "/back.png").exists()&&
                new File(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title + "/top.png").exists()) {
            Bitmap        skinBackground;
            // Reuses the cached bitmap only when both the map entry and its soft reference are
            // still present.
            if (bitmapCache.get(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title)!= null  &&
                    bitmapCache.get(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title).get() != null) {
                skinBackground= (bitmapCache.get(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title)!= null  &&
                        bitmapCache.get(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title).get() != null) ?
                        bitmapCache.get(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title).get():null;
            } else {
                // First decodes bounds only to read the image height without allocating pixels,
                // then decodes for real.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title
                        + "/back.png", options);
                options.inJustDecodeBounds = false;
                int height = options.outHeight;
                // Integer division picks the sample size: a 4000-pixel-high image on a 1920-pixel
                // screen gives 2, halving each dimension; a 1000-pixel image gives 0, which is
                // raised to 1 so the image is decoded at full size.
                height /= FileUtils.getScreenHeight(this);
                options.inSampleSize = height <= 0 ? 1 :height;
               skinBackground = BitmapFactory.decodeFile(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title
                       + "/back.png", options);
                // The freshly decoded bitmap replaces any cleared entry for this skin path.
                bitmapCache.put(FileUtils.getAppDir("skin") + skins.get(usingItemPosition).title, new SoftReference<Bitmap>(skinBackground));
            }
            backLayout.setBackgroundDrawable(new BitmapDrawable(skinBackground));
        } else {
            backLayout.setBackgroundColor(getResources().getColor(R.color.background_gray));
        }

    }

    /**
     * Opens a URL coming from another app; empty input is ignored. When a page is showing, a tab
     * is added if fewer than MAX_TABS exist and the URL opens there after 200 ms; at the tab limit
     * it loads in the current tab instead. When the home view is showing, it is stored as
     * pendingUrl and opened in a tab after 50 ms.
     */
    final void openUrl (String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!BrowserFacade.getInstance().isHomeVisible()) {
            int tabCount = BrowserFacade.getInstance().getDelegate().getTabCount();
            Handler delayHandler = new Handler();
            if (tabCount < BrowserController.MAX_TABS) {
                // The URL is opened only when the value returned by addTab is greater than the tab
                // count taken before the call.
                if (tabCount < BrowserFacade.getInstance().getDelegate().addTab(this, 1, true)) {
                    delayHandler.postDelayed(new OpenUrlTask(this, url), 200);
                }
            } else {
                delayHandler.postDelayed(new LoadUrlTask(this, url), 200);
            }
        } else {
            pendingUrl = url;
            if (!TextUtils.isEmpty(url) ) {
                new Handler().postDelayed(new OpenUrlInTabTask(this, url), 50);
                Statistics.onEvent(this, "open", "otherapp");
            } else {
                Statistics.onEvent(this, "open", "press");
            }
        }
    }

    /**
     * Closes every overlay and edit state before a new intent is handled: the multi-window list,
     * the menu, any registered overlay dismisser and the home view's edit mode.
     */
    final void clearEditStates() {
        // exiting multiple window list
        multiWindowScreen.dismiss();
        // dismiss menu popup
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        if (overlayDismisser != null) {
            overlayDismisser.dismiss();
        }
        // clear home editing state, if exists
        BrowserFacade.getInstance().getDelegate().getHomeView().clearWebItemDataEditStatus();
    }

    /**
     * Registers the single overlay that clearEditStates will close; a later call replaces the
     * earlier one.
     */
    public final void setOverlayDismisser(OverlayDismisser dismisser) {
        overlayDismisser = dismisser;
    }

    /**
     * Records the show time first, which onResume uses to wait at least one hour between these
     * popups, then replaces any popup still showing with a new one for this path.
     */
    public final void showDownloadFinishedPopup (final String path) {
        AppSettings.getInstance().setPopViewTopTime();
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        View shortcutView = getLayoutInflater().inflate(R.layout.shorcut_popwindow_top, null);
        LeoTextView title = (LeoTextView) shortcutView.findViewById(R.id.title);
        LeoTextView openButton = (LeoTextView) shortcutView.findViewById(R.id.open);
        LeoTextView closeButton = (LeoTextView) shortcutView.findViewById(R.id.close);
        // Shows only the file name: "/sdcard/Download/a.apk" becomes "a.apk"; a path without a
        // slash gives index -1 + 1 = 0 and is shown whole.
        title.setText(path.substring(path.lastIndexOf("/") + 1));
        if (downloadFinishedPopup != null) {
            downloadFinishedPopup.dismiss();
        }
        downloadFinishedPopup = new PopupWindow(shortcutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        downloadFinishedPopup.setBackgroundDrawable( new BitmapDrawable());
        downloadFinishedPopup.setOutsideTouchable(true);
        // Not focusable, so the page keeps input while the banner is up; outside touches dismiss
        // it because a background drawable is set.
        downloadFinishedPopup.setFocusable(false);


        openButton.setOnClickListener(new OpenDownloadClickListener(this, path));

        closeButton.setOnClickListener(new CloseDownloadClickListener(this));
        downloadFinishedPopup.setAnimationStyle(R.style.PopupListAnimUpDown2);
        // Placed at the top, centred, offset down by the download_finished_hight dimension.
        downloadFinishedPopup.showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getApplicationContext().getResources().getDimensionPixelSize(R.dimen.download_finished_hight));

        Statistics.onEvent(getApplicationContext(), "download_finished", "pop_view_up");
    }

    @Override
    public final void updateLoadingState (boolean loading) {
        // runOnUiThread keeps the bookmark icon update on the UI thread whichever thread reports
        // the loading state.
        runOnUiThread(new BookmarkIconUpdater(this, loading));
    }

    private AbsListView.OnScrollListener hintScrollListener = new ScrollKeyboardHideListener(this);
    private AdapterView.OnItemClickListener hintItemClickListener = new SuggestionItemClickListener(this);


    /**
     * Pairs each button's enabled state with its icon so a disabled button always shows the grey
     * variant.
     */
    @Override
    public final void setNavigationEnabled (boolean canGoBack, boolean canGoForward) {
        backButton.setEnabled(canGoBack);
        if (canGoBack) {
            backButton.setImageResource( R.drawable.backward_btn);
        } else {
            backButton.setImageResource( R.drawable.backward_btn_untouch);
        }

        this.forwardButton.setEnabled(canGoForward);
        if (canGoForward) {
            forwardButton.setImageResource(R.drawable.forward_btn);
        } else {
            forwardButton.setImageResource(R.drawable.forward_btn_untouch);
        }
    }

    public final boolean isFullScreenAdReady () {
        return this.fullScreenAdLoaded && this.fullScreenAdReady;
    }

    /**
     * An empty keyword runs a history search, while any other text asks SearchClient for
     * suggestions from the currently chosen search engine, delivered to searchCallback.
     */
    @Override
    public final void onSearchQuery (String keyword) {
        if (TextUtils.isEmpty(keyword)) {
           new HistorySearchTask(this).execute(new String[]{keyword});
        } else {
            SearchClient.getInstance().requestSuggestions(addressBar.getSearchSettingName(), keyword, this.searchCallback);
        }
    }

    public final boolean isGiftAdReady () {
        return this.giftAdLoaded && this.giftAdReady;
    }

    /**
     * The show time is recorded even when the popup is not shown; showing needs the popup to
     * exist, both gift-ad flags and a stored gift-ad show time other than -1.
     */
    public final void showGifferPopup () {
        AppSettings.getInstance().setGifferShowTime();
        if (gifferPopup != null && this.giftAdLoaded && this.giftAdReady) {
            if (AppSettings.getInstance().getMobvistaGiffAdShowTime() != -1) {
                try{
                    View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
                    gifferPopup.setAnimationStyle(R.style.PopupListAnimUpDown2);
                    // Anchored at the bottom left, raised by the mobvista_giffer_hight dimension;
                    // failures while showing are caught and only printed.
                    gifferPopup.showAtLocation(contentView, Gravity.BOTTOM|Gravity.LEFT, 0, getApplicationContext().getResources().getDimensionPixelSize(R.dimen.mobvista_giffer_hight));
                } catch(Exception e) {e.printStackTrace();}
            }
        }
    }

    public final void hideGifferPopup () {
        if (gifferPopup != null) {
            gifferPopup.dismiss();
        }
    }

    /**
     * Locks portrait and records the show time, then shows the full-screen ad if it is built,
     * loaded, ready and the gift-ad show time is not -1, registering the install button and the
     * whole view for clicks; in every other case any popup is dismissed and the activity finishes.
     */
    public final void showFullScreenAd () {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppSettings.getInstance().setMobvistaAdFullShowTime();
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (fullScreenAdPopup != null && this.fullScreenAdLoaded && this.fullScreenAdReady) {
            if (AppSettings.getInstance().getMobvistaGiffAdShowTime() != -1) {
                fullScreenAdPopup.setAnimationStyle(R.style.PopupListAnimUpDown2);
                fullScreenAdPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                Statistics.onEvent(this, "AD_Full_Screem", "pop");
                fullScreenAdNative.registerView(fullScreenInstallButton, null);
                fullScreenAdNative.registerView(fullScreenAdView, null);
                return;
            }
        }
        if (fullScreenAdPopup != null) {
            fullScreenAdPopup.dismiss();
        }
        finish();
    }

    /**
     * Same gating as the full-screen ad, but when the ad cannot be shown it only dismisses the
     * popup and leaves the activity running.
     */
    public final void showGiftAd () {
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (giftAdPopup != null && this.giftAdLoaded && this.giftAdReady) {
            if (AppSettings.getInstance().getMobvistaGiffAdShowTime() != -1) {
                giftAdPopup.setAnimationStyle(R.style.PopupListAnimUpDown2);
                giftAdPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                Statistics.onEvent(this, "AD_Gift", "pop");
                giftAdNative.registerView(giftInstallButton, null);
                giftAdNative.registerView(giftAdView, null);
                return;
            }
        }
        if (giftAdPopup != null) {
            giftAdPopup.dismiss();
        }
    }

    public final ToolbarView getToolbar () {
        return toolbar;
    }

    public final View getGrayLayer () {
        return grayLayer;
    }

    public final AddressBarView getAddressBar () {
        return addressBar;
    }

    /**
     * Request 100050 carries the web page file chooser result: data with a URI is passed straight
     * back; RESULT_OK with no data takes the first file in DCIM/vast_manager_camera; any other
     * result cancels the chooser so the page is not left waiting.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // result of the web page file chooser
        if (requestCode == 100050) {
            if (resultCode==RESULT_OK){
                if (data != null) {
                    Uri uri = data.getData();
                    BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView().mWebChromeClinet.onFileChooseCompleted(uri);
                } else {
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File file = new File(path.getAbsolutePath() + File.separator + "vast_manager_camera");
                    if (file.exists()) {
                        File[] fileList = file.listFiles();
                        // listFiles can return null, and an empty folder has nothing to return, so
                        // both are checked before taking index 0.
                        if (fileList != null && fileList.length > 0 ) {
                            File pictureFile = fileList[0];
                            Uri uri = Uri.fromFile(pictureFile);
                            BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView().mWebChromeClinet.onFileChooseCompleted(uri);
                        }
                    }
                }
            } else {
            // process for cancle action
                  BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView().mWebChromeClinet.cancel();
            }
        } else {
            // For any other request, RESULT_OK with a non-empty "url" extra loads that URL in the
            // browser.
            if (resultCode == RESULT_OK) {
                String url = data.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    BrowserFacade.getInstance().loadUrl(url);
                }
            } else if (resultCode == 1256) {
                // result asking to open the add-shortcut screen
                Intent intent = new Intent(this, AddShortcutActivity.class);
                intent.putExtra("url", data.getStringExtra("url"));
                startActivity(intent);
            }
            // super is called only for requests other than the file chooser.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles back in strict priority: most-visited edit mode, home edit mode, multi-window list,
     * address input mode or suggestion list, page history, then the exit settings; only the first
     * matching case runs.
     */
    @Override
    public void onBackPressed () {
        if (EditModeHelper.isMostEditMode) {
            BrowserFacade.getInstance().getDelegate().getHomeView().clearMostWebItemDataEditStatus();
        } else if (EditModeHelper.isEditMode) {
            BrowserFacade.getInstance().getDelegate().getHomeView().clearWebItemDataEditStatus();
            finishOperationView.setVisibility(View.GONE);
        } else if (multiWindowScreen.getVisibility() != View.GONE) {
            multiWindowScreen.goback();
        } else if (addressBar.getAddressBarMode() == 1 || addressHintList.getVisibility() != View.GONE) {
            // Leaving input mode on the home page hides the address bar and brings back the home
            // view's own search bar.
            addressBar.changeAddressBarMode(0);
            addressHintList.setVisibility(View.GONE);
            if (BrowserFacade.getInstance().isHomeVisible()) {
                addressBar.setVisibility(View.GONE);
                BrowserFacade.getInstance().getDelegate().getHomeView().setSearchBarVisibility( View.VISIBLE);
            }
        } else if (BrowserFacade.getInstance().canGoBack()) {
            // Promotion and default-browser prompts are closed before going back so they do not
            // stay over the previous page.
            if (PromotionPopup.isShowing()) {
                PromotionPopup.dismissPopup();
            }

            if (DefaultBrowserActivity.isPromptShowing()) {
                DefaultBrowserActivity.dismissPrompt();
            }

            BrowserFacade.getInstance().goBack();
        } else if (AppSettings.getInstance().isQuickExit()) {
            // Quick exit finishes without any prompt.
            finish();
            super.onBackPressed();
        } else if (AppSettings.getInstance().isIfPrompt()) {
            // With the prompt setting on, history is cleared first when that option is set, then
            // the activity closes normally.
            if (AppSettings.getInstance().isClearHistory()) {
                HistoryManager.clearAll();
            }
            super.onBackPressed();
        } else {
           if (quitDialog == null) {
                quitDialog = new QuitConfirmDialog(this);
                quitDialog.setMessage(getString(R.string.quit_hint));
                quitDialog.setConfirmText(getString(R.string.menu_item_exit));
                quitDialog.setOnConfirmListener(new ClearDataConfirmListener(this));
            }
            quitDialog.setOnCancelListener(new DialogCancelListener(this));
            quitDialog.show();
        }
    }

    /**
     * While most-visited edit mode is active, any click only leaves that mode; otherwise the view
     * id picks the action, and each toolbar action closes promotion and default-browser prompts
     * first where the code shows it.
     */
    @Override
    public void onClick (View v) {


        if (EditModeHelper.isMostEditMode) {
            BrowserFacade.getInstance().getDelegate().getHomeView().clearMostWebItemDataEditStatus();
        } else {
            switch (v.getId()) {
                case R.id.back_button:
                    if (PromotionPopup.isShowing()) {
                        PromotionPopup.dismissPopup();
                    }

                    if (DefaultBrowserActivity.isPromptShowing()) {
                        DefaultBrowserActivity.dismissPrompt();
                    }

                    if (BrowserFacade.getInstance().canGoBack()) {
                        Statistics.onEvent(this, "home_press", "back");
                        BrowserFacade.getInstance().goBack();
                    }
                    return;

                case R.id.forward_button:
                    if (BrowserFacade.getInstance().canGoForward()) {
                        Statistics.onEvent(this, "home_press", "next");
                        BrowserFacade.getInstance().goForward();
                    }
                    break;

                case R.id.home_button: {   // openWeb home page
                    if (PromotionPopup.isShowing()) {
                        PromotionPopup.dismissPopup();
                    }

                    if (DefaultBrowserActivity.isPromptShowing()) {
                        DefaultBrowserActivity.dismissPrompt();
                    }
                    Statistics.onEvent(this, "home_press", "home");
                    // Pressing home while the home view is already showing switches its page
                    // instead of reloading home.
                    if (BrowserFacade.getInstance().isHomeVisible()) {
                        ((LeoHomeView) BrowserFacade.getInstance().getDelegate().getCurrentTab().getContentView()).switchPage();
                    } else {
                        BrowserFacade.getInstance().goHome();
                    }
                    break;
                }

                case R.id.multi_window_button: {
                    if (PromotionPopup.isShowing()) {
                        PromotionPopup.dismissPopup();
                    }

                    if (DefaultBrowserActivity.isPromptShowing()) {
                        DefaultBrowserActivity.dismissPrompt();
                    }

                    Statistics.onEvent(this, "home_press", "multiwindow");
                    // The tab list is handed to the multi-window layer only when it is hidden;
                    // edit mode on the home view is cleared either way.
                    if (multiWindowScreen.getVisibility() == View.GONE) {
                        multiWindowScreen.setTabWindowList(BrowserFacade.getInstance().getDelegate().getTabs());
                     }
                    BrowserFacade.getInstance().getDelegate().getHomeView().clearWebItemDataEditStatus();

                    break;
                }

                case R.id.menu_button: {
                    if (PromotionPopup.isShowing() ) {
                        PromotionPopup.dismissPopup();
                    }

                    if ( DefaultBrowserActivity.isPromptShowing()) {
                        DefaultBrowserActivity.dismissPrompt();
                    }

                    // Opening the menu resets the dot icon and clears the stored dot flag, so the
                    // dot is not shown on the next start.
                    menuButton.setImageResource(R.drawable.mune_btn);

                    AppSettings.getInstance().clearMenuDot();
                    // The menu popup is created once and reused; onKeyDown shares the same
                    // instance.
                    if (menuPopup == null) {
                        menuPopup = new MenuPopup();
                    }

                    if ( AppSettings.getInstance().isDownloadHintTag() && DownloadManager.getInstance( this).getDownloadingCount()  > 0) {
                        AppSettings.getInstance().disableDownloadHint(false);
                        menuButton.setImageResource(R.drawable.mune_btn);
                    }
                    Statistics.onEvent(this, "home_press", "menu");
                    menuPopup.show(this,  toolbar);
                    break;
                }

                case R.id.reset_fullscreen:
                    // Turns full screen off in the setting, the current web view and the layout,
                    // then lets SkinManager redraw for the new layout.
                    resetFullscreenButton.setVisibility(View.GONE);
                    AppSettings.getInstance().setFullScreen(false);
                    BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView().setFullScreen(false);
                    FileUtils.setFullScreenLayout(false, toolbar, 0);

                    FileUtils.showToast(this, getString(R.string.full_screen_mode_isclosed));
                    SkinManager.getInstance().refresh(this);
                    break;
                case R.id.finish_operation:
                    BrowserFacade.getInstance().getDelegate().getHomeView().clearWebItemDataEditStatus();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Releases what onCreate registered; the ad controllers and receivers would otherwise keep
     * references to this activity after it is gone.
     */
    @Override
    protected void onDestroy () {
        DefaultBrowserActivity.releasePrompt();

        // Unregistered here because it was registered through the receiver's own registerAction in
        // onCreate.
        unregisterReceiver(downloadTaskReceiver);
        DownloadNotificationHelper.getInstance(this).release();
        DownloadManager.getInstance(this).release();

        EventBus.getDefault().unregister(this);


        LeoApplication.getInstance().removeActivity( this);
        BrowserFacade.getInstance().getDelegate().destroy();
        FileUtils.cleanTempFiles();
        Logger.debug("fa","deb  leobrowser onDestroy");
        // The session guard is cleared on destroy and on every new intent.
        if (SessionGuard.isActive()) {
            SessionGuard.clear();
        }

        getContentResolver().unregisterContentObserver(skinObserver);
        getContentResolver().unregisterContentObserver(downloadObserver);
        // release ad controllers
        fullScreenAdNative.release();
        giftAdNative.release();
        LeoApplication.getInstance().releaseAds();
        // unregister net change
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }


    /**
     * Called by EventBus for each posted ShortcutEvent because the class registered itself in
     * onCreate; events without a web item are ignored.
     */
    public void onEvent (ShortcutEvent event) {
        WebItem webItem = event.getWebItem();
        if (webItem != null) {
            BrowserFacade.getInstance().getDelegate().getHomeView().addShorycut(webItem, event.getCallback());
        }

    }


    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver connectivityReceiver =   new ConnectivityChangeReceiver(this);
    public final ListView getAddressHintList () {
        return addressHintList;
    }
    /**
     * The edit-mode branches return true without calling super, so the menu key only leaves edit
     * mode; keys the facade handles stop there; otherwise the menu key opens the menu when no
     * suggestion list, multi-window layer or grey layer is showing, and the key also goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_MENU && EditModeHelper.isMostEditMode) {
            BrowserFacade.getInstance().getDelegate().getHomeView().clearMostWebItemDataEditStatus();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && EditModeHelper.isEditMode) {
            BrowserFacade.getInstance().getDelegate().getHomeView().clearWebItemDataEditStatus();
        } else if (BrowserFacade.getInstance().handleKeyDown(keyCode, event)) {
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_MENU && addressHintList.getVisibility() == View.GONE && multiWindowScreen.getVisibility() != View.VISIBLE && grayLayer.getVisibility() != View.VISIBLE) {
                if (EditModeHelper.isMostEditMode) {
                    BrowserFacade.getInstance().getDelegate().getHomeView().clearWebItemDataEditStatus();
                } else {
                    // show menu
                    if (menuPopup == null) {
                        menuPopup = new MenuPopup();
                    }
                    menuPopup.show(this, toolbar);
                }
            }

            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }



    public final View getResetFullscreenButton () {
        return resetFullscreenButton;
    }

    /**
     * setIntent makes later getIntent calls see this intent, so the extras are read again exactly
     * as in onCreate before the URL is opened.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        Intent currentIntent = getIntent();
        noEnterAddressBox = currentIntent.getBooleanExtra("noenterAddressBox", true);
        trendKey = currentIntent.getStringExtra("trendKey");
        String shortcutName = currentIntent.getStringExtra("shortcut4Name");
        if (shortcutName != null && !"".equals(shortcutName)) {
            Statistics.onEvent(getApplicationContext(), "web_app_start", shortcutName);
        }
        if (SessionGuard.isActive()) {
            SessionGuard.clear();
        }
        clearEditStates();
        // The URL comes from the app's own extra first and falls back to the intent's data string,
        // as for a VIEW intent from another app.
        String url = intent.getStringExtra(AppGlobals.EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            url = intent.getDataString();
        }
        // openUrl ignores an empty value, so an intent without a URL only clears the edit states.
        openUrl(url);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause () {
        // The pause source tells the web views the pause came from the activity lifecycle; the
        // soft keyboard is hidden so it does not stay up behind another app.
        BrowserFacade.getInstance().pause(LeoWebview.PAUSE_SOURCE_ACTIVITY);
        if (addressBar != null) {
            addressBar.setSoftKeyboardState(false);
        }

        super.onPause();
    }

    @Override
    protected void onResume () {
        // The browser is resumed right after super so the web views run again before any later
        // steps load content.
        super.onResume();
        BrowserFacade.getInstance().resume();
        PrivacyGuardManager.getInstance().checkInstallPrompt(this);
        // for addressbar & homeview update.
        if ((addressBar.getVisibility() != View.VISIBLE) && (addressHintList.getVisibility() == View.VISIBLE)) {
            // A suggestion list left visible without its address bar is hidden; when both are
            // visible they are left alone.
            addressHintList.setVisibility(View.GONE);
        } else if ((addressBar.getVisibility() == View.VISIBLE) && (addressHintList.getVisibility() == View.VISIBLE)) {
        } else if (BrowserFacade.getInstance().isHomeVisible()) {
            // On the home view the address bar is hidden when no suggestions are showing, since
            // the home view has its own search bar.
            if ((addressBar.getVisibility() == View.VISIBLE) && (addressHintList.getVisibility() != View.VISIBLE)) {
                addressBar.setVisibility(View.GONE);
            } else if ((addressBar.getVisibility() != View.VISIBLE) && (addressHintList.getVisibility() == View.VISIBLE)) {
                addressHintList.setVisibility(View.GONE);
            }
        }

        // load promotions at most once a week
        if (AppSettings.getInstance().getPromotionCheckTime() == -1) {
            // The first resume only stores the time; promotions load once more than 604800000 ms
            // (7 days) have passed since then and a network is available.
            AppSettings.getInstance().setPromotionCheckTime(System.currentTimeMillis());
        } else if (System.currentTimeMillis() - AppSettings.getInstance().getPromotionCheckTime() > 604800000) {
            try {
                if (FileUtils.isNetworkAvailable(this)) {
                    PromotionLoader.getInstance().load(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The first check runs 3 seconds after resume; after that, the cache flush runs on a new
        // thread whenever at least 28800000 ms (8 hours) have passed since the stored time.
        if (AppSettings.getInstance().getPastPromoteTime() == -1) {
            new Handler().postDelayed(new PastPromoteCheckTask(this), 3000);
        } else if (System.currentTimeMillis() - AppSettings.getInstance().getPastPromoteTime() >= 28800000) {
            new Thread(new CacheFlushTask(this)).start();
        }

        PromotionDownloader.getInstance().startDownloads();
        SniffManager.getInstance().load(this.getApplicationContext(), new ConfigLoadListener(this));


        // The skin background and home back image are refreshed on every resume, so a skin chosen
        // elsewhere shows on return.
        refreshSkinBackground();
        browserController.getHomeView().initBackImage();

        // getMonth runs 0 to 11; when it differs from the stored month, the URL counts and pair
        // flags are reset once and the new month stored.
        if (new Date().getMonth() != AppSettings.getInstance().getMonth()) {
            AppSettings.getInstance().setMonth(new Date().getMonth());
            AppSettings.getInstance().resetUrlCounts(this);
            AppSettings.getInstance().resetUrlPairFlags(this);
        }

        // Sets the weekly flag once at least 604800000 ms have passed since the stored day and
        // restarts the period from now.
        if (AppSettings.getInstance().getPlDay() == -1) {
            AppSettings.getInstance().setPlDay(Long.valueOf(System.currentTimeMillis()));
        } else if (System.currentTimeMillis() - AppSettings.getInstance().getPlDay() >= 604800000) {
            AppSettings.getInstance().setWeeklyFlag(true);
            AppSettings.getInstance().setPlDay(Long.valueOf(System.currentTimeMillis()));
        }

        // Pending home and video items are applied only when both lists are non-empty; afterwards
        // they are emptied and homeDataSynced set so they are not applied twice.
        if (!homeDataSynced && pendingHomeItems != null && pendingHomeItems.size() > 0
                && pendingVideoTubeItems != null && pendingVideoTubeItems.size() > 0) {
            LeoHomeView homeView = BrowserFacade.getInstance().getDelegate().getHomeView();
            homeView.adapterNotifyDataSetChanged(pendingHomeItems);
            homeView.adapterNotifyVideoTubeDataSetChanged(pendingVideoTubeItems);
            homeDataSynced = true;
            pendingHomeItems.clear();
            pendingVideoTubeItems.clear();
        }

        if (addressBar != null) {
            // If the address field still has focus, the keyboard is shown again through a posted
            // task so it runs after the resume finishes.
            if (addressBar.mUrlEditView.isFocused()) {
                new Handler().postDelayed(new ShowKeyboardTask(this), 0);
            }
        }
           // At most one download-finished popup per hour: with a stored set {a, b}, a resume more
           // than 3600000 ms after the last popup shows a and stores {b}, and b waits for a later
           // resume.
           if (System.currentTimeMillis() - AppSettings.getInstance().getPopViewTopTime() > 3600000) {
               Set<String> set = AppSettings.getInstance().getDownloadCompletedResponse();
               String pendingPath = null;
               if (set != null &&  set.size() > 0) {
                   Iterator<String> iterator = set.iterator();
                   if (iterator.hasNext()) {
                       pendingPath = iterator.next();
                       set.remove(pendingPath);
                   }
               }
               // The remaining set is written back even when nothing was taken out.
               AppSettings.getInstance().setDownloadCompletedResponse(set);
               if (pendingPath != null && !"".equals(pendingPath)) {
                   showDownloadFinishedPopup(pendingPath);
               }
           }
    }

    @Override
    protected void onStop() {
        // dismiss the menu popup
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change while noEnterAddressBox is false, not only the first one.
        if (addressBar != null && !noEnterAddressBox) {
            runOnUiThread(new SearchNotificationClickTask(this));
        }
        if (pendingWindowCheck) {
            SkinManager.getInstance().check(this, new UrlLoadCallback(this));
            pendingWindowCheck = false;
        }
    }

    /**
     * The clear-history footer under the suggestion list; it is inflated with the list as parent
     * for layout params but added only as a footer.
     */
    View clearHistoryFooter;
}
