/*
 * Shared singleton whose then casts the result of task.m() to a Bundle and reads its
 * "notification_data" Parcelable as an Intent. It wraps that Intent in a CloudMessage, or returns
 * null when the entry is absent.
 */
package app.messaging2;

import Ee.l_2;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.cloudmessaging.CloudMessage;

public final class NotificationDataExtractor implements Ee.c_2 {
    public static final NotificationDataExtractor INSTANCE = new NotificationDataExtractor();

    @Override
    public final Object then(l_2 task) {
        Intent intent = (Intent) ((Bundle) task.m()).getParcelable("notification_data");
        if (intent != null) {
            return new CloudMessage(intent);
        }
        return null;
    }

    private NotificationDataExtractor() {}
}
