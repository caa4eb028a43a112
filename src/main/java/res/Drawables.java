/*
 * Holds drawable resource ids in public static int fields read by name, taken from R when the
 * class is first loaded. The fields can be assigned, and a write is seen by every later reader.
 */
package res;

import com.norletor.mahak.R;

/**
 * Drawable resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class Drawables {
    /**
     * icArrowBack and icArrowBackDark are separate resources, as are icBack and back further down,
     * and none of them aliases another.
     */
    public static int icArrowBack = R.drawable.ic_arrow_back;
    public static int icArrowBackDark = R.drawable.ic_arrow_back_dark;
    /**
     * more_background and moreBackground hold the same id, so either name reaches one resource.
     */
    public static int more_background = R.drawable.more_background;
    /**
     * toolbarShadow, shadow and bottomShadow are three distinct resources.
     */
    public static int toolbarShadow = R.drawable.toolbar_shadow;
    public static int icBack = R.drawable.ic_back;
    public static int recordTipFirst = R.drawable.record_tip_first;
    public static int recordTipSecond = R.drawable.record_tip_second;
    public static int sourceTypeBadge = R.drawable.source_type_badge;
    public static int categoryItemBackground = R.drawable.category_item_background;
    /**
     * playIcon, playIconBackground and icPlay are distinct ids.
     */
    public static int playIcon = R.drawable.play_icon;
    public static int playIconBackground = R.drawable.play_icon_background;
    public static int ratePublishIcon = R.drawable.rate_publish_icon;
    public static int shadow = R.drawable.shadow;
    public static int starIcon = R.drawable.star_icon;
    public static int altLoginIcon = R.drawable.alt_login_icon;
    public static int exitIcon = R.drawable.exit_icon;
    public static int icComment = R.drawable.ic_comment;
    public static int icOther = R.drawable.ic_other;
    public static int icPlay = R.drawable.ic_play;
    public static int icPostFileType2 = R.drawable.ic_post_file_type2;
    public static int icPostFileType5 = R.drawable.ic_post_file_type5;
    public static int icRate = R.drawable.ic_rate;
    public static int icVideo = R.drawable.ic_video;
    public static int icVoice = R.drawable.ic_voice;
    public static int moreBackground = R.drawable.more_background;
    public static int selectableBackground = R.drawable.selectable_background;
    public static int statusIcon = R.drawable.status_icon;
    public static int back = R.drawable.back;
    public static int bottomShadow = R.drawable.bottom_shadow;
    public static int close = R.drawable.close;
    /**
     * rateEmpty and rateFilled are a separate pair from the ratePublishIcon and icRate ids.
     */
    public static int rateEmpty = R.drawable.rate_empty;
    public static int rateFilled = R.drawable.rate_filled;
}
