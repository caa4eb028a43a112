/*
 * Receives the app's page-refresh broadcast and hands its sender id and sender type to a callback
 * supplied by the caller. register builds the receiver, registers it on the given context with a
 * filter for that one action, and returns the instance. On Android 13 and later it is registered
 * as not exported, so broadcasts from other apps are not delivered to it.
 */
package app.page.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import timber.log.Timber;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PageRefreshReceiver extends BroadcastReceiver {
    public static final Companion companion = new Companion(null);
    public static final int STABILITY = 8;
    private final Function2<? super Long, ? super Long, Unit> callback;

    public PageRefreshReceiver(Function2<? super Long, ? super Long, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "notify");
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Timber.Forest logger = Timber.Forest;
        logger.d("page refresh action:" + (intent != null ? intent.getAction() : null));

        if(intent == null) return;
        // Null intents and any other action return here, before the extras are read.
        if (!Intrinsics.areEqual(intent.getAction(), "com.norletor.mahak.action.REFRESH_PAGE")) return;

        long senderId = intent.getLongExtra("com.norletor.mahak.extra.SENDER_ID", 0L);
        // Both extras default to 0 when absent and are read as longs.
        long senderType = intent.getLongExtra("com.norletor.mahak.extra.SENDER_TYPE", 0L);

        logger.d("page refresh broadcast with senderId:" + senderId + " and senderType:" + senderType);
        // Only a positive sender type reaches the callback, while a sender id of 0 is still passed
        // on; e.g. id 0 with type 3 invokes callback(0, 3).
        if(senderType > 0L) this.callback.invoke(senderId, senderType);
    }

    public static PageRefreshReceiver register(Context context, Function2<? super Long, ? super Long, Unit> callback) {
        return companion.register(context, callback);
    }

    public static final class Companion {
        private Companion() {
        }

        public PageRefreshReceiver register(Context context, Function2<? super Long, ? super Long, Unit> callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(callback, "callback");
            PageRefreshReceiver pageRefreshReceiver = new PageRefreshReceiver(callback);
            // The overload taking RECEIVER_NOT_EXPORTED exists only from API 33 (TIRAMISU), so
            // older versions fall back to the two-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(pageRefreshReceiver, new IntentFilter("com.norletor.mahak.action.REFRESH_PAGE"), Context.RECEIVER_NOT_EXPORTED);
            }else{
                context.registerReceiver(pageRefreshReceiver, new IntentFilter("com.norletor.mahak.action.REFRESH_PAGE"));
            }
            return pageRefreshReceiver;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
