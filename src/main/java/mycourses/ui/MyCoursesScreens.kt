/*
 * Shows the user's courses as a scrolling column of cards inside ScreenBase, with a loading or
 * error overlay that appears only while the list is empty. MyCoursesScreen reads the courses and
 * the fetch status through State objects, so it recomposes when either changes. Each course
 * becomes a CourseItem card, and a tap anywhere on a card passes that course to onCourseClick.
 */
package mycourses.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.base.ui.ImageResourceIds
import app.certificate.model.LiteCourse
import app.resources.ids.StringIds
import app.ui.common.ScreenBase
import app.ui.theme.color16
import app.ui.theme.color17
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.FetchState
import ui.general.ErrorUI
import ui.general.LoadingUI

// Used by ActivityMyCourses: the user's courses, each a card with its picture and a bar of
// progress, title and description.

/** The user's courses under a titled frame; [status] shows as an overlay while the list is empty. */
@Composable
fun MyCoursesScreen(
    courses: State<List<LiteCourse>>,
    status: State<FetchState>,
    onCourseClick: (LiteCourse) -> Unit,
    onBack: () -> Unit,
) {
    // Remembered so the scroll position survives recomposition when the courses or status change.
    val listState = rememberLazyListState()
    ScreenBase(title = stringResource(StringIds.myCoursesTitle), onBackPressed = onBack) {
        // The 16dp content padding insets the whole list, and spacedBy puts another 16dp between
        // the cards.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keying by id keeps each card's state with its course when the list changes;
            // LazyColumn rejects duplicate keys, so ids must be unique within the list.
            items(courses.value, key = { it.id }) { course -> CourseItem(course, onCourseClick) }
        }
        // Once any course is in the list, a later Loading or Error status is not shown.
        if (courses.value.isEmpty()) {
            // Loading shows a centred spinner, and Error shows a message only when it has one. Any
            // other status shows nothing, so an empty list after a finished fetch leaves the
            // screen blank.
            when (val state = status.value) {
                is FetchState.Loading -> LoadingUI(Modifier.align(Alignment.Center))
                is FetchState.Error -> state.message?.let { ErrorUI(Modifier.align(Alignment.Center), message = it) }
                else -> {}
            }
        }
    }
}

/** One course: its picture at 2:1, with a bar along its foot holding the progress ring, the title and description, and the action label. */
@Composable
fun CourseItem(course: LiteCourse, onClick: (LiteCourse) -> Unit) {
    // aspectRatio(2f) makes the card half as tall as it is wide, so a 360dp-wide card is 180dp
    // tall. Because clip comes before clickable, the picture, the bar and the ripple all follow
    // the rounded corners.
    Box(
        Modifier.fillMaxWidth().aspectRatio(2f).clip(RoundedCornerShape(20.dp)).clickable { onClick(course) }
    ) {
        // matchParentSize fills the card without changing its measured size, and Crop trims the
        // picture to the 2:1 frame; the card stays grey until the picture loads.
        AsyncImage(
            model = course.picture,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            placeholder = ColorPainter(Color.Gray),
            contentScale = ContentScale.Crop,
        )
        // The first 10dp padding sets the bar in from the card's edges, the background fills the
        // area inside it, and the inner padding spaces the bar's contents; BottomCenter places the
        // bar at the card's foot.
        Row(
            Modifier.fillMaxWidth().padding(10.dp)
                .background(MaterialTheme.colorScheme.background.copy(alpha = 0.9f), RoundedCornerShape(15.dp))
                .padding(horizontal = 10.dp, vertical = 8.dp)
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without a progress value there is neither a ring nor a spacer, so the title starts
            // at the bar's edge.
            course.progress?.let { progress ->
                Box(Modifier.size(40.dp).background(MaterialTheme.colorScheme.background, CircleShape), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(progress = { progress }, modifier = Modifier.size(40.dp), color = color17, strokeWidth = 3.dp)
                    // toInt truncates and the percent sign comes first: a progress of 0.456 shows
                    // as "%45".
                    Text("%" + (progress * 100).toInt(), style = MaterialTheme.typography.labelSmall)
                }
                Spacer(Modifier.width(8.dp))
            }
            // weight(1f) gives the title column all the width left between the ring and the label,
            // so a long title is cut to one line instead of pushing the label out.
            Column(Modifier.weight(1f)) {
                Text(course.title.orEmpty(), maxLines = 1, style = MaterialTheme.typography.titleSmall)
                // With no description, the card shows only the title line.
                course.description?.let { Text(it, maxLines = 1, style = MaterialTheme.typography.bodySmall) }
            }
            // The label is the same on every card and has no click handler of its own; a tap on it
            // reaches the card's clickable.
            Row(
                Modifier.background(color16, CircleShape).padding(horizontal = 10.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(StringIds.courseActionLabel), color = Color.White, style = MaterialTheme.typography.labelSmall)
                Icon(painterResource(ImageResourceIds.arrowIcon), contentDescription = null, tint = Color.White, modifier = Modifier.size(12.dp))
            }
        }
    }
}
