/*
 * Holds one page card's display settings as a kotlinx-serialization model whose snake_case keys
 * map to e-prefixed fields for the card as a whole and i-prefixed fields for each item inside it.
 * Every field except id has a default, so a payload may leave out any other key, and the companion
 * presets are built the same way by overriding a few defaults. Margins, paddings and radii stay as
 * raw strings until a parse*, resolve* or apply* method turns them into Margin, Padding or Radius
 * values; the methods that take a Context go through fromResources. On/off switches are Ints read
 * through is* getters, and equals and hashCode compare one fixed subset of fields.
 */
package app.page.model

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import dimens.DpConverter.parseColorOrNull
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 统一页面卡片配置模型
 */
@Serializable
class PageConfig(
    // ==================== 基础信息 ====================
    @SerialName("id")
    var id : Long,
    @SerialName("e_view_type")
    val eViewType : Int = 3,
    @SerialName("e_slide_is_auto_scroll")
    val eSlideIsAutoScroll : Int = 0,
    @SerialName("e_slide_type")
    val eSlideType : Int = 1,
    @SerialName("e_slide_anim_type")
    val eSlideAnimType : Int = 1,
    @SerialName("e_slide_show_indicator")
    val eSlideShowIndicator : Int = 0,
    @SerialName("e_slide_indicator_type")
    val eSlideIndicatorType : Int = 1,
    @SerialName("e_divider_type")
    val eDividerType : Int = 1,

    // ==================== 布局与列表配置 ====================
    @SerialName("e_padding")
    val ePadding : String? = null,
    @SerialName("e_margin")
    val eMargin : String? = null,
    @SerialName("e_header_padding")
    val eHeaderPadding : String? = null,
    @SerialName("e_header_margin")
    val eHeaderMargin : String? = null,

    // ==================== 样式配置 ====================
    @SerialName("e_fg_color")
    val eFgColor : String? = null,
    @SerialName("e_bg_color")
    val eBgColor : String? = null,
    @SerialName("e_bg_pic")
    val eBgPic : String? = null,
    @SerialName("e_bg_alpha")
    val eBgAlpha : Float? = null,
    @SerialName("e_row_count")
    val eRowCount : Int = 0,
    @SerialName("e_column_count")
    val eColumnCount : Int = 0,
    @SerialName("e_visible_item_count")
    val eVisibleItemCount : Float = 2.9f,
    @SerialName("e_orientation")
    val eOrientation : Int = 0,
    @SerialName("e_icon_width")
    val eIconWidth : Int = 24,
    @SerialName("e_icon_height")
    val eIconHeight : Int = 24,
    @SerialName("e_icon_radius")
    val eIconRadius : String? = null,
    @SerialName("e_radius")
    val eRadius : String? = null,
    @SerialName("e_ratio")
    val eRatio : Float = 1.5f,

    // ==================== 内容展示控制 ====================
    @SerialName("e_show_header")
    val eShowHeader : Int = 1,
    @SerialName("e_show_icon")
    val eShowIcon : Int = 0,  // 0 false, 1 true
    @SerialName("e_show_title")
    val eShowTitle : Int = 1,
    @SerialName("e_show_all_title")
    val eShowAllTitle : Int = 0,  // 0 false, 1 true
    @SerialName("e_show_all_count")
    val eShowAllCount : Int = 0,
    @SerialName("e_show_all_item")
    val eShowAllItem : Int = 0,  // 0 false, 1 true
    @SerialName("e_show_header_item")
    val eShowHeaderItem : Int  = 0,  // 0 false, 1 true
    @SerialName("e_header_item_pic")
    val eHeaderItemPic : String? = null,
    @SerialName("e_fit_type")
    val eFitType: Int? = 0,

    // ==================== 点击状态 ====================
    @SerialName("e_has_click_state")
    val eHasClickState : Boolean = false,


    // ==================== 子项通用配置 ====================
    @SerialName("i_view_type")
    val iViewType : Int = 1,
    @SerialName("i_radius")
    val iRadius : String? = null,
    @SerialName("i_ratio")
    val iRatio : Float = 1f,
    @SerialName("i_width")
    val iWidth : Int = 0,
    @SerialName("i_height")
    val iHeight : Int = 0,

    // ==================== 媒体配置 (C) ====================
    @SerialName("i_media_width")
    val iMediaWidth : Int = 0,
    @SerialName("i_media_height")
    val iMediaHeight : Int = 0,
    @SerialName("i_media_radius")
    val iMediaRadius : String? = null,
    @SerialName("i_media_position")
    var iMediaPosition : Int = 1,

    // ==================== 内容配置 (D) ====================
    @SerialName("i_content_position")
    val iContentPosition : Int = 0,
    @SerialName("i_content_margin")
    val iContentMargin : String? = null,

    // ==================== 内边距与边距配置 (H) ====================
    @SerialName("i_padding")
    val iPadding : String? = null,
    @SerialName("i_margin")
    val iMargin : String? = null,

    // ==================== 背景配置 (E) ====================
    @SerialName("i_bg_color")
    val iBgColor : String? = null,
    @SerialName("i_bg_alpha")
    val iBgAlpha : Float? = null,
    @SerialName("i_bg_pic")
    val iBgPic : String? = null,

    // ==================== 阴影与描边配置 ====================
    @SerialName("i_shadow_type")
    val iShadowType : Int? = null,
    @SerialName("i_shadow_size")
    val iShadowSize : Float? = null,
    @SerialName("i_shadow_x")
    val iShadowX : Float? = null,
    @SerialName("i_shadow_y")
    val iShadowY : Float? = null,
    @SerialName("i_shadow_color")
    val iShadowColor : String? = null,
    @SerialName("i_shadow_alpha")
    val iShadowAlpha : Float = 0.3f,
    @SerialName("i_stroke_size")
    val iStrokeSize : Float = 0f,
    @SerialName("i_stroke_color")
    val iStrokeColor : String? = null,


    // ==================== 文本配置 (F) ====================
    @SerialName("i_title_color")
    val iTitleColor : String? = null,
    @SerialName("i_desc_color")
    val iDescColor : String? = null,
    @SerialName("i_desc2_color")
    val iDesc2Color : String? = null,
    @SerialName("i_title_is_bold")
    val iTitleIsBold : Int = 0,
    @SerialName("i_title_size")
    val iTitleSize : Float = 14f,
    @SerialName("i_desc_size")
    val iDescSize : Float = 14f,
    @SerialName("i_desc2_size")
    val iDesc2Size : Float = 13f,
    @SerialName("i_title_icon")
    val iTitleIcon : String? = null,
    @SerialName("i_desc_icon")
    val iDescIcon : String? = null,
    @SerialName("i_desc2_icon")
    val iDesc2Icon : String? = null,

    // ==================== 控件显示配置 (G) ====================
    // 媒体相关
    @SerialName("i_show_media")
    val iShowMedia : Int = 1,
    @SerialName("i_show_type_icon")
    val iShowTypeIcon : Int = 0,
    @SerialName("i_show_source")
    val iShowSource : Int = 0,

    // 文本相关
    @SerialName("i_show_title")
    val iShowTitle : Int = 1,
    @SerialName("i_show_desc")
    val iShowDesc : Int = 0,
    @SerialName("i_show_desc2")
    val iShowDesc2 : Int = 0,

    // 其他控件
    @SerialName("i_show_price")
    val iShowPrice : Int = 0,
    @SerialName("i_show_off")
    val iShowOff : Int = 0,
    @SerialName("i_show_rate")
    val iShowRate : Int = 0,
    @SerialName("i_show_badge")
    val iShowBadge : Int = 0,

    // 角标相关 (J)
    @SerialName("i_badge_pic")
    val iBadgePic : String? = null,
    @SerialName("i_badge_position")
    val iBadgePosition : Int = 0,
    @SerialName("i_badge_percent")
    val iBadgePercent : Float = 0f,
    @SerialName("i_badge_margin")
    val iBadgeMargin : String? = null,

    // 进度条相关 (I)
    @SerialName("i_show_progress")
    val iShowProgress : Int = 0,
    @SerialName("i_progress_type")
    val iProgressType : Int = 2,
    @SerialName("i_progress_position")
    val iProgressPosition : Int = 0,
    @SerialName("i_progress_thickness")
    val iProgressThickness : Float = 1f,
    @SerialName("i_progress_percent")
    val iProgressPercent : Float = 0f,
    @SerialName("i_progress_color")
    val iProgressColor : String? = null,
    @SerialName("i_progress_bg_color")
    val iProgressBgColor : String? = null,
    @SerialName("i_progress_margin")
    val iProgressMargin : String? = null,

    // 坐标 (K)
    @SerialName("i_coord")
    val iCoord : String? = null,

    // ==================== 高级控件配置 (Z) ====================
    @SerialName("i_lock_pic")
    val iLockPic : String? = null,
    @SerialName("i_prerequisite_pic")
    val iPrerequisitePic : String? = null,
    @SerialName("i_over_pic_w")
    val iOverPicW : Int = 0,
    @SerialName("i_over_pic_h")
    val iOverPicH : Int = 0,
    @SerialName("i_over_pic_position")
    val iOverPicPosition : Int = 4,

    // ==================== 特殊功能 (AA) ====================
    @SerialName("i_is_zoomable")
    val iIsZoomable : Boolean = true,
    @SerialName("i_max_zoom")
    val iMaxZoom : Float = 3.0f,
    @SerialName("i_min_zoom")
    val iMinZoom : Float = 1.0f,

    @SerialName("last_change")
    val lastChange : Long = 0L,
    @SerialName("tablet_type_view")
    val tabletTypeView : Long = 0L
) {
    private var itemBgColor : Int = 0

    // 计算属性
    val isShowHeader get() = eShowHeader == 1
    // Like isShowHeader above, each of these is true only when its field is exactly 1, so 2 or -1
    // read as false. With the constructor defaults only isShowHeader and isShowTitle start true,
    // since eShowHeader and eShowTitle default to 1 and the rest to 0. These getters have no
    // backing field, so they never appear in the serialized form.
    val isShowIcon get() = eShowIcon == 1
    val isShowTitle get() = eShowTitle == 1
    val isShowAllTitle get() = eShowAllTitle == 1
    val isShowAllCount get() = eShowAllCount == 1
    val isShowAllItem get() = eShowAllItem == 1
    val isShowHeaderItem get() = eShowHeaderItem == 1


    // 属性访问器
    val isHasItemMedia get() = iMediaWidth > 0 || iMediaHeight > 0
    // iShowTitle defaults to 1, so isItemShowTitle starts true, while desc, desc2, badge and
    // progress start false. isHasItemMedia just above ignores iShowMedia and is true when either
    // media dimension is positive: iMediaWidth 64 with iMediaHeight 0 gives true, and both at
    // their default of 0 gives false.
    val isItemShowTitle get() = iShowTitle == 1
    val isItemShowDesc get() = iShowDesc == 1
    val isItemShowDesc2 get() = iShowDesc2 == 1
    val isItemShowBadge get() = iShowBadge == 1
    val isItemShowProgress get() = iShowProgress == 1

    // Each preset is a single shared instance created with the class, and each has id 0L. Because
    // id and iMediaPosition are var, assigning to either on a preset changes it for every holder,
    // so treat presets as read-only and construct a new PageConfig for a variation. DEFAULT_BANNER
    // hides the header with eShowHeader 0 and zeroes the card padding.
    companion object {
        // ==================== 预设常量 ====================

        val DEFAULT_BANNER = PageConfig(
            id = 0L,
            eViewType = 1,
            ePadding = "0,0,0,0",
            eMargin = "8,0,8,0",
            eShowHeader = 0,
            iViewType = 3,
            iRatio = 0.5f,
            iMediaRadius = "15",
            iContentPosition = 6,
            iPadding = "10,16,10,16",
            iMargin = "0,8,0,8",
            iTitleColor = "#ffffff",
            iTitleIsBold = 1,
            iTitleSize = 24f
        )

        /**
         * Same as DEFAULT_BANNER except that the header keeps its default of shown, ePadding is
         * 0,28,0,28 instead of all zeros, and iMargin is 0,2,0,2 instead of 0,8,0,8.
         */
        private val DEFAULT_BANNER_INSET = PageConfig(
            id = 0L,
            eViewType = 1,
            ePadding = "0,28,0,28",
            eMargin = "8,0,8,0",
            iViewType = 3,
            iRatio = 0.5f,
            iMediaRadius = "15",
            iContentPosition = 6,
            iPadding = "10,16,10,16",
            iMargin = "0,2,0,2",
            iTitleColor = "#ffffff",
            iTitleIsBold = 1,
            iTitleSize = 24f
        )

        /**
         * 默认配置
         */
        val DEFAULT = PageConfig(
            id = 0L,
            eMargin = "8,0,8,0",
            eHeaderPadding = "0,16,0,16",
            eHeaderMargin = "4,0,4,0",
            iMediaRadius = "15"
        )

        /**
         * Differs from DEFAULT only in eVisibleItemCount: 3.1 here, where DEFAULT keeps the
         * constructor default of 2.9.
         */
        private val DEFAULT_SCROLLING = PageConfig(
            id = 0L,
            eMargin = "8,0,8,0",
            eHeaderPadding = "0,16,0,16",
            eHeaderMargin = "4,0,4,0",
            eVisibleItemCount = 3.1f,
            iMediaRadius = "15"
        )

        /**
         * eViewType 3 and iRatio 1 repeat the constructor defaults. The 64 by 64 media size makes
         * isHasItemMedia true, iMediaPosition 0 replaces the default of 1, and eColumnCount 1
         * replaces 0.
         */
        val DEFAULT_ICON = PageConfig(
            id = 0L,
            eViewType = 3,
            eColumnCount = 1,
            iViewType = 2,
            iRatio = 1f,
            iMediaWidth = 64,
            iMediaHeight = 64,
            iMediaRadius = "8",
            iMediaPosition = 0,
            iContentPosition = 3,
            iPadding = "0,24,0,24",
            iMargin = "14,0,14,0"
        )
    }

    // ==================== 色彩解析方法 ====================

    /**
     * 将 eBgColor + eBgAlpha 解析为最终 ARGB 颜色
     * 无法解析时使用 defaultColor
     */
    fun resolveColor(defaultColor: Int): Int {
        // Whenever parseColorOrNull yields null the method returns defaultColor unchanged, and
        // eBgAlpha is never read in that case.
        val rgb = parseColorOrNull(eBgColor) ?: return defaultColor
        // An explicit eBgAlpha replaces the parsed color's own alpha byte, because only the low 24
        // bits of rgb are used below.
        return if (eBgAlpha != null) {
            // Alpha is a 0..1 fraction scaled to a byte and truncated toward zero: 0.5f gives 127
            // (127.5 cut down), 1f gives 255 and 0f gives 0.
            val alpha = (eBgAlpha * 255).toInt()
            // The shifts pull out the red, green and blue bytes. For example, rgb 0xFF336699 with
            // eBgAlpha 0.5f becomes argb(127, 0x33, 0x66, 0x99), which is 0x7F336699.
            Color.argb(alpha, (rgb shr 16) and 0xFF, (rgb shr 8) and 0xFF, rgb and 0xFF)
        } else {
            // With no alpha configured, the parsed color passes through as is, including its own
            // alpha byte.
            rgb
        }
    }

    // ==================== 解析方法 ====================

    /**
     * 解析 eHeaderMargin，无配置时使用 "0,0,0,0"
     */
    fun parseHeaderMargin(): Margin {
        // Parses without a Context, unlike contentMargin and the Context-taking resolve* methods
        // that call fromResources.
        return Margin.Companion.fromString(eHeaderMargin, "0,0,0,0")
    }

    /**
     * 解析 eHeaderPadding，无配置时使用 "0,0,0,0"
     */
    fun parseHeaderPadding(): Padding {
        // Reads the header padding, which is kept apart from ePadding. DEFAULT and
        // DEFAULT_SCROLLING set it to 0,16,0,16, while the banner presets leave it null and so
        // fall back to all zeros.
        return Padding.Companion.fromString(eHeaderPadding, "0,0,0,0")
    }

    /**
     * 解析 eIconRadius，无配置时使用 "0"
     */
    fun parseIconRadius(): Radius {
        // eIconRadius is a single value, so its fallback is one number rather than four
        // comma-separated ones.
        return Radius.Companion.fromString(eIconRadius, "0")
    }

    /**
     * 解析 eMargin，无配置时使用 "0,0,0,0"
     */
    fun parseMargin(): Margin {
        // Card-level margin. All presets except DEFAULT_ICON set it to 8,0,8,0, so DEFAULT_ICON
        // and payloads without e_margin get the all-zero fallback.
        return Margin.Companion.fromString(eMargin, "0,0,0,0")
    }

    /**
     * 解析 ePadding，无配置时使用 "0,0,0,0"
     */
    fun parsePadding(): Padding {
        // Card-level padding, distinct from iPadding, which parseItemPadding and
        // resolveItemPadding read for each item.
        return Padding.Companion.fromString(ePadding, "0,0,0,0")
    }

    /**
     * 解析 eRadius，无配置时使用 "0"
     */
    fun parseItemRadius(): Radius {
        // Reads the card-level eRadius, not iRadius. iRadius is read by resolveItemRadius, which
        // has a different fallback of 5.
        return Radius.Companion.fromString(eRadius, "0")
    }

    /**
     * 解析 iContentMargin，无配置时使用 "0,0,0,0"
     */
    fun contentMargin(context : Context): Margin {
        // Unlike the parse* methods this goes through fromResources with a Context, and
        // applyContentMargin below calls it.
        return Margin.Companion.fromResources(context, iContentMargin, "0,0,0,0")
    }

    /**
     * 解析 iMargin，无配置时使用 "0,8,0,8"
     */
    fun parseItemMargin(): Margin {
        // The item margin falls back to 0,8,0,8 rather than zeros, the same value that
        // DEFAULT_BANNER sets explicitly.
        return Margin.Companion.fromString(iMargin, "0,8,0,8")
    }

    /**
     * 解析 iMediaRadius，无配置时使用 "0"
     */
    fun parseItemMediaRadius(): Radius {
        // Context-free twin of resolveItemMediaRadius: it reads the same field with the same
        // fallback, and only the Companion factory differs.
        return Radius.Companion.fromString(iMediaRadius, "0")
    }

    /**
     * 解析 iMediaRadius，无配置时使用 "0"
     */
    fun resolveItemMediaRadius(context: Context): Radius {
        // Uses fromResources with the Context. Every preset sets iMediaRadius: 15 for the banners
        // and both defaults, and 8 for DEFAULT_ICON.
        return Radius.Companion.fromResources(context, iMediaRadius, "0")
    }

    /**
     * 解析 iPadding
     */
    fun parseItemPadding(): Padding {
        // Falls back to all zeros. It pairs with resolveItemPadding, which reads the same iPadding
        // through fromResources.
        return Padding.Companion.fromString(iPadding, "0,0,0,0")
    }

    /**
     * 解析 iPadding
     */
    fun resolveItemPadding(context: Context): Padding {
        // This Context-based form is the one that applyPadding uses.
        return Padding.Companion.fromResources(context, iPadding, "0,0,0,0")
    }

    /**
     * 解析 iRadius，无配置时使用 "5"
     */
    fun resolveItemRadius(): Radius {
        // Item corner radius taken from iRadius, falling back to 5 when unset. No preset sets
        // iRadius, so every preset takes this fallback.
        return Radius.Companion.fromString(iRadius, "5")
    }

    // Takes the Context separately because MarginLayoutParams carry none. The iContentMargin
    // resolved through contentMargin is handed to Margin.applyTo together with lp.
    fun applyContentMargin(context : Context, lp : ViewGroup.MarginLayoutParams) {
        contentMargin(context).applyTo(lp)
    }

    // Applies item padding, not card padding: it reads iPadding through resolveItemPadding and
    // takes the Context from the view, so no separate Context argument is needed.
    fun applyPadding(view : ViewGroup) {
        // view.context is the Context the view was created with, and resolveItemPadding passes it
        // on to fromResources.
        val app = view.context
        resolveItemPadding(app).applyTo(view)
    }

    // toString 方法
    override fun toString(): String {
        // Lists every constructor field, including those that equals and hashCode leave out, so
        // two configs that compare equal can still print differently.
        return "PageConfig(id=$id, eViewType=$eViewType, eSlideIsAutoScroll=$eSlideIsAutoScroll, eSlideType=$eSlideType, eSlideAnimType=$eSlideAnimType, eSlideShowIndicator=$eSlideShowIndicator, eSlideIndicatorType=$eSlideIndicatorType, eDividerType=$eDividerType, ePadding=$ePadding, eMargin=$eMargin, eHeaderPadding=$eHeaderPadding, eHeaderMargin=$eHeaderMargin, eFgColor=$eFgColor, eBgColor=$eBgColor, eBgPic=$eBgPic, eBgAlpha=$eBgAlpha, eRowCount=$eRowCount, eColumnCount=$eColumnCount, eVisibleItemCount=$eVisibleItemCount, eOrientation=$eOrientation, eIconWidth=$eIconWidth, eIconHeight=$eIconHeight, eIconRadius=$eIconRadius, eRadius=$eRadius, eRatio=$eRatio, eShowHeader=$eShowHeader, eShowIcon=$eShowIcon, eShowTitle=$eShowTitle, eShowAllTitle=$eShowAllTitle, eShowAllCount=$eShowAllCount, eShowAllItem=$eShowAllItem, eShowHeaderItem=$eShowHeaderItem, eHeaderItemPic=$eHeaderItemPic, eFitType=$eFitType, eHasClickState=$eHasClickState, iViewType=$iViewType, iRadius=$iRadius, iRatio=$iRatio, iWidth=$iWidth, iHeight=$iHeight, iMediaWidth=$iMediaWidth, iMediaHeight=$iMediaHeight, iMediaRadius=$iMediaRadius, iMediaPosition=$iMediaPosition, iContentPosition=$iContentPosition, iContentMargin=$iContentMargin, iPadding=$iPadding, iMargin=$iMargin, iBgColor=$iBgColor, iBgAlpha=$iBgAlpha, iBgPic=$iBgPic, iShadowType=$iShadowType, iShadowSize=$iShadowSize, iShadowX=$iShadowX, iShadowY=$iShadowY, iShadowColor=$iShadowColor, iShadowAlpha=$iShadowAlpha, iStrokeSize=$iStrokeSize, iStrokeColor=$iStrokeColor, iTitleColor=$iTitleColor, iDescColor=$iDescColor, iDesc2Color=$iDesc2Color, iTitleIsBold=$iTitleIsBold, iTitleSize=$iTitleSize, iDescSize=$iDescSize, iDesc2Size=$iDesc2Size, iTitleIcon=$iTitleIcon, iDescIcon=$iDescIcon, iDesc2Icon=$iDesc2Icon, iShowMedia=$iShowMedia, iShowTypeIcon=$iShowTypeIcon, iShowSource=$iShowSource, iShowTitle=$iShowTitle, iShowDesc=$iShowDesc, iShowDesc2=$iShowDesc2, iShowPrice=$iShowPrice, iShowOff=$iShowOff, iShowRate=$iShowRate, iShowBadge=$iShowBadge, iBadgePic=$iBadgePic, iBadgePosition=$iBadgePosition, iBadgePercent=$iBadgePercent, iBadgeMargin=$iBadgeMargin, iShowProgress=$iShowProgress, iProgressType=$iProgressType, iProgressPosition=$iProgressPosition, iProgressThickness=$iProgressThickness, iProgressPercent=$iProgressPercent, iProgressColor=$iProgressColor, iProgressBgColor=$iProgressBgColor, iProgressMargin=$iProgressMargin, iCoord=$iCoord, iLockPic=$iLockPic, iPrerequisitePic=$iPrerequisitePic, iOverPicW=$iOverPicW, iOverPicH=$iOverPicH, iOverPicPosition=$iOverPicPosition, iIsZoomable=$iIsZoomable, iMaxZoom=$iMaxZoom, iMinZoom=$iMinZoom, lastChange=$lastChange, tabletTypeView=$tabletTypeView)"
    }

    // hashCode 方法（与 equals 使用相同的部分字段）
    override fun hashCode(): Int {
        // Seeds with id and folds in each field as 31 * result + value, with nullable fields
        // adding 0 when null. It may only use fields that equals compares, so a field added here
        // must also go into equals, or equal objects could hash differently. Both methods use the
        // same list.
        var result = id.hashCode()
        // Int fields add their value directly, and overflow wraps as Int arithmetic does. With id
        // 0L and eViewType 3, for example, the result so far is 31 * 0 + 3 = 3.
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
        // Non-null Floats add their hashCode, which comes from the value's bit pattern, so 2.9f
        // contributes its IEEE 754 bits rather than 2 or 3.
        result = 31 * result + eVisibleItemCount.hashCode()
        result = 31 * result + eIconWidth
        result = 31 * result + eIconHeight
        result = 31 * result + (eIconRadius?.hashCode() ?: 0)
        result = 31 * result + (eRadius?.hashCode() ?: 0)
        result = 31 * result + eShowHeader
        // eShowHeader is folded in before eRatio, unlike the declaration order. Reordering these
        // lines changes the hash values but not their agreement with equals.
        result = 31 * result + eRatio.hashCode()
        result = 31 * result + eShowIcon
        result = 31 * result + eShowTitle
        result = 31 * result + eShowAllTitle
        result = 31 * result + eShowAllCount
        result = 31 * result + eShowAllItem
        // eOrientation, eShowHeaderItem, eHeaderItemPic, eFitType and eHasClickState are left out
        // here and in equals, so configs that differ only in those hash alike and compare equal.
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

        // iBgPic and the shadow fields from iShadowType through iShadowAlpha are skipped in both
        // methods, and the stroke fields resume the list.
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

        // All progress settings take part. iProgressType defaults to 2 and iProgressThickness to
        // 1f, so a fresh config folds those values in rather than zeros.
        result = 31 * result + iShowProgress
        result = 31 * result + iProgressType
        result = 31 * result + iProgressPosition
        result = 31 * result + iProgressThickness.hashCode()
        result = 31 * result + iProgressPercent.hashCode()
        result = 31 * result + (iProgressColor?.hashCode() ?: 0)
        result = 31 * result + (iProgressBgColor?.hashCode() ?: 0)
        result = 31 * result + (iProgressMargin?.hashCode() ?: 0)

        result = 31 * result + (iCoord?.hashCode() ?: 0)

        // The lock, prerequisite and overlay pictures, the overlay size and position, and the zoom
        // settings are neither hashed nor compared; lastChange and tabletTypeView close the list.
        result = 31 * result + lastChange.hashCode()
        result = 31 * result + tabletTypeView.hashCode()

        return result
    }

    // equals 方法（只比较部分字段）
    override fun equals(other: Any?): Boolean {
        // The same instance returns true at once, skipping the field-by-field walk.
        if (this === other) return true
        // Requires an exact class match. For a null other, other?.javaClass is null, which never
        // equals PageConfig's class, so null returns false here.
        if (PageConfig::class.java != other?.javaClass) return false
        // Smart cast after the class check, so the comparisons below can read other's properties.
        other as PageConfig

        // The field list mirrors hashCode one for one. && stops at the first mismatch, and String?
        // fields compare by content, with null equal only to null.
        return id == other.id &&
               eViewType == other.eViewType &&
               eSlideIsAutoScroll == other.eSlideIsAutoScroll &&
               eSlideType == other.eSlideType &&
               eSlideAnimType == other.eSlideAnimType &&
               eSlideShowIndicator == other.eSlideShowIndicator &&
               eSlideIndicatorType == other.eSlideIndicatorType &&
               eDividerType == other.eDividerType &&
               ePadding == other.ePadding &&
               eMargin == other.eMargin &&
               eHeaderPadding == other.eHeaderPadding &&
               eHeaderMargin == other.eHeaderMargin &&
               eFgColor == other.eFgColor &&
               eBgColor == other.eBgColor &&
               eBgPic == other.eBgPic &&
               eBgAlpha == other.eBgAlpha &&
               eRowCount == other.eRowCount &&
               eColumnCount == other.eColumnCount &&
               eVisibleItemCount == other.eVisibleItemCount &&
               eIconWidth == other.eIconWidth &&
               eIconHeight == other.eIconHeight &&
               eIconRadius == other.eIconRadius &&
               eRadius == other.eRadius &&
               eShowHeader == other.eShowHeader &&
               eRatio == other.eRatio &&
               eShowIcon == other.eShowIcon &&
               eShowTitle == other.eShowTitle &&
               eShowAllTitle == other.eShowAllTitle &&
               eShowAllCount == other.eShowAllCount &&
               eShowAllItem == other.eShowAllItem &&
               iViewType == other.iViewType &&

               iRadius == other.iRadius &&
               iRatio == other.iRatio &&
               iWidth == other.iWidth &&
               iHeight == other.iHeight &&
               iMediaWidth == other.iMediaWidth &&
               iMediaHeight == other.iMediaHeight &&
               iMediaRadius == other.iMediaRadius &&
               iMediaPosition == other.iMediaPosition &&
               iContentPosition == other.iContentPosition &&
               iContentMargin == other.iContentMargin &&
               iPadding == other.iPadding &&
               iMargin == other.iMargin &&
               iBgColor == other.iBgColor &&
               iBgAlpha == other.iBgAlpha &&

               iStrokeSize == other.iStrokeSize &&
               iStrokeColor == other.iStrokeColor &&

               iTitleColor == other.iTitleColor &&
               iDescColor == other.iDescColor &&
               iDesc2Color == other.iDesc2Color &&
               iTitleIsBold == other.iTitleIsBold &&
               iTitleSize == other.iTitleSize &&
               iDescSize == other.iDescSize &&
               iDesc2Size == other.iDesc2Size &&
               iTitleIcon == other.iTitleIcon &&
               iDescIcon == other.iDescIcon &&
               iDesc2Icon == other.iDesc2Icon &&

               iShowMedia == other.iShowMedia &&
               iShowTypeIcon == other.iShowTypeIcon &&
               iShowSource == other.iShowSource &&
               iShowTitle == other.iShowTitle &&
               iShowDesc == other.iShowDesc &&
               iShowDesc2 == other.iShowDesc2 &&
               iShowPrice == other.iShowPrice &&
               iShowOff == other.iShowOff &&
               iShowRate == other.iShowRate &&
               iShowBadge == other.iShowBadge &&

               iBadgePic == other.iBadgePic &&
               iBadgePosition == other.iBadgePosition &&
               iBadgePercent == other.iBadgePercent &&
               iBadgeMargin == other.iBadgeMargin &&

               iShowProgress == other.iShowProgress &&
               iProgressType == other.iProgressType &&
               iProgressPosition == other.iProgressPosition &&
               iProgressThickness == other.iProgressThickness &&
               iProgressPercent == other.iProgressPercent &&
               iProgressColor == other.iProgressColor &&
               iProgressBgColor == other.iProgressBgColor &&
               iProgressMargin == other.iProgressMargin &&

               iCoord == other.iCoord &&

               lastChange == other.lastChange &&
               tabletTypeView == other.tabletTypeView
    }

    // GravityMapper 对象，用于把位置编号映射为 gravity 值
    object GravityMapper {
        /**
         * Codes 0..8 form a 3 by 3 grid read row by row: code / 3 picks top, center or bottom, and
         * code % 3 picks start, center or end. For example, 5 is row 1, column 2, giving END |
         * CENTER_VERTICAL. Because this is a member extension of the object, callers need
         * with(GravityMapper) or an import of toGravity from it.
         */
        fun Int.toGravity(): Int = when (this) {
            // START and END follow layout direction, so in right-to-left layouts codes 0, 3 and 6
            // swap sides with 2, 5 and 8.
            0 -> Gravity.START or Gravity.TOP
            1 -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
            2 -> Gravity.END or Gravity.TOP
            3 -> Gravity.START or Gravity.CENTER_VERTICAL
            // The middle cell uses Gravity.CENTER, which already combines both center axes.
            4 -> Gravity.CENTER
            5 -> Gravity.END or Gravity.CENTER_VERTICAL
            6 -> Gravity.START or Gravity.BOTTOM
            7 -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            // Below, any code outside 0..8, negatives included, falls through to the same
            // top-start gravity as code 0.
            8 -> Gravity.END or Gravity.BOTTOM
            else -> Gravity.START or Gravity.TOP
        }
    }
}
