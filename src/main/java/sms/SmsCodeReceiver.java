/*
 * Broadcast receiver for the SMS Retriever result. It ignores other actions, reads the Status
 * extra and, on status code 0 (success), takes the first five-digit run from the message text and
 * hands it to the listener set through setListener. Each failed check logs a line and returns
 * without calling the listener.
 */
package sms;

import timber.log.Timber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class SmsCodeReceiver extends BroadcastReceiver {
    /**
     * Optional; while it is null, a code that is found is dropped without any call.
     */
    private Function1<String, ?> listener;

    public final void setListener(Function1<String, ?> value) {
        this.listener = value;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (!Intrinsics.areEqual("com.google.android.gms.auth.api.phone.SMS_RETRIEVED", intent.getAction())) {
            Timber.d("action is not for sms retrived");
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            Timber.d("intent has not extra");
            return;
        }

        Object parcelable = extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
        // A missing extra and one that is not a Status both become null and end processing.
        Status status = parcelable instanceof Status ? (Status) parcelable : null;
        if (status == null) {
            Timber.d("intent has not status extra");
            return;
        }

        // Any nonzero status ends here without a log line.
        if (status.getStatusCode() == 0) {
            String message = extras.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

            Timber.d("message received");

            // The verification code is the first run of five digits in the message.
            Pattern pattern = Pattern.compile("(\\d{5})");
            Matcher matcher = pattern.matcher(message);
            // For the message "Code 48213 expires soon", find() matches and code becomes "48213";
            // if the text has no five-digit run, code stays null.
            String code = matcher.find() ? matcher.group() : null;
            Timber.d("code found: " + (code != null));

            if (code != null) {
                Function1<String, ?> l = listener;
                if (l != null) {
                    l.invoke(code);
                }
            }
        }
    }
}
