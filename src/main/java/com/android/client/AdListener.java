/*
 * Callbacks the game receives for one shown ad; onAdReward says whether it was skipped.
 */
package com.android.client;

/**
 * What the game hears of an ad it shows.
 */
public interface AdListener {
    void onAdClicked();

    void onAdShow();

    void onAdClosed();

    void onAdLoadFails();

    void onAdReward(boolean skipped);
}
