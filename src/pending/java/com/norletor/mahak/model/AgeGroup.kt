/*
 * Models an age group and resolves a group's age from a JSON list of groups cached in shared
 * preferences. String ids are first cut down to their leading comma-separated number, then passed
 * to the Int overloads, which look the age up through getAge. Colors come from the stored hex
 * string or, failing that, from a shade derived from the group's position in a list.
 */
package com.norletor.mahak.model

import android.graphics.Color
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import ui.getContext
import util.AppJson

@Serializable
data class AgeGroup(
    val id: Int,
    val title: String,
    val age: Int = NON,
    val color: String? = null,
    val pic: String? = null,
) {
    // Uses the parsed color if valid; otherwise lightens or darkens defaultColor by distance from the middle index.
    fun getColorInt(index: Int, totalCount: Int, defaultColor: Int): Int {
        // A malformed or missing color string throws inside parseColor, and runCatching turns that
        // into null.
        val parsed = kotlin.runCatching { Color.parseColor(color) }.getOrNull()
        if (parsed != null) return parsed
        // Example: totalCount 5 gives (4.5 / 2).toInt() = 2, so index 0 adds 2 / 20 = 0.1 to the
        // third array component, clamped at 1; totalCount 1 gives middle 0.
        val middleIndex = ((totalCount - .5f) / 2).toInt()
        return if (index == middleIndex) defaultColor
        else {
            if (index < middleIndex) {
                val hsv = FloatArray(3)
                b1.a_2.h(defaultColor, hsv)
                val diff = (middleIndex - index) / (10f * middleIndex)
                hsv[2] = min(hsv[2] + diff, 1f)
                b1.a_2.a(hsv)
            } else {
                val hsv = FloatArray(3)
                b1.a_2.h(defaultColor, hsv)
                // max(middleIndex, 1) keeps the divisor non-zero when the middle index is 0.
                val diff = (index - middleIndex) / (10f * max(middleIndex, 1))
                hsv[2] = max(hsv[2] - diff, 0f)
                b1.a_2.a(hsv)
            }
        }
    }

    companion object {
        const val NON = 0
        const val ADULT = 18

        fun getAge(ageGroupId: Int): Int {
            val sharedPreferences = getContext().getSharedPreferences("Mahak", 0)
            // A missing key or a failed decode leaves groups null, and the lookup then returns
            // NON.
            val groups = sharedPreferences.getString("age_groups", null)
                ?.let {
                    kotlin.runCatching {
                        AppJson.json.decodeFromString(ListSerializer(AgeGroup.serializer()), it)
                    }.getOrNull()
                }
            groups?.let {
                for (group in it) {
                    // The first group with a matching id wins if ids repeat.
                    if (group.id == ageGroupId) return group.age
                }
            }
            return NON
        }

        fun getAgeGroupIdOrNon(ageGroup: String): Int = getAgeGroupIdOrNull(ageGroup) ?: NON

        fun getAgeGroupIdOrNull(ageGroup: String): Int? {
            return runCatching {
                // Only the first part is returned, but every part must parse: "12,3" gives 12,
                // while "12,x" or "" gives null.
                ageGroup.split(",").map { it.toInt() }.firstOrNull()
            }.getOrNull()
        }

        fun isAdault(ageGroupId: Int) = !isChild(ageGroupId)

        // These app flavors never treat users as children.
        fun isChild(ageGroupId: Int) =
            when ("Mahak") {
                "Naba", "SegundoPaso", "Zohour", "Yarestan", "Pharus" -> false
                else -> true
            } && getAge(ageGroupId) < 18

        /**
         * Unparsable ids become NON, whose age 0 is under 18, so isChild holds for them and
         * isAdault does not.
         */
        fun isAdault(ageGroupId: String) = isAdault(getAgeGroupIdOrNon(ageGroupId))
        fun isChild(ageGroupId: String) = isChild(getAgeGroupIdOrNon(ageGroupId))
    }
}
