/*
 * Holds one user's profile as sent by the server: JSON keys are mapped through SerialName, and the
 * class is Parcelable so it can travel between Android components. Nested Field objects describe
 * extra profile inputs; each keeps a serialized server value plus observable, non-serialized
 * user-entered state. Helper members derive a display name, the remaining subscription days and
 * progress, the wallet amount and a presenter code. The companion decides, per build flavor,
 * whether the profile still needs completing. The three Transient vars in the class body are
 * filled only by calculateSubscibeRemindeAndProgress, so that call must come before reading them.
 */
package com.norletor.mahak.core.data.model

import android.os.Parcelable
import com.norletor.mahak.BuildConfig
import com.norletor.mahak.R
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.db.migrations.ContentRepository
import observable.ObservableProperty
import observable.ObservableStringProperty
import app.log.AppLogger
import com.norletor.mahak.model.MediaOptions

/**
 * userId has no default, so JSON without user_id fails to decode, while every other property falls
 * back to its default. equals, hashCode and toString are overridden below, so the member lists in
 * those overrides, not the constructor, decide identity.
 */
@Parcelize
@Serializable
data class UserData(
    val id: Long = 0,
    @SerialName("user_id")
    val userId: Long,
    @SerialName("parent_id")
    var parentId: Long? = null,
    @SerialName("first_name")
    var firstName: String? = null,
    @SerialName("last_name")
    var lastName: String? = null,
    var username: String? = null,
    @SerialName("user_level")
    var userLevel: Int = 0,
    var gender: Int = 0,
    @SerialName("age_group")
    var ageGroup: String = "0",
    @SerialName("mail")
    var email: String? = null,
    var mobile: String? = null,
    var avatar: String? = null,
    var country: String? = null,
    var state: String? = null,
    var county: String? = null,
    var city: String? = null,
    @SerialName("birth_date")
    var birthDate: Long? = null,
    @SerialName("comment_count")
    var commentCount: Int = 0,
    @SerialName("read_count")
    var readCount: Int = 0,
    @SerialName("painting_count")
    var paintingCount: Int = 0,
    @SerialName("quote_count")
    var quoteCount: Int = 0,
    @SerialName("bookmark_count")
    var bookmarkCount: Int = 0,
    @SerialName("app_usage_time")
    var appUsageTime: Long = 0,
    @SerialName("credit_amount")
    var walletAmount: Int = 0,
    @SerialName("currency_unit")
    var currencyUnit: String? = null,
    @SerialName("change_toman")
    var changeToman: Int = 0,
    @SerialName("star_count")
    var starCount: Int = 0,
    @SerialName("start_vip")
    var subscribeStartTime: Long = 0,
    @SerialName("expiry_date")
    var subscribeExpiryTime: Long = 0,
    @SerialName("support_start_time")
    val supportStartTime: Long = 0,
    @SerialName("support_expiration_time")
    val supportExpirationTime: Long = 0,
    var rank: Int = 0,
    var score : Int = 0,
    @SerialName("narration_count")
    var narrationCount : Int = 0,
    @SerialName("star_to_other_count")
    var scoreToOtherCount : Int = 0,
    @SerialName("campaign_count")
    var campaignCount : Int = 0,
    @SerialName("purchases_count")
    var purchasesCount : Int = 0,
    @SerialName("mahak_star_count")
    var mahakStarCount : String? = null,
    @SerialName("set_p_code")
    var setPCode : Int = 0,
    @SerialName("set_o_code")
    var setOCode : Int = 0,
    @SerialName("extra_profile_fields")
    var fields: List<Field>? = null,
    var elements: List<Element>? = null,
) : Parcelable {

    /** A titled group of profile items (the elements column). */
    @Parcelize
    @Serializable
    data class Element(val title: String? = null, val items: List<Item>? = null) : Parcelable

    /** One profile tile: icon URL, texts, and the action run on a tap. */
    @Parcelize
    @Serializable
    data class Item(val icon: String? = null, val title: String? = null, val desc: String? = null, val action: String? = null) : Parcelable

    // One extra profile input whose type matches a constant in Type. Only constructor properties
    // take part in serialization, parceling, copy and the equals below, so the observable
    // user-entered state declared in the body is never compared or carried across.
    @Parcelize
    @Serializable
    data class Field(
        val key: String,
        val title: String,
        val type: Int,
        val valueTitle: String? = null,
        val value: String? = null,
        val defaultValue: String?,
        val isRequired: Int = 0,
        val choices: List<Choice>? = null,
        val config: Config? = null
    ): Parcelable {
        /**
         * These are plain vals, not const, so they cannot be used as compile-time constants, for
         * example in annotations.
         */
        object Type{
            val TEXT = 1
            val PICTURE = 2
            val TEXT_MULTI_LINE = 3
            val EMAIL = 4
            val MOBILE = 5
            val NUMBER = 6
            val SPINNER = 7
            val SPINNER_MULTI_SELECT = 8
            val PICKER_CIRCULAR = 9
            val CITY = 10
            val AREA = 11
            val PICKER_TIME = 12
            val DATE = 13
            val FILE = 14
            val BARCODE = 15
            val CHECK_BOX = 16
            val SWITCH = 17
        }

        /**
         * Declared in the class body with an initializer, so every constructed or copied Field
         * gets its own fresh property, and Parcelize does not write it to the parcel.
         */
        @Transient
        val userValueTitleProperty: ObservableStringProperty = ObservableStringProperty()
        /**
         * Reads and writes go through the observable property, so anything bound to
         * userValueTitleProperty sees each set.
         */
        var userValueTitle : String?
            get() = userValueTitleProperty.get()
            set(value) {
                userValueTitleProperty.set(value)
            }

        @Transient
        val userValueProperty: ObservableProperty<Any?> = ObservableProperty(null)
        /**
         * Untyped holder for what the user entered. Its value is compared by hasEqualsFieldsValue
         * and is separate from the serialized value.
         */
        var userValue : Any?
            get() = userValueProperty.get()
            set(value) {
                userValueProperty.set(value)
            }

        /**
         * Starts as null; a non-null string is treated as the current validation message for this
         * field.
         */
        @Transient
        val userValueErrorProperty: ObservableStringProperty = ObservableStringProperty(null)
        var userValueError : String?
            get() = userValueErrorProperty.get()
            set(value) {
                userValueErrorProperty.set(value)
            }

        /**
         * Only exactly 1 means required, so 0, 2 or any other number reads as optional.
         */
        val isRequiredField : Boolean
            get() = isRequired == 1

        /**
         * Limits for a field: pixel bounds and aspect ratio for pictures, a numeric range, and
         * text length bounds. Zero defaults leave each bound at 0.
         */
        @Parcelize
        @Serializable
        data class Config constructor(
            val minWidth: Int = 0,
            val minHeight: Int = 0,
            val maxWidth: Int = 0,
            val maxHeight: Int = 0,
            val aspectRatioX: Float = 1f,
            val aspectRatioY: Float = 1f,
            val min: Long = 0L,
            val max: Long = 0L,
            val minLength: Int = 0,
            val maxLength: Int = 0
        ) : Parcelable {
            /**
             * Passes on only the size and aspect ratio values; min, max, minLength and maxLength
             * are not part of the result.
             */
            fun toMediaOptions() : MediaOptions {
                return MediaOptions(
                    minWidth = minWidth,
                    maxWidth = maxWidth,
                    minHeight = minHeight,
                    maxHeight = maxHeight,
                    aspectRatioX = aspectRatioX,
                    aspectRatioY = aspectRatioY
                )
            }
        }

        /**
         * One selectable option for spinner-style fields, identified by id.
         */
        @Parcelize
        @Serializable
        data class Choice constructor(
            val id: Long,
            val title: String
        ): Parcelable

        /**
         * Compares the same constructor properties a data class would, so two Fields with
         * different userValue still count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Field

            if (key != other.key) return false
            if (title != other.title) return false
            if (type != other.type) return false
            if (valueTitle != other.valueTitle) return false
            if (value != other.value) return false
            if (defaultValue != other.defaultValue) return false
            if (choices != other.choices) return false
            if (isRequired != other.isRequired) return false
            if (config != other.config) return false

            return true
        }

        /**
         * Mixes the same properties as equals with the usual multiply-by-31 pattern, keeping equal
         * Fields at equal hashes.
         */
        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + type
            result = 31 * result + (valueTitle?.hashCode() ?: 0)
            result = 31 * result + (value?.hashCode() ?: 0)
            result = 31 * result + (defaultValue?.hashCode() ?: 0)
            result = 31 * result + (choices?.hashCode() ?: 0)
            result = 31 * result + isRequired
            result = 31 * result + (config?.hashCode() ?: 0)
            return result
        }

    }

    // The numeric codes stored in gender; UNKNOWN counts as incomplete in needToComplition.
    object Gender {
        const val UNKNOWN = 0
        const val MALE = 1
        const val FEMALE = 2
    }

    // copy is shallow, but fields is rebuilt with copied Field objects, so the clone gets fresh
    // observable properties (userValue and userValueError start as null) instead of sharing the
    // originals. The elements list is still shared.
    fun clone(): UserData {
        return copy(
            fields = fields?.map { it.copy() }
        )
    }

    // Leaves out parentId, supportStartTime, supportExpirationTime, setPCode, setOCode, elements
    // and the Transient values. fields is compared through Field.equals, which ignores
    // user-entered values.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserData

        if (id != other.id) return false
        if (userId != other.userId) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (username != other.username) return false
        if (userLevel != other.userLevel) return false
        if (gender != other.gender) return false
        if (ageGroup != other.ageGroup) return false
        if (email != other.email) return false
        if (mobile != other.mobile) return false
        if (avatar != other.avatar) return false
        if (country != other.country) return false
        if (state != other.state) return false
        if (county != other.county) return false
        if (city != other.city) return false
        if (birthDate != other.birthDate) return false
        if (commentCount != other.commentCount) return false
        if (readCount != other.readCount) return false
        if (paintingCount != other.paintingCount) return false
        if (quoteCount != other.quoteCount) return false
        if (bookmarkCount != other.bookmarkCount) return false
        if (appUsageTime != other.appUsageTime) return false
        if (walletAmount != other.walletAmount) return false
        if (currencyUnit != other.currencyUnit) return false
        if (changeToman != other.changeToman) return false
        if (starCount != other.starCount) return false
        if (subscribeStartTime != other.subscribeStartTime) return false
        if (subscribeExpiryTime != other.subscribeExpiryTime) return false
        if (rank != other.rank) return false
        if (score != other.score) return false
        if (narrationCount != other.narrationCount) return false
        if (scoreToOtherCount != other.scoreToOtherCount) return false
        if (campaignCount != other.campaignCount) return false
        if (purchasesCount != other.purchasesCount) return false
        if (mahakStarCount != other.mahakStarCount) return false
        if (fields != other.fields) return false

        return true
    }

    // Compares only the personal details listed here plus each field's userValue; ids, counters,
    // wallet and subscription times are ignored.
    fun hasEqualsValue(other: UserData): Boolean {
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (gender != other.gender) return false
        if (ageGroup != other.ageGroup) return false
        if (email != other.email) return false
        if (mobile != other.mobile) return false
        if (country != other.country) return false
        if (state != other.state) return false
        if (county != other.county) return false
        if (city != other.city) return false
        if (birthDate != other.birthDate) return false
        if (!hasEqualsFieldsValue(other.fields)) return false

        return true
    }

    // Both null gives true, only one null gives false, and a size mismatch gives false. Otherwise
    // fields are paired by index, so the same values in a different order count as different. The
    // return false inside forEachIndexed leaves the whole function, because the lambda is inlined.
    fun hasEqualsFieldsValue(otherFields: List<Field>?): Boolean {
        if (fields == null && otherFields == null) return true
        if (fields == null || otherFields == null) return false
        if (fields?.size != otherFields.size) return false
        fields?.forEachIndexed { index, field ->
            if (otherFields[index].userValue != field.userValue) return false
        }
        return true
    }

    // Uses the same member list as equals, so it stays consistent with it.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + userLevel
        result = 31 * result + gender
        result = 31 * result + ageGroup.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (county?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (birthDate?.hashCode() ?: 0)
        result = 31 * result + commentCount
        result = 31 * result + readCount
        result = 31 * result + paintingCount
        result = 31 * result + quoteCount
        result = 31 * result + bookmarkCount
        result = 31 * result + appUsageTime.hashCode()
        result = 31 * result + walletAmount
        result = 31 * result + (currencyUnit?.hashCode() ?: 0)
        result = 31 * result + changeToman
        result = 31 * result + starCount
        result = 31 * result + subscribeStartTime.hashCode()
        result = 31 * result + subscribeExpiryTime.hashCode()
        result = 31 * result + rank
        result = 31 * result + score
        result = 31 * result + narrationCount
        result = 31 * result + scoreToOtherCount
        result = 31 * result + campaignCount
        result = 31 * result + purchasesCount
        result = 31 * result + (mahakStarCount?.hashCode() ?: 0)
        result = 31 * result + (fields?.hashCode() ?: 0)
        return result
    }

    // Falls back from both names, to either one, to username. For example, first "A" and last null
    // gives "A". An empty string is not null, so first "" with last "B" gives " B", and all of
    // them null gives null.
    val fullName : String? get() {
        return when {
            firstName != null && lastName != null -> "$firstName $lastName"
            firstName != null -> firstName
            lastName != null -> lastName
            else -> username
        }
    }

    // Only the MadreseHefz flavor uses the person drawable; every other flavor falls back to the
    // launcher icon.
    fun getDefaultIconResId(): Int {
        return if (BuildConfig.FLAVOR == "MadreseHefz") R.drawable.ic_person_main_24dp else R.mipmap.ic_launcher
    }

    // A null country calls back with null at once without touching ContentRepository. Otherwise
    // the stored code is handed to lookupCode together with the same callback.
    fun getCountryName(callback: (countryName: String?) -> Unit) {
        if (country != null) {
            ContentRepository.lookupCode(country!!, callback)
        } else {
            callback(null)
        }
    }

    // Whole days left, set by calculateSubscibeRemindeAndProgress. It lives in the body, so copy
    // and parceling reset it to 0.
    @Transient
    var subscribeReminde = 0

    @Transient
    var subscribeRemindeProgress : Float = 0f

    // Nothing in this class sets it, so it stays 0 unless assigned elsewhere.
    @Transient
    var profileComplitionProgress : Float = 0f

    // Times are in seconds, as calculateRemindeValues compares them with currentTimeMillis divided
    // by 1000. The subscription is used only when it has an expiry and spans under 31536000
    // seconds; otherwise a support expiry is used, and with neither both values reset to zero.
    fun calculateSubscibeRemindeAndProgress() {
        // a subscription spanning a year or more falls back to the support period
        if (subscribeExpiryTime > 0 && (subscribeExpiryTime - subscribeStartTime) < 31536000L) {
            calculateRemindeValues(subscribeStartTime, subscribeExpiryTime)
        } else if (supportExpirationTime > 0) {
            calculateRemindeValues(supportStartTime, supportExpirationTime)
        } else {
            subscribeReminde = 0
            subscribeRemindeProgress = 0f
        }
    }

    // Remaining seconds are divided by 86400 and truncated. For example, start = now - 604800 and
    // end = now + 259200 gives 3 days and progress 259200 / 864000 = 0.3, the fraction of the
    // period still left. A period that has not started yet gives 1, and an expired one gives 0 for
    // both values.
    private fun calculateRemindeValues(start : Long, end : Long)
    {
        val now = System.currentTimeMillis() / 1000L
        // Logs all three times at error level on every calculation.
        AppLogger.e("time start:$start, end:$end, current:$now")
        val reminde = end - now
        subscribeReminde = if (reminde > 0L) (reminde / (24 * 60 * 60).toFloat()).toInt() else 0
        // calculate sub progress
        subscribeRemindeProgress = when {
            start > now -> 1f
            reminde > 0L -> {
                val subExpDuration = end - start
                if (subExpDuration > 0) reminde.toFloat() / subExpDuration else 0f
            }
            else -> 0f
        }
    }

    // A missing parentId and a parentId of 0 both mean this account is a parent.
    fun isParent(): Boolean {
        return parentId == null || parentId != null && parentId == 0L
    }

    // Drops one leading zero: "0123" becomes "123". A number without a leading zero comes back
    // unchanged, and a null mobile gives null.
    fun getPresenterCode(): String? {
        return mobile?.takeIf { it.startsWith("0") }?.substring(1) ?: mobile
    }

    // userLevel 0, the default, marks a guest, so a profile decoded without user_level counts as a
    // guest.
    fun isGuest(): Boolean {
        return userLevel == 0
    }

    // When changeToman is 1 and the balance is positive, it is divided by 10 with integer
    // division: 12345 becomes 1234. Zero, negative balances or any other changeToman value pass
    // through unchanged.
    fun getWalletAmountFinal(): Int {
        return if (changeToman == 1 && walletAmount > 0) walletAmount / 10 else walletAmount
    }

    // Recomputed on every read through the companion check, so it follows later edits to the vars.
    val needToComplition : Boolean
        get() = Companion.needToComplition(this)

    // Lists every constructor property except elements; the Transient values and Field user
    // entries are not shown.
    override fun toString(): String {
        return "UserData(id=$id, userId=$userId, parentId=$parentId, firstName=$firstName, lastName=$lastName, username=$username, userLevel=$userLevel, gender=$gender, ageGroup=$ageGroup, email=$email, mobile=$mobile, avatar=$avatar, country=$country, state=$state, county=$county, city=$city, birthDate=$birthDate, commentCount=$commentCount, readCount=$readCount, paintingCount=$paintingCount, quoteCount=$quoteCount, bookmarkCount=$bookmarkCount, appUsageTime=$appUsageTime, walletAmount=$walletAmount, currencyUnit=$currencyUnit, changeToman=$changeToman, starCount=$starCount, subscribeStartTime=$subscribeStartTime, subscribeExpiryTime=$subscribeExpiryTime, supportStartTime=$supportStartTime, supportExpirationTime=$supportExpirationTime, rank=$rank, score=$score, narrationCount=$narrationCount, scoreToOtherCount=$scoreToOtherCount, campaignCount=$campaignCount, purchasesCount=$purchasesCount, mahakStarCount=$mahakStarCount, setPCode=$setPCode, setOCode=$setOCode, fields=$fields)"
    }

    companion object {
        /**
         * A null user always needs completion. Mahak requires a city and a known gender. Poupak
         * and MahdMahak also require both names, a birth date, and a non-empty server value for
         * every required field; userValue is not consulted. Any other flavor returns false.
         */
        fun needToComplition(userBun: UserData?) : Boolean {
            if (userBun == null) return true
            when (BuildConfig.FLAVOR) {
                "Mahak" -> {
                    return (userBun == null || userBun.city.isNullOrEmpty() || userBun.gender == Gender.UNKNOWN)
                }
                "Poupak" -> {
                    return (userBun == null
                            || userBun.firstName.isNullOrEmpty()
                            || userBun.lastName.isNullOrEmpty()
                            || userBun.birthDate == null
                            || userBun.fields?.any { it.isRequiredField && it.value.isNullOrEmpty() } == true
                            || userBun.city.isNullOrEmpty()
                            || userBun.gender == Gender.UNKNOWN
                            )
                }
                "MahdMahak" -> {
                    return (userBun == null
                            || userBun.firstName.isNullOrEmpty()
                            || userBun.lastName.isNullOrEmpty()
                            || userBun.birthDate == null
                            || userBun.fields?.any { it.isRequiredField && it.value.isNullOrEmpty() } == true
                            || userBun.city.isNullOrEmpty()
                            || userBun.gender == Gender.UNKNOWN
                            )
                }
            }
            return false
        }
    }

}
