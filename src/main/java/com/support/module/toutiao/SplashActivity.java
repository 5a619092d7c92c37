/*
 * Shows a splash screen with an optional placeholder image from assets, requests a splash ad
 * through the TTAdNative API, then starts the main activity whose class name comes from manifest
 * metadata. Several paths lead to goToMainActivity: the ad callbacks (error, timeout, null ad,
 * skip, countdown end), a delayed handler message when no load callback arrived within 4000 ms,
 * and onResume after the activity has been stopped. mHasLoaded tells the delayed message whether a
 * callback already handled navigation. mForceGoMain makes a return to this screen skip the ad.
 */
package com.support.module.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.common.SdkCache;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norvomex.sdk.toutiao.R;
import com.support.module.toutiao.utils.WeakHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class SplashActivity extends Activity implements WeakHandler.IHandler{
	private FrameLayout mSplashContainer;
	/**
	 * Delivers its messages to handleMsg of this activity, which is used for the load timeout
	 * guard.
	 */
	private final WeakHandler mHandler = new WeakHandler(this);
	/**
	 * Set in onStop, so coming back to this activity jumps straight to the main activity.
	 */
	private boolean mForceGoMain;
	private String mainClass;
	private String splashId;

	/**
	 * Manifest meta-data keys that hold the splash code id and the fully qualified class name of
	 * the main activity.
	 */
	public static final String APP_SPLASHID_PROPERTY = "com.norvomex.tt.splash";
	public static final String APP_STARTUP_PROPERTY = "com.norvomex.tt.startup";

	/**
	 * Fills only fields that are still null. If the package cannot be found, it returns early and
	 * leaves both fields as they were.
	 */
	private void loadDefaultsFromMetadata(Context context) {
		if (context == null) {
			return;
		}
		ApplicationInfo aInfo;
		try {

			aInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		if (aInfo != null && aInfo.metaData != null) {
			if (splashId == null) {
				Object property = aInfo.metaData.get(APP_SPLASHID_PROPERTY);
				if (property instanceof String) {
					String id = (String) property;
					// The prefix check ignores case, so "tt12345" and "TT12345" both become
					// "12345", while "12345" stays unchanged.
					if (id.toLowerCase(Locale.ROOT).startsWith("tt")) {
						splashId = id.substring(2);
					} else {
						splashId = id;
					}
				} else if (property instanceof Number) {
					// A numeric meta-data value makes onCreate throw, so the id has to be stored
					// as a string.
					throw new RuntimeException(
							"Splash Ids cannot be directly placed in the manifest, They must be prefixed by 'op' or be placed in the string resource file.");
				}
			}

			if (mainClass == null) {
				Object property = aInfo.metaData.get(APP_STARTUP_PROPERTY);
				if (property instanceof String) {
					mainClass = (String) property;
				}
			}
		}
	}

	private static final String TAG = "SplashActivity";

	//开屏广告加载发生超时但是SDK没有及时回调结果的时候，做的一层保护。
	private static final int MSG_GO_MAIN = 1;
	//开屏广告加载超时时间
	private static final int AD_TIME_OUT = 4000;
	 /**
	  * Set by any load callback, so the timeout message does not navigate a second time.
	  */
	 private boolean mHasLoaded;

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case MSG_GO_MAIN:
			if (!mHasLoaded) {
				Log.d(TAG, "广告已超时，跳到主页面");
				goToMainActivity();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs first because loadSplashAd needs splashId and goToMainActivity needs mainClass.
		loadDefaultsFromMetadata(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.tt_activity_splash);
		mSplashContainer = findViewById(R.id.tt_splash_container);
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
		// Fires after the same 4000 ms that is passed to the SDK as its load timeout, as a
		// fallback if the SDK never calls back.
		mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

		InputStream image = SdkCache.cache().openAsset("splash.png");
		// A PNG is preferred over a JPG. If neither asset exists, the placeholder view keeps what
		// the layout gives it.
		if (image == null)
			image = SdkCache.cache().openAsset("splash.jpg");

		if (image != null) {
			ImageView placeholderImg = findViewById(R.id.tt_splash_placeholder);
			try {
				placeholderImg.setImageDrawable(Drawable.createFromStream(image, null));
				image.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The ad request is posted 30 ms later on the main looper, after onCreate has finished.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				loadSplashAd();
			}
		}, 30);
	}

	@Override
	protected void onResume() {
		//判断是否该跳转到主页面
		if (mForceGoMain) {
			// Drops the pending timeout message so it cannot start the main activity a second
			// time.
			mHandler.removeCallbacksAndMessages(null);
			goToMainActivity();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mForceGoMain = true;
	}

	private TTAdNative mTTAdNative;
	/**
	 * 加载开屏广告
	 */
	private void loadSplashAd() {
		int orientation = getResources().getConfiguration().orientation;

		//创建开屏广告请求参数AdSlot

		//请求广告
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(splashId)
				.setSupportDeepLink(true)
				.setOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2)
				.setImageAcceptedSize(1080, 1920)
				.build();

		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.d(TAG, message);
				// The timeout message stays queued, but handleMsg ignores it once this flag is
				// set.
				mHasLoaded = true;
				Log.d(TAG, message);
				goToMainActivity();
			}

			@Override
			public void onTimeout() {
				mHasLoaded = true;
				Log.d(TAG, "开屏广告加载超时");
				goToMainActivity();
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ad) {
				Log.d(TAG, "开屏广告请求成功");
				mHasLoaded = true;
				mHandler.removeCallbacksAndMessages(null);
				// A null ad is handled like a failed load.
				if (ad == null) {
					goToMainActivity();
					return;
				}
				//获取SplashView
				View view = ad.getSplashView();
				mSplashContainer.removeAllViews();
				//把SplashView 添加到ViewGroup中
				mSplashContainer.addView(view);

				//设置SplashView的交互监听器
				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						Log.d(TAG, "onAdClicked");
					}

					@Override
					public void onAdShow(View view, int type) {
						Log.d(TAG, "onAdShow");
					}

					@Override
					public void onAdSkip() {
						Log.d(TAG, "onAdSkip");
						goToMainActivity();
					}

					@Override
					public void onAdTimeOver() {
						Log.d(TAG, "开屏广告倒计时结束");
						goToMainActivity();
					}
				});
			}
		}, AD_TIME_OUT);
	}

	/**
	 * Starts the class named by mainClass and then finishes this activity. If mainClass is null or
	 * names an unknown class, the exception is printed and the splash activity stays open.
	 */
	private void goToMainActivity() {
		try {
			startActivity(new Intent(SplashActivity.this, Class.forName(mainClass)));
			mSplashContainer.removeAllViews();
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
