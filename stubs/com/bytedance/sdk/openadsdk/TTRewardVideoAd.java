/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: only the
 * members this project calls. It serves no real ads; see TTAdNative for how it answers.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Shown once, it plays through on the main thread: onAdShow, onVideoComplete, onRewardVerify,
 * onAdClose. Shown again, it reports onVideoError.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        final boolean again = shown;
        shown = true;
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (again) {
                    l.onVideoError();
                    return;
                }
                l.onAdShow();
                l.onVideoComplete();
                // Here the reward is always verified, with a fixed amount and name, though nothing
                // was watched. In the SDK, the verdict depends on the viewing.
                l.onRewardVerify(true, 1, "reward");
                l.onAdClose();
            }
        });
    }
}
