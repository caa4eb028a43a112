/*
 * Holds one user activity record that kotlinx.serialization converts to and from JSON, with event,
 * entity and state stored as integer codes from the nested objects.
 */
package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class UserActivity (
    val id: Long = 0L,

    //user id
    @Transient var userId: Long = 0L,

    //event type
    val event: Int,

    //entity type
    val entity: Int,

    @SerialName("action_type")
    val actionType: Int? = null,

    @SerialName("action_id")
    val actionId: Long? = null,

    @SerialName("entity_title")
    val entityTitle: String,

    @SerialName("entity_id")
    val entityId: Long? = null,

    //value of event
    val value: Int? = null,

    @SerialName("endpoint")
    val endPoint: String? = null,

    @Transient
    val state: Int = State.IDLE,

    @SerialName("created_at")
    val createdAt: Long = System.currentTimeMillis()/1000
) {
    object Event {
        const val VISIT = 1
        const val CLICK = 2
        const val READ = 3
        const val DOWNLOAD = 4
    }

    object Entity {
        const val CONTENT = 1
        const val PAGE = 2
        const val APP = 3
    }

    object State {
        const val IDLE = 0
        const val POSTED = 1
    }
}
