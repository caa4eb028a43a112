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

    // The auth profile form's clicks, under the names its UI calls them.
    default void onCountryClick() { onLoading(); }
    default void onAgeGroupClick() { onSuccess(); }
    default void onAvatarClick() { onFailure(); }
}
