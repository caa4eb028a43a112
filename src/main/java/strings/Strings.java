/*
 * Holds the ids of string resources as public static ints, so callers read a field here instead of
 * R. The fields get their values when the class is first initialized, and nothing here writes them
 * again. Because they are not final, any code may assign one, and every read after that sees the
 * new id. The class is abstract and has no members besides these fields.
 */
package strings;

import com.norletor.mahak.R;

/**
 * String resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class Strings {
    /**
     * These three fields have the same names as their resources.
     */
    public static int label_view_details = R.string.label_view_details;
    public static int no_result = R.string.no_result;
    public static int retry = R.string.retry;
    /**
     * From here to verify, the names are camel case and map to snake-case resources by putting an
     * underscore before each capital, for example publishActionDisabled becomes
     * publish_action_disabled. Single words such as resend keep the same name.
     */
    public static int publishAction = R.string.publish_action;
    public static int publishActionDisabled = R.string.publish_action_disabled;
    public static int rateActionEnd = R.string.rate_action_end;
    public static int rateActionStart = R.string.rate_action_start;
    public static int rateScoreLabel = R.string.rate_score_label;
    public static int reviewAction = R.string.review_action;
    /**
     * cancel and text_cancel further down point to two separate resources. Editing the text of one
     * does not change the other.
     */
    public static int cancel = R.string.cancel;
    public static int download = R.string.download;
    public static int downloadVoicePrompt = R.string.download_voice_prompt;
    /**
     * networkUnavailable, check_network, text_internet_connection_not_available and no_connection
     * are four separate resources. Changing the text of one leaves the other three as they were.
     */
    public static int networkUnavailable = R.string.network_unavailable;
    public static int altLoginTitle = R.string.alt_login_title;
    public static int editPhoneNumber = R.string.edit_phone_number;
    public static int mobileHint = R.string.mobile_hint;
    public static int mobileTab = R.string.mobile_tab;
    public static int otherTab = R.string.other_tab;
    public static int pinHint = R.string.pin_hint;
    public static int resend = R.string.resend;
    public static int secondaryAction = R.string.secondary_action;
    public static int statusMessage = R.string.status_message;
    public static int submit = R.string.submit;
    public static int terms = R.string.terms;
    public static int verify = R.string.verify;
    /**
     * From here to text_yes, the field names match their snake-case resource names exactly.
     */
    public static int another_reason = R.string.another_reason;
    public static int any = R.string.any;
    public static int btn_send = R.string.btn_send;
    public static int check_network = R.string.check_network;
    public static int close = R.string.close;
    public static int describe_reason = R.string.describe_reason;
    public static int report_was_sent = R.string.report_was_sent;
    public static int delete = R.string.delete;
    public static int deleteVoiceMessage = R.string.delete_voice_message;
    public static int deleteVoiceTitle = R.string.delete_voice_title;
    public static int recordTipFirst = R.string.record_tip_first;
    public static int recordTipSecond = R.string.record_tip_second;
    public static int store = R.string.store;
    public static int text_cancel = R.string.text_cancel;
    public static int text_competition_prev_answer_title = R.string.text_competition_prev_answer_title;
    public static int text_internet_connection_not_available = R.string.text_internet_connection_not_available;
    public static int text_login = R.string.text_login;
    public static int text_login_require = R.string.text_login_require;
    public static int text_login_require_to_open_item = R.string.text_login_require_to_open_item;
    public static int text_prev_answered_competition = R.string.text_prev_answered_competition;
    public static int text_yes = R.string.text_yes;
    /**
     * The camel-to-snake mapping starts again here. Digits get no underscore, so postFileType0
     * maps to post_file_type0.
     */
    public static int allWorks = R.string.all_works;
    public static int awards = R.string.awards;
    public static int campaigns = R.string.campaigns;
    /**
     * campaigns, contents, lessons and slides each have a second field with a Tab suffix, and each
     * pair points to two different resources.
     */
    public static int campaignsTab = R.string.campaigns_tab;
    public static int contents = R.string.contents;
    public static int contentsTab = R.string.contents_tab;
    public static int days = R.string.days;
    public static int deadline = R.string.deadline;
    public static int expired = R.string.expired;
    public static int hours = R.string.hours;
    public static int inputHint = R.string.input_hint;
    public static int lessons = R.string.lessons;
    public static int lessonsTab = R.string.lessons_tab;
    public static int minutes = R.string.minutes;
    /**
     * These are six separate fields with suffixes 0 to 5, not an array. A caller that has a number
     * has to pick the matching field itself.
     */
    public static int postFileType0 = R.string.post_file_type0;
    public static int postFileType1 = R.string.post_file_type1;
    public static int postFileType2 = R.string.post_file_type2;
    public static int postFileType3 = R.string.post_file_type3;
    public static int postFileType4 = R.string.post_file_type4;
    public static int postFileType5 = R.string.post_file_type5;
    public static int seconds = R.string.seconds;
    public static int showMore = R.string.show_more;
    public static int slides = R.string.slides;
    public static int slidesTab = R.string.slides_tab;
    public static int sources = R.string.sources;
    public static int winners = R.string.winners;
    public static int works = R.string.works;
    public static int worksToReview = R.string.works_to_review;
    /**
     * The last three fields go back to names that match their resources exactly.
     */
    public static int save = R.string.save;
    public static int log_out = R.string.log_out;
    public static int no_connection = R.string.no_connection;
}
