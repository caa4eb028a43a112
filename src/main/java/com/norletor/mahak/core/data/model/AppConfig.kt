/*
 * Maps a JSON app configuration, keyed in snake_case, onto Kotlin properties through
 * kotlinx.serialization's @SerialName annotations. AppConfig is the root object, and the nested
 * types decode its sub-objects. Most flags default to false when their key is absent. The plain
 * Int fields, purchase type and colours, are decoded as numbers with no range check.
 */
package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * languages and age_groups have no default value, so each key must appear in the input (even as
 * null) or decoding fails. Every other key may be omitted: defaultLang then falls back to null and
 * defaultAgeGroup to the string "0".
 */
@Serializable
data class AppConfig (
    @SerialName("detect_lang")
    val detectLang: Boolean = false,
    @SerialName("default_lang")
    val defaultLang: String? = null,
    @SerialName("languages")
    val langs: List<Lang>?,
    @SerialName("detect_age_group")
    val detectAgeGroup: Boolean = false,
    @SerialName("default_age_group")
    val defaultAgeGroup: String? = "0",
    @SerialName("age_groups")
    val ageGroups: List<AgeGroup>?,
    @SerialName("app_purchase_type")
    val appPurchaseType: Int = AppPurchaseType.NO_PAYMENT,
    @SerialName("has_support")
    val hasSupport: Boolean = false,
    @SerialName("has_subscription")
    val hasSubscription: Boolean = false,
    @SerialName("detect_user_gender")
    val detectUserGender: Boolean = false,
    @SerialName("detect_user_name")
    val detectUserName: Boolean = false,
    @SerialName("list_continue_pic")
    val listContinuePic: String? = null,
    @SerialName("content")
    val content: Content? = null,
    @SerialName("theme_color")
    val themeColor: ThemeColor? = null,
    @SerialName("reportviolatingitems")
    val reportviolatingitems: List<Report>? = null,
    @SerialName("bg_music")
    val bgMusic: String? = null,
    @SerialName("has_member_management")
    val hasMemberManagement: Boolean = false
) {
    /**
     * The values appPurchaseType is meant to hold. Decoding does not restrict it to these three
     * values, so any other integer in the input passes through unchanged.
     */
    object AppPurchaseType{
        const val NO_PAYMENT = 0
        const val NEED_TO_PURCHASE = 1
        const val NEED_TO_SUBSCRIBE = 2
    }
    /**
     * Both display flags are Ints rather than Booleans and default to 1 when their keys are
     * absent.
     */
    @Serializable
    data class Content(
        @SerialName("show_download_count")
        val showDownloadCount: Int = 1,
        @SerialName("show_file_size")
        val showFileSize: Int = 1
    )

    /**
     * Because isSelected is declared outside the primary constructor, equals, hashCode and copy
     * ignore it: two Lang values that differ only in selection compare equal, and copy() returns
     * an instance with isSelected false.
     */
    @Serializable
    data class Lang(
        @SerialName("title")
        val title: String,
        @SerialName("code")
        val code: String,
        @SerialName("h_code")
        val hCode: String,
        @SerialName("pic")
        val pic: String? = null
    ) {
        // UI selection state, not part of the serialized form
        @Transient
        var isSelected: Boolean = false
    }

    /**
     * Each colour has a _night counterpart, and any colour key missing from the input decodes as
     * 0.
     */
    @Serializable
    data class ThemeColor(
        @SerialName("color_primary")
        val colorPrimary: Int = 0,
        @SerialName("color_primary_night")
        val colorPrimaryNight: Int = 0,
        @SerialName("color_primary_dark")
        val colorPrimaryDark: Int = 0,
        @SerialName("color_primary_dark_night")
        val colorPrimaryDarkNight: Int = 0,
        @SerialName("color_primary_light")
        val colorPrimaryLight: Int = 0,
        @SerialName("color_primary_light_night")
        val colorPrimaryLightNight: Int = 0,
        @SerialName("text_color_primary")
        val textColorPrimary: Int = 0,
        @SerialName("text_color_primary_night")
        val textColorPrimaryNight: Int = 0,
        @SerialName("title_color")
        val titleColor: Int = 0,
        @SerialName("title_color_night")
        val titleColorNight: Int = 0,
        @SerialName("subtitle_color")
        val subtitleColor: Int = 0,
        @SerialName("subtitle_color_night")
        val subtitleColorNight: Int = 0,
        @SerialName("desc_color")
        val descColor: Int = 0,
        @SerialName("desc_color_night")
        val descColorNight: Int = 0,
        @SerialName("background_color")
        val backgroundColor: Int = 0,
        @SerialName("background_color_night")
        val backgroundColorNight: Int = 0,
        @SerialName("background2_color")
        val background2Color: Int = 0,
        @SerialName("background2_color_night")
        val background2ColorNight: Int = 0
    )
}
