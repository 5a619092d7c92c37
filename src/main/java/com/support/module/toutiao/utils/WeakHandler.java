/*
 * Delivers main-thread messages to an IHandler held only through a WeakReference. Once that
 * receiver has been collected, its messages are quietly dropped.
 */
package com.support.module.toutiao.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that holds its receiver weakly, so a pending message does not keep an
 * activity alive.
 */
public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> handler;

    public WeakHandler(IHandler handler) {
        // Always the main looper, so handleMsg runs on the main thread whichever thread sent the
        // message.
        super(Looper.getMainLooper());
        this.handler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once, so the receiver cannot be collected between the null check and the call.
        IHandler target = handler.get();
        if (target != null) {
            target.handleMsg(msg);
        }
    }
}
