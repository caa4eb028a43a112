package app.activity;

import com.norletor.mahak.core.data.model.UserActivity;

import li.e_2;

/**
 * Every method takes the caller's continuation last and returns its result as a plain Object.
 */
public interface UserActivityService {

    Object saveActivity(UserActivity activity, e_2 continuation);

    Object loadActivity(long userId, e_2 continuation);

    Object countActivities(int unread, e_2 continuation);

    Object deleteActivities(int unread, e_2 continuation);
}
