/*
 * A TTAdNative whose splash load answers at once with a null ad, ignoring slot and timeout;
 * SplashActivityTest uses it to reach the no-ad path.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Reports a successful splash load that carries no ad. */
public class NoAdNative extends TTAdNative {
    public NoAdNative(Context context) {
        super(context);
    }

    @Override
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        listener.onSplashAdLoad(null);
    }
}
