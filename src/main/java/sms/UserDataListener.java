package sms;

import com.norletor.mahak.core.data.model.UserData;

public interface UserDataListener {
    void onLoading();
    void onSuccess();
    void onFailure();

    /**
     * The new value comes first, then the previous one.
     */
    public void onUserDataChanged(UserData user, UserData oldUser);
}
