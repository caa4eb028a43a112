/*
 * Turns lists of user activity records into JSON arrays and posts them through one shared API
 * client. Each public method adds one JSON object per record, in list order, using a field-copying
 * helper. It then passes the built array and the caller's continuation to the matching post call
 * and returns that call's result.
 */
package app.activity2;

import com.norletor.mahak.core.data.model.UserActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonArrayBuilder;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

public final class ActivityJsonBuilder {

    /**
     * Created once in the static initializer and shared by both post paths.
     */
    private static final ActivityApi builder;
    public static final ActivityJsonBuilder INSTANCE;

    /**
     * Writes the seven keys of the action payload into the object being built. The receiver must
     * be non-null or the check throws before any key is written.
     */
    private static final Unit addActionFields$lambda$1(UserActivity userActivity, JsonObjectBuilder json) {
        Intrinsics.checkNotNullParameter(json, "$this$addJsonObject");
        JsonElementBuildersKt.put(json, "id", userActivity.getId());
        JsonElementBuildersKt.put(json, "action_type", userActivity.getActionType());
        JsonElementBuildersKt.put(json, "action_id", userActivity.getActionId());
        JsonElementBuildersKt.put(json, "action_title", userActivity.getEntityTitle());
        JsonElementBuildersKt.put(json, "value", userActivity.getValue());
        JsonElementBuildersKt.put(json, "endpoint", userActivity.getEndPoint());
        JsonElementBuildersKt.put(json, "created_at", userActivity.getCreatedAt());
        return Unit.INSTANCE;
    }

    /**
     * Writes the eight keys of the activity payload, which name fields by event and entity rather
     * than by action.
     */
    private static final Unit addActivityFields$lambda$0(UserActivity userActivity, JsonObjectBuilder json) {
        Intrinsics.checkNotNullParameter(json, "$this$addJsonObject");
        JsonElementBuildersKt.put(json, "id", userActivity.getId());
        JsonElementBuildersKt.put(json, "event", userActivity.getEvent());
        JsonElementBuildersKt.put(json, "entity", userActivity.getEntity());
        JsonElementBuildersKt.put(json, "entity_id", userActivity.getEntityId());
        JsonElementBuildersKt.put(json, "entity_title", userActivity.getEntityTitle());
        JsonElementBuildersKt.put(json, "value", userActivity.getValue());
        JsonElementBuildersKt.put(json, "endpoint", userActivity.getEndPoint());
        JsonElementBuildersKt.put(json, "created_at", userActivity.getCreatedAt());
        return Unit.INSTANCE;
    }

    private ActivityJsonBuilder() {
    }

    static {
        ActivityJsonBuilder activityJsonBuilder = new ActivityJsonBuilder();
        INSTANCE = activityJsonBuilder;
        builder = new ActivityApi();
    }

    /**
     * An empty list posts an empty array, and a list of two records posts a two-element array in
     * the same order. Iterating a null list throws before anything is posted.
     */
    public final Object buildActivityJson(List<UserActivity> list, Continuation continuation) {
        JsonArrayBuilder arrayBuilder = new JsonArrayBuilder();
        for (UserActivity activity : list) {
            JsonElementBuildersKt.addJsonObject(arrayBuilder, json -> addActivityFields$lambda$0(activity, json));
        }
        JsonArray array = arrayBuilder.build();
        // The continuation is passed through untouched, so suspending and resuming are left to the
        // API call.
        return builder.postActivities(array, continuation);
    }

    /**
     * Same flow as buildActivityJson, except that each object carries the action fields and the
     * array goes to postActions.
     */
    public final Object buildActionJson(List<UserActivity> list, Continuation continuation) {
        JsonArrayBuilder arrayBuilder = new JsonArrayBuilder();
        for (UserActivity activity : list) {
            JsonElementBuildersKt.addJsonObject(arrayBuilder, json -> addActionFields$lambda$1(activity, json));
        }
        JsonArray array = arrayBuilder.build();
        return builder.postActions(array, continuation);
    }
}
