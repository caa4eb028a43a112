/*
 * Declares a LiveData lookup of one Notif by user and action, and a suspending Notif insert.
 */
package notification.dao;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.module.notification.model.Notif;

import kotlin.coroutines.Continuation;

public interface NotifDao {

    LiveData<Notif> observeNotif(long userId, String action);

    Object insertNotif(Notif notif, Continuation continuation);
}
