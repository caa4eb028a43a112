/*
 * Callbacks for editing user data: per-field updates, clears, removals and selections, along with
 * load, save, cancel, retry, dismiss and a whole-record change that gives the old and updated
 * values.
 */
package app.listener2;

import com.norletor.mahak.core.data.model.UserData;

public interface UserDataListener {

    void onLoad();

    void onFieldUpdated(UserData.Field field);

    void onSave();

    void onFieldCleared(UserData.Field field);

    void onCancel();

    void onUserDataChanged(UserData old, UserData updated);

    void onDismiss();

    void onFieldRemoved(UserData.Field field);

    void onRetry();

    void onFieldSelected(UserData.Field field);

}
