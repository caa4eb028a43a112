package app.page.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The page's header, as the toolbars show it: title, description, logo and colours; showJump asks
 * for the jump button.
 */
@Serializable
@SerialName("com.norletor.mahak.module.page.model.PageHeader")
data class PageHeader(
    val title: String? = null,
    val desc: String? = null,
    val logo: String? = null,
    @SerialName("bg_color")
    val bgColor: String? = null,
    val color: String? = null,
    @SerialName("show_jump")
    var showJump: Boolean = false,
)
