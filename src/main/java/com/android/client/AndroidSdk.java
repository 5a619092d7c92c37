/*
 * Lets the game start the SDK from its own activity, after SdkApplication has set the context.
 */
package com.android.client;

import android.app.Activity;

import com.android.common.SdkEnv;
import com.sdk.SdkConfig;
import com.support.module.toutiao.TTFacade;

/**
 * The game's entry: its main activity calls onCreate, then uses TTFacade.Instance().
 */
public class AndroidSdk {

    public interface PaymentResultListener {
        void onPaymentSuccess(int id);

        void onPaymentFail(int id);

        void onPaymentCanceled(int id);
    }

    /**
     * What the game hands to the SDK at start.
     */
    public static class Builder {
        public PaymentResultListener paymentResultListener;
    }

    public static void onCreate(Activity activity, Builder builder) {
        // The activity is stored first, then the config is made valid, and only then does
        // TTFacade.onCreate run with the builder's listener.
        SdkEnv.setActivity(activity);
        SdkConfig.config().makeValid(activity);
        TTFacade.Instance().onCreate(activity, null, builder);
    }
}
