package location

import kotlinx.serialization.Serializable

/** One region of the area picker, or one area within a region (app.area.AreaPickerDialog). */
@Serializable
data class AreaItem(val id: Long, val name: String)
