/*
 * Holds app configuration decoded with kotlinx.serialization, mapping snake_case JSON keys to
 * properties plus nested Lang, AgeGroup and Content values. Feature flags are stored as integers
 * where 1 means enabled, and the computed use properties turn them into booleans.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class AppConfig(

    @SerialName("detect_lang")
    val detectLang: Int? = 0,

    @SerialName("default_lang")
    val defaultLang: String? = null,

    val langs: List<Lang>?,

    @SerialName("detect_age_group")
    val detectAgeGroup: Int? = 1,

    @SerialName("default_age_group")
    val defaultAgeGroup: String? = "0",

    @SerialName("age_groups")
    val ageGroups: List<AgeGroup>?,

    @SerialName("app_purchase_type")
    val appPurchaseType: Int = 0,

    @SerialName("has_support")
    val hasSupport: Int = 0,

    @SerialName("has_subscription")
    val hasSubscription: Int = 0,

    @SerialName("detect_user_gender")
    val detectUserGender: Int? = 0,

    @SerialName("detect_user_name")
    val detectUserName: Int? = 0,

    @SerialName("list_continue_pic")
    val listContinuePic: String? = null,

    val content: Content? = null


) {
    /**
     * A missing or null flag counts as enabled, so null gives true, 1 gives true and 0 gives
     * false.
     */
    val useDetectAgeGroup get() = detectAgeGroup == null || detectAgeGroup == 1

    /**
     * Unlike the other three flags, language detection is on only when the value is exactly 1, so
     * null gives false.
     */
    val useDetectLang get() = detectLang != null && detectLang == 1

    val useDetectUserGender get() = detectUserGender == null || detectUserGender == 1

    val useDetectUserName get() = detectUserName == null || detectUserName == 1


    /**
     * Constants for the values expected in appPurchaseType.
     */
    object AppPurchaseType {
        const val NO_PAYMENT = 0
        const val NEED_TO_PURCHASE = 1
        const val NEED_TO_SUBSCRIBE = 2
    }

    @Serializable
    data class Lang(val title: String, val code: String, val h_code: String, val pic: String? = null) {

        /**
         * Transient keeps this flag out of the JSON, so every decoded Lang starts unselected.
         */
        @Transient
        var isSelected = false
    }

    @Serializable
    data class Content(
        @SerialName("show_download_count")
        val showDownloadCount: Int = 1,
        @SerialName("show_file_size")
        val showFileSize: Int = 1
    )

}
