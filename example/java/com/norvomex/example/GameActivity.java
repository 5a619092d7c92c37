/*
 * The game's single activity. onCreate registers a payment listener that only logs each result,
 * then hands itself to AndroidSdk.onCreate. Resume and pause are forwarded to TTFacade's
 * singleton.
 */
package com.norvomex.example;

import android.app.Activity;
import android.os.Bundle;

import com.android.client.AndroidSdk;
import com.android.common.SdkLog;
import com.support.module.toutiao.TTFacade;

/**
 * The example game's activity, which the splash screen starts: it starts the SDK and forwards its
 * lifecycle.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        builder.paymentResultListener = new AndroidSdk.PaymentResultListener() {
            @Override
            public void onPaymentSuccess(int id) {
                SdkLog.log("game: payment success " + id);
            }

            @Override
            public void onPaymentFail(int id) {
                SdkLog.log("game: payment failed " + id);
            }

            @Override
            public void onPaymentCanceled(int id) {
                SdkLog.log("game: payment canceled " + id);
            }
        };
        // Runs after super.onCreate, so the SDK receives an activity that is already created.
        AndroidSdk.onCreate(this, builder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super.onResume, once the activity is resumed.
        TTFacade.Instance().onResume(this);
    }

    @Override
    protected void onPause() {
        // Forwarded before super.onPause, so the SDK sees the pause while the activity is still
        // resumed.
        TTFacade.Instance().onPause(this);
        super.onPause();
    }
}
