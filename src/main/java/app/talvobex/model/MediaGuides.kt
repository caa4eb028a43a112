/*
 * A serializable record that ties a page type and id, plus an optional item, to a list of
 * TalvoBex.Media. It has an event string that defaults to "on_click", and its snake_case keys come
 * from @SerialName.
 */
package app.talvobex.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("com.norletor.mahak.module.talvobex.model.MediaGuides")
data class MediaGuides(
    val id: Long = 0,
    @SerialName("page_type") val pageType: String? = null,
    @SerialName("page_id") val pageId: Long? = null,
    val item: String? = null,
    val event: String = "on_click",
    val media: List<TalvoBex.Media>
)
