/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: only the
 * members this project calls. It serves no real ads; see TTAdNative for how it answers.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Each load answers on the main thread after the call returns: a slot without a code id gets
 * onError, any other slot gets a new ad (and, for videos, the cached callback after it).
 */
public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int ERROR_NO_CODE_ID = 40004;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    private static boolean noCodeId(AdSlot slot, String kind) {
        String codeId = slot.getCodeId();
        Log.d("TTAdSdk", "load " + kind + " codeId=" + codeId);
        return codeId == null || codeId.isEmpty();
    }

    /**
     * The timeout argument is unused here, so onTimeout never fires. In the SDK, onTimeout is
     * called when a splash load runs past that time.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot, "splash")) {
                    listener.onError(ERROR_NO_CODE_ID, "splash: no code id");
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot, "reward video")) {
                    listener.onError(ERROR_NO_CODE_ID, "reward video: no code id");
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot, "full screen video")) {
                    listener.onError(ERROR_NO_CODE_ID, "full screen video: no code id");
                } else {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                }
            }
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot, "interaction")) {
                    listener.onError(ERROR_NO_CODE_ID, "interaction: no code id");
                } else {
                    listener.onInteractionAdLoad(new TTInteractionAd());
                }
            }
        });
    }
}
