package sms;

import Wl.a_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vi.l_2;

import wi.t_2;

public final class SmsCodeReceiver extends BroadcastReceiver {
    private l_2 listener;

    /**
     * A null listener is allowed; onReceive then drops any code it finds.
     */
    public final void setListener(l_2 value) {
        this.listener = value;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        t_2.i(context, "context");
        t_2.i(intent, "intent");
        // Any other action returns early, so only the SMS_RETRIEVED action is handled.
        if (!t_2.d("com.google.android.gms.auth.api.phone.SMS_RETRIEVED", intent.getAction())) {
            a_2.a.f("action is not for sms retrived");
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            a_2.a.f("intent has not extra");
            return;
        }

        Object parcelable = extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
        // A missing extra and an extra that is not a Status are treated alike, as missing.
        Status status = parcelable instanceof Status ? (Status) parcelable : null;
        if (status == null) {
            a_2.a.f("intent has not status extra");
            return;
        }

        if (status.f() == 0) {
            String message = extras.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

            a_2.a.f("message received");

            // The verification code is the first run of five digits in the message.
            Pattern pattern = Pattern.compile("(\\d{5})");
            // find() takes the first five consecutive digits, even inside a longer run: "123456"
            // yields "12345".
            Matcher matcher = pattern.matcher(message);
            String code = matcher.find() ? matcher.group() : null;
            // The log records only whether a code was found, never the code itself.
            a_2.a.f("code found: " + (code != null));

            if (code != null) {
                l_2 l = listener;
                if (l != null) {
                    l.b(code);
                }
            }
        }
    }
}
