/*
 * Gathers drawable resource ids into static int fields for shared use. One group holds fixed
 * integer literals and the other copies values from R.drawable when the class initializes. No
 * field is final, so any code can reassign one and every later reader sees the new value.
 */
package app.resources.ids;

import com.norletor.mahak.R;

/**
 * Abstract only to block instantiation; it holds nothing but static fields.
 */
public abstract class DrawableIds {

    /**
     * Literal group: the values rise down the list but skip, e.g. 2131231364 then 2131231366, so
     * no field can be found by adding one to a neighbour.
     */
    public static int drawable_7f080284 = 2131231364;
    public static int drawable_7f080286 = 2131231366;
    public static int drawable_7f080287 = 2131231367;
    public static int drawable_7f080288 = 2131231368;
    public static int drawable_7f080289 = 2131231369;
    public static int drawable_7f08028a = 2131231370;

    /**
     * The run resumes at 2131231372, two past the field above, and ends with jumps to 2131231521
     * and then 2131231710.
     */
    public static int drawable_7f08028c = 2131231372;
    public static int drawable_7f08028d = 2131231373;
    public static int drawable_7f08028e = 2131231374;
    public static int drawable_7f08028f = 2131231375;
    public static int drawable_7f080291 = 2131231377;
    public static int drawable_7f080292 = 2131231378;
    public static int drawable_7f080293 = 2131231379;
    public static int drawable_7f080294 = 2131231380;
    public static int drawable_7f080296 = 2131231382;
    public static int drawable_7f080297 = 2131231383;
    public static int drawable_7f080299 = 2131231385;
    public static int drawable_7f08029b = 2131231387;
    public static int drawable_7f08029c = 2131231388;
    public static int drawable_7f08029d = 2131231389;
    public static int drawable_7f08029e = 2131231390;
    public static int drawable_7f080321 = 2131231521;
    public static int drawable_7f080322 = 2131231522;
    public static int drawable_7f0803de = 2131231710;

    /**
     * Named group: each field copies the matching R.drawable id, so its value follows whatever the
     * resource build assigns to that name.
     */
    public static int arrowIcon = R.drawable.arrow_icon;
    public static int bulletIcon = R.drawable.bullet_icon;
    public static int close = R.drawable.close;
    public static int completed = R.drawable.completed;
    public static int download = R.drawable.download;
    public static int examInReviewIcon = R.drawable.exam_in_review_icon;
    public static int examStartIcon = R.drawable.exam_start_icon;
    public static int examSuccessImage = R.drawable.exam_success_image;
    public static int expandArrow = R.drawable.expand_arrow;
    public static int icArrow = R.drawable.ic_arrow;
    public static int icBullet = R.drawable.ic_bullet;
    public static int icPhysicalCertificate = R.drawable.ic_physical_certificate;
    public static int icVirtualCertificate = R.drawable.ic_virtual_certificate;
    /**
     * The mixed naming styles are only Java field names; each value comes from the R.drawable
     * entry on the right.
     */
    public static int ic_certificate = R.drawable.ic_certificate;
    public static int ic_close = R.drawable.ic_close;
    public static int ic_landscape = R.drawable.ic_landscape;
    public static int ic_seek_back = R.drawable.ic_seek_back;
    public static int ic_seek_forward = R.drawable.ic_seek_forward;
    public static int physicalCertificateIcon = R.drawable.physical_certificate_icon;
    public static int purchaseImage = R.drawable.purchase_image;
    public static int removeDiscount = R.drawable.remove_discount;
    public static int sectionIcon = R.drawable.section_icon;
    public static int titleIcon = R.drawable.title_icon;
    public static int virtualCertificateIcon = R.drawable.virtual_certificate_icon;
    public static int closeIcon = R.drawable.close_icon;
    public static int firstTypeIcon = R.drawable.first_type_icon;
    public static int fourthTypeIcon = R.drawable.fourth_type_icon;
    public static int secondTypeIcon = R.drawable.second_type_icon;
    public static int sheetBackground = R.drawable.sheet_background;
    public static int thirdTypeIcon = R.drawable.third_type_icon;
    /**
     * Upper case like a constant, yet as mutable as every other field here.
     */
    public static int DEFAULT_AVATAR = R.drawable.default_avatar;
    public static int splashPlaceholder = R.drawable.splash_placeholder;
    public static int backIcon = R.drawable.back_icon;
    /**
     * empty and retry share names with StringIds fields but hold drawable ids, so the class prefix
     * decides which resource type is read.
     */
    public static int empty = R.drawable.empty;
    public static int retry = R.drawable.retry;
    public static int shadow = R.drawable.shadow;
    public static int dantext_ic_arrow_left_21dp = R.drawable.dantext_ic_arrow_left_21dp;
}
