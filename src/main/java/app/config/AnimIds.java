package app.config;

import com.norletor.mahak.R;

/**
 * Animation resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class AnimIds {
    public static int activityExit = R.anim.activity_exit;
    public static int SUBSCRIPTIONS_LAYOUT = R.anim.subscriptions_layout;
    public static int storyListLayoutAnimation = R.anim.story_list_layout_animation;
}
