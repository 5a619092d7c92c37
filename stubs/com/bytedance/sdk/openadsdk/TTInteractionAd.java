/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: only the
 * members this project calls. It serves no real ads; see TTAdNative for how it answers.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Shown, it plays through on the main thread: onAdShow, onAdDismiss.
 */
public class TTInteractionAd {
    /** A landing page in the browser; 4 would be an app download. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        // This is fixed here, while the SDK gives each ad's own type.
        return INTERACTION_TYPE_BROWSER;
    }

    /**
     * This is ignored here, while the SDK reports download progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showInteractionAd(Activity activity) {
        final AdInteractionListener l = listener;
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
                l.onAdDismiss();
            }
        });
    }
}
