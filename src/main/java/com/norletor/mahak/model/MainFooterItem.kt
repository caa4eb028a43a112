package com.norletor.mahak.model

import android.graphics.drawable.Drawable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** A tab of the main screen's footer menu; userId and lang are stamped on when stored. */
@Serializable
data class MainFooterItem(
    val id: Long,
    val title: String? = null,
    var userId: Long = 0,
    @SerialName("age_group")
    val ageGroup: String = "0",
    val type: Int = 0,
    val description: String? = null,
    @SerialName("icon_active")
    val iconActive: String? = null,
    @SerialName("icon_inactive")
    val iconInactive: String? = null,
    val priority: Int = 0,
    @SerialName("is_home")
    val isHome: Int = 0,
    val color: String? = null,
    val logo: String? = null,
    @SerialName("last_change")
    val lastChange: Long = 0,
    var lang: String = ""
) {
    /** The tab's icon (active and inactive states) once loaded; not stored. */
    @Transient
    var drawable: Drawable? = null
}
