/*
 * Describes an evaluation form for kotlinx.serialization, with fields read from the JSON key
 * "evaluations" and an optional descriptive item list.
 */
package school.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EvaluationForm(
    @SerialName("evaluations") val fields : List<Field>,
    @SerialName("descriptive_selection_items") val descriptiveItems : List<DesciptiveItem>? = null
){
    /**
     * When decoding, only title and createdAt must be present; id, type, min and max fall back to
     * their defaults.
     */
    @Serializable
    data class Field(
        @SerialName("id") val id : Long = 0L,
        @SerialName("title") val title : String,
        @SerialName("type") val type : Int = FieldType.DEFAULT_TYPE,
        @SerialName("min") val min : Long = 0L,
        @SerialName("max") val max : Long = 0L,
        @SerialName("created_at") val createdAt : Long
    )

    @Serializable
    data class DesciptiveItem(
        @SerialName("id") val id : Long,
        @SerialName("title") val title : String
    )

    /**
     * Holds the integer codes used for Field.type.
     */
    object FieldType{
        val DEFAULT_TYPE = 0
        val TYPE_ONE = 1
        val TYPE_TWO = 2
        val TYPE_THREE = 3
    }
}
