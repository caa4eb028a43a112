/*
 * Serializable link of an item to a page element under snake_case JSON keys; priority is mutable
 * and defaults to zero.
 */
package app.page.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PageItemRelPost(
    @SerialName("page_id")
    val pageId: Long,
    @SerialName("element_id")
    val elementId: Long,
    @SerialName("item_id")
    val itemId: Long,
    @SerialName("item_type")
    val itemType: Int,
    val action: String,
    var priority: Int = 0
) {
    /**
     * String constants for action, which its String type does not enforce.
     */
    object Action {
        const val PUBLISH = "publish"
        const val UNPUBLISH = "unpublish"
    }
}
