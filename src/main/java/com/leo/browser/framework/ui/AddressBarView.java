/*
 * Builds the web pages' address bar from its layout and switches between two modes. In mode 0 the
 * field is not focusable and shows the page title, or the address when there is none; setTitle
 * keeps both so the text can be restored. enterInput moves to mode 1: the home page's search bar
 * hides, the hint list opens, the keyboard shows, and every text change goes to the
 * AddressInputListener. Go turns the text into an address or a search and returns to mode 0 before
 * loading; the hint list and input listener must be set before either mode change.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.app.AppGlobals;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.notify.ProgressListener;
import com.leo.browser.setting.AppSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The address bar of web pages. It shows the page's title; tapped (or asked for a search) it turns
 * to input mode (mode 1): the hint list opens, typed text goes to the AddressInputListener, and Go
 * opens the text as a link or as a search. It also holds the bookmark button and the download icon
 * with its count, and hides the progress bar once a page is loaded.
 */
public class AddressBarView extends LinearLayout implements View.OnClickListener, TextWatcher,
		TextView.OnEditorActionListener, ProgressListener {

	/** Used while no search engine list is loaded. */
	static final String DEFAULT_SEARCH_ENGINE = "Google";
	/**
	 * Search address built from typed words by searchUrlOf and returned by getSearchSetingUrl.
	 */
	static final String SEARCH_URL = "http://www.google.com/search?q=";

	public EditText mUrlEditView;
	public SearchType mSearchType = SearchType.web;
	private final View searchArea;
	private final ImageView bookmarkButton;
	private final ImageView downloadIcon;
	private final TextView downloadCount;
	private AddressInputListener inputListener;
	private LeoProgressBar progressBar;
	private ListView hintList;
	/**
	 * 0 while the title is shown, 1 while the user types; only changeAddressBarMode and enterInput
	 * change it.
	 */
	private int mode;
	private String pageUrl = "";
	private String pageTitle = "";

	public AddressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.address_bar, this);
		searchArea = findViewById(R.id.address_search_area);
		mUrlEditView = (EditText) findViewById(R.id.address_url_edit);
		bookmarkButton = (ImageView) findViewById(R.id.address_bookmark);
		downloadIcon = (ImageView) findViewById(R.id.address_download);
		downloadCount = (TextView) findViewById(R.id.address_download_count);
		// Not focusable, so a tap arrives as a click that turns on input mode instead of opening
		// the keyboard.
		mUrlEditView.setFocusable(false);
		mUrlEditView.setOnClickListener(this);
		mUrlEditView.addTextChangedListener(this);
		mUrlEditView.setOnEditorActionListener(this);
		bookmarkButton.setOnClickListener(this);
		downloadIcon.setOnClickListener(this);
	}

	public void setInputListerner(AddressInputListener listener) {
		inputListener = listener;
	}

	public void setProgress(LeoProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setAddressHintListView(ListView hintList) {
		this.hintList = hintList;
	}

	public View getSearchArea() {
		return searchArea;
	}

	public String getSearchSettingName() {
		if (AppGlobals.searchEngines.isEmpty()) {
			return DEFAULT_SEARCH_ENGINE;
		}
		int index = AppSettings.getInstance().getSearchUrlIndex();
		// A stored index past the end falls back to the first engine, e.g. index 3 with two
		// engines gives index 0.
		return AppGlobals.searchEngines.get(index < AppGlobals.searchEngines.size() ? index : 0).name;
	}

	public String getSearchSetingUrl() {
		// Always the fixed SEARCH_URL, whichever engine name getSearchSettingName reports.
		return SEARCH_URL;
	}

	/** The search address of typed words, the words encoded. */
	public static String searchUrlOf(String words) {
		try {
			// Encodes spaces as plus signs and other reserved characters as percent codes, e.g.
			// "cats & dogs" gives q=cats+%26+dogs.
			return SEARCH_URL + URLEncoder.encode(words, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available, so this branch falls back to the raw words only in
			// theory.
			return SEARCH_URL + words;
		}
	}

	/** 1 while the user types in the bar, else 0. */
	public int getAddressBarMode() {
		return mode;
	}

	public void changeAddressBarMode(int mode) {
		if (mode == 1) {
			// From the home page input starts empty; on a web page it starts with the address,
			// selected so typing replaces it.
			enterInput(BrowserFacade.getInstance().isHomeVisible() ? "" : pageUrl);
		} else {
			this.mode = 0;
			mUrlEditView.setFocusable(false);
			setSoftKeyboardState(false);
			hintList.setVisibility(View.GONE);
			BrowserFacade.getInstance().getDelegate().getHomeView().setSearchBarVisibility(View.VISIBLE);
			// Puts the title back over whatever was typed.
			mUrlEditView.setText(TextUtils.isEmpty(pageTitle) ? pageUrl : pageTitle);
		}
	}

	private void enterInput(String text) {
		// The text is set while mode may still be 0, so coming from mode 0 the watcher does not
		// forward it; the listener gets an empty query below instead.
		mUrlEditView.setText(text);
		mode = 1;
		setVisibility(View.VISIBLE);
		BrowserFacade.getInstance().getDelegate().getHomeView().setSearchBarVisibility(View.GONE);
		hintList.setVisibility(View.VISIBLE);
		// Made focusable only now, undoing the non-focusable state of mode 0 so the keyboard can
		// type into it.
		mUrlEditView.setFocusableInTouchMode(true);
		mUrlEditView.requestFocus();
		mUrlEditView.selectAll();
		setSoftKeyboardState(true);
		// No null check here, so the input listener must be set before input mode is entered.
		inputListener.onSearchQuery("");
	}

	/** The shown page's title and address; the title is shown unless the user is typing. */
	public void setTitle(String title, String url) {
		// Null title or address becomes empty, so mode 0 shows the address when the title is
		// missing.
		pageTitle = title == null ? "" : title;
		pageUrl = url == null ? "" : url;
		if (mode == 0) {
			mUrlEditView.setText(TextUtils.isEmpty(pageTitle) ? pageUrl : pageTitle);
		}
	}

	public String getText() {
		return mUrlEditView.getText().toString().trim();
	}

	/** Escapes the LIKE wildcards and quotes of a keyword, with '/' as the escape character. */
	public static String sqliteEscape(String keyWord) {
		// The slash is doubled first so the escapes added after it are not doubled again, e.g.
		// "50%_off" becomes "50/%/_off"; the single quote is doubled, and the query must name '/'
		// as its ESCAPE character.
		return keyWord.replace("/", "//").replace("'", "''").replace("[", "/[").replace("]", "/]")
				.replace("%", "/%").replace("&", "/&").replace("_", "/_").replace("(", "/(").replace(")", "/)");
	}

	public void setSoftKeyboardState(boolean show) {
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			manager.showSoftInput(mUrlEditView, 0);
		} else {
			manager.hideSoftInputFromWindow(mUrlEditView.getWindowToken(), 0);
		}
	}

	public void changeBookmarkIcon(int drawableRes) {
		bookmarkButton.setImageResource(drawableRes);
	}

	/** Shows the text on the download count and bounces the download icon. */
	public void makeDownloadIconAnimation(String text) {
		downloadCount.setText(text);
		// Scales about the icon's centre to 130%, and the one reversed repeat brings it back,
		// taking 600 ms in all.
		ScaleAnimation bounce = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		bounce.setDuration(300);
		bounce.setRepeatCount(1);
		bounce.setRepeatMode(Animation.REVERSE);
		downloadIcon.startAnimation(bounce);
	}

	public void notifyDownloadCount(int count) {
		// The count shows only for a count above 0.
		downloadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** A search from the notification bar's quick search. */
	public void invokeSearch4NotifiationBar() {
		enterInput("");
	}

	/** A search a web page asks for by script. */
	public void invokeSearch4js() {
		enterInput("");
	}

	/** A search from the home page's search bar. */
	public void notifiactionEnterAddressBox() {
		enterInput("");
	}

	/** The progress bar shows while a page loads. */
	@Override
	public void onProgressChanged(int progress) {
		// Any value of 100 or more hides the bar; the progress bar must be set before progress
		// arrives.
		progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == mUrlEditView) {
			if (mode == 0) {
				changeAddressBarMode(1);
			}
		} else if (v == bookmarkButton) {
			BrowserFacade.getInstance().getDelegate().getCurrentTab().toggleBookmark();
		} else {
			getContext().startActivity(new Intent(getContext(), DownloadFragmentActivity.class));
		}
	}

	/** Go opens the typed text: a link as it is (http:// added when it has no scheme), else a search. */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String text = getText();
		if (text.length() > 0) {
			String url;
			if (text.contains("://")) {
				url = text;
			} else if (text.contains(".") && !text.contains(" ")) {
				url = "http://" + text;
			} else {
				url = searchUrlOf(text);
			}
			// Leaves input mode before loading, so the keyboard and hint list close and the title
			// shows again.
			changeAddressBarMode(0);
			BrowserFacade.getInstance().loadUrl(url);
		}
		// The action counts as handled even for empty text, which loads nothing.
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Text set while in mode 0, such as titles, is not sent as a query.
		if (mode == 1 && inputListener != null) {
			inputListener.onSearchQuery(getText());
		}
	}
}
