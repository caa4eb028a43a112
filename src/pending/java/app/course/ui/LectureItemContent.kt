/*
 * Draws one lecture row of a lazy list. It finds the lecture by index, compares it by id with the
 * currently selected lecture, and passes that flag with the display mode and callbacks to
 * LectureItemEntry. A spacer follows each row.
 */
package app.course.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.course.state.CourseUiState
import com.norletor.mahak.module.lms.model.Lecture

class LectureItemContent(private val lectures: List<Lecture>, private val selected: androidx.compose.runtime.State<Lecture?>, private val itemState: State<*>, private val course: CourseUiState, private val onSelect: (Any?) -> Any?, private val onPrimaryAction: (Any?, Any?) -> Unit, private val onSecondaryAction: (Any?, Any?) -> Unit) {

    @Composable
    fun LazyItemScope.composeItem(index: Int) {
        val lecture = lectures[index]
        // remember keeps this state object across recompositions, so the entry keeps the same
        // holder while its value changes.
        val isSelected = remember { mutableStateOf(false) }
        // With nothing selected, this compares null to lecture.id, which gives false unless that
        // id is also null.
        isSelected.value = selected.value?.id == lecture.id
        // the entry receives the selection state itself, not its current value
        LectureItemEntry(isSelected, itemState, course.displayMode(), lecture, onSelect, onPrimaryAction, onSecondaryAction)
        // A spacer with no size and 15.dp padding on every side takes 30dp in each direction.
        Spacer(
            modifier = Modifier.padding(15.dp)
        )
    }
}
