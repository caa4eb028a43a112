/*
 * Collects integer resource ids as public mutable static fields: a first group written as literal
 * numbers, and a second group read from the R class. The second group holds mostly color ids, with
 * some style ids and one drawable id. ThemeColors uses nine of the named fields as fallbacks when
 * no color is stored, and RippleDrawables uses rippleColor and strokeColor. Because the fields are
 * not final, Java reads them at run time instead of inlining them, and assigning one changes every
 * later lookup that uses it.
 */
package app.base.ui;

import com.norletor.mahak.R;

public abstract class ThemeResIds {
    /**
     * These literal values stay as written even when R is regenerated. Within this group,
     * ThemeColors and RippleDrawables read only the plain-named fields; the others are kept under
     * their names as they stand.
     */
    public static int color7f0600cc = 2131099852;
    public static int color7f060195 = 2131100053;
    public static int color7f0604d9 = 2131100889;
    public static int color7f0600ce = 2131099854;
    public static int color7f060196 = 2131100054;
    public static int color7f0604db = 2131100891;
    public static int color7f0600d3 = 2131099859;
    public static int color7f060198 = 2131100056;
    public static int color7f0604dc = 2131100892;
    public static int color7f0600d4 = 2131099860;
    public static int color7f060199 = 2131100057;
    public static int color7f0604dd = 2131100893;
    public static int color7f0600ec = 2131099884;
    public static int color7f0601a1 = 2131100065;
    public static int color7f0604de = 2131100894;
    public static int color7f0600ee = 2131099886;
    public static int color7f0601a4 = 2131100068;
    public static int color7f0604df = 2131100895;
    public static int color7f0600ef = 2131099887;
    public static int color7f0601a7 = 2131100071;
    /**
     * Fallback for both "color_title" and "color_title_night"; changing it changes the default
     * title color in day and night alike.
     */
    public static int titleColor = 2131100896;
    public static int color7f0600f0 = 2131099888;
    public static int color7f0601a8 = 2131100072;
    public static int color7f0604e5 = 2131100901;
    public static int color7f0600f2 = 2131099890;
    public static int color7f0601a9 = 2131100073;
    public static int color7f0604e8 = 2131100904;
    public static int color7f0600f3 = 2131099891;
    public static int color7f0601aa = 2131100074;
    public static int color7f0604e9 = 2131100905;
    public static int color7f0600f5 = 2131099893;
    public static int color7f0601ab = 2131100075;
    public static int color7f0604ea = 2131100906;
    public static int color7f0600f6 = 2131099894;
    public static int color7f0601ac = 2131100076;
    public static int color7f0604eb = 2131100907;
    public static int color7f0600f7 = 2131099895;
    public static int color7f0601af = 2131100079;
    public static int color7f0604ed = 2131100909;
    public static int color7f0600f8 = 2131099896;
    public static int color7f0601b0 = 2131100080;
    public static int color7f0604f1 = 2131100913;
    public static int color7f0600f9 = 2131099897;
    public static int color7f0601b1 = 2131100081;
    public static int color7f0604f2 = 2131100914;
    public static int color7f0600fb = 2131099899;
    public static int color7f0601b2 = 2131100082;
    public static int color7f0604f3 = 2131100915;
    public static int color7f0600fc = 2131099900;
    public static int color7f0601b3 = 2131100083;
    public static int color7f0604f4 = 2131100916;
    public static int color7f0600fe = 2131099902;
    public static int color7f060455 = 2131100757;
    public static int color7f060100 = 2131099904;
    public static int color7f060459 = 2131100761;
    public static int color7f060101 = 2131099905;
    public static int color7f06045d = 2131100765;
    public static int color7f060102 = 2131099906;
    public static int color7f060460 = 2131100768;
    public static int color7f060106 = 2131099910;
    public static int color7f060475 = 2131100789;
    public static int color7f060107 = 2131099911;
    public static int color7f060476 = 2131100790;
    public static int color7f060108 = 2131099912;
    public static int color7f060477 = 2131100791;
    public static int color7f060109 = 2131099913;
    public static int color7f060478 = 2131100792;
    public static int color7f06010a = 2131099914;
    public static int color7f060479 = 2131100793;
    /**
     * Fallback for "color_background" and "color_background_night" when neither is stored; read by
     * readBackgroundColor and readBackgroundColorNight.
     */
    public static int background = 2131099683;
    public static int color7f06010b = 2131099915;
    public static int color7f06047c = 2131100796;
    /**
     * Fallback for "color_background2" and "color_background2_night"; read by readBackground2Color
     * and readBackground2ColorNight.
     */
    public static int background2 = 2131099684;
    public static int color7f06010c = 2131099916;
    public static int color7f06047d = 2131100797;
    public static int color7f060026 = 2131099686;
    public static int color7f06010d = 2131099917;
    public static int color7f06047f = 2131100799;
    public static int color7f060027 = 2131099687;
    public static int color7f06010e = 2131099918;
    public static int color7f060483 = 2131100803;
    public static int color7f060029 = 2131099689;
    public static int color7f06010f = 2131099919;
    public static int color7f060489 = 2131100809;
    public static int color7f060036 = 2131099702;
    public static int color7f060110 = 2131099920;
    public static int color7f06048a = 2131100810;
    public static int color7f060038 = 2131099704;
    public static int color7f060113 = 2131099923;
    public static int color7f06048b = 2131100811;
    public static int color7f060039 = 2131099705;
    public static int color7f06011a = 2131099930;
    public static int color7f060491 = 2131100817;
    /**
     * RippleDrawables applies it only when the caller's init leaves the ripple color at 0 and the
     * color state list null.
     */
    public static int rippleColor = 2131099718;
    public static int color7f06011b = 2131099931;
    public static int color7f060492 = 2131100818;
    public static int color7f060051 = 2131099729;
    /**
     * Default for both colorPrimary keys. It is resolved through the caller's context on each
     * read, so contexts with different configurations may resolve it to different colors.
     */
    public static int colorPrimary = 2131099936;
    public static int color7f060493 = 2131100819;
    public static int color7f06005b = 2131099739;
    /**
     * Default for "color_primary_dark" and "color_primary_dark_night".
     */
    public static int colorPrimaryDark = 2131099939;
    /**
     * buildRippleConfig resolves it into a color int for the preset 1.5 dp stroke, and init can
     * replace that color afterwards.
     */
    public static int strokeColor = 2131100824;
    public static int color7f06005e = 2131099742;
    /**
     * Default for "color_primary_light" and "color_primary_light_night".
     */
    public static int colorPrimaryLight = 2131099941;
    public static int color7f06049a = 2131100826;
    public static int color7f06005f = 2131099743;
    public static int color7f060127 = 2131099943;
    public static int color7f06049c = 2131100828;
    public static int color7f060060 = 2131099744;
    public static int color7f060133 = 2131099955;
    public static int color7f06049d = 2131100829;
    public static int color7f060061 = 2131099745;
    public static int color7f060134 = 2131099956;
    public static int color7f0604b8 = 2131100856;
    public static int color7f060062 = 2131099746;
    /**
     * Default for "color_desc" and "color_desc_night".
     */
    public static int descColor = 2131099965;
    /**
     * Default for "color_subtitle" and "color_subtitle_night".
     */
    public static int subtitleColor = 2131100857;
    public static int color7f060063 = 2131099747;
    public static int color7f060169 = 2131100009;
    public static int color7f0604c1 = 2131100865;
    public static int color7f060064 = 2131099748;
    public static int color7f06016a = 2131100010;
    public static int color7f0604c2 = 2131100866;
    public static int color7f060065 = 2131099749;
    public static int color7f06016c = 2131100012;
    public static int color7f0604c3 = 2131100867;
    public static int color7f060066 = 2131099750;
    public static int color7f06016d = 2131100013;
    /**
     * Default for "color_text_primary" and "color_text_primary_night".
     */
    public static int textColorPrimary = 2131100874;
    public static int color7f06006a = 2131099754;
    public static int color7f06016f = 2131100015;
    public static int color7f0604cb = 2131100875;
    public static int color7f060097 = 2131099799;
    public static int color7f060185 = 2131100037;
    public static int color7f0604cd = 2131100877;
    public static int color7f06009f = 2131099807;
    public static int color7f060186 = 2131100038;
    public static int color7f0604ce = 2131100878;
    public static int color7f0600a7 = 2131099815;
    public static int color7f06018d = 2131100045;
    public static int color7f0604d0 = 2131100880;
    public static int color7f0600b8 = 2131099832;
    public static int color7f06018e = 2131100046;
    public static int color7f0604d1 = 2131100881;
    public static int color7f0600b9 = 2131099833;
    public static int color7f060191 = 2131100049;
    public static int color7f0604d2 = 2131100882;

    /**
     * From here on, fields take their values from R when the class initializes, so they follow the
     * resource build. They are still mutable, and nothing ties a field name to its resource beyond
     * this assignment.
     */
    public static int accent = R.color.accent;
    public static int accentColor = R.color.accent_color;
    public static int actionTint = R.color.action_tint;
    public static int addCommentStroke = R.color.add_comment_stroke;
    public static int addCommentText = R.color.add_comment_text;
    public static int adultButtonFill = R.color.adult_button_fill;
    public static int adultButtonRipple = R.color.adult_button_ripple;
    public static int alertColor = R.color.alert_color;
    public static int answerBackground = R.color.answer_background;
    public static int answerTextColor = R.color.answer_text_color;
    public static int attachmentDivider = R.color.attachment_divider;
    public static int attachmentSubtitle = R.color.attachment_subtitle;
    public static int avatarHeaderBackground = R.color.avatar_header_background;
    public static int bookmarkCircle = R.color.bookmark_circle;
    public static int bookmarkIconTint = R.color.bookmark_icon_tint;
    public static int bubbleFill = R.color.bubble_fill;
    public static int buttonBackground = R.color.button_background;
    public static int buttonShadowColor = R.color.button_shadow_color;
    public static int buttonStroke = R.color.button_stroke;
    public static int buttonStrokeColor = R.color.button_stroke_color;
    public static int buttonTextColor = R.color.button_text_color;
    public static int cancelText = R.color.cancel_text;
    public static int cardBackground = R.color.card_background;
    public static int cardBorder = R.color.card_border;
    public static int cardSurface = R.color.card_surface;
    public static int chatBackground = R.color.chat_background;
    public static int childButtonFill = R.color.child_button_fill;
    public static int childButtonRipple = R.color.child_button_ripple;
    public static int chipBackground = R.color.chip_background;
    public static int circleBackground = R.color.circle_background;
    public static int colorAccent = R.color.color_accent;
    public static int colorBackground = R.color.color_background;
    public static int colorDivider = R.color.color_divider;
    public static int colorError = R.color.color_error;
    public static int colorIcon = R.color.color_icon;
    public static int colorImageBackground = R.color.color_image_background;
    public static int colorItemDesc = R.color.color_item_desc;
    public static int colorItemDesc2 = R.color.color_item_desc2;
    public static int colorItemTitle = R.color.color_item_title;
    public static int colorRateText = R.color.color_rate_text;
    public static int colorSecondary = R.color.color_secondary;
    public static int colorStroke = R.color.color_stroke;
    public static int colorText = R.color.color_text;
    public static int colorTitleText = R.color.color_title_text;
    public static int confirmColor = R.color.confirm_color;
    public static int countBackground = R.color.count_background;
    public static int countStroke = R.color.count_stroke;
    public static int danger = R.color.danger;
    public static int darkBackground = R.color.dark_background;
    public static int dateText = R.color.date_text;
    /**
     * Holds a style id, not a color id, although it sits among color fields; it belongs where a
     * style resource is expected.
     */
    public static int descText = R.style.desc_text;
    public static int dialogButton = R.color.dialog_button;
    public static int dialogItemText = R.color.dialog_item_text;
    public static int dialogMessageColor = R.color.dialog_message_color;
    public static int dialogPositive = R.color.dialog_positive;
    public static int dialogTitleColor = R.color.dialog_title_color;
    public static int divider = R.color.divider;
    public static int dividerColor = R.color.divider_color;
    public static int dividerTint = R.color.divider_tint;
    public static int elementCardColor = R.color.element_card_color;
    public static int emptyItemBackground = R.color.empty_item_background;
    public static int emptyItemFill = R.color.empty_item_fill;
    public static int emptyItemStroke = R.color.empty_item_stroke;
    public static int emptyStateText = R.color.empty_state_text;
    public static int emptyText = R.color.empty_text;
    public static int emptyTextColor = R.color.empty_text_color;
    public static int errorColor = R.color.error_color;
    public static int errorIconTint = R.color.error_icon_tint;
    public static int errorText = R.color.error_text;
    public static int headerBackground = R.color.header_background;
    public static int headerText = R.color.header_text;
    /**
     * Holds the same id as headerBackground. Both are mutable, so assigning one leaves the other
     * at the original id.
     */
    public static int header_background = R.color.header_background;
    public static int helpTextColor = R.color.help_text_color;
    public static int hintText = R.color.hint_text;
    public static int iconBackground = R.color.icon_background;
    /**
     * iconButton and iconButtonStyle, like input_text_appearance below, are style ids, not color
     * ids.
     */
    public static int iconButton = R.style.icon_button;
    public static int iconButtonStyle = R.style.icon_button_style;
    public static int iconTint = R.color.icon_tint;
    public static int iconTintActive = R.color.icon_tint_active;
    public static int iconTintColor = R.color.icon_tint_color;
    public static int iconTintNormal = R.color.icon_tint_normal;
    public static int idleIconBackground = R.color.idle_icon_background;
    public static int imageBackground = R.color.image_background;
    public static int imageButton = R.color.image_button;
    public static int inputBackground = R.color.input_background;
    public static int inputBorder = R.color.input_border;
    public static int input_text_appearance = R.style.input_text_appearance;
    public static int itemBackground = R.color.item_background;
    public static int itemBackgroundColor = R.color.item_background_color;
    public static int itemBackgroundSelected = R.color.item_background_selected;
    public static int itemBorder = R.color.item_border;
    public static int itemRipple = R.color.item_ripple;
    /**
     * A style id; nameTextAppearance, ratingBarStyle, smallText, titleLarge and titleStyle further
     * down are style ids too.
     */
    public static int itemTitle = R.style.item_title;
    public static int labelBackground = R.color.label_background;
    public static int labelColor = R.color.label_color;
    public static int linkText = R.color.link_text;
    public static int low_a0 = R.color.low_a0;
    public static int mapBackgroundColor = R.color.map_background_color;
    public static int menuBackground = R.color.menu_background;
    public static int menuItemTint = R.color.menu_item_tint;
    public static int messageColor = R.color.message_color;
    public static int messageTextColor = R.color.message_text_color;
    public static int metaTextColor = R.color.meta_text_color;
    public static int moreCommentsContent = R.color.more_comments_content;
    public static int mutedText = R.color.muted_text;
    public static int myBubbleStroke = R.color.my_bubble_stroke;
    public static int nameTextAppearance = R.style.name_text_appearance;
    public static int nightBackground = R.color.night_background;
    public static int notationDateText = R.color.notation_date_text;
    public static int notationDescText = R.color.notation_desc_text;
    public static int notationItemBackground = R.color.notation_item_background;
    public static int notificationColor = R.color.notification_color;
    public static int onPrimaryButton = R.color.on_primary_button;
    public static int on_high_a0 = R.color.on_high_a0;
    public static int on_low_y0 = R.color.on_low_y0;
    public static int otherBubbleStroke = R.color.other_bubble_stroke;
    public static int otherMessageBackground = R.color.other_message_background;
    public static int outline = R.color.outline;
    public static int overlayText = R.color.overlay_text;
    /**
     * A style id, while pageBackgroundColor next to it is the color id.
     */
    public static int pageBackground = R.style.page_background;
    public static int pageBackgroundColor = R.color.page_background_color;
    public static int paintingsBackground = R.color.paintings_background;
    public static int patternTint = R.color.pattern_tint;
    public static int placeholder = R.color.placeholder;
    public static int placeholderBackground = R.color.placeholder_background;
    public static int placeholderFill = R.color.placeholder_fill;
    public static int playIconTint = R.color.play_icon_tint;
    public static int popupBackground = R.color.popup_background;
    public static int positiveButtonColor = R.color.positive_button_color;
    public static int previewBackground = R.color.preview_background;
    public static int primaryButton = R.color.primary_button;
    public static int profileBackground = R.color.profile_background;
    public static int progressColor = R.color.progress_color;
    public static int progressText = R.color.progress_text;
    public static int quotesBackground = R.color.quotes_background;
    public static int rateCountText = R.color.rate_count_text;
    public static int ratingBarStyle = R.style.rating_bar_style;
    public static int recording_text_color = R.color.recording_text_color;
    public static int replyAccent = R.color.reply_accent;
    public static int replySecondaryText = R.color.reply_secondary_text;
    public static int resIdC1 = R.color.res_id_c1;
    public static int resIdLowN = R.color.res_id_low_n;
    public static int resIdLowQ = R.color.res_id_low_q;
    public static int retryIcon = R.color.retry_icon;
    public static int retryIconColor = R.color.retry_icon_color;
    public static int retryIconTint = R.color.retry_icon_tint;
    public static int retryText = R.color.retry_text;
    public static int retryTextColor = R.color.retry_text_color;
    public static int rootBackground = R.color.root_background;
    public static int saveButtonBackground = R.color.save_button_background;
    public static int screenBackground = R.color.screen_background;
    public static int scrim = R.color.scrim;
    public static int secondaryButton = R.color.secondary_button;
    public static int secondaryColor = R.color.secondary_color;
    public static int secondaryText = R.color.secondary_text;
    public static int secondaryTextColor = R.color.secondary_text_color;
    public static int sendButtonBackground = R.color.send_button_background;
    public static int senderName = R.color.sender_name;
    public static int sheetBackground = R.color.sheet_background;
    public static int sheetBackgroundColor = R.color.sheet_background_color;
    public static int sliderNormalColor = R.color.slider_normal_color;
    public static int smallText = R.style.small_text;
    public static int splashTint = R.color.splash_tint;
    public static int stateColor = R.color.state_color;
    public static int statisticColor = R.color.statistic_color;
    public static int stroke = R.color.stroke;
    public static int strokeAccent = R.color.stroke_accent;
    public static int subTitle = R.color.sub_title;
    public static int submitBackground = R.color.submit_background;
    public static int submitText = R.color.submit_text;
    public static int subscribeButtonText = R.color.subscribe_button_text;
    public static int subtitleTitle = R.color.subtitle_title;
    public static int surfaceColor = R.color.surface_color;
    public static int tabBackground = R.color.tab_background;
    public static int tabStroke = R.color.tab_stroke;
    public static int tabText = R.color.tab_text;
    public static int tagBackgroundColor = R.color.tag_background_color;
    public static int tagBorderColor = R.color.tag_border_color;
    public static int tagTextColor = R.color.tag_text_color;
    public static int textAccent = R.color.text_accent;
    public static int textColorInverse = R.color.text_color_inverse;
    public static int textMedium = R.color.text_medium;
    public static int textPrimary = R.color.text_primary;
    public static int textSecondary = R.color.text_secondary;
    public static int textShadow = R.color.text_shadow;
    public static int tintActive = R.color.tint_active;
    public static int tintNormal = R.color.tint_normal;
    public static int titleLarge = R.style.title_large;
    public static int titleStyle = R.style.title_style;
    public static int titleText = R.color.title_text;
    public static int titleTextColor = R.color.title_text_color;
    public static int toolbarActionText = R.color.toolbar_action_text;
    public static int toolbarBackground = R.color.toolbar_background;
    public static int toolbarButton = R.color.toolbar_button;
    public static int toolbarText = R.color.toolbar_text;
    public static int typeButtonTint = R.color.type_button_tint;
    public static int valueHighlightColor = R.color.value_highlight_color;
    public static int warning = R.color.warning;
    public static int warningText = R.color.warning_text;
    public static int waveAccentColor = R.color.wave_accent_color;
    public static int waveBehindColor = R.color.wave_behind_color;
    public static int waveFrontColor = R.color.wave_front_color;
    public static int waveInnerColor = R.color.wave_inner_color;
    /**
     * A drawable id, unlike windowBackgroundColor below, which is a color id.
     */
    public static int windowBackground = R.drawable.window_background;
    public static int windowBackgroundColor = R.color.window_background_color;
    public static int workSetColorDefault = R.color.work_set_color_default;
    public static int workSetColorType1 = R.color.work_set_color_type1;
    public static int workSetColorType2 = R.color.work_set_color_type2;
    public static int workSetColorType3 = R.color.work_set_color_type3;
    public static int workSetTitleColor = R.color.work_set_title_color;
    public static int workSetTitleColorUser = R.color.work_set_title_color_user;
    public static int workTypeTint = R.color.work_type_tint;
    /**
     * fieldBackground and fieldStroke are listed after the sorted run above; lookups use names
     * only, so declaration order has no effect.
     */
    public static int fieldBackground = R.color.field_background;
    public static int fieldStroke = R.color.field_stroke;
}
