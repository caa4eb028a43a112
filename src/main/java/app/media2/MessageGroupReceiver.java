/*
 * Carries a message-group notification inside the app as a broadcast and hands its three ids to a
 * callback. Companion.sendNotification packs class, contact and last-message ids into an intent
 * with this receiver's action. Companion.register subscribes a receiver instance to that action,
 * and onReceive unpacks the ids and calls the listener set through setListener. A receiver must be
 * registered and given a listener before a broadcast is sent, or the ids are dropped.
 */
package app.media2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.config.AppConfig2;
import app.log.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class MessageGroupReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion();

    /**
     * Sender, filter and onReceive all share this one action, which is prefixed with the
     * application id.
     */
    private static final String NOTIF_ACTION =
            AppConfig2.instance.getApplicationId() + ".action.NOTIF_MESSAGE_GROUP";

    private Function3<Long, Long, Long, Unit> listener;

    public final void setListener(Function3<Long, Long, Long, Unit> listener) {
        this.listener = listener;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The last-message id travels under the key extra.GROUP_ID and is read back in onReceive
         * as lastSeenId.
         */
        public final void sendNotification(Context context, long classId, long contactId, long lastMessageId) {
            context.sendBroadcast(
                    new Intent()
                            .setAction(NOTIF_ACTION)
                            .setPackage(context.getPackageName())
                            .putExtra("extra.CLASS_ID", classId)
                            .putExtra("extra.CONTACT_ID", contactId)
                            .putExtra("extra.GROUP_ID", lastMessageId)
            );
        }

        public static void register(Context context, MessageGroupReceiver receiver) {
            // RECEIVER_NOT_EXPORTED, available from API 33, keeps other apps from delivering
            // broadcasts to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                        receiver,
                        new IntentFilter(NOTIF_ACTION),
                        Context.RECEIVER_NOT_EXPORTED
                );
            } else {
                context.registerReceiver(receiver, new IntentFilter(NOTIF_ACTION));
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.INSTANCE.info("on receive notif Message Group:" + intent);
        if (intent != null && NOTIF_ACTION.equals(intent.getAction())) {
            // Missing extras read as 0.
            long classId = intent.getLongExtra("extra.CLASS_ID", 0L);
            long contactId = intent.getLongExtra("extra.CONTACT_ID", 0L);
            long lastSeenId = intent.getLongExtra("extra.GROUP_ID", 0L);
            Function3<Long, Long, Long, Unit> listener = this.listener;
            if (listener != null) {
                listener.invoke(classId, contactId, lastSeenId);
            }
        }
    }
}
