/*
 * Holds one serializable layout configuration for a page element and the items inside it.
 * Constructor properties map snake_case JSON keys: the "e" ones describe the element (container,
 * header, slide behavior) and the "i" ones describe each item (media, texts, badge, progress). The
 * companion supplies preset instances, and the nested objects name the integer codes the fields
 * carry. Member methods turn the raw strings and 0/1 flags into view-ready values: colors through
 * DpConverter with a theme or resource fallback, spacing and corners through Padding, Margin and
 * Radius, and placement through Position.toGravity. Equality and hashing are written by hand and
 * skip a few fields.
 */
package com.norletor.mahak.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import dimens.DpConverter
import extensions.toPx
import androidx.core.content.ContextCompat
import com.norletor.mahak.R

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/**
 * Every constructor property except id has a default, so kotlinx.serialization treats those keys
 * as optional and fills absent ones from the defaults. id has neither a default nor a SerialName,
 * so input must carry an "id" key. id is the only var, and equals and hashCode read it. Changing
 * id on an instance already held in a hash-based set, or used as a map key, therefore changes its
 * hash. The 0,1 flags that this class reads are compared with 1, so any other number counts as
 * off.
 */
@Serializable
data class PageConfig(
    var id: Long,

    @SerialName("e_view_type")
    val eViewType: Int = 3,

    @SerialName("e_slide_is_auto_scroll")
    val eSlideIsAutoScroll: Int = 0, // 0,1

    @SerialName("e_slide_type")
    val eSlideType: Int = 1, // 1 single, 2 multi

    @SerialName("e_slide_anim_type")
    val eSlideAnimType: Int = 1, // 1:default ,2:zoomIn, 3:zoomOut, 4: linear snap

    @SerialName("e_slide_show_indicator")
    val eSlideShowIndicator: Int = 0, // 0,1

    @SerialName("e_slide_indicator_type")
    val eSlideIndicatorType: Int = 1, // 1 circle, 2 line

    @SerialName("e_divider_type")
    val eDividerType: Int = 1, // 1 dash, 2 dot, 3 line

    @SerialName("e_padding")
    val ePadding: String? = null,

    @SerialName("e_margin")
    val eMargin: String? = null,

    @SerialName("e_header_padding")
    val eHeaderPadding: String? = null,

    @SerialName("e_header_margin")
    val eHeaderMargin: String? = null,

    @SerialName("e_fg_color")
    val eFgColor: String? = null,

    @SerialName("e_bg_color")
    val eBgColor: String? = null,

    @SerialName("e_bg_pic")
    val eBgPic: String? = null,

    @SerialName("e_bg_alpha")
    val eBgAlpha: Float? = null,

    @SerialName("e_row_count")
    val eRowCount: Int = 0,

    @SerialName("e_column_count")
    val eColumnCount: Int = 0,

    @SerialName("e_visible_item_count")
    val eVisibleItemCount: Float = 2.9F,

    @SerialName("e_orientation")
    val eOrientation: Int = 0, // 0:non, 1:vertical, 2:horizontal


    @SerialName("e_icon_width")
    val eIconWidth: Int = 24,

    @SerialName("e_icon_height")
    val eIconHeight: Int = 24,

    @SerialName("e_icon_radius")
    val eIconRadius: String?=null,

    @SerialName("e_radius")
    val eRadius: String?=null,

    @SerialName("e_show_header")
    val eShowHeader: Int = 1, //0,1

    @SerialName("e_show_icon")
    val eShowIcon: Int = 0, //0,1

    @SerialName("e_show_title")
    val eShowTitle: Int = 1, //0,1

    @SerialName("e_show_all_title")
    val eShowAllTitle: Int = 0, //0,1

    @SerialName("e_show_all_count")
    val eShowAllCount: Int = 0, //0,1

    @SerialName("e_show_all_item")
    val eShowAllItem: Int = 0, //0,1

    @SerialName("e_show_header_item")
    val eShowHeaderItem: Int = 0, //0,1

    @SerialName("e_header_item_pic")
    val eHeaderItemPic: String? = null,


    @SerialName("i_view_type")
    val iViewType: Int = 1,

    @SerialName("i_radius")
    val iRadius: String? = null,

    @SerialName("i_ratio")
    val iRatio: Float = 1F,

    @SerialName("i_width")
    val iWidth: Int = 0,

    @SerialName("i_height")
    val iHeight: Int = 0,

    @SerialName("i_media_width")
    val iMediaWidth: Int = 0,

    @SerialName("i_media_height")
    val iMediaHeight: Int = 0,

    @SerialName("i_media_radius")
    val iMediaRadius: String? = null,

    @SerialName("i_media_position")
    val iMediaPosition: Int =1,

    @SerialName("i_content_position")
    val iContentPosition: Int = 0,

    @SerialName("i_content_margin")
    val iContentMargin: String? = null,

    @SerialName("i_padding")
    val iPadding: String? = null,

    @SerialName("i_margin")
    val iMargin: String? = null,

    @SerialName("i_bg_color")
    val iBgColor: String? = null,

    @SerialName("i_bg_alpha")
    val iBgAlpha: Float? = null,

    @SerialName("i_stroke_size")
    val iStrokeSize: Float = 0F,

    @SerialName("i_stroke_color")
    val iStrokeColor: String? = null,

    @SerialName("i_title_color")
    val iTitleColor: String? = null,

    @SerialName("i_desc_color")
    val iDescColor: String? = null,

    @SerialName("i_desc2_color")
    val iDesc2Color: String? = null,

    @SerialName("i_title_is_bold")
    val iTitleIsBold: Int = 0, //0,1

    @SerialName("i_title_size")
    val iTitleSize: Float = 14F,

    @SerialName("i_desc_size")
    val iDescSize: Float = 14F,

    @SerialName("i_desc2_size")
    val iDesc2Size: Float = 13F,

    @SerialName("i_title_icon")
    val iTitleIcon: String? = null,

    @SerialName("i_desc_icon")
    val iDescIcon: String? = null,

    @SerialName("i_desc2_icon")
    val iDesc2Icon: String? = null,

    @SerialName("i_show_media")
    val iShowMedia: Int = 1, //0,1

    @SerialName("i_show_type_icon")
    val iShowTypeIcon: Int = 0, //0,1

    @SerialName("i_show_source")
    val iShowSource: Int = 0, //0,1

    @SerialName("i_show_title")
    val iShowTitle: Int = 1, //0,1

    @SerialName("i_show_desc")
    val iShowDesc: Int = 0, //0,1

    @SerialName("i_show_desc2")
    val iShowDesc2: Int = 0, //0,1

    @SerialName("i_show_price")
    val iShowPrice: Int = 0, //0,1

    @SerialName("i_show_off")
    val iShowOff: Int = 0, //0,1

    @SerialName("i_show_rate")
    val iShowRate: Int = 0, //0,1

    @SerialName("i_show_badge")
    val iShowBadge: Int =0, //0,1

    @SerialName("i_badge_pic")
    val iBadgePic: String?=null,

    @SerialName("i_badge_position")
    val iBadgePosition: Int =0,

    @SerialName("i_badge_percent")
    val iBadgePercent: Float =0F,

    @SerialName("i_badge_margin")
    val iBadgeMargin: String?=null,

    @SerialName("i_show_progress")
    val iShowProgress: Int =0, //0,1

    @SerialName("i_progress_type")
    val iProgressType: Int =2, // 1 => linear, 2 => circle

    @SerialName("i_progress_position")
    val iProgressPosition: Int =0,

    @SerialName("i_progress_thickness")
    val iProgressThickness: Float =1F,

    @SerialName("i_progress_percent")
    val iProgressPercent: Float =0F,

    @SerialName("i_progress_color")
    val iProgressColor: String?=null,

    @SerialName("i_progress_bg_color")
    val iProgressBgColor: String?=null,

    @SerialName("i_progress_margin")
    val iProgressMargin: String?=null,

    @SerialName("last_change")
    val lastChange: Long=0,

    @SerialName("tablet_type_view")
    val tabletTypeView: Long=0,

    ) {

    // ---------- START OF DEFAULT DATA SECTION----------
    companion object {

        /**
         * Preset for a rail of vertical cards. Most explicit values repeat the constructor
         * defaults (RAIL is 3, the eViewType default). The real changes are eMargin,
         * eHeaderPadding, eHeaderMargin and iMediaRadius "15". Presets are single shared instances
         * on the companion, and id is var, so a write to a preset's id is seen by every user;
         * copy() yields a separate instance.
         */
        val DEFAULT_RAIL = PageConfig(

            id = 0,

            eViewType = ElementViewType.RAIL,
            eSlideIsAutoScroll = 0, // 0,1
            eSlideType = SlideType.SINGLE, // 1,2

            ePadding = null,
            eMargin = "8,0,8,0",
            eHeaderPadding = "0,16,0,16",
            eHeaderMargin = "4,0,4,0",

            eFgColor = null,
            eBgColor = null,
            eBgPic = null,
            eBgAlpha = null,

            eRowCount = 0,
            eColumnCount = 0,
            eVisibleItemCount = 2.9F,
            eOrientation = Orientation.NON,

            eShowHeader = 1, //0,1


            iViewType =   ItemViewType.CARD_VERTICAL,

            iMediaRadius ="15",

            iShowMedia = 1, //0, 1

            iShowTypeIcon = 0, //0,1
            iShowSource = 0, //0,1
            iShowTitle = 1, //0,1
            iShowDesc = 0, //0,1
            iShowDesc2 = 0, //0,1

            iShowPrice = 0, //0,1
            iShowOff = 0, //0,1
            iShowRate = 0, //0,1

            )

        /**
         * Identical to DEFAULT_RAIL except for eVisibleItemCount, 3.1 instead of 2.9, so equals
         * tells the two apart only by that field.
         */
        val DEFAULT_RAIL_EDIT = PageConfig(

            id = 0,

            eViewType = ElementViewType.RAIL,

            eSlideIsAutoScroll = 0, // 0,1
            eSlideType = SlideType.SINGLE, // 1,2

            ePadding = null,
            eMargin = "8,0,8,0",
            eHeaderPadding = "0,16,0,16",
            eHeaderMargin = "4,0,4,0",

            eFgColor = null,
            eBgColor = null,
            eBgPic = null,
            eBgAlpha = null,

            eRowCount = 0,
            eColumnCount = 0,
            eVisibleItemCount = 3.1F,
            eOrientation = Orientation.NON,

            eShowHeader = 1, //0,1


            iViewType =   ItemViewType.CARD_VERTICAL,

            iMediaRadius ="15",

            iShowMedia = 1, //0, 1

            iShowTypeIcon = 0, //0,1
            iShowSource = 0, //0,1
            iShowTitle = 1, //0,1
            iShowDesc = 0, //0,1
            iShowDesc2 = 0, //0,1

            iShowPrice = 0, //0,1
            iShowOff = 0, //0,1
            iShowRate = 0, //0,1

            )

        /**
         * Preset for a headerless slide of FRAME items with iRatio 0.5 and a bold, white, 24-size
         * title. iContentPosition 6 is the code Position names BOTTOM_START. ePadding is an
         * explicit zero string here rather than null.
         */
        val DEFAULT_SLIDE = PageConfig(

            id = 0,

            eViewType = ElementViewType.SLIDE,

            eSlideIsAutoScroll = 0, // 0,1
            eSlideType = SlideType.SINGLE, // 1,2

            ePadding = "0,0,0,0",
            eMargin = "8,0,8,0",
            eHeaderPadding = null,
            eHeaderMargin = null,

            eFgColor = null,
            eBgColor = null,
            eBgPic = null,
            eBgAlpha = null,

            eRowCount = 0,
            eColumnCount = 0,
            eOrientation = Orientation.NON,

            eShowHeader = 0, //0,1

            iViewType = ItemViewType.FRAME,

            iRatio = 0.5F,

            iMediaRadius = "15",
            iContentPosition = 6,

            iPadding = "10,16,10,16",
            iMargin = "0,8,0,8",
            iContentMargin = null,

            iTitleColor = "#ffffff",

            iShowMedia = 1, //0, 1

            iShowTypeIcon = 0, //0,1
            iShowSource = 0, //0,1
            iShowTitle = 1, //0,1
            iShowDesc = 0, //0,1
            iShowDesc2 = 0, //0,1

            iTitleIsBold = 1,
            iTitleSize = 24F ,

            iShowPrice = 0, //0,1
            iShowOff = 0, //0,1
            iShowRate = 0, //0,1

            )

        /**
         * Differs from DEFAULT_SLIDE in exactly three fields: ePadding "0,28,0,28" instead of
         * zeros, eShowHeader 1 instead of 0, and iMargin "0,2,0,2" instead of "0,8,0,8".
         */
        val DEFAULT_SLIDE_EDIT = PageConfig(

            id = 0,

            eViewType = ElementViewType.SLIDE,

            eSlideIsAutoScroll = 0, // 0,1
            eSlideType = SlideType.SINGLE, // 1,2

            ePadding = "0,28,0,28",
            eMargin = "8,0,8,0",
            eHeaderPadding = null,
            eHeaderMargin = null,

            eFgColor = null,
            eBgColor = null,
            eBgPic = null,
            eBgAlpha = null,

            eRowCount = 0,
            eColumnCount = 0,
            eOrientation = Orientation.NON,

            eShowHeader = 1, //0,1

            iViewType = ItemViewType.FRAME,

            iRatio = 0.5F,

            iMediaRadius = "15",
            iContentPosition = 6,

            iPadding = "10,16,10,16",
            iMargin = "0,2,0,2",
            iContentMargin = null,

            iTitleColor = "#ffffff",

            iShowMedia = 1, //0, 1

            iShowTypeIcon = 0, //0,1
            iShowSource = 0, //0,1
            iShowTitle = 1, //0,1
            iShowDesc = 0, //0,1
            iShowDesc2 = 0, //0,1

            iTitleIsBold = 1,
            iTitleSize = 24F ,

            iShowPrice = 0, //0,1
            iShowOff = 0, //0,1
            iShowRate = 0, //0,1

        )

        /**
         * Preset for a one-column GRID of horizontal cards; every field not named keeps its
         * constructor default. Media is 88 by 59 with radius "8", so hasMediaSize is true and
         * getMediaLayoutSize converts the width through toPx instead of using WRAP_CONTENT.
         * iMediaPosition 0 and iContentPosition 3 are the codes Position names TOP_START and
         * CENTER_START.
         */
        val DEFAULT_ITEM = PageConfig(

            id = 0,

            eViewType = ElementViewType.GRID,
            eColumnCount = 1,

            iViewType = ItemViewType.CARD_HORIZONTAL,

            iMediaWidth = 88,
            iMediaHeight = 59,
            iMediaRadius = "8",
            iMediaPosition = 0,
            iContentPosition = 3,

            iPadding = "0,24,0,24",
            iMargin = "14,0,14,0",

        )

    }
    // ---------- END OF DEFAULT DATA SECTION----------

    // Define constant values for element view types
    object ElementViewType {
        /**
         * Codes stored in eViewType; JSON carries only the number, so the twelve values must stay
         * distinct. The constructor default 3 is RAIL.
         */
        const val SLIDE = 1
        const val GRID = 2
        const val RAIL = 3
        const val STACK = 4
        const val CAROUSEL = 5
        const val TAG = 6
        const val STAGGERED = 7
        const val RAIL_MULTILINE = 8
        const val RAIL_BETWEEN = 9
        const val SPANNED_GRID = 10
        const val DIVIDER = 11
        const val TIMER = 12

    }

    // Define constant values for item view types
    object ItemViewType {
        /**
         * Codes for iViewType; the constructor default 1 is CARD_VERTICAL.
         */
        const val CARD_VERTICAL = 1
        const val CARD_HORIZONTAL = 2
        const val FRAME = 3
    }

    // Define constant values for slide view types
    object SlideType {
        /**
         * Codes for eSlideType; the default 1 is SINGLE.
         */
        const val SINGLE = 1
        const val MULTI = 2
    }

    // Define constant values for slide view anim types
    object SlideAnimType {
        /**
         * Codes for eSlideAnimType; the default 1 is DEFAULT.
         */
        const val DEFAULT = 1
        const val ZOOM_IN = 2
        const val ZOOM_OUT = 3
        const val LINEAR_SNAP = 4
    }

    // Define constant values for position types
    object Position {
        /**
         * Codes 0..8 walk a 3x3 grid row by row, top to bottom and start to end, so code = 3 * row
         * + column. For example, 7 is row 2, column 1, which is BOTTOM_CENTER.
         */
        const val TOP_START = 0  // Gravity.TOP | Gravity.START
        const val TOP_CENTER = 1 // Gravity.TOP | Gravity.CENTER_HORIZONTAL
        const val TOP_END = 2    // Gravity.TOP | Gravity.END
        const val CENTER_START = 3 // Gravity.CENTER_VERTICAL | Gravity.START
        const val CENTER = 4       // Gravity.CENTER
        const val CENTER_END = 5   // Gravity.CENTER_VERTICAL | Gravity.END
        const val BOTTOM_START = 6 // Gravity.BOTTOM | Gravity.START
        const val BOTTOM_CENTER = 7 // Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
        const val BOTTOM_END = 8   // Gravity.BOTTOM | Gravity.END

        /**
         * Maps a position code to Gravity flags. START and END are relative flags, so they resolve
         * by layout direction rather than by left and right. Any code outside 0..8, such as 9 or
         * -1, reaches the else branch and gets TOP or START, the same as 0. An unknown value from
         * JSON therefore never throws.
         */
        fun toGravity(position: Int): Int {
            return when (position) {
                TOP_START -> Gravity.TOP or Gravity.START
                TOP_CENTER -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
                TOP_END -> Gravity.TOP or Gravity.END
                CENTER_START -> Gravity.CENTER_VERTICAL or Gravity.START
                CENTER -> Gravity.CENTER
                CENTER_END -> Gravity.CENTER_VERTICAL or Gravity.END
                BOTTOM_START -> Gravity.BOTTOM or Gravity.START
                BOTTOM_CENTER -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                BOTTOM_END -> Gravity.BOTTOM or Gravity.END
                else -> Gravity.TOP or Gravity.START
            }
        }
    }

    // Define constant values for slide view indicator types
    object IndicatorType {
        /**
         * Codes for eSlideIndicatorType; the default 1 is CIRCLE.
         */
        const val CIRCLE = 1
        const val LINE = 2
    }

    // Define constant values for divider types
    object DividerType {
        /**
         * Codes for eDividerType; the default 1 is DASH.
         */
        const val DASH = 1
        const val DOT = 2
        const val LINE = 3
    }


    // Cached item background color, filled by getItemBackgroundColor
    private var itemBgColor: Int = 0

    // Define constant values for progress types
    object ProgressType {
        /**
         * Codes for iProgressType; the constructor default 2 is CIRCLE, not the first code.
         */
        const val LINEAR = 1
        const val CIRCLE = 2
    }

    // Define constant values for orientation
    object Orientation {
        /**
         * Codes for eOrientation; the default 0 is NON, for which isVertical and isHorizontal are
         * both false.
         */
        const val NON = 0
        const val VERTICAL = 1
        const val HORIZONTAL = 2
    }

    // eOrientation, eShowHeaderItem and eHeaderItemPic are not part of equality
    override fun equals(other: Any?): Boolean {
        // Returns at the first differing field after the identity shortcut. The private
        // itemBgColor cache is not compared, so a computed background never affects equality. The
        // field list must match hashCode's: a field added to one and not the other would let equal
        // instances hash differently.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The class check above guarantees this cast succeeds; it gives smart-cast access to
        // other's fields.
        other as PageConfig

        if (id != other.id) return false
        if (eViewType != other.eViewType) return false
        if (eSlideIsAutoScroll != other.eSlideIsAutoScroll) return false
        if (eSlideType != other.eSlideType) return false
        if (eSlideAnimType != other.eSlideAnimType) return false
        if (eSlideShowIndicator != other.eSlideShowIndicator) return false
        if (eSlideIndicatorType != other.eSlideIndicatorType) return false
        if (eDividerType != other.eDividerType) return false
        if (ePadding != other.ePadding) return false
        if (eMargin != other.eMargin) return false
        if (eHeaderPadding != other.eHeaderPadding) return false
        if (eHeaderMargin != other.eHeaderMargin) return false
        if (eFgColor != other.eFgColor) return false
        if (eBgColor != other.eBgColor) return false
        if (eBgPic != other.eBgPic) return false
        if (eBgAlpha != other.eBgAlpha) return false
        if (eRowCount != other.eRowCount) return false
        if (eColumnCount != other.eColumnCount) return false
        if (eVisibleItemCount != other.eVisibleItemCount) return false
        if (eIconWidth != other.eIconWidth) return false
        if (eIconHeight != other.eIconHeight) return false
        if (eIconRadius != other.eIconRadius) return false
        if (eRadius != other.eRadius) return false
        if (eShowHeader != other.eShowHeader) return false
        if (eShowIcon != other.eShowIcon) return false
        if (eShowTitle != other.eShowTitle) return false
        if (eShowAllTitle != other.eShowAllTitle) return false
        if (eShowAllCount != other.eShowAllCount) return false
        if (eShowAllItem != other.eShowAllItem) return false
        if (iViewType != other.iViewType) return false
        if (iRadius != other.iRadius) return false
        if (iRatio != other.iRatio) return false
        if (iWidth != other.iWidth) return false
        if (iHeight != other.iHeight) return false
        if (iMediaWidth != other.iMediaWidth) return false
        if (iMediaHeight != other.iMediaHeight) return false
        if (iMediaRadius != other.iMediaRadius) return false
        if (iMediaPosition != other.iMediaPosition) return false
        if (iContentPosition != other.iContentPosition) return false
        if (iContentMargin != other.iContentMargin) return false
        if (iPadding != other.iPadding) return false
        if (iMargin != other.iMargin) return false
        if (iBgColor != other.iBgColor) return false
        if (iBgAlpha != other.iBgAlpha) return false
        if (iStrokeSize != other.iStrokeSize) return false
        if (iStrokeColor != other.iStrokeColor) return false
        if (iTitleColor != other.iTitleColor) return false
        if (iDescColor != other.iDescColor) return false
        if (iDesc2Color != other.iDesc2Color) return false
        if (iTitleIsBold != other.iTitleIsBold) return false
        if (iTitleSize != other.iTitleSize) return false
        if (iDescSize != other.iDescSize) return false
        if (iDesc2Size != other.iDesc2Size) return false
        if (iTitleIcon != other.iTitleIcon) return false
        if (iDescIcon != other.iDescIcon) return false
        if (iDesc2Icon != other.iDesc2Icon) return false
        if (iShowMedia != other.iShowMedia) return false
        if (iShowTypeIcon != other.iShowTypeIcon) return false
        if (iShowSource != other.iShowSource) return false
        if (iShowTitle != other.iShowTitle) return false
        if (iShowDesc != other.iShowDesc) return false
        if (iShowDesc2 != other.iShowDesc2) return false
        if (iShowPrice != other.iShowPrice) return false
        if (iShowOff != other.iShowOff) return false
        if (iShowRate != other.iShowRate) return false
        if (iShowBadge != other.iShowBadge) return false
        if (iBadgePic != other.iBadgePic) return false
        if (iBadgePosition != other.iBadgePosition) return false
        if (iBadgePercent != other.iBadgePercent) return false
        if (iBadgeMargin != other.iBadgeMargin) return false
        if (iShowProgress != other.iShowProgress) return false
        if (iProgressType != other.iProgressType) return false
        if (iProgressPosition != other.iProgressPosition) return false
        if (iProgressThickness != other.iProgressThickness) return false
        if (iProgressPercent != other.iProgressPercent) return false
        if (iProgressColor != other.iProgressColor) return false
        if (iProgressBgColor != other.iProgressBgColor) return false
        if (iProgressMargin != other.iProgressMargin) return false
        // lastChange takes part, so the same layout arriving with a new lastChange value is
        // unequal to the old one.
        if (lastChange != other.lastChange) return false
        return tabletTypeView == other.tabletTypeView
    }

    // Folds fields with the usual step result = 31 * result + fieldHash. Int fields add their own
    // value, Long and Float fields go through hashCode(), and null strings or floats add 0. Int
    // overflow simply wraps. It reads exactly the fields equals compares and skips the same three.
    // For example, two configs differing only in eViewType, 1 versus 3, differ by 2 at that step
    // before the later multiplications.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + eViewType
        result = 31 * result + eSlideIsAutoScroll
        result = 31 * result + eSlideType
        result = 31 * result + eSlideAnimType
        result = 31 * result + eSlideShowIndicator
        result = 31 * result + eSlideIndicatorType
        result = 31 * result + eDividerType
        result = 31 * result + (ePadding?.hashCode() ?: 0)
        result = 31 * result + (eMargin?.hashCode() ?: 0)
        result = 31 * result + (eHeaderPadding?.hashCode() ?: 0)
        result = 31 * result + (eHeaderMargin?.hashCode() ?: 0)
        result = 31 * result + (eFgColor?.hashCode() ?: 0)
        result = 31 * result + (eBgColor?.hashCode() ?: 0)
        result = 31 * result + (eBgPic?.hashCode() ?: 0)
        result = 31 * result + (eBgAlpha?.hashCode() ?: 0)
        result = 31 * result + eRowCount
        result = 31 * result + eColumnCount
        result = 31 * result + eVisibleItemCount.hashCode()
        result = 31 * result + eIconWidth
        result = 31 * result + eIconHeight
        result = 31 * result + (eIconRadius?.hashCode() ?: 0)
        result = 31 * result + (eRadius?.hashCode() ?: 0)
        result = 31 * result + eShowHeader
        result = 31 * result + eShowIcon
        result = 31 * result + eShowTitle
        result = 31 * result + eShowAllTitle
        result = 31 * result + eShowAllCount
        result = 31 * result + eShowAllItem
        result = 31 * result + iViewType
        result = 31 * result + (iRadius?.hashCode() ?: 0)
        result = 31 * result + iRatio.hashCode()
        result = 31 * result + iWidth
        result = 31 * result + iHeight
        result = 31 * result + iMediaWidth
        result = 31 * result + iMediaHeight
        result = 31 * result + (iMediaRadius?.hashCode() ?: 0)
        result = 31 * result + iMediaPosition
        result = 31 * result + iContentPosition
        result = 31 * result + (iContentMargin?.hashCode() ?: 0)
        result = 31 * result + (iPadding?.hashCode() ?: 0)
        result = 31 * result + (iMargin?.hashCode() ?: 0)
        result = 31 * result + (iBgColor?.hashCode() ?: 0)
        result = 31 * result + (iBgAlpha?.hashCode() ?: 0)
        result = 31 * result + iStrokeSize.hashCode()
        result = 31 * result + (iStrokeColor?.hashCode() ?: 0)
        result = 31 * result + (iTitleColor?.hashCode() ?: 0)
        result = 31 * result + (iDescColor?.hashCode() ?: 0)
        result = 31 * result + (iDesc2Color?.hashCode() ?: 0)
        result = 31 * result + iTitleIsBold
        result = 31 * result + iTitleSize.hashCode()
        result = 31 * result + iDescSize.hashCode()
        result = 31 * result + iDesc2Size.hashCode()
        result = 31 * result + (iTitleIcon?.hashCode() ?: 0)
        result = 31 * result + (iDescIcon?.hashCode() ?: 0)
        result = 31 * result + (iDesc2Icon?.hashCode() ?: 0)
        result = 31 * result + iShowMedia
        result = 31 * result + iShowTypeIcon
        result = 31 * result + iShowSource
        result = 31 * result + iShowTitle
        result = 31 * result + iShowDesc
        result = 31 * result + iShowDesc2
        result = 31 * result + iShowPrice
        result = 31 * result + iShowOff
        result = 31 * result + iShowRate
        result = 31 * result + iShowBadge
        result = 31 * result + (iBadgePic?.hashCode() ?: 0)
        result = 31 * result + iBadgePosition
        result = 31 * result + iBadgePercent.hashCode()
        result = 31 * result + (iBadgeMargin?.hashCode() ?: 0)
        result = 31 * result + iShowProgress
        result = 31 * result + iProgressType
        result = 31 * result + iProgressPosition
        result = 31 * result + iProgressThickness.hashCode()
        result = 31 * result + iProgressPercent.hashCode()
        result = 31 * result + (iProgressColor?.hashCode() ?: 0)
        result = 31 * result + (iProgressBgColor?.hashCode() ?: 0)
        result = 31 * result + (iProgressMargin?.hashCode() ?: 0)
        result = 31 * result + lastChange.hashCode()
        result = 31 * result + tabletTypeView.hashCode()
        return result
    }

    // ---------- START OF ELEMENT ACTIONS SECTION----------

    fun getElementForegroundColor(context: Context): Int {

        // Resolves the theme's textColorPrimary on every call and passes it to
        // DpConverter.parseColor as the fallback for eFgColor.
        val htmlColor: String? = eFgColor
        val defaultColor: Int = DpConverter.resolveThemeColor(context, android.R.attr.textColorPrimary)
        return DpConverter.parseColor(defaultColor, htmlColor)

    }

    // Same parse as the Context overload, but the caller supplies the fallback, which avoids the
    // theme lookup.
    fun getElementForegroundColor(defaultColor: Int): Int {

        val htmlColor: String? = eFgColor
        return DpConverter.parseColor(defaultColor, htmlColor)

    }

    // If eBgColor parses and eBgAlpha is set, returns the parsed RGB with alpha 255 * eBgAlpha,
    // replacing the color's own alpha. If it parses and eBgAlpha is null, returns the parsed color
    // unchanged. If it does not parse, returns defaultColor as given, with no alpha applied. For
    // example, 0xFF336699 with alpha 0.5 gives a = 127, r = 0x33, g = 0x66, b = 0x99, so the
    // result is 0x7F336699.
    fun getElementBackgroundColor(defaultColor: Int): Int {
        // اگر رنگ به صراحت در تنظیمات آیتم وجود دارد، همان را بر می‌گرداند
        var element_bg_color_int = DpConverter.parseColorOrNull(eBgColor)?.toInt()

        // اعمال شفافیت (آلفا) از تنظیمات خود آیتم در صورت موجود بودن
        if(element_bg_color_int != null) {
            val alpha = eBgAlpha
            if (alpha != null) {
                // toInt truncates, so 0.5 yields 127, not 128. Alpha is expected in 0..1, where 0
                // means fully transparent and 1 means opaque (255).
                val a = (255 * alpha).toInt()
                // shr is an arithmetic shift and drags in sign bits for colors whose alpha byte is
                // 0x80 or more. The 0xFF mask discards those bits together with the original alpha
                // byte.
                val r = (element_bg_color_int shr 16) and 0xFF
                val g = (element_bg_color_int shr 8) and 0xFF
                val b = (element_bg_color_int and 0xFF)
                element_bg_color_int = Color.argb(a, r, g, b)
            }
        }
        return element_bg_color_int ?: defaultColor
    }

    // The fallback 0 is Color.TRANSPARENT, so an element without a parsable eBgColor yields a
    // fully transparent color.
    fun getElementBackgroundColor(): Int {
        return getElementBackgroundColor(0)
    }


    // Resolves paddings against the view's own context, then applies them through
    // Padding.setViwePadding.
    fun setElementLayoutPadding(view: View) {

        getElementPaddings(view.context).setViwePadding(view)

    }

    // Passes "0,0,0,0" as the fallback string when ePadding is null; the same fallback is used by
    // every element spacing getter below.
    fun getElementPaddings(context: Context): Padding {

        return Padding.toPadding(context, ePadding, "0,0,0,0")

    }

    // Writes only into the given params; the new margins show once those params are set on or laid
    // out with a view.
    fun setElementLayoutMargin(context: Context, params: ViewGroup.MarginLayoutParams) {

        getElementMargins(context).setLayoutMargin(params)
    }

    fun getElementMargins(context: Context): Margin {

        return Margin.toMargin(context, eMargin, "0,0,0,0")

    }

    // Header padding is resolved with the context of the viewGroup it is applied to.
    fun setElementHeaderLayoutPadding(viewGroup: ViewGroup) {

        getElementHeaderPaddings(viewGroup.context).setViwePadding(viewGroup)

    }

    fun getElementHeaderPaddings(context: Context): Padding {

        return Padding.toPadding(context, eHeaderPadding, "0,0,0,0")

    }

    // Like setElementLayoutMargin, this only fills the given params for the header.
    fun setElementHeaderLayoutMargin(context: Context, params: ViewGroup.MarginLayoutParams) {

        getElementHeaderMargins(context).setLayoutMargin(params)
    }

    fun getElementHeaderMargins(context: Context): Margin {

        return Margin.toMargin(context, eHeaderMargin, "0,0,0,0")

    }

    // The element corner radius falls back to "0" when eRadius is null.
    fun getElementRadius(context: Context): Radius {

        return Radius.toRadius(context, eRadius, "0")

    }

    // The header icon radius also falls back to "0"; the icon size itself comes from eIconWidth
    // and eIconHeight, default 24 each.
    fun getElementIconRadius(context: Context): Radius {

        return Radius.toRadius(context, eIconRadius, "0")
    }

    // A flag is on only when it is exactly 1, so 0, 2 or -1 from JSON all read as off. eShowHeader
    // defaults to 1, so a header shows unless the JSON turns it off.
    fun hasElementHeader(): Boolean {

        return this.eShowHeader == 1

    }

    // eShowIcon defaults to 0, so an icon appears only when the JSON sets it to 1.
    fun hasElementIcon(): Boolean {

        return this.eShowIcon == 1

    }

    // eShowTitle defaults to 1, like eShowHeader.
    fun hasElementTitle(): Boolean {

        return this.eShowTitle == 1

    }

    // The all-count, all-title and all-item flags default to 0, so these return false unless the
    // JSON sets them.
    fun hasElementAllCount(): Boolean {

        return this.eShowAllCount == 1

    }

    fun hasElementAllTitle(): Boolean {

        return this.eShowAllTitle == 1

    }

    fun hasElementAllItem(): Boolean {

        return this.eShowAllItem == 1

    }

    // ---------- END OF ELEMENT ACTIONS SECTION----------




    // ---------- START OF ITEM CONFIG ACTIONS SECTION----------

    val isVertical: Boolean
        get() = this.eOrientation == Orientation.VERTICAL

    // Computed getters with no backing field. They are both false for NON and for any code other
    // than 1 and 2.
    val isHorizontal: Boolean
        get() = this.eOrientation == Orientation.HORIZONTAL

    // Reads eShowHeaderItem, which equals and hashCode ignore, so two configs that differ only in
    // this flag compare equal.
    val showHeaderItem: Boolean
        get() = this.eShowHeaderItem == 1


    // Keeps only the RGB of the parsed or default color and always replaces its alpha with one
    // from iBgAlpha (null means 1, giving 255). The default -1 is the int 0xFFFFFFFF, opaque white
    // in ARGB. For example, a color parsing to 0xFF336699 with iBgAlpha 0.4 gives a = 102, so the
    // result is 0x66336699, which is then cached.
    fun getItemBackgroundColor(defaultColor: Int=-1): Int {

        // The cache is per instance and is only used when iBgColor parses, so the defaultColor
        // cannot change the result. Otherwise the color is recomputed from the given default.
        // Zero marks "not computed", so a result of 0 (alpha 0 on black) is recomputed on every
        // call.
        if (itemBgColor != 0 && DpConverter.parseColorOrNull(iBgColor) != null) {
            return itemBgColor
        }

        // اعمال شفافیت (آلفا) از تنظیمات نما در صورت موجود بودن
        val viewAlpha = iBgAlpha?.toFloat()?:1F
        // Truncates like the element path: 0.4 gives 102, and 1 gives 255.
        var a = (255 * viewAlpha).toInt()

        val htmlColor:String?=this.iBgColor

        // Only the red, green and blue channels of colorDef are read below, so any alpha it
        // carries is dropped.
        val colorDef = DpConverter.parseColor(defaultColor, htmlColor)
        val r = Color.red(colorDef)
        val g = Color.green(colorDef)
        val b = Color.blue(colorDef)

        // Writing the cache mutates the instance. A copy() starts again at 0, because copy runs
        // the constructor and the body initializer.
        itemBgColor = Color.argb(a, r, g, b)

        return itemBgColor
    }

    // Item flags follow the same exactly-1 rule. Title and media default to 1; both description
    // lines default to 0.
    fun hasItemTitle(): Boolean {

        return iShowTitle == 1

    }

    fun hasItemDesc(): Boolean {

        return iShowDesc == 1

    }

    fun hasItemDesc2(): Boolean {

        return iShowDesc2 == 1

    }

    fun hasItemMedia(): Boolean {

        return iShowMedia == 1

    }

    // Falls back to "5" when iRadius is null, unlike the "0" used for element, icon and media
    // radii.
    fun getItemRadius(context: Context): Radius {
        return Radius.toRadius(context, iRadius, "5")
    }

    // The only spacing getter that passes no fallback string, so a null iPadding is left to
    // Padding.toPadding's own handling.
    fun getItemPaddings(context: Context): Padding {

        return Padding.toPadding(context, iPadding)

    }

    fun setItemPadding(viewGroup: ViewGroup) {

        getItemPaddings(viewGroup.context).setViwePadding(viewGroup)

    }

    // The content margin inside an item falls back to all zeros when iContentMargin is null.
    fun getItemContentMargins(context: Context): Margin {

        return Margin.toMargin(context, iContentMargin, "0,0,0,0")

    }


    fun setItemMargin(context: Context, params: ViewGroup.MarginLayoutParams) {

        getItemMargins(context).setLayoutMargin(params)

    }

    // Falls back to "0,8,0,8" rather than zeros, so items keep that spacing when iMargin is
    // absent. DEFAULT_SLIDE sets the same string explicitly.
    fun getItemMargins(context: Context): Margin {

        return Margin.toMargin(context, iMargin, "0,8,0,8")

    }


    // Fills the given params with the content margins; like the other setters, it does not touch a
    // view.
    fun setItemContentMargin(context: Context, params: ViewGroup.MarginLayoutParams) {

        getItemContentMargins(context).setLayoutMargin(params)

    }



    // True when either side is positive. DEFAULT_ITEM's 88 by 59 qualifies; the constructor
    // defaults of 0 by 0 do not.
    fun hasMediaSize(): Boolean {
        return iMediaWidth > 0 || iMediaHeight > 0
    }

    // A width of 0 or less becomes WRAP_CONTENT (-2) without conversion, while the height always
    // goes through toPx. For example, 88 by 0 gives (88.toPx(), 0.toPx()), and 0 by 59 gives
    // (WRAP_CONTENT, 59.toPx()).
    fun getMediaLayoutSize(): LayoutSize {

        val aw = if (iMediaWidth > 0) iMediaWidth else null
        val w = aw?.toPx()?:RelativeLayout.LayoutParams.WRAP_CONTENT
        val h = iMediaHeight.toPx()
        return LayoutSize(w, h)

    }

    // The media corner radius falls back to "0"; every preset here sets iMediaRadius explicitly.
    fun getItemMediaRadius(context: Context): Radius {
        return Radius.toRadius(context, iMediaRadius, "0")
    }

    // The badge margin falls back to all zeros when iBadgeMargin is null.
    fun getItemBadgetMargins(context: Context): Margin {

        return Margin.toMargin(context, iBadgeMargin, "0,0,0,0")

    }

    // Applies the badge margins to the given params only; the badge itself is gated by hasBadge.
    fun setItemBadgeMargin(context: Context, params: ViewGroup.MarginLayoutParams) {

        getItemBadgetMargins(context).setLayoutMargin(params)

    }

    // Badge and progress use properties rather than has... functions, but the same exactly-1 rule
    // applies to both.
    val hasBadge: Boolean
        get() = iShowBadge == 1

    val hasProgress: Boolean
        get() = iShowProgress == 1

    // The progress margin falls back to all zeros when iProgressMargin is null.
    fun getItemProgressMargins(context: Context): Margin {

        return Margin.toMargin(context, iProgressMargin, "0,0,0,0")

    }

    // Fills the given params for the progress view; whether progress shows at all is decided by
    // hasProgress.
    fun setItemProgressMargin(context: Context, params: ViewGroup.MarginLayoutParams) {

        getItemProgressMargins(context).setLayoutMargin(params)

    }

    // Uses the same platform textColorPrimary fallback as the element foreground color, resolved
    // from the theme on each call.
    fun getItemTitleColor(context: Context): Int {

        val htmlColor: String? =  iTitleColor
        val defaultColor: Int = DpConverter.resolveThemeColor(context, android.R.attr.textColorPrimary)
        return DpConverter.parseColor(defaultColor, htmlColor)

    }

    // The fallback is R.attr.titleTextColor from the app's R, not the platform attribute used for
    // item titles.
    fun getItemDescColor(context: Context): Int {

        val htmlColor: String? = iDescColor
        val defaultColor: Int = DpConverter.resolveThemeColor(context, R.attr.titleTextColor)
        return DpConverter.parseColor(defaultColor, htmlColor)

    }

    // Needs no Context: Color.TRANSPARENT is the fallback passed to parseColor when iStrokeColor
    // is missing.
    fun getItemStrokeColorInt(): Int {

        val htmlColor: String? = iStrokeColor
        val defaultColor: Int =Color.TRANSPARENT
        return DpConverter.parseColor(defaultColor, htmlColor)

    }

    // The fallback comes from the color resource R.color.background through ContextCompat, not
    // from a theme attribute.
    fun getItemProgressBgColorInt(context: Context): Int {
        val htmlColor: String? = iProgressBgColor
        val defaultColor: Int = ContextCompat.getColor(context, R.color.background)
        return DpConverter.parseColor(defaultColor, htmlColor)
    }

    // The second description line falls back to the theme attribute R.attr.subtitleTextColor.
    fun getItemDesc2Color(context: Context): Int {

        val htmlColor: String? =  iDesc2Color
        val defaultColor: Int = DpConverter.resolveThemeColor(context,R.attr.subtitleTextColor)
        return DpConverter.parseColor(defaultColor, htmlColor)

    }

    // The progress color falls back to the theme's R.attr.colorAccent, resolved on each call.
    fun getItemProgressColorInt(context: Context): Int {

        val htmlColor: String? = iProgressColor
        val defaultColor: Int = DpConverter.resolveThemeColor(context, R.attr.colorAccent)
        return DpConverter.parseColor(defaultColor, htmlColor)
    }

    // ---------- END OF ITEM CONFIG ACTIONS SECTION----------

}
