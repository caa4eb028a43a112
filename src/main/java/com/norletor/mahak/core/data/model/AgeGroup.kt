/*
 * Serializable age group model whose picture fields map to snake_case JSON keys, plus companion
 * helpers that resolve an id to its age through the age groups held in AppPrefs, reduce a
 * comma-separated id string to its highest id, and classify ids as child or adult against the
 * ADULT threshold of 18.
 */
package com.norletor.mahak.core.data.model

import app.config.AppConfig2
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgeGroup (
    val id: Int,
    val title: String,
    val age: Int = 0,
    val color: String? = null,
    val pic: String? = null,
    @SerialName("splash_picture")
    val splashPicture: String? = null,
    @SerialName("display_image")
    val displayImage: String? = null
) {

    companion object {

        val SIMPLE = AgeGroup(1, "Age 1", 6, "#FFC0CB")

        val SIMPLE_LIST = listOf (AgeGroup(1, "Age 1", 6, "#FFC0CB"),
            AgeGroup(1, "Age 2", 9, "#ADD8E6"),
            AgeGroup(1, "Age 3", 12, "#90EE90"))

        const val NON = 0
        const val ADULT = 18

        /**
         * Scans the stored groups for the first matching id; a missing id or a null list yields
         * age 0.
         */
        fun getAge(ageGroupId: Int): Int {
            AppPrefs.ageGroups?.forEach {
                if (it.id == ageGroupId) {
                    return it.age
                }
            }
            return 0
        }

        // Returns the highest id in a comma-separated list, or null if any entry is not a number
        fun getAgeGroupIdOrNull(ageGroup: String): Int? {
            try {
                val perAgeGroup = ageGroup.split(",")
                var max: Int? = null
                perAgeGroup.forEach {
                    // A non-numeric entry throws here and the catch returns null, so "2,7,4" gives
                    // 7 but "2,x" gives null.
                    val next = it.toInt()
                    if(max == null) {
                        max = next
                    } else if(max!! < next) {
                        max = next
                    }

                }
                return max
            } catch (ex: Throwable) {
                return null
            }
        }

        fun getAgeGroupIdOrNon(ageGroup: String): Int {
            return getAgeGroupIdOrNull(ageGroup) ?: NON
        }

        fun isAdault(ageGroupId: Int): Boolean {
            return !isChild(ageGroupId)
        }

        /**
         * Three brands never count as child; otherwise an age below 18 is a child, so 12 is a
         * child, 18 an adult, and an unknown id (age 0) a child.
         */
        fun isChild(ageGroupId: Int): Boolean {
            val appName = AppConfig2.instance.appName
            if((appName == AppConfig2.AppBrand.NABA.label) || (appName == AppConfig2.AppBrand.YARESTAN.label) || (appName == AppConfig2.AppBrand.HAERI.label)) {
                return false
            }
            return getAge(ageGroupId) < ADULT
        }

        fun isAdault(ageGroupId: String): Boolean {
            return isAdault(getAgeGroupIdOrNon(ageGroupId))
        }

        fun isChild(ageGroupId: String): Boolean {
            return isChild(getAgeGroupIdOrNon(ageGroupId))
        }
    }
}
