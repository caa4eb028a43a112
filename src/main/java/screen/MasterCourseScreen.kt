/*
 * Lays out a master course page from the given activity's course flow and sends every tap (course,
 * exam, certificate, purchase, back) out through callbacks. The page body is drawn only once a
 * course has arrived. Until then the fetch state picks a loading or error view, and retrying calls
 * refresh. When the course has an intro video, the activity's player is shown and given that video
 * once; otherwise the course picture is shown.
 */
package screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaItem
import app.certificate.model.Course
import app.certificate.model.Course2
import app.course.ui.AttributesUi
import app.ui.common.FooterBox
import app.ui.common.LabelText
import app.ui.common.OutlinedTextButton
import app.ui.common.ScreenBase
import app.ui.common.TextButton
import app.ui.common.cardSection
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.FetchState
import lms.R
import player.ui.VideoPlayerUI
import ui.general.ErrorUI
import ui.general.LoadingUI
import viewmodel.BaseActivity

// Used by ActivityMasterCourse: the master course page. It shows the master course (picture or
// intro video, description, attributes), its courses, its final exam and certificate, and a
// purchase button while it is not bought.

@Composable
fun masterCourseScreen(
    viewModel: BaseActivity,
    fnOnPurchase: (Course) -> Unit,
    fnOnOpenCourse: (Long) -> Unit,
    fnOnOpenExam: (Long, Long) -> Unit,
    fnOnOpenCertificate: (Long) -> Unit,
    fnOnBackPressed: () -> Unit,
) {
    // System back goes to the same callback as the toolbar's back arrow.
    BackHandler(onBack = fnOnBackPressed)
    // courseFlow is collected with null as its start value, so the first frames show the
    // fetch-state view instead of a course.
    val course by viewModel.courseFlow.collectAsState(null)
    val fetchState by viewModel.fetchStateFlow.collectAsState()

    ScreenBase(title = course?.title.orEmpty(), onBackPressed = fnOnBackPressed) {
        course?.let { master ->
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
                val intro = master.intro
                // The video replaces the picture only when the intro has a video address. An intro
                // without one still shows the picture.
                if (intro?.video != null) {
                    VideoPlayerUI(Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(20.dp)), viewModel.player())
                    // The effect is keyed on the video address, so it runs again only when that
                    // address changes. A player that already holds a media item is left as it is,
                    // so its playback isn't reset.
                    LaunchedEffect(intro.video) {
                        val player = viewModel.player()
                        if (player.mediaItemCount == 0) {
                            player.setMediaItem(MediaItem.fromUri(intro.video!!))
                            player.prepare()
                        }
                    }
                } else {
                    AsyncImage(
                        model = master.picture,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(20.dp)),
                        contentScale = ContentScale.Crop,
                    )
                }
                master.description?.let {
                    Spacer(Modifier.height(16.dp))
                    Text(it, style = MaterialTheme.typography.bodyMedium)
                }
                master.attributes?.let {
                    Spacer(Modifier.height(16.dp))
                    AttributesUi(it)
                }
                // Each course gets its own card, and tapping it passes that course's id, not the
                // master course's id.
                master.courses?.forEach { item ->
                    Spacer(Modifier.height(12.dp))
                    CourseItemUI(item) { fnOnOpenCourse(item.id) }
                }
                // The exam button passes both the master course id and the exam id.
                master.exam?.let { exam ->
                    Spacer(Modifier.height(16.dp))
                    OutlinedTextButton(stringResource(R.string.go_to_exam), Modifier.fillMaxWidth()) {
                        fnOnOpenExam(master.id, exam.id)
                    }
                }
                // The certificate object is only checked for presence; the callback gets just the
                // master course id.
                if (master.certificate != null) {
                    Spacer(Modifier.height(12.dp))
                    OutlinedTextButton(stringResource(R.string.get_certificate), Modifier.fillMaxWidth()) {
                        fnOnOpenCertificate(master.id)
                    }
                }
                // Leaves room at the end so the purchase footer doesn't cover the last button.
                Spacer(Modifier.height(96.dp))
            }
            // The purchase footer shows only until the course is bought, and it hands the whole
            // master course to the callback.
            if (!master.isPurchased) {
                FooterBox(Modifier.align(Alignment.BottomCenter)) {
                    TextButton(stringResource(R.string.purchase_course), Modifier.fillMaxWidth().height(48.dp)) { fnOnPurchase(master) }
                }
            }
        }
        // Applies only while no course has arrived, so once a course is shown, later fetch states
        // don't replace it. Any other state draws nothing here.
        if (course == null) {
            when (val state = fetchState) {
                is FetchState.Loading -> LoadingUI(Modifier.align(Alignment.Center))
                is FetchState.Error -> ErrorUI(Modifier.align(Alignment.Center), message = state.message) { viewModel.refresh() }
                is FetchState.NoConnection -> ErrorUI(Modifier.align(Alignment.Center), message = stringResource(core.R.string.text_no_connection)) { viewModel.refresh() }
                else -> {}
            }
        }
    }
}

/** One course of the master course: its picture, title and progress. */
@Composable
private fun CourseItemUI(course: Course2, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().cardSection().clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(model = course.picture, contentDescription = null, modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(course.title.orEmpty(), maxLines = 1, style = MaterialTheme.typography.titleSmall)
            course.description?.let { Text(it, maxLines = 2, style = MaterialTheme.typography.bodySmall) }
        }
        // The badge appears only when progress is above zero. For example, 0.456 gives "%45"
        // because toInt truncates. It is marked selected from 1.0, when the course is complete.
        if (course.progress > 0f) LabelText("%${(course.progress * 100).toInt()}", selected = course.progress >= 1f)
    }
}
