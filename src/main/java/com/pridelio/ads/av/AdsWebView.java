/*
 * Shows an ad click-through in one of two modes, chosen in onCreate by the "isItl" intent extra: a
 * full-screen landscape video interstitial, or an in-app browser with a five-button bar along the
 * bottom. In browser mode the link goes first to handleSpecialUrl, and only a -1 result loads it
 * in the WebView. The listener objects installed on the views are each built with this activity.
 * notifyPageComplete reports the click at most once by removing the adapter stored under the
 * "sendClickSingleton" key and calling its onPageComplete. In video mode a cached file under
 * /sdcard/MOGO_VIDEO is played when present; otherwise the URL is streamed while a background
 * thread downloads it, and focus changes pause and resume at the saved position.
 */
package com.pridelio.ads.av;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.controller.AdsAdapterRegistry;
import com.pridelio.ads.encryption.MD5;
import com.pridelio.ads.itl.InterstitialCache;
import com.pridelio.ads.model.obj.S2sEntity;
import com.pridelio.ads.splash.AdsSplash;
import com.pridelio.ads.util.AdsLog;
import com.pridelio.ads.util.AdsScreenCalc;
import com.pridelio.ads.util.AdsUtilTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdsWebView extends Activity {
	/**
	 * Created only in browser mode; it stays null for the video interstitial and is nulled again
	 * in onDestroy after destroy().
	 */
	WebView webView;
	ImageView backButton;
	ImageView nextButton;
	ImageView refreshButton;

	/**
	 * Starts GONE; it sits in the FrameLayout above the page content.
	 */
	LoadingBar progressBar;

	/**
	 * The same drawable is the background of all five bar buttons.
	 */
	BitmapDrawable barBackground;

	BitmapDrawable barBackgroundPressed;
	/**
	 * True while showLoadingState's pause icon is shown; updateNavigationButtons resets it to
	 * false.
	 */
	boolean paused = false;
	String linkUrl;
	/**
	 * The fields from impressionUrl to packageName are read from the extras only when the page is
	 * not a splash, so they stay null for splash pages.
	 */
	String impressionUrl;
	String downloadUrl;
	String redirectUrl;
	String packageName;

	/**
	 * Key into AdsAdapterRegistry's adapter map. When it is empty, no click timer is scheduled and
	 * no adapter is notified.
	 */
	private String clickSingleton;
	/**
	 * Set on the first notifyPageComplete so that later calls do nothing.
	 */
	private boolean clickReported = false;
	private Timer timeoutTimer;

	boolean isSplash = false;

	/**
	 * Non-null only in video mode; onWindowFocusChanged uses this to skip all video handling in
	 * browser mode.
	 */
	AdVideoView videoView = null;
	TextView overlayText = null;
	ImageView closeButton = null;
	private S2sEntity s2sEntity;
	/**
	 * Guards startVideo so PlaybackStartThread and start() run only on the first call.
	 */
	boolean videoStarted = false;

	// -2 until the video has lost focus once
	private static final int RESUME_TRIGGERED = -2;
	/**
	 * After a focus loss it holds the playback position in milliseconds. It becomes -1 once that
	 * position has been seeked to, so the seek happens once.
	 */
	private int resumePosition = RESUME_TRIGGERED;
	boolean resumePending = false;

	// CJK characters, URL-encoded before the video URL is parsed
	private String chineseCharPattern = "[\\u4e00-\\u9fa5]";
	/**
	 * Key of this interstitial's entry in InterstitialCache; onCreate finishes if it is empty, and
	 * onDestroy removes the entry.
	 */
	String sendCount;
	boolean firstRun = true;
	/**
	 * Empty unless the video has a cache file path: the download target when streaming, or the
	 * file played from disk.
	 */
	public String videoPath = "";
	Handler handler = new Handler();

	private boolean isInterstitial = false;

	final int handleSpecialUrl(String url) {
		int result = 0;
		if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				this.startActivity(intent);
			} catch (Exception e) {
				AdsLog.w("AdsMOGO SDK", "open tel err:" + e);
			}
		} else if (url.contains("market://")) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);

			PackageManager pm = getPackageManager();
			List<ResolveInfo> infos = pm.queryIntentActivities(it, 0);
			// Starts the intent only if some activity resolves it; otherwise it shows a toast and
			// still returns 0.
			if (infos.size() > 0) {
				this.startActivity(it);
			} else {
				Toast.makeText(this, "无可用市场", 200).show();
			}
		} else if ((url.startsWith("http:") && url.toLowerCase().endsWith(".mp3") || (url.startsWith("http:") && url.toLowerCase().endsWith(".mp4")))) {
			if (url.toLowerCase().endsWith(".mp3")) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri mp3Uri = Uri.parse(url);
					intent.setDataAndType(mp3Uri, "audio/*");
					this.startActivity(intent);
				} catch (Exception e) {
					AdsLog.e("AdsMOGO SDK", "splash startActivity err(mp3):" + e);
				}
			} else if (url.toLowerCase().endsWith(".mp4")) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri videoUri = Uri.parse(url);
					intent.setDataAndType(videoUri, "video/*");
					this.startActivity(intent);
				} catch (Exception e) {
					AdsLog.e("AdsMOGO SDK", "splash startActivity err(mp4):" + e);
				}
			}
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * Each image is looked up first as a classpath resource and then, if missing, through
	 * AdsUtilTool.openAssetStream. The buttons are added as back, next, refresh, share and close,
	 * all with the caller's weighted params, so they split the width equally. Back and next start
	 * grey with no touch listener, and refresh starts with the pause icon and id 6. An exception
	 * stops the method partway, and the bar is left with only the buttons added so far.
	 */
	private void setupBar(LinearLayout container, LinearLayout.LayoutParams spec) {
		try {

			InputStream is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_bgimg.png");
			if (is == null) {
				is = AdsUtilTool.openAssetStream(this, "webview_bar_bgimg.png");
			}
			barBackground = new BitmapDrawable(is);
			is.close();

			is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_bgimg_prs.png");
			if (is == null) {
				is = AdsUtilTool.openAssetStream(this, "webview_bar_bgimg_prs.png");
			}
			barBackgroundPressed = new BitmapDrawable(is);
			is.close();

			is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_back_grey.png");
			if (is == null) {
				is = AdsUtilTool.openAssetStream(this, "webview_bar_back_grey.png");
			}
			BitmapDrawable backImage = new BitmapDrawable(is);
			is.close();

			is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_next_grey.png");
			if (is == null) {
				is = AdsUtilTool.openAssetStream(this, "webview_bar_next_grey.png");
			}
			BitmapDrawable nextImage = new BitmapDrawable(is);
			is.close();

			is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_pause.png");
			if (is == null) {
				is = AdsUtilTool.openAssetStream(this, "webview_bar_pause.png");
			}
			BitmapDrawable refreshImage = new BitmapDrawable(is);
			is.close();

			is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_share.png");
			if (is == null) {
				is = AdsUtilTool.openAssetStream(this, "webview_bar_share.png");
			}
			BitmapDrawable shareImage = new BitmapDrawable(is);
			is.close();

			is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_close.png");
			if (is == null) {
				is = AdsUtilTool.openAssetStream(this, "webview_bar_close.png");
			}
			BitmapDrawable closeImage = new BitmapDrawable(is);
			is.close();

			backButton = new ImageView(this);
			backButton.setId(1);
			backButton.setImageDrawable(backImage);
			backButton.setBackgroundDrawable(barBackground);
			backButton.setPadding(0, 12, 0, 12);

			nextButton = new ImageView(this);
			nextButton.setId(2);

			nextButton.setBackgroundDrawable(barBackground);
			nextButton.setImageDrawable(nextImage);

			nextButton.setPadding(0, 12, 0, 12);

			refreshButton = new ImageView(this);
			refreshButton.setId(6);
			refreshButton.setImageDrawable(refreshImage);

			refreshButton.setBackgroundDrawable(barBackground);
			refreshButton.setPadding(0, 12, 0, 12);

			ImageView shareButton = new ImageView(this);
			shareButton.setId(4);
			shareButton.setImageDrawable(shareImage);
			shareButton.setBackgroundDrawable(barBackground);
			shareButton.setOnTouchListener(new BarTouchListener(this));
			shareButton.setPadding(0, 12, 0, 12);

			ImageView closeButton = new ImageView(this);
			closeButton.setId(5);
			closeButton.setImageDrawable(closeImage);
			closeButton.setBackgroundDrawable(barBackground);
			closeButton.setOnTouchListener(new BarTouchListener(this));
			closeButton.setPadding(0, 12, 0, 12);

			container.addView(backButton, spec);
			container.addView(nextButton, spec);
			container.addView(refreshButton, spec);
			container.addView(shareButton, spec);
			container.addView(closeButton, spec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the HTTP response body to filePath in 1 KB chunks, with 30-second connect and read
	 * timeouts. It returns false on any IOException, including a failure to open the connection or
	 * the file, and true otherwise.
	 */
	public static boolean downloadFile(String url, String filePath) {
		try {
			URL link = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) link.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.connect();
			// Both streams are closed on every path, a failed read or write included.
			try (InputStream in = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(filePath)) {
				byte[] buffer = new byte[1024];
				int length = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((length = in.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Safe to call repeatedly: nulling the field makes later calls no-ops.
	 */
	private void cancelTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		isInterstitial = intent.getBooleanExtra("isItl", false);
		if (isInterstitial) {
			AdsLog.d("AdsMOGO SDK", "adsmogowebview :　s2s video ");
			// requestWindowFeature has to come before any content is set, and setupVideoPlayer
			// sets it later with setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			try {
				// A missing extra yields null and is caught by the check below; an extra of
				// another type throws ClassCastException here and finishes the activity.
				s2sEntity = (S2sEntity) intent.getSerializableExtra("s2s");
			} catch (Exception e) {
				AdsLog.e("AdsMOGO SDK", "AdsInterstitialActivity getS2s err:" + e);
				this.finish();
				return;
			}
			sendCount = this.getIntent().getStringExtra("adsMogoInterstitialSendCount");
			if (s2sEntity == null || TextUtils.isEmpty(sendCount)) {
				this.finish();
				AdsLog.e("AdsMOGO SDK", "AdsInterstitialActivity s2s:" + s2sEntity + " and adsMogoInterstitialSendCount:"
						+ sendCount);
				return;
			}
			setupVideoPlayer();
		} else {
			// Bar height 43 and progress-bar height 10 are converted with the screen density
			// through AdsScreenCalc before use as pixel sizes.
			double density = AdsScreenCalc.getDensity(this);
			double barHeight = AdsScreenCalc.convertToScreenPixels(43, density);
			double progressBarHeight = AdsScreenCalc.convertToScreenPixels(10, density);

			FrameLayout mainLayout = new FrameLayout(this);
			FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					(int) progressBarHeight);

			progressBar = new LoadingBar(this);
			progressBar.setVisibility(View.GONE);

			RelativeLayout relativeLayout = new RelativeLayout(this);

			RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// 51 is the id given to the button bar below, so the WebView fills only the space
			// above the bar.
			webViewParams.addRule(RelativeLayout.ABOVE, 51);

			RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, (int) barHeight);
			barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			webView = new WebView(this);
			webView.setVerticalScrollBarEnabled(false);

			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setId(51);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					(int) barHeight, 1.0f);
			linearParams.gravity = Gravity.CENTER_VERTICAL;
			setupBar(linearLayout, linearParams);

			relativeLayout.addView(linearLayout, barParams);
			relativeLayout.addView(webView, webViewParams);

			mainLayout.addView(relativeLayout, fillParams);
			// Added after the page layout, so the FrameLayout draws the progress bar on top of it
			// at the top edge.
			mainLayout.addView(progressBar, progressParams);

			addContentView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			webView.setWebViewClient(new WebPageClient(this));

			// Assumes extras are present; a missing bundle throws here.
			Bundle bundle = getIntent().getExtras();
			linkUrl = bundle.getString("link");
			clickSingleton = bundle.getString("sendClickSingleton");

			isSplash = bundle.getBoolean("isSplash", false);

			if (!isSplash) {
				AdsLog.d("AdsMOGO SDK", "adsmogowebview :　mogo public webview ");
				downloadUrl = bundle.getString("durl");
				redirectUrl = bundle.getString("rurl");
				impressionUrl = bundle.getString("iurl");
				packageName = bundle.getString("pkg");
			} else {
				AdsLog.d("AdsMOGO SDK", "adsmogowebview :　mogo splash webview ");
			}

			// When a click key exists, DelayedClickTask is scheduled 2000 ms out.
			// notifyPageComplete and onDestroy cancel it through cancelTimeout.
			if (!TextUtils.isEmpty(clickSingleton)) {
				if (timeoutTimer != null) {
					timeoutTimer.cancel();
					timeoutTimer = null;
				}
				timeoutTimer = new Timer();
				timeoutTimer.schedule(new DelayedClickTask(this), 2000);
			}

			// A special URL needs no page, so the click is reported at once. A non-splash activity
			// then closes, while a splash one stays open.
			if (handleSpecialUrl(linkUrl) != -1) {
				notifyPageComplete();
				if (!isSplash) {
					finish();
				}
			} else {
				webView.setDownloadListener(new WebDownloadListener(this));

				webView.setWebChromeClient(new WebChromeHandler(this));

				WebSettings settings = webView.getSettings();
				settings.setUseWideViewPort(true);
				settings.setJavaScriptEnabled(true);
				// API level 8 replaced setPluginsEnabled with setPluginState.
				if (Build.VERSION.SDK_INT >= 8) {
					settings.setPluginState(WebSettings.PluginState.ON);
				} else {
					settings.setPluginsEnabled(true);
				}
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				AdsUtilTool.disableZoomControls(settings, webView);
				// Starts at 25% scale; with the wide viewport, the whole page is shown zoomed out.
				webView.setInitialScale(25);
				webView.loadUrl(linkUrl);
			}
		}
	}

	/**
	 * Stops the click timer first so a pending DelayedClickTask cannot run after the report. The
	 * adapter is removed from the map before onPageComplete is called, so another activity using
	 * the same key cannot notify it again. If the key is absent, clickReported is still set and
	 * nothing is called.
	 */
	final void notifyPageComplete() {
		cancelTimeout();

		if (!clickReported) {
			clickReported = true;
			if (!TextUtils.isEmpty(clickSingleton)) {
				// The returned instance is not used; the map is read through the static
				// getAdapterMap.
				AdsAdapterRegistry.getInstance();
				if (AdsAdapterRegistry.getAdapterMap().containsKey(clickSingleton)) {
					AdsAdapterRegistry.getAdapterMap().remove(clickSingleton).onPageComplete();
				}
			}
		}
	}

	/**
	 * Shares the ad link as plain text through a system chooser; FLAG_ACTIVITY_NEW_TASK is set on
	 * the inner intent.
	 */
	void shareLink() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, linkUrl);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "选择分享方式"));
	}

	/**
	 * Percent-encodes CJK characters in the video URL, then builds the player, the overlay text
	 * and an optional close button. It chooses cached or streamed playback and lays the views out
	 * as this activity's content. The video does not start here; startVideo starts it.
	 */
	private void setupVideoPlayer() {
		String videoUrl = s2sEntity.getVideoUrl();
		Pattern p = Pattern.compile(chineseCharPattern);
		Matcher m = p.matcher(videoUrl);
		// The pattern has no groups, so groupCount is 0 and only group 0 is encoded. Each
		// character in U+4E00–U+9FA5 becomes three %XX bytes in UTF-8, and replaceAll rewrites
		// every occurrence at once. The matcher keeps scanning the original string while videoUrl
		// is rewritten.
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				try {
					videoUrl = videoUrl.replaceAll(m.group(i), URLEncoder.encode(m.group(i), "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Uri uri = Uri.parse(videoUrl);
		overlayText = new TextView(this);
		overlayText.setVisibility(View.GONE);
		overlayText.setBackgroundColor(Color.argb(100, 128, 155, 173));
		overlayText.setTextColor(Color.WHITE);

		// The close button exists only when the entity reports closable 1, and it stays hidden
		// until startVideo.
		if (s2sEntity.getVideoClosable() == 1) {
			closeButton = new ImageView(this);
			closeButton.setVisibility(View.GONE);

			try {
				InputStream is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/adsmogo_fullad_close.png");
				if (is == null) {
					is = AdsUtilTool.openAssetStream(this, "adsmogo_fullad_close.png");
				}
				BitmapDrawable closeImage = new BitmapDrawable(is);
				is.close();
				closeButton.setBackgroundDrawable(closeImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			closeButton.setOnClickListener(new CloseClickListener(this));
		}

		videoView = new AdVideoView(this);
		RelativeLayout layout = new RelativeLayout(this);

		new MediaController(this).hide();

		// Without an extension nothing is cached and the URL is streamed. With one, the cache name
		// is the MD5 of the encoded URL plus that extension, for example "<md5>.mp4".
		if (!TextUtils.isEmpty(s2sEntity.getVideoExt())) {
			File file = new File("/sdcard/MOGO_VIDEO");
			if (!file.exists()) {
				file.mkdir();
			}
			String cachePath = "/sdcard/MOGO_VIDEO/" + MD5.MD5Encode(videoUrl) + "." + s2sEntity.getVideoExt();
			File cacheFile = new File(cachePath);
			// If the resolved path leaves the cache folder, for example through ".." in the
			// extension, the video is streamed and nothing is written.
			if (!isInsideFolder(file, cacheFile)) {
				videoView.setVideoURI(uri);
			} else if (!cacheFile.exists()) {
				videoPath = cachePath;
				videoView.setVideoURI(uri);
				Thread downLoadThread = new Thread(new VideoDownloadThread(this, videoUrl, videoPath));
				downLoadThread.start();

			} else {
				videoPath = cachePath;
				videoView.setVideoPath(videoPath);
			}
		} else {
			videoView.setVideoURI(uri);
		}

		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));

		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		textLayoutParams.setMargins(0, 2, 2, 0);

		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		buttonLayoutParams.setMargins(0, 0, 0, 0);

		// Children added later are drawn on top, so the close button and overlay text appear above
		// the video.
		layout.addView(videoView);
		if (closeButton != null) {
			layout.addView(closeButton, buttonLayoutParams);
		}
		layout.addView(overlayText, textLayoutParams);
		setContentView(layout);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. The trailing
	 * separator keeps a sibling such as "/sdcard/MOGO_VIDEOX/f" from matching the
	 * "/sdcard/MOGO_VIDEO" prefix. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	// Shows back/next as enabled or grey depending on the history, and the refresh icon.
	void updateNavigationButtons() {
		// Back and next get the normal icon and a BarTouchListener only when history allows that
		// move. Otherwise they show grey and have their listener removed, so they ignore touches.
		try {
			paused = false;
			InputStream is;
			if (webView.canGoBack()) {
				is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_back.png");
				if (is == null) {
					is = AdsUtilTool.openAssetStream(this, "webview_bar_back.png");
				}
				backButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				backButton.setOnTouchListener(new BarTouchListener(this));
			} else {
				is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_back_grey.png");
				if (is == null) {
					is = AdsUtilTool.openAssetStream(this, "webview_bar_back_grey.png");
				}
				backButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				backButton.setOnTouchListener(null);
			}
			if (webView.canGoForward()) {
				is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_next.png");
				if (is == null) {
					is = AdsUtilTool.openAssetStream(this, "webview_bar_next.png");
				}
				nextButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				nextButton.setOnTouchListener(new BarTouchListener(this));
			} else {
				is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_next_grey.png");
				if (is == null) {
					is = AdsUtilTool.openAssetStream(this, "webview_bar_next_grey.png");
				}
				nextButton.setImageDrawable(new BitmapDrawable(is));
				is.close();
				nextButton.setOnTouchListener(null);
			}
			is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_refresh.png");
			if (is == null) {
				is = AdsUtilTool.openAssetStream(this, "webview_bar_refresh.png");
			}
			refreshButton.setImageDrawable(new BitmapDrawable(is));
			is.close();
			// The refresh button's id changes to 3 with the refresh icon; showLoadingState sets it
			// back to 6 with the pause icon.
			refreshButton.setId(3);
			refreshButton.setOnTouchListener(new BarTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Switches the refresh button to the pause icon while a page is loading.
	void showLoadingState() {
		try {
			paused = true;
			InputStream is = this.getClass().getResourceAsStream("/com/pridelio/ads/assets/webview_bar_pause.png");
			if (is == null) {
				is = AdsUtilTool.openAssetStream(this, "webview_bar_pause.png");
			}
			refreshButton.setImageDrawable(new BitmapDrawable(is));
			is.close();
			refreshButton.setId(6);
			refreshButton.setOnTouchListener(new BarTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing in browser mode or after the first call. PlaybackStartThread is started just
	 * before playback begins, and then the overlay and close button are shown.
	 */
	public final void startVideo() {
		if (videoView != null && overlayText != null && !videoStarted) {
			videoStarted = true;
			Thread countThread = new PlaybackStartThread(this);
			countThread.start();
			videoView.start();
			overlayText.setVisibility(View.VISIBLE);
			if (closeButton != null) {
				closeButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The interstitial only removes its cache entry. The browser cancels the timer and tears
		// down the WebView. It also drops the adapter entry without calling onPageComplete, so a
		// click never reported is discarded.
		if (isInterstitial) {
			InterstitialCache.getInstance();
			HashMap caches = InterstitialCache.getCacheMap();
			if (caches != null && caches.containsKey(sendCount)) {
				caches.remove(sendCount);
			}
		} else {
			cancelTimeout();
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
				webView = null;
			}

			if (!TextUtils.isEmpty(clickSingleton)) {
				AdsAdapterRegistry.getInstance();
				if (AdsAdapterRegistry.getAdapterMap().containsKey(clickSingleton)) {
					AdsAdapterRegistry.getAdapterMap().remove(clickSingleton);
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and ignored during the interstitial, so the video can only be left
		// through its close button. In browser mode back closes the activity rather than going
		// back in page history, and a splash page first notifies the splash listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isInterstitial) {
				return true;
			}
			if (AdsSplash.splashListener != null) {
				if (isSplash) {
					AdsSplash.splashListener.onSplashClose();
				}
			}
			this.finish();
		}
		// For every key that reaches here, super's result is discarded and false is returned.
		super.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On focus gain, playback resumes only if focus was lost at least once (resumePosition is
		// not -2), so gaining focus at launch does not start the video. It seeks once to the saved
		// position and marks it used with -1.
		if (hasFocus) {
			if (videoView != null && resumePosition != RESUME_TRIGGERED) {
				if (resumePosition >= 0) {
					videoView.seekTo(resumePosition);
					resumePosition = -1;
				}
				overlayText.setVisibility(View.VISIBLE);
				if (closeButton != null) {
					closeButton.setVisibility(View.VISIBLE);
				}
				videoView.start();
				resumePending = false;
			}
		} else {
			// On focus loss the overlay and close button are hidden, and the current position is
			// saved before the video is paused.
			if (videoView != null) {
				overlayText.setVisibility(View.GONE);
				if (closeButton != null) {
					closeButton.setVisibility(View.GONE);
				}
				resumePosition = videoView.getCurrentPosition();
				videoView.pause();
			}
		}
	}

}
