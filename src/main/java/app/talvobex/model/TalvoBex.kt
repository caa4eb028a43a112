/*
 * Serializable record linking an event to a page and its Media.
 */
package app.talvobex.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import state.BooleanState

@Serializable
data class TalvoBex(
    val id: Long,
    val pageId: Long? = null,
    val pageType: String? = null,
    val item: String? = null,
    val media: Media,
    val event: String) {

    /**
     * Excluded from serialization and, being outside the constructor, from equals, hashCode and
     * copy.
     */
    @Transient
    val state = BooleanState()


        @Serializable
        data class Media(val url: String, val type: String, val duration: Long = 0, val lang: String)


}
