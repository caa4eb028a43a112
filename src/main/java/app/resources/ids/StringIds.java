/*
 * Gathers string resource ids into static int fields so other code can reach them by a Java name.
 * Six groups of fixed integer literals come first. Then come fields that copy R.string entries,
 * plus one copy from R.style, all set when the class initializes. No field is final, so a
 * reassigned value is what every later reader sees.
 */
package app.resources.ids;

import com.norletor.mahak.R;

/**
 * Abstract with only static fields, so it is never instantiated and serves as a plain namespace.
 */
public abstract class StringIds {

    /**
     * First literal group: six values one apart, 2131886284 up to 2131886289, set at class load
     * and not tied to any R.string name.
     */
    public static int string_7f1200cc = 2131886284;
    public static int string_7f1200cd = 2131886285;
    public static int string_7f1200ce = 2131886286;
    public static int string_7f1200cf = 2131886287;
    public static int string_7f1200d0 = 2131886288;
    public static int string_7f1200d1 = 2131886289;

    /**
     * Runs from 2131886290 to 2131886292, then jumps to 2131886331; gaps like this mean no field
     * can be computed from its neighbour.
     */
    public static int string_7f1200d2 = 2131886290;
    public static int string_7f1200d3 = 2131886291;
    public static int string_7f1200d4 = 2131886292;
    public static int string_7f1200fb = 2131886331;
    public static int string_7f1200fc = 2131886332;
    public static int string_7f1200ff = 2131886335;
    public static int string_7f120103 = 2131886339;
    public static int string_7f120108 = 2131886344;
    public static int string_7f12010a = 2131886346;
    /**
     * Jumps from 2131886346 above to 2131886424 here, then rises unevenly, e.g. 2131886429,
     * 2131886430, 2131886432.
     */
    public static int string_7f120158 = 2131886424;
    public static int string_7f12015d = 2131886429;
    public static int string_7f12015e = 2131886430;
    public static int string_7f120160 = 2131886432;
    public static int string_7f120161 = 2131886433;
    public static int string_7f12016e = 2131886446;
    public static int string_7f12016f = 2131886447;
    public static int string_7f120171 = 2131886449;
    public static int string_7f120172 = 2131886450;
    public static int string_7f120173 = 2131886451;
    public static int string_7f120174 = 2131886452;

    /**
     * Third literal group, spanning 2131886540 to 2131887420 with the widest jumps in the class,
     * e.g. 2131886786 to 2131887041.
     */
    public static int string_7f1201cc = 2131886540;
    public static int string_7f120261 = 2131886689;
    public static int string_7f120262 = 2131886690;
    public static int string_7f120264 = 2131886692;
    public static int string_7f12026e = 2131886702;
    public static int string_7f120271 = 2131886705;
    public static int string_7f120272 = 2131886706;
    public static int string_7f1202c2 = 2131886786;
    public static int string_7f1203c1 = 2131887041;
    public static int string_7f120410 = 2131887120;
    /**
     * Eight consecutive values, 2131887228 to 2131887235, one apart like the five at the end of
     * this group.
     */
    public static int string_7f12047c = 2131887228;
    public static int string_7f12047d = 2131887229;
    public static int string_7f12047e = 2131887230;
    public static int string_7f12047f = 2131887231;
    public static int string_7f120480 = 2131887232;
    public static int string_7f120481 = 2131887233;
    public static int string_7f120482 = 2131887234;
    public static int string_7f120483 = 2131887235;
    public static int string_7f120538 = 2131887416;
    public static int string_7f120539 = 2131887417;
    public static int string_7f12053a = 2131887418;
    public static int string_7f12053b = 2131887419;
    public static int string_7f12053c = 2131887420;

    /**
     * These values, starting at 2131886254, are lower than every value in the groups above. The
     * file is not sorted by value, and field order carries no meaning for lookups.
     */
    public static int string_7f1200ae = 2131886254;
    public static int string_7f1200af = 2131886255;
    public static int string_7f1200b0 = 2131886256;
    public static int string_7f1200b1 = 2131886257;
    public static int string_7f1200b2 = 2131886258;
    public static int string_7f1200b3 = 2131886259;

    /**
     * The run skips values, e.g. string_7f1200b3 is 2131886259 and the next field holds
     * 2131886261.
     */
    public static int string_7f1200b5 = 2131886261;
    public static int string_7f1200b6 = 2131886262;
    public static int string_7f1200b8 = 2131886264;
    public static int string_7f1200b9 = 2131886265;
    public static int string_7f1200ba = 2131886266;
    public static int string_7f1200bb = 2131886267;
    public static int string_7f1200bc = 2131886268;
    public static int string_7f1200bd = 2131886269;
    public static int string_7f1200be = 2131886270;
    public static int string_7f1200c0 = 2131886272;
    public static int string_7f1200c1 = 2131886273;
    public static int string_7f1200c2 = 2131886274;
    public static int string_7f1200c3 = 2131886275;
    public static int string_7f1200c5 = 2131886277;
    public static int string_7f1200c6 = 2131886278;
    public static int string_7f1200c7 = 2131886279;
    public static int string_7f1200c8 = 2131886280;
    public static int string_7f1200c9 = 2131886281;
    public static int string_7f1200ca = 2131886282;
    public static int string_7f1200cb = 2131886283;

    /**
     * Last literal group, 2131886509 to 2131886539; it ends one below string_7f1201cc at
     * 2131886540, so the groups interleave by value.
     */
    public static int string_7f1201ad = 2131886509;
    public static int string_7f1201ae = 2131886510;
    public static int string_7f1201af = 2131886511;
    public static int string_7f1201b2 = 2131886514;
    public static int string_7f1201b3 = 2131886515;
    public static int string_7f1201b4 = 2131886516;
    public static int string_7f1201b5 = 2131886517;
    public static int string_7f1201b6 = 2131886518;
    public static int string_7f1201b8 = 2131886520;
    public static int string_7f1201bb = 2131886523;
    public static int string_7f1201bc = 2131886524;
    public static int string_7f1201bd = 2131886525;
    public static int string_7f1201be = 2131886526;
    public static int string_7f1201bf = 2131886527;
    public static int string_7f1201c0 = 2131886528;
    public static int string_7f1201c1 = 2131886529;
    public static int string_7f1201c2 = 2131886530;
    public static int string_7f1201c3 = 2131886531;
    public static int string_7f1201c4 = 2131886532;
    public static int string_7f1201c5 = 2131886533;
    public static int string_7f1201c6 = 2131886534;
    public static int string_7f1201c7 = 2131886535;
    public static int string_7f1201c8 = 2131886536;
    public static int string_7f1201c9 = 2131886537;
    public static int string_7f1201ca = 2131886538;
    public static int string_7f1201cb = 2131886539;

    /**
     * From here each field copies an R.string entry by name, so its value tracks the resource
     * build rather than a literal; names mix upper case, camel case and snake case freely.
     */
    public static int CHECK_ANSWER = R.string.check_answer;
    public static int CHOOSE_ANSWER = R.string.choose_answer;
    public static int FINISH_QUIZ = R.string.finish_quiz;
    public static int HOLD_TO_DELETE = R.string.hold_to_delete;
    public static int NEXT_QUESTION = R.string.next_question;
    public static int RECORD_ANSWER = R.string.record_answer;
    public static int START_RECORDING = R.string.start_recording;
    public static int STOP_RECORDING = R.string.stop_recording;
    /**
     * Short names such as cancel, exit and send are plain aliases for the same-named R.string
     * entries.
     */
    public static int cancel = R.string.cancel;
    public static int certificateCourseTitle = R.string.certificate_course_title;
    public static int certificateMasterCourseTitle = R.string.certificate_master_course_title;
    public static int chapterDuration = R.string.chapter_duration;
    public static int chapterExamDialogMessage = R.string.chapter_exam_dialog_message;
    public static int chapterExamDialogTitle = R.string.chapter_exam_dialog_title;
    public static int chaptersCount = R.string.chapters_count;
    public static int commentHint = R.string.comment_hint;
    public static int comments = R.string.comments;
    public static int correctAnswers = R.string.correct_answers;
    public static int courseActionLabel = R.string.course_action_label;
    /**
     * The time-unit fields days_ago, hours_ago, minutes_ago, seconds_ago and weeks_ago are spread
     * alphabetically through the list, not grouped.
     */
    public static int days_ago = R.string.days_ago;
    public static int discountApplied = R.string.discount_applied;
    public static int discountCode = R.string.discount_code;
    public static int discountSheetNote = R.string.discount_sheet_note;
    public static int examFailed = R.string.exam_failed;
    public static int examInReview = R.string.exam_in_review;
    public static int examPassed = R.string.exam_passed;
    public static int examStartMessage = R.string.exam_start_message;
    public static int exam_duration = R.string.exam_duration;
    public static int exam_question_count = R.string.exam_question_count;
    public static int exam_start_button = R.string.exam_start_button;
    public static int exam_start_title = R.string.exam_start_title;
    public static int exit = R.string.exit;
    public static int goToExam = R.string.go_to_exam;
    public static int hours_ago = R.string.hours_ago;
    public static int labelDoing = R.string.label_doing;
    public static int labelDone = R.string.label_done;
    public static int labelPending = R.string.label_pending;
    public static int lecturesCount = R.string.lectures_count;
    public static int lessonsCount = R.string.lessons_count;
    public static int minutes_ago = R.string.minutes_ago;
    public static int myCoursesTitle = R.string.my_courses_title;
    public static int noReplies = R.string.no_replies;
    public static int pay = R.string.pay;
    public static int paymentStepLabel = R.string.payment_step_label;
    public static int physicalCertificateCollected = R.string.physical_certificate_collected;
    public static int physicalCertificateInProduction = R.string.physical_certificate_in_production;
    public static int physicalCertificateRequest = R.string.physical_certificate_request;
    public static int physicalCertificateSent = R.string.physical_certificate_sent;
    /**
     * physicalCertificateTitle and physical_certificate_title below both copy
     * R.string.physical_certificate_title, so they start equal; the same holds for
     * virtualCertificateTitle and virtual_certificate_title.
     */
    public static int physicalCertificateTitle = R.string.physical_certificate_title;
    /**
     * The numbers in these field names are part of the resource names, copied as they stand.
     */
    public static int physicalStatusCode23 = R.string.physical_status_code23;
    public static int physicalStatusCode4 = R.string.physical_status_code4;
    public static int physicalStatusCode5 = R.string.physical_status_code5;
    public static int physicalStatusDefault = R.string.physical_status_default;
    public static int physical_certificate_price_label = R.string.physical_certificate_price_label;
    public static int physical_certificate_title = R.string.physical_certificate_title;
    public static int purchaseButton = R.string.purchase_button;
    public static int purchaseButtonNotEnrolled = R.string.purchase_button_not_enrolled;
    public static int purchaseTitle = R.string.purchase_title;
    public static int purchaseTitleNotEnrolled = R.string.purchase_title_not_enrolled;
    public static int reply = R.string.reply;
    public static int retakeExam = R.string.retake_exam;
    /**
     * retry here is a string id, while DrawableIds.retry is a drawable id with the same field
     * name.
     */
    public static int retry = R.string.retry;
    public static int reviewStepLabel = R.string.review_step_label;
    public static int seconds_ago = R.string.seconds_ago;
    public static int send = R.string.send;
    public static int shippingStepLabel = R.string.shipping_step_label;
    public static int speedLabel = R.string.speed_label;
    public static int timerLabel = R.string.timer_label;
    public static int unansweredQuestions = R.string.unanswered_questions;
    public static int virtualCertificateOpen = R.string.virtual_certificate_open;
    public static int virtualCertificatePaid = R.string.virtual_certificate_paid;
    public static int virtualCertificateRequest = R.string.virtual_certificate_request;
    public static int virtualCertificateTitle = R.string.virtual_certificate_title;
    public static int virtualStatusDefault = R.string.virtual_status_default;
    public static int virtualStatusFileSaved = R.string.virtual_status_file_saved;
    public static int virtualStatusReady = R.string.virtual_status_ready;
    public static int virtual_certificate_price_label = R.string.virtual_certificate_price_label;
    public static int virtual_certificate_title = R.string.virtual_certificate_title;
    public static int weeks_ago = R.string.weeks_ago;
    public static int wrongAnswers = R.string.wrong_answers;
    /**
     * From here, upper-case fields read R.string entries with lower-case names, e.g.
     * AMOUNT_BALANCED reads R.string.amount_balanced.
     */
    public static int AMOUNT_BALANCED = R.string.amount_balanced;
    public static int BUY = R.string.buy;
    public static int CODE = R.string.code;
    public static int GET_FREE_SUBSCRIBE_DATE = R.string.get_free_subscribe_date;
    public static int OFF_PRICE = R.string.off_price;
    public static int POINT = R.string.point;
    /**
     * The HIGH_LEVEL variants are separate R.string entries, not derived from the base reminder
     * fields.
     */
    public static int REMINDER_DAYS = R.string.reminder_days;
    public static int REMINDER_DAYS_HIGH_LEVEL = R.string.reminder_days_high_level;
    public static int REMINDER_UNDER_DAY = R.string.reminder_under_day;
    public static int REMINDER_UNDER_DAY_HIGH_LEVEL = R.string.reminder_under_day_high_level;
    /**
     * appName reads R.string.app_app_name, so the field name and the resource name differ.
     */
    public static int appName = R.string.app_app_name;
    /**
     * These four type labels match the four type icons in DrawableIds by name only; nothing in
     * this class links them.
     */
    public static int firstTypeLabel = R.string.first_type_label;
    public static int fourthTypeLabel = R.string.fourth_type_label;
    public static int lecture_number = R.string.lecture_number;
    public static int secondTypeLabel = R.string.second_type_label;
    public static int thirdTypeLabel = R.string.third_type_label;
    public static int button_publish = R.string.button_publish;
    public static int continueText = R.string.continue_text;
    public static int dantext_award_group_title = R.string.dantext_award_group_title;
    public static int descriptionHint = R.string.description_hint;
    /**
     * The field keeps the resource name's spelling, so changing the resource name means changing
     * this right-hand side too.
     */
    public static int meesage_publish_verfiy = R.string.meesage_publish_verfiy;
    public static int pickVideo = R.string.pick_video;
    /**
     * Unlike every other field here, pickerHeader reads R.style, so it holds a style resource id,
     * not a string id, even though it sits in this class.
     */
    public static int pickerHeader = R.style.picker_header;
    public static int publishText = R.string.publish_text;
    public static int quickPageSearchHint = R.string.quick_page_search_hint;
    public static int strPopupSelectCity = R.string.str_popup_select_city;
    public static int takeVideo = R.string.take_video;
    public static int titleHint = R.string.title_hint;
    public static int title_starts = R.string.title_starts;
    public static int videoPickerTitle = R.string.video_picker_title;
}
