/*
 * Hosts the app's full-screen WebView. onCreate reads the channel and game id, reports device
 * activation, loads a start page and exposes four Java objects to its JavaScript. When the game id
 * is empty it shows a toast and returns before any layout is set. Activation takes one of two
 * paths: it is sent here once an OAID arrives, or later from onRequestPermissionsResult after the
 * user answers the phone-state request. Files the page asks for come back through onActivityResult
 * to the mUploadMessage callback, and the back key goes either to page script or to a native exit
 * dialog.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.CSQQPay;
import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.app.JSUtils;
import rendavik.cs.com.rendavik.app.WebViewActivity;
import rendavik.cs.com.rendavik.cachewebview.CacheWebViewClient;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSExitCallback;
import rendavik.cs.com.rendavik.impl.ImageDowload;
import rendavik.cs.com.rendavik.util.CSDataUtils;
import rendavik.cs.com.rendavik.util.CSExitDialog;
import rendavik.cs.com.rendavik.util.CSOAIDCallBack;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.DevicesUtil;
import rendavik.cs.com.rendavik.util.KeyBoardListener;
import rendavik.cs.com.rendavik.util.L;
import rendavik.cs.com.rendavik.util.OaIdUtils;
import rendavik.cs.com.rendavik.util.ScrnFitUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.ThirdPartyLoginUtils;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;
import rendavik.cs.com.rendavik.util.WebViewUpload;
import rendavik.cs.com.rendavik.util.WebViewUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MainActivity extends Activity {
	private WebView contentWebView = null;
	protected Activity mContext;
	private CSExitDialog exitDialog;
	private long exitTime = 0;
	private AudioManager audioManager;
	private AudioManager.OnAudioFocusChangeListener listener;
	/**
	 * Request code for the phone-state permission, which onRequestPermissionsResult matches on;
	 * the storage request uses 0.
	 */
	final int REQUEST_PHONE_STATE = 1;
	private final int READ_PHONE_REQUEST_CODE = 1;
	private ImageView iv_welcome;
	private Activity activity;
	private TextView tv_fit;
	/**
	 * onActivityResult answers with this path as the single result when size is not zero and the
	 * path is non-null.
	 */
	private String mCameraPhotoPath = null;
	private String gameId;
	private String channel;
	/**
	 * Zero selects the picker branch in onActivityResult; any other value selects the
	 * mCameraPhotoPath branch.
	 */
	private long size = 0;
	private String referer;
	private String device_imei;
	private Window _window;
	/**
	 * Page callback still waiting for a file choice; at most one is held, and it is set back to
	 * null once answered.
	 */
	private ValueCallback<Uri[]> mUploadMessage;
	private WebViewUpload chromeClient;
	private final static int INPUT_FILE_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/***
		 * 全屏沉浸模式，隐藏状态栏和导航栏
		 */
		_window = getWindow();
		WindowManager.LayoutParams params = _window.getAttributes();
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		_window.setAttributes(params);

		ThirdPartyLoginUtils.initSDK(MainActivity.this);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		referer = ChannelUtil.getChannelId(this);// 获取推广渠道号
		// Copied into Constants.CHANNID, where other code can read the channel.
		Constants.CHANNID = referer;
		gameId = ChannelUtil.loadConfig(this);
		L.e("tag", "gameid:" + gameId);
		// With no game id the method returns before setContentView, so no layout is set and
		// contentWebView stays null; the null checks in onResume, onPause and onDestroy depend on
		// this.
		if (TextUtils.isEmpty(gameId)) {
			Toast.makeText(this, "游戏id不能为空,请在配置中填写", Toast.LENGTH_LONG).show();
			return;
		} else {
			L.e("tag", "渠道id:" + referer);
			// A runtime request is needed only when targeting API 23 or above and the permission
			// is not yet granted. In that case activation is sent later from
			// onRequestPermissionsResult; otherwise it is sent here.
			if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
					&& ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
							!= android.content.pm.PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.READ_PHONE_STATE },
						REQUEST_PHONE_STATE);
			} else {
				device_imei = DevicesUtil.getIMEI(MainActivity.this);// 获取手机IMEI
				Log.e("tag", "设备号：" + device_imei);
				// Activation is sent only from the success callback, using the OAID it delivers.
				OaIdUtils.initOAID(MainActivity.this, new CSOAIDCallBack() {
					@Override
					public void getOAIDSuccess(String oaid) {
						CSDataUtils.active(MainActivity.this, gameId, device_imei, referer, oaid);
					}
				});
			}
			ToutiaoSDKUtils.initToutiao(MainActivity.this, referer);

			mContext = MainActivity.this;
			// Must run before setContentView, because window features cannot be requested after
			// content is added.
			setTranslucentStatus();
			setContentView(R.layout.activity_main);
			KeyBoardListener.getInstance(this).init();
			contentWebView = findViewById(R.id.webview);
			iv_welcome = findViewById(R.id.iv_welcome);
			tv_fit = findViewById(R.id.tv_fit);
			// Lets the page set cookies for other domains; the call needs API 21.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().setAcceptThirdPartyCookies(contentWebView, true);
			}

			WebViewUtils.getIntance().webviewSetting(contentWebView, this);

			contentWebView.setWebViewClient(new CacheWebViewClient(this));
			contentWebView.setWebViewClient(webViewClient);
			chromeClient = new WebViewUpload(this);
			contentWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath,
						WebChromeClient.FileChooserParams fileChooserParams) {
					// A request still open from an earlier chooser is answered with null first, so
					// that page is not left waiting.
					if (MainActivity.this.mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
					}
					MainActivity.this.mUploadMessage = filePath;
					Log.e("FileCooserParams => ", filePath.toString());
					Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
					contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
					contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
					contentSelectionIntent.setType("image/*");
					Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "Select images");
					// The picked URIs come back through onActivityResult under
					// INPUT_FILE_REQUEST_CODE. Returning true tells the WebView that the callback
					// will be answered.
					startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
					return true;
				};

				// These overloads take single-URI callbacks and pass them to WebViewUpload; their
				// result comes back under WebViewUpload.REQUEST_CODE.
				public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
					chromeClient.openFileChooser(uploadMsg);
				}

				;

				public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
					chromeClient.openFileChooser(uploadMsg);
				}

				;

				public void openFileChooser(ValueCallback<Uri> uploadMsg) {
					chromeClient.openFileChooser(uploadMsg);
				}

				;

			});

			contentWebView.setWebChromeClientExtension(new ProxyWebChromeClientExtension() {
				@Override
				public void openFileChooser(android.webkit.ValueCallback<Uri[]> valueCallback, String s, String s1) {
				}
			});

			contentWebView.setOnLongClickListener(new ImageDowload(this, contentWebView));
			// 加载一个网页
			long timestamp           = System.currentTimeMillis();
			String version_code      = "v2.0.1";
			String loadUrl           = "https://box.example/?timestamp=" + timestamp + "&gameid=0&channel=wmwap_xz&versionCode="+version_code;
			contentWebView.loadUrl(loadUrl);
			// Page script reaches the four bridges as AndroidUtils, PrtScFun, QQPay and
			// DownloadGame; JSUtils also receives the start URL.
			contentWebView.addJavascriptInterface(new JSUtils(MainActivity.this, contentWebView,loadUrl), "AndroidUtils");
			contentWebView.addJavascriptInterface(new CopyCard(MainActivity.this), "PrtScFun");
			contentWebView.addJavascriptInterface(new CSQQPay(MainActivity.this), "QQPay");
			contentWebView.addJavascriptInterface(new CSDownloadGame(MainActivity.this), "DownloadGame");
			// The welcome image is hidden right after the load starts, not when the page finishes.
			iv_welcome.setVisibility(View.GONE);
			contentWebView.setVisibility(View.VISIBLE);
			String phoneType = Build.BRAND;
			Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
			int ori = mConfiguration.orientation; // 获取屏幕方向
			// Devices of brand HONOR, or of model INE-AL00 or HMA-AL00, get 85 pixels of bottom
			// padding on the WebView.
			if (phoneType.equals("HONOR") || ScrnFitUtil.getSystemModel().equals("INE-AL00")
					|| ScrnFitUtil.getSystemModel().equals("HMA-AL00")) {
				if (ScrnFitUtil.getSystemModel().equals("COL-AL10")) {
					contentWebView.setPadding(0, 0, 0, 85);
				} else {
					contentWebView.setPadding(0, 0, 0, 85);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("tag", "onResume");
		ToutiaoSDKUtils.toutiaoResume(MainActivity.this);
		/**
		 * 恢复webview的timer
		 */
		if (contentWebView != null) {
			contentWebView.onResume();
			// resumeTimers applies to every WebView in the process, not only this one.
			contentWebView.resumeTimers();
		}
	}

	@Override
	public void onStop() {
		Log.e("tag", "stop");
		super.onStop();
	}

	/**
	 * Despite its name, this only requests a window without a title and keeps the screen on; the
	 * status bar is not touched here.
	 */
	private void setTranslucentStatus() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Each link the page follows opens in a separate WebViewActivity, with the URL in the "url"
	 * extra. Returning true keeps this WebView on its current page.
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			return true;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is always consumed here. When Constants.ISH5PAGESDK is set, the page's
		// Package.openClostDialog script handles it; otherwise a native exit dialog finishes the
		// activity on confirm. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // KEYCODE_BACK返回

			if (Constants.ISH5PAGESDK) {
				String loadUrl = "javascript:Package.openClostDialog()";
				contentWebView.loadUrl(loadUrl);
			} else {
				// A new dialog is built on each press; the field keeps only the latest one, which
				// onDestroy dismisses.
				exitDialog = new CSExitDialog(MainActivity.this);
				exitDialog.setExiCallback(new CSExitCallback() {
					@Override
					public void onExit() {
						finish();
					}
				});
				exitDialog.show();
			}
			handled = true;
		} else {// 不是返回键，则调用父类的onKeyDown方法
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 0 is the storage request made below; the flag is set to 1 whatever the user
		// answered.
		if (requestCode == 0) {
			Constants.WRITE_PERMISSION = 1;
		}
		// This runs whether or not phone state was granted. It first asks for storage access if
		// either storage permission is missing, then works out a device id and sends activation
		// with an empty OAID.
		if (requestCode == REQUEST_PHONE_STATE) {
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
			}

			// 监测权限后
			try {
				device_imei = DevicesUtil.getIMEI(MainActivity.this);
				// A stored random id always takes the place of the IMEI. With none stored and an
				// empty IMEI, a UUID with a fixed prefix is generated and saved, so later launches
				// reuse it. With none stored and a non-empty IMEI, the IMEI is used and nothing is
				// saved.
				if (TextUtils.isEmpty(String.valueOf(SharedPreferenceUtil.getPreference(MainActivity.this, "randomIMEI", "")))) {
					if (TextUtils.isEmpty(device_imei)) {
						UUID uuid = UUID.randomUUID();
						device_imei = "9377-" + uuid.toString();
						SharedPreferenceUtil.savePreference(MainActivity.this, "randomIMEI", device_imei);
					}
				} else {
					device_imei = String.valueOf(SharedPreferenceUtil.getPreference(MainActivity.this, "randomIMEI", ""));
				}
			} catch (Exception e) {
				// Any failure above falls back to a fixed string id, so activation is still sent.
				device_imei = "XXXX";
			}
			CSDataUtils.active(MainActivity.this, gameId, device_imei, referer, "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出app时保证Webview被销毁
		if (contentWebView != null) {
			contentWebView.destroy();
		}
		// Dismissing the dialog while the activity is destroyed avoids a leaked-window error.
		if (exitDialog != null) {
			exitDialog.dismiss();
			exitDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Picking three images gives ClipData with 3 items, so count is 3 and results holds three
		// URIs. A pick without ClipData keeps count at 1 and takes its one URI from getDataString.
		// A cancel leaves results null, which tells the page that nothing was chosen.
		if (requestCode == INPUT_FILE_REQUEST_CODE && mUploadMessage != null) {
			// With no intent and no camera path, the callback is answered with null and cleared so
			// a later chooser can start.
			if (intent == null && mCameraPhotoPath == null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			} else {
				Integer count = 1;

				Uri[] results = null;
				ClipData images = null;
				try {
					images = intent.getClipData();
				} catch (Exception e) {
					Log.e("Error!", e.getLocalizedMessage());
				}

				if (images != null) {
					count = images.getItemCount();
				}

				if (resultCode == Activity.RESULT_OK) {
					results = new Uri[count];
					if (size == 0) {
						if (intent.getClipData() == null) {
							results = new Uri[] { Uri.parse(intent.getDataString()) };
						} else
							for (int i = 0; i < images.getItemCount(); i++) {
								results[i] = images.getItemAt(i).getUri();
							}
					} else {
						if (mCameraPhotoPath != null) {
							results = new Uri[] { Uri.parse(mCameraPhotoPath) };
						}
					}
				}
				// The callback is answered exactly once and then cleared, whatever the resultCode
				// was.
				mUploadMessage.onReceiveValue(results);
				Log.e("tag", "results的值：" + results);
				mUploadMessage = null;
			}
		} else if (requestCode == WebViewUpload.REQUEST_CODE) {
			chromeClient.uploadImgFromSysPhotos(resultCode, intent);
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onPause() {
		Log.e("tag", "onPause");
		super.onPause();
		ToutiaoSDKUtils.toutiaoPause(MainActivity.this);
		if (contentWebView != null) {
			contentWebView.onPause();
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

	// 刘海屏设置适配
	private void scrnFitConf() {
		if (ScrnFitUtil.isExistBang(this)) {
			int height = ScrnFitUtil.gainBangHeight(this);
			if (height > 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_fit.getLayoutParams();
				params.height = height;
				tv_fit.setLayoutParams(params);
				tv_fit.setVisibility(View.VISIBLE);
				Log.e("tag", "height:" + height);
			} else {
				tv_fit.setVisibility(View.GONE);
			}
		}
	}

    //创建一个具有唯一性的文件名
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File imageFile = File.createTempFile(imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);
		return imageFile;
	}
}
