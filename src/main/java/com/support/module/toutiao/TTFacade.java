/*
 * Connects the game's SdkFacade calls to an ad SDK, an analytics logger and a local store of
 * payment request ids, all through one shared singleton. sdkInitialized reads app id, aid and
 * channel from manifest meta-data and starts the ad SDK. onCreate must run after it because it
 * parses aid, starts analytics, creates the ad loader and preloads every configured full-screen,
 * interstitial and reward placement into static maps keyed by placement id. The show methods take
 * a cached ad, point its callbacks at the caller's AdListener and request a new ad once it closes.
 * Payment callbacks report to the builder's paymentResultListener and clear isPaying, and the
 * track methods turn events into JSON for the logger.
 */
package com.support.module.toutiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.SdkFacade;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norvomex.sdk.toutiao.R;
import com.sdk.SdkConfig;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfig;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/// <summary>
/// SDK的外观类。使用该类进行单机买量SDK的集成。
/// </summary>
public class TTFacade implements SdkFacade {
	/**
	 * Built eagerly. The constructor is private, so Instance() is the only way to reach it.
	 */
	private static final TTFacade _instance = new TTFacade();
	/**
	 * Returned as is by me(). No method here adds anything to it.
	 */
	private final JSONObject _me = new JSONObject();
	private static final String TAG = TTFacade.class.getName();
	private boolean _enabled = false;
	/**
	 * Read by initPayment, which calls optJSONObject on it. While it is null, the resulting
	 * NullPointerException is caught by that method's Throwable handler.
	 */
	private JSONObject _data = null;
	private Context context = null;
	/**
	 * appChannel, appId and aid are filled by loadDefaultsFromMetadata only while they are still
	 * null, so a value set earlier is never overwritten from the manifest.
	 */
	private String appChannel;
	private String appId;
	private String aid;
	/**
	 * These keys are looked up in the application's manifest meta-data bundle.
	 */
	public static final String APP_ID_PROPERTY = "com.norvomex.tt.appId";
	public static final String APP_AID_PROPERTY = "com.norvomex.tt.aid";
	public static final String APP_CHANNEL_PROPERTY = "com.norvomex.tt.channel";
	/**
	 * Created in onCreate. Every loadAndBuild method dereferences it, so none of them may run
	 * before onCreate.
	 */
	private TTAdNative mTTAdNative;

	/**
	 * Returns silently when there is no context, the package lookup fails or the manifest has no
	 * meta-data, which leaves the fields as they were.
	 */
	private void loadDefaultsFromMetadata(final Context context) {
		if (context == null) {
			return;
		}

		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (final PackageManager.NameNotFoundException e) {
		}

		if (ai == null || ai.metaData == null) {
			return;
		}

		// A case-insensitive "tt" prefix is stripped, so "TT5001" becomes "5001" while "5001x"
		// stays unchanged. Android parses a digits-only meta-data value as a number, which is why
		// a Number here is rejected instead of used.
		if (appId == null) {
			final Object appIdValue = ai.metaData.get(APP_ID_PROPERTY);
			if (appIdValue instanceof String) {
				final String appIdString = (String) appIdValue;
				if (appIdString.toLowerCase(Locale.ROOT).startsWith("tt")) {
					appId = appIdString.substring(2);
				} else {
					appId = appIdString;
				}
			}
			else if (appIdValue instanceof Number) {
				throw new RuntimeException("App Ids cannot be directly placed in the manifest," +
						" They must be prefixed by 'op' or be placed in the string resource file.");
			}
		}

		// The same rules apply to aid. onCreate later runs it through Integer.parseInt, so after
		// stripping it must be a plain decimal: "tt1234" gives 1234.
		if (aid == null) {
			final Object aidValue = ai.metaData.get(APP_AID_PROPERTY);
			if (aidValue instanceof String) {
				final String aidString = (String) aidValue;
				if (aidString.toLowerCase(Locale.ROOT).startsWith("tt")) {
					aid = aidString.substring(2);
				} else {
					aid = aidString;
				}
			}
			else if (aidValue instanceof Number) {
				throw new RuntimeException("AID Ids cannot be directly placed in the manifest," +
						" They must be prefixed by 'op' or be placed in the string resource file.");
			}
		}

		// Any value type is accepted for the channel, and String.valueOf turns an integer 7 into
		// "7".
		if(appChannel == null) {
			final Object appChannelValue = ai.metaData.get(APP_CHANNEL_PROPERTY);
			if(appChannelValue != null) {
				appChannel = String.valueOf(appChannelValue);
			}
		}
	}

	@Override
	public void sdkInitialized(final Context context) {
		loadDefaultsFromMetadata(context);

		TTAdConfig config = new TTAdConfig.Builder()
				.appId(appId)
				.useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
				.appName(context.getString(R.string.app_name))
				.titleBarTheme(1)
				.allowShowNotify(true) //是否允许sdk展示通知栏提示
				.allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
				.debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
				.directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
				.supportMultiProcess(false)//是否支持多进程,true支持
				.build();

		//初始化穿山甲sdk
		TTAdSdk.init(context, config);

	}

	/**
	 * Preference file whose keys have the form "paymentId:requestId" and whose Boolean values are
	 * false while a request is still unverified.
	 */
	private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";

	//检查支付结果
	public void query(final int paymentId) {
		// Scans the cache for false entries. A negative paymentId queries every one of them;
		// otherwise only the first entry whose id matches is queried and the loop stops.
		SharedPreferences pref = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);

		Map<String, ?> all = pref.getAll();
		boolean hasUnchecked = false;
		for(Map.Entry<String, ?> e : all.entrySet()) {
			if(e == null) {
				continue;
			}

			Object verifyResult = e.getValue();
			if(verifyResult == null) {
				continue;
			}

			// Entries that are not Boolean, or that are already true, are skipped.
			if(verifyResult instanceof Boolean) {
				if((boolean)verifyResult) {
					continue;
				}
			}
			else {
				continue;
			}

			String key = e.getKey();
			// The key "5:abc" gives pId 5 and requestId "abc". A key without a colon or with a
			// non-numeric prefix throws here, and nothing in this method catches it.
			String[] parts = key.split(":");
			int pId = Integer.parseInt(parts[0]);
			String requestId = parts[1];
			if(paymentId < 0) {
				query(pId, requestId);
			}
			else {
				if(paymentId == pId) {
					hasUnchecked = true;
					query(pId, requestId);
					break;
				}
			}
			hasUnchecked = true;
		}

		// hasUnchecked becomes true for any false entry the loop reaches, matching or not. So this
		// logs only when no unverified entry was reached at all.
		if(!hasUnchecked) {
			SdkLog.log("Process query: no pay to check");
		}
	}

	private void query(final int paymentId, final String requestId) {

	}

	/**
	 * Saves the entry as unverified: id 3 and "r9" store "3:r9" = false, which query then picks
	 * up. commit writes synchronously.
	 */
	private void addRequestIdToCache(final int paymentId, final String requestId) {
		SharedPreferences pref = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
		pref.edit().putBoolean(paymentId + ":" + requestId, false).commit();
		pref.edit().commit();
	}

	/**
	 * Java string concatenation turns a null requestId into "null", so the pay callbacks, which
	 * pass null, remove the key "aId:null".
	 */
	private void removeCacheRequestId(final int paymentId, final String requestId) {
		SharedPreferences pref = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
		pref.edit().remove(paymentId + ":" + requestId).commit();
		pref.edit().commit();
	}

	/// <summary>
	/// 内部使用。
	/// </summary>
	private TTFacade() {

	}

	/**
	 * Set in onCreate. All three payment callbacks read paymentResultListener through it, so they
	 * need onCreate to have run first.
	 */
	private AndroidSdk.Builder builder;
	/**
	 * Each placement id maps to the most recently loaded ad. A later successful load replaces the
	 * entry, and a failed load leaves it untouched.
	 */
	private static Map<String, TTFullScreenVideoAd> fullScreenVideoAdMap = new HashMap<>();
	private static Map<String, TTRewardVideoAd> rewardVideoAdMap = new HashMap<>();
	private static Map<String, TTInteractionAd> interactionAdMap = new HashMap<>();
	@Override
	public void onCreate(final Activity mainActivity, final JSONObject data, final AndroidSdk.Builder builder) {
		this.builder = builder;

		//初始化统计SDK
		TeaConfig config = TeaConfigBuilder.create(mainActivity).setAppName(mainActivity.getString(R.string.app_name)).setChannel(appChannel).setAid(Integer.parseInt(aid)).createTeaConfig();
		TeaAgent.init(config);

		//获取TTAdManager
		TTAdManager ttAdManager = TTAdSdk.getAdManager();

		//创建TTAdNative对象,用于调用广告请求接口（可缓存)
		mTTAdNative = ttAdManager.createAdNative(mainActivity);

		// A placement type of exactly "video" goes to the full-screen video loader. Any other
		// type, including null, is loaded as an interstitial.
		for (SdkConfig.AdEntity fullAd : SdkConfig.config().fulls.values()) {
			for (SdkConfig.AdEntity.PlacementEntity ad : fullAd.ads) {
				final String placeId = ad.placeId;
				if("video".equals(ad.placeType)) {
					loadAndBuildFullVideo(placeId);
				} else {
					loadAndBuildInteractionAd(placeId);
				}
			}
		}

		// Every placement under each reward-video entry is preloaded. All loads are asynchronous,
		// so the maps fill in later, through callbacks.
		for (SdkConfig.AdEntity videoAd : SdkConfig.config().videos.values()) {
			for (SdkConfig.AdEntity.PlacementEntity ad : videoAd.ads) {
				loadAndBuildRewardVideo(ad.placeId);
			}
		}

		//在sdk初始化、loadSplashAd前的合适时机申请动态权限，如WRITE_EXTERNAL_STORAGE和READ_PHONE_STATE权限
		ttAdManager.requestPermissionIfNecessary(mainActivity);
	}

	/// <summary>
	/// 用户登陆。
	/// </summary>
	public void login(final UserCenterListener listener) {
		SdkLog.log("game login: begin");
	}

	///
	/// 用户注销登陆。
	public void logout() {
		// Only the flag changes here, and isLogin simply reports it.
		_isLogin = false;
	}

	public boolean isLogin() {
		return _isLogin;
	}

	/// <summary>
	/// 获取用户信息。
	/// </summary>
	/// <returns>用户信息。</returns>
	public JSONObject me() {
		return _me;
	}

	private int getTTAdOrientation() {
		// Returns 1 for portrait and 2 for every other orientation, including undefined. It needs
		// SdkEnv.getActivity() to return an activity.
		int orientation = SdkEnv.getActivity().getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			return 1;
		}
		else {
			return 2;
		}
	}

	@Override
	public void onResume(final Activity activity) {
		// Analytics gets every resume and pause of the activity, so these two should be forwarded
		// in matching pairs.
		TeaAgent.onResume(activity);
	}

	@Override
	public void onPause(final Activity activity) {
		TeaAgent.onPause(activity);
	}

	public void savePlayerInfo(String playerId, String name, String level, String extra) {

	}

	public void closeNativeBanner(String tag) {

	}

	/**
	 * Filled by initPayment: each product id maps to its key in the payment block.
	 */
	private HashMap<String, String> _productId2Idx = null;

	public void showNativeBanner(String tag, int position, int size) {

	}

	/**
	 * Sends an asynchronous request. The ad reaches rewardVideoAdMap only in onRewardVideoAdLoad,
	 * and the listeners attached there only log until showRewardAd replaces them.
	 */
	private void loadAndBuildRewardVideo(final String placeId) {
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(placeId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.setUserID("")//用户id,必传参数
				.setOrientation(getTTAdOrientation())//设置横竖屏
				.build();
		mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.d(TAG, "video ad load failed");
			}

			//视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
			@Override
			public void onRewardVideoCached() {
				Log.d(TAG, "rewardVideoAd video cached");
			}

			//视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
			@Override
			public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
				Log.d(TAG, "rewardVideoAd loaded");

				// Replaces any earlier ad for this placement, so showRewardAd always gets the
				// newest one.
				rewardVideoAdMap.put(placeId, ad);

				ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
					@Override
					public void onAdShow() {
						Log.d(TAG, "rewardVideoAd show");
					}

					@Override
					public void onAdVideoBarClick() {
						Log.d(TAG, "rewardVideoAd bar click");
					}

					@Override
					public void onAdClose() {
						Log.d(TAG, "rewardVideoAd close");
					}

					//视频播放完成回调
					@Override
					public void onVideoComplete() {
						Log.d(TAG, "rewardVideoAd complete");
					}

					@Override
					public void onVideoError() {
						Log.d(TAG, "rewardVideoAd onVideoError");
					}

					//视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
					@Override
					public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
						Log.d(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
					}
				});
				ad.setDownloadListener(new TTAppDownloadListener() {
					@Override
					public void onIdle() {

					}

					@Override
					public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

					}

					@Override
					public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

					}

					@Override
					public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

					}

					@Override
					public void onInstalled(String fileName, String appName) {

					}

					@Override
					public void onDownloadFinished(long totalBytes, String fileName, String appName) {

					}
				});
			}
		});
	}

	/**
	 * Works like the reward loader, but with no user id. The result is stored in interactionAdMap
	 * once it loads.
	 */
	private void loadAndBuildInteractionAd(final String placeId) {
		//创建广告请求参数AdSlot,具体参数含义参考文档
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(placeId) //广告代码位ID
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920) //这个参数设置即可，不影响模板广告的size
				.setOrientation(getTTAdOrientation())//设置横竖屏
				.build();

		//请求广告，调用插屏广告异步请求接口
		mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.d(TAG, "code: " + code + "  message: " + message);
			}

			@Override
			public void onInteractionAdLoad(final TTInteractionAd ttInteractionAd) {
				// From here on, showFullAd treats this placement as an interstitial, because it
				// checks this map first.
				interactionAdMap.put(placeId, ttInteractionAd);

				//设置插屏广告交互回调
				ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
					@Override
					public void onAdClicked() {
						Log.d(TAG, "被点击");
					}

					@Override
					public void onAdShow() {
						Log.d(TAG, "被展示");
					}

					@Override
					public void onAdDismiss() {
						Log.d(TAG, "插屏广告消失");
					}
				});

				// 4: 下载类广告
				if (ttInteractionAd.getInteractionType() == 4) {
					//在获取到广告后获得该广告的交互类型，此时可以设置下载监听器
					ttInteractionAd.setDownloadListener(new TTAppDownloadListener() {
						@Override
						public void onIdle() {
							Log.d(TAG, "点击开始下载");
						}

						@Override
						public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

						}

						@Override
						public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

						}

						@Override
						public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

						}

						@Override
						public void onInstalled(String fileName, String appName) {

						}

						@Override
						public void onDownloadFinished(long totalBytes, String fileName, String appName) {

						}
					});
				}
			}
		});
	}

	/**
	 * Loads asynchronously. The ad is stored in fullScreenVideoAdMap only on a successful load,
	 * and its logging listener is swapped out by showFullAd.
	 */
	private void loadAndBuildFullVideo(final String placeId) {
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(placeId) //广告代码位ID   广告平台申请
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.setOrientation(getTTAdOrientation())//设置横竖屏
				.build();

		//请求广告，对请求回调的广告作渲染处理
		mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.d(TAG, "error load full screen video, code: " + code + ", message: " + message);
			}

			//视频广告素材加载到，如title,视频url等，不安全全部下载完成，是否可以播放的回调
			@Override
			public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
				Log.d(TAG, "FullVideoAd loaded");

				// A reload for the same placement overwrites this entry.
				fullScreenVideoAdMap.put(placeId, ad);

				ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						Log.d(TAG, "FullVideoAd show");
					}

					@Override
					public void onAdVideoBarClick() {
						Log.d(TAG, "FullVideoAd bar click");
					}

					@Override
					public void onAdClose() {
						Log.d(TAG, "FullVideoAd close");
					}

					@Override
					public void onVideoComplete() {
						Log.d(TAG, "FullVideoAd complete");
					}

					@Override
					public void onSkippedVideo() {
						Log.d(TAG, "FullVideoAd skipped");
					}
				});
			}

			@Override
			public void onFullScreenVideoCached() {
				Log.d(TAG, "FullVideoAd video cached");
			}
		});
	}

	/// <summary>
	/// 销毁，结束游戏时调用。
	/// </summary>
	public void destroy() {
		// Finishes paused and stopped activities first, then kills the process. Nothing after
		// killProcess runs.
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	/// <summary>
	/// 页面地址: payment.cfg块。
	private JSONObject _paymentData = null;
	/// <summary>
	/// 正在支付标记。
	/// </summary>
	private boolean isPaying = false;

	/// <summary>
	/// 是否登陆。
	/// </summary>
	private boolean _isLogin = false;

	/// <summary>
	/// 是否已经商城SDK已经开启。
	/// </summary>
	/// <returns><c>true</c> 已经开启，否则，<c>false</c>。</returns>
	public boolean hasEnabled() {
		// Reports _enabled.
		return this._enabled;
	}

	/**
	 * Holds the number of 20-id groups that initPayment built.
	 */
	private int _getProductDetailsTaskCount = 0;

	/// <summary>
	/// 初始化支付数据。
	/// </summary>
	private void initPayment() {
		// Reads the "payment" block and maps each productId to its key. It also joins the ids into
		// groups of 20, each string starting with "|". If an entry is not an object, the
		// NullPointerException is caught below, leaving the map partly filled.
		try {
			JSONObject paymentData = _data.optJSONObject("payment");
			if (paymentData != null) {
				_paymentData = paymentData;
				this._productId2Idx = new HashMap<String, String>();
				Iterator<String> keys = this._paymentData.keys();

				List<String> getDetailsTaskItemIds = new ArrayList<String>();
				int itemCount = 0;
				while (keys.hasNext()) {
					String key = keys.next();
					String info = this._paymentData.optJSONObject(key).optString("productId");
					this._productId2Idx.put(info, key);
					if (info != null) {
						// 每20个商品id合并为一组
						int idx = itemCount / 20;
						String s = getDetailsTaskItemIds.size() > idx ? getDetailsTaskItemIds.get(idx) : "";
						s += "|" + info;
						if (getDetailsTaskItemIds.size() > idx) {
							getDetailsTaskItemIds.set(idx, s);
						}
						else {
							getDetailsTaskItemIds.add(s);
						}
						itemCount++;

					}
				}
				// Stays 0 when the payment block is empty.
				_getProductDetailsTaskCount = getDetailsTaskItemIds.size();
				if (_getProductDetailsTaskCount > 0) {

					for (int i = 0; i < _getProductDetailsTaskCount; ++i) {
					}
				}
			}
			else {
				SdkLog.log("Payment数据没有配置！");
			}
		}
		catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/// <summary>
	/// 使用商品id支付。
	/// </summary>
	/// <param name="aId">商品id。</param>
	/// <returns>-1。</returns>
	public int pay(final int aId) {
		// An id missing from the fee table returns -1 at once, with no listener call and no change
		// to isPaying.
		if (!SdkConfig.config().payment.fees.containsKey(String.valueOf(aId))) {
			return -1;
		}

		try {
			// A call made while isPaying is set goes through onPayCancel, which notifies the
			// listener and clears the flag, with a null request id.
			if (this.isPaying) {

				this.onPayCancel(aId, null);
				SdkLog.log("[pay] 提交支付取消，请等待上次支付完成！" + aId);
				return -1;
			}

			this.isPaying = true;
			if (SdkConfig.config().payment != null) {
				if (SdkConfig.config().payment.fees.containsKey(String.valueOf(aId))) {
					return -1;
				}
			}

			// Error code -1 marks a fee point with no data. Code -2 in the catch block marks an
			// exception thrown while paying.
			this.onPayFailure(aId, null, -1);
			SdkLog.log("[pay] 该计费点没有配置或者没有数据，请检查！" + aId);
			return -1;
		}
		catch (final Exception ex) {
			ex.printStackTrace();
			this.onPayFailure(aId, null, -2);
			return -1;
		}
	}

	/// <summary>
	/// 支付取消。
	/// </summary>
	/// <param name="aId">商品id。</param>
	/// <param name="aPayRequestId">支付请求id。</param>
	private void onPayCancel(final int aId, final String aPayRequestId) {
		// The listener is optional. Whether or not one exists, isPaying is cleared and the cache
		// entry is removed, and a null builder before onCreate throws.
		if (this.builder.paymentResultListener != null) {
			this.builder.paymentResultListener.onPaymentCanceled(aId);
			SdkLog.log("[pay] 提交支付取消！" + aId);
		}
		this.isPaying = false;
		removeCacheRequestId(aId, aPayRequestId);
	}

	/// <summary>
	/// 支付失败。
	/// </summary>
	/// <param name="aId">商品id。</param>
	/// <param name="errorCode">错误码。</param>
	private void onPayFailure(final int aId, final String aPayRequestId, final int errorCode) {
		// Same steps as cancel, but the message is also written to the platform log under the
		// "pay" tag.
		if (this.builder.paymentResultListener != null) {
			this.builder.paymentResultListener.onPaymentFail(aId);
			final String msg = "[pay] 提交支付失败！" + aId + ", errorCode = " + errorCode;
			SdkLog.log(msg);
			Log.e("pay", msg);
		}
		removeCacheRequestId(aId, aPayRequestId);
		this.isPaying = false;
	}

	/// <summary>
	/// 支付成功。
	/// </summary>
	/// <param name="aId">商品id。</param>
	private void onPaySuccess(final int aId, final String aPayRequestId) {
		// Same bookkeeping as the other two outcomes. Only the listener method called is
		// different.
		if (this.builder.paymentResultListener != null) {
			this.builder.paymentResultListener.onPaymentSuccess(aId);
			SdkLog.log("[pay] 提交支付成功！" + aId);
		}
		removeCacheRequestId(aId, aPayRequestId);
		this.isPaying = false;
	}

	public void onDestroy() {

	}

	/// <summary>
	/// 退出程序。
	/// </summary>
	@Override
	public void onQuit() {
		// The dialog is built inside the posted Runnable, against whatever SdkEnv.getActivity()
		// returns at that moment. Confirming calls System.exit(0), and the other button only
		// dismisses the dialog.
		SdkEnv.post(new Runnable() {
			@Override
			public void run() {
				final AlertDialog.Builder builder = new AlertDialog.Builder(SdkEnv.getActivity());
				builder.setTitle("退出").setMessage("确认退出游戏吗?").setPositiveButton("好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						System.exit(0);
					}
				}).setNegativeButton("再玩会", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
	}

	/// <summary>
	/// 显示广告条容器。
	/// </summary>
	/// <param name="adId">广告id。</param>
	/// <param name="aPosition">位置。</param>
	public void showBanner(final String adId, final int aPosition) {
		Activity mainActivity = SdkEnv.getActivity();
		// Only creates or repositions an empty container tagged "ad_banner" on the decor view,
		// which is cast to FrameLayout.
		final FrameLayout decor = (FrameLayout) mainActivity.getWindow().getDecorView();
		int gravity = Gravity.BOTTOM | Gravity.CENTER;
		// Position 1 is top-left, 2 bottom-left, 3 top-centre, 5 centre, 6 top-right and 7
		// bottom-right. Any other value, such as 0 or 4, keeps bottom-centre.
		switch (aPosition) {
			case 1:
				gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case 2:
				gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case 3:
				gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				break;
			case 5:
				gravity = Gravity.CENTER;
				break;
			case 6:
				gravity = Gravity.TOP | Gravity.RIGHT;
				break;
			case 7:
				gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
		}

		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				gravity);
		// An existing container is reused, so repeated calls never stack views. A hidden container
		// is made visible and given the new position.
		final ViewGroup bannerAdLayout = decor.findViewWithTag("ad_banner");
		if (bannerAdLayout == null) {
			final FrameLayout layout = new FrameLayout(mainActivity);
			layout.setTag("ad_banner");
			decor.addView(layout, layoutParams);
		}
		else {
			bannerAdLayout.setVisibility(View.VISIBLE);
			bannerAdLayout.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void loadFullAd(final String placeId, final AdListener listener) {
		// Only placements already present in a map, meaning ones that loaded at least once, are
		// requested again. Unknown ids are ignored, and the full-video map is checked first.
		if(fullScreenVideoAdMap.containsKey(placeId)) {
			loadAndBuildFullVideo(placeId);
		}
		else if(interactionAdMap.containsKey(placeId)) {
			loadAndBuildInteractionAd(placeId);
		}
	}

	/**
	 * Replaces the logging listener set at load time. The shown ad stays in the map until the
	 * reload's onInteractionAdLoad replaces it, and when no ad is cached the listener is never
	 * called.
	 */
	private void displayInteractionFullAd(final String placeId, final AdListener listener) {
		TTInteractionAd ttInteractionAd= interactionAdMap.get(placeId);

		if(ttInteractionAd != null) {
			//设置插屏广告交互回调
			ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
				@Override
				public void onAdClicked() {

					if (listener != null) {
						listener.onAdClicked();
					}

				}

				@Override
				public void onAdShow() {
					if (listener != null) {
						listener.onAdShow();
					}
				}

				@Override
				public void onAdDismiss() {

					if (listener != null) {
						listener.onAdClosed();
					}

					// Requests the next ad for this placement as soon as this one is dismissed, so
					// a later showFullAd can find one.
					loadAndBuildInteractionAd(placeId);

				}
			});
			ttInteractionAd.showInteractionAd(SdkEnv.getActivity());
		}
	}

	@Override
	public void showFullAd(final String placeId, final AdListener listener) {

		// If an id were in both maps, the interstitial would win.
		if(interactionAdMap.containsKey(placeId)) {
			displayInteractionFullAd(placeId, listener);
			return;
		}

		TTFullScreenVideoAd ad= fullScreenVideoAdMap.get(placeId);

		if(ad != null) {

			ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
				@Override
				public void onAdShow() {

					if (listener != null) {
						listener.onAdShow();
					}
				}

				@Override
				public void onAdVideoBarClick() {
				}

				@Override
				public void onAdClose() {
					if (listener != null) {
						listener.onAdClosed();
					}

					// Reloads after close, just as the interstitial path does on dismiss.
					loadAndBuildFullVideo(placeId);
				}

				//视频播放完成回调
				@Override
				public void onVideoComplete() {
				}
				@Override
				public void onSkippedVideo() {
				}
			});
			ad.showFullScreenVideoAd(SdkEnv.getActivity());
		}
	}

	@Override
	public void showRewardAd(final String placeId, final AdListener listener) {

		// When nothing is cached for the placement, nothing happens and the listener gets no
		// callback.
		TTRewardVideoAd ad = rewardVideoAdMap.get(placeId);

		if(ad != null) {
			ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
				@Override
				public void onAdShow() {
					if (listener != null) {
						listener.onAdShow();
					}
				}

				@Override
				public void onAdVideoBarClick() {

				}

				@Override
				public void onAdClose() {

					if (listener != null) {
						listener.onAdClosed();
					}

					loadAndBuildRewardVideo(placeId);
				}

				//视频播放完成回调
				@Override
				public void onVideoComplete() {
					Log.d(TAG, "onVideo Complete");
				}
				@Override
				public void onVideoError() {
					// A playback error is passed on as onAdLoadFails.
					if (listener != null) {
						listener.onAdLoadFails();
					}
				}

				//视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
				@Override
				public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
					if(listener != null) {
						// onAdReward is called with false on every verify callback, whatever
						// rewardVerify, amount and name hold.
						listener.onAdReward(false);
					}
				}
			});
			ad.showRewardVideoAd(SdkEnv.getActivity());
		}
	}

	/// <summary>
	/// 隐藏广告条容器。
	/// </summary>
	public void closeBanner() {
		// INVISIBLE keeps the container in the layout, so showBanner can make it visible again.
		// Without a container this does nothing.
		final FrameLayout decor = (FrameLayout) SdkEnv.getActivity().getWindow().getDecorView();
		final ViewGroup bannerAdLayout = decor.findViewWithTag("ad_banner");
		if (bannerAdLayout != null) {
			bannerAdLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, final Intent data) {

	}

	@Override
	public void track(final String category, final String event, final String label, final int value) {
		try {
			JSONObject params = new JSONObject();
			params.put("label", label);
			params.put("value", value);
			params.put("category", category);
			AppLogNewUtils.onEventV3(event, params);
		} catch (JSONException e) {
			SdkLog.log(e.getMessage());
		}
	}

	@Override
	public void track(final String category, final String event) {
		try {
			JSONObject params = new JSONObject();
			params.put("category", category);
			AppLogNewUtils.onEventV3(event, params);
		} catch (JSONException e) {
			SdkLog.log(e.getMessage());
		}
	}

	@Override
	public void track(final String name, final Map<String, Object> params) {
		try {

			JSONObject js = new JSONObject();
			for(Map.Entry<String, Object> e : params.entrySet()) {
				js.put(e.getKey(), e.getValue());
			}

			AppLogNewUtils.onEventV3(name, js);
		} catch (JSONException e) {
			SdkLog.log(e.getMessage());
		}
	}

	@Override
	public void track(final String screenName) {
		try {
			JSONObject params = new JSONObject();
			params.put("screen", screenName);
			AppLogNewUtils.onEventV3("screen", params);
		} catch (JSONException e) {
			SdkLog.log(e.getMessage());
		}
	}

	public static TTFacade Instance() {
		return _instance;
	}

	/**
	 * 结束所有的Activity
	 */
	public static void finishAllActivity() {
		try {
			// 获取ActivityThread实例对象
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			// currentActivityThread is static, so reflection ignores the receiver passed to
			// invoke.
			Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);

			// 获取ActivityThread里面原始的 mActivities变量
			Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);

			// 获取mActivities map;
			Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
			Class<?> activityClientRecordClass = null;

			for (Object activityRecord : activities.values()) {
				Class<?>[] nestedClasses = activityThreadClass.getDeclaredClasses();

				for (Class<?> cc : nestedClasses) {
					// Looking up both simple names finds the nested record class whichever of the
					// two names it has.
					if (cc.getSimpleName().equals("ActivityRecord") || cc.getSimpleName().equals("ActivityClientRecord")) {
						activityClientRecordClass = cc;
						break;
					}
				}

				if (activityClientRecordClass == null) {
					continue;
				}

				// 获取ActivityThread->ActivityClientRecord的paused属性
				Field pausedField = activityClientRecordClass.getDeclaredField("paused");
				pausedField.setAccessible(true);
				boolean paused = pausedField.getBoolean(activityRecord);

				Field stoppedField = activityClientRecordClass.getDeclaredField("stopped");
				stoppedField.setAccessible(true);
				boolean stopped = stoppedField.getBoolean(activityRecord);

				// Only records flagged paused or stopped get their activity field read and
				// finished.
				if (paused || stopped) {
					// 通过paused值来筛选出所要关闭的Activity对象
					Field activityField = activityClientRecordClass.getDeclaredField("activity");
					activityField.setAccessible(true);
					Activity activity = (Activity) activityField.get(activityRecord);

					// 关闭筛选出的Activity对象
					activity.finish();
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
