/*
 * Copies layout and array resource ids from R into public static int fields, so other code can
 * refer to them through this class. The layoutIdN fields are numbered aliases, while the later
 * fields are named after their resources. None are final, and all are filled when the class
 * initialises.
 */
package app.config;

/**
 * Marks the class and its fields as possibly unreferenced, so the IDE does not flag them.
 */
@SuppressWarnings("unused")
public abstract class LayoutIds {

    /**
     * Numbered layout ids run from layoutId0 to layoutId20.
     */
    @SuppressWarnings("unused")
    public static int layoutId0 = R.layout.activity_main_container;
    @SuppressWarnings("unused")
    public static int layoutId1 = R.layout.activity_updating;
    @SuppressWarnings("unused")
    public static int layoutId2 = R.layout.bottom_sheet_layout;
    @SuppressWarnings("unused")
    public static int layoutId3 = R.layout.dialog_customview;
    @SuppressWarnings("unused")
    public static int layoutId4 = R.layout.dialog_info;
    @SuppressWarnings("unused")
    public static int layoutId5 = R.layout.dialog_voice;
    @SuppressWarnings("unused")
    public static int layoutId6 = R.layout.empty_layout;
    @SuppressWarnings("unused")
    public static int layoutId7 = R.layout.fragment_editsupervisorlesson_chooseextra;
    @SuppressWarnings("unused")
    public static int layoutId8 = R.layout.fragment_editsupervisorlesson_questions;
    @SuppressWarnings("unused")
    public static int layoutId9 = R.layout.fragment_editsupervisorlesson_title;
    @SuppressWarnings("unused")
    public static int layoutId10 = R.layout.fragment_login_enterapikey;
    /**
     * The _mli variants are separate layouts from their plain counterparts.
     */
    @SuppressWarnings("unused")
    public static int layoutId11 = R.layout.fragment_login_enterapikey_mli;
    @SuppressWarnings("unused")
    public static int layoutId12 = R.layout.fragment_login_enteraptcode;
    @SuppressWarnings("unused")
    public static int layoutId13 = R.layout.fragment_login_enteraptcode_mli;
    @SuppressWarnings("unused")
    public static int layoutId14 = R.layout.fragment_login_selectuser;
    @SuppressWarnings("unused")
    public static int layoutId15 = R.layout.fragment_login_selectuser_mli;
    @SuppressWarnings("unused")
    public static int layoutId16 = R.layout.start_fragment;
    @SuppressWarnings("unused")
    public static int layoutId17 = R.layout.tab_badge_exam_review;
    @SuppressWarnings("unused")
    public static int layoutId18 = R.layout.tab_badge_homework;
    @SuppressWarnings("unused")
    public static int layoutId19 = R.layout.tab_badge_interactive_activity;
    @SuppressWarnings("unused")
    public static int layoutId20 = R.layout.tab_badge_review;

    /**
     * Array resources come in pairs named entries and values for class days, durations, message
     * states and waiting times.
     */
    public static int classDayEntries = R.array.class_day_entries;
    public static int classDayValues = R.array.class_day_values;
    public static int durationEntries = R.array.duration_entries;
    public static int durationValues = R.array.duration_values;
    public static int messageStateEntries = R.array.message_state_entries;
    public static int messageStateValues = R.array.message_state_values;
    public static int waitingTimeEntries = R.array.waiting_time_entries;
    public static int waitingTimeValues = R.array.waiting_time_values;
    /**
     * Array resource id; genders has no values partner here.
     */
    public static int genders = R.array.genders;
    /**
     * Two layout ids kept apart from the numbered group.
     */
    public static int playerLayout = R.layout.player_live_video_layout;
    public static int player_view = R.layout.player_view;
}
