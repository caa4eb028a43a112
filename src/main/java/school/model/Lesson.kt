/*
 * Defines a serializable lesson that extends SelectableItem, renaming several properties to
 * snake_case JSON keys and keeping userId and initialized out of the encoded form. The companion's
 * create builds a blank lesson for one user, and the nested Source type describes each attached
 * source.
 */
package school.model

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.core.data.model.SelectableItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.norletor.mahak.module.school.model.Lesson")
data class Lesson(
    override var id: Long,
    @Transient var userId: Long = 0L,
    var catId : Long = 0L,
    override var title: String? = null,
    override var desc: String? = null,
    val markdown: String? = null,
    override var pic: String? = null,
    @SerialName("parent_id") override var elementId: Long? = null,
    val video: String? = null,
    var banners: List<Banner>? = null,
    @SerialName("extra_pic") val extraPic: List<String>? = null,
    val sources: List<Source>? = null,
    @SerialName("class_id") val classId: Long,
    @SerialName("group_id") val groupId: Long,
    @SerialName("created_at") val createdAt: Long,
    @SerialName("expire_date") var expireDate: Long
) : SelectableItem() {

    @SerialName("itemType")
    override val itemType: Int = Action.LESSON.id.toInt()

    @kotlinx.serialization.Transient
    private var initialized: Boolean = false

    companion object {
        /**
         * createdAt is whole seconds, so 5500 ms becomes 5.
         */
        fun create(userId: Long) = Lesson(
            id = 0   ,
            userId = userId,
            classId = 0  ,
            groupId = 0  ,
            createdAt = System.currentTimeMillis() / 1000,
            expireDate = 0L  ,
        )
    }

    @Serializable
    @SerialName("com.norletor.mahak.module.school.model.Lesson.Source")
    data class Source(
        var id: Long,
        var title: String?,
        var desc: String?,
        var pic: String?,
        val type: Int
    )
}
