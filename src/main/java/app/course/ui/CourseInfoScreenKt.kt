/*
 * Renders a course detail screen in Compose. The top-level composable wraps everything in
 * ScreenBase and shows loading, error or no-connection messages only while no course is present.
 * CourseInfoUI lays out a scrolling page with a poster and optional intro video, statistics,
 * attributes, a chapters button, certificate progress, the first teacher and an expandable
 * description. A purchase footer is added for courses that are not purchased. All data comes in as
 * State objects and callbacks. Local state is limited to UI flags and measured positions, which
 * the step composables report back so the certificate card can draw its dashed connector.
 */
package app.course.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.FetchState
import app.ui.common.FooterBox
import ui.general.LoadingUI
import app.ui.common.MessageText
import app.ui.common.OutlinedLabelText
import app.ui.common.ScreenBase
import app.ui.common.SecondaryButton
import app.ui.common.TextButton
import app.ui.common.TextButtonSmall
import lms.R
import app.log.AppLogger
import app.certificate.model.Course2
import app.certificate.model.Teacher
import media.player.PlayerWrapper
import app.task.TaskState
import app.task.TaskState.TaskStatus
import app.ui.theme.buttonColor
import app.ui.theme.color05
import app.ui.theme.color12
import player.ui.PlayerUI
import player.ui.VideoPlayerUI as VideoPlayer
import core.R as CoreR

/**
 * نمایش جزئیات دوره
 */
@Composable
fun CourseInfoScreen(
    fetchState: State<FetchState>,
    courseState: State<Course2?>,
    playbarSize: State<Dp>,
    purchaseCourse: (Course2) -> Unit,
    introPlayer: PlayerWrapper,
    payState: State<FetchState?>,
    showChapters: () -> Unit,
    showComments: () -> Unit,
    getCertificate: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Created above ScreenBase so the scroll position is remembered across recompositions of the
    // course content and handed down to CourseInfoUI's scrolling column.
    val scrollState = rememberScrollState()

    // The title falls back to an empty string until a course has been loaded.
    ScreenBase(
        title = courseState.value?.title ?: "",
        onBackPressed = onBackPressed,
    ) {
        // The content is composed whenever a course is present, whatever the fetch state, so a
        // later Loading or Error from a reload leaves the loaded page in place.
        courseState.value?.let { course ->
            CourseInfoUI(
                scrollState = scrollState,
                playbarSize = playbarSize,
                course = course,
                purchaseCourse = purchaseCourse,
                introPlayer = introPlayer,
                payState = payState,
                showChapters = showChapters,
                showComments = showComments,
                getCertificate = getCertificate
            )
        }

        // Overlay centred in the ScreenBase box. Every branch below also requires courseState to
        // be null, so once a course exists the overlay falls to the empty else branch whatever
        // fetchState holds. Switching between fetch states, such as Loading to Error, cross-fades.
        AnimatedContent(
            targetState = fetchState.value,
            modifier = Modifier.align(Alignment.Center),
            transitionSpec = {
                fetchStateTransform()
            },
            label = "FetchStateContent"
        ) { state ->
            when {
                // The spinner appears only for the first load; a reload with a course already
                // shown draws nothing here.
                state is FetchState.Loading && courseState.value == null -> {
                    Box(
                        modifier = Modifier
                            .padding(24.dp)
                            .align(Alignment.Center)
                    ) {
                        LoadingUI()
                    }
                }

                state is FetchState.Error && courseState.value == null -> {
                    // An Error whose message is null renders nothing, so the centre stays blank.
                    state.message?.let { errorMsg ->
                        Box(
                            modifier = Modifier
                                .padding(24.dp)
                                .align(Alignment.Center)
                        ) {
                            MessageText(
                                text = errorMsg,
                            )
                        }
                    }
                }

                // The text comes from the shared core string resource, not from the fetch state.
                state is FetchState.NoConnection && courseState.value == null -> {
                    Box(
                        modifier = Modifier
                            .padding(24.dp)
                            .align(Alignment.Center)
                    ) {
                        MessageText(
                            text = stringResource(CoreR.string.text_no_connection),
                        )
                    }
                }

                else -> Unit
            }
        }
    }
}

/**
 * Outgoing content fades out over 90 ms while incoming content waits 90 ms and then fades in over
 * 220 ms, so the fades do not overlap. For example, a spinner is gone at 90 ms and the error text
 * is fully shown at 310 ms.
 */
private fun fetchStateTransform(): ContentTransform =
    fadeIn(
        animationSpec = tween(220, 90)
    ) togetherWith fadeOut(
        animationSpec = tween(90)
    )

/**
 * UI اصلی صفحه جزئیات دوره
 */
@Composable
private fun CourseInfoUI(
    scrollState: ScrollState,
    playbarSize: State<Dp>,
    course: Course2,
    purchaseCourse: (Course2) -> Unit,
    introPlayer: PlayerWrapper,
    payState: State<FetchState?>,
    showChapters: () -> Unit,
    showComments: () -> Unit,
    getCertificate: () -> Unit
) {
    // Poster and intro height is 54.5% of the screen width in dp. On a 360 dp wide screen that is
    // 360 × 0.545 = 196.2 dp.
    val mediaDimension = LocalConfiguration.current.screenWidthDp * 0.545f
    // Bottom inset of the system navigation bar, added into the bottom spacer so the end of the
    // content can scroll clear of it.
    val navigationBarHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    var contentPadding by remember { mutableStateOf(0.dp) }
    // Recomputed on every composition as navigation bar plus playbar height, plus 72 dp reserved
    // for the purchase footer when the course is not purchased. Example: a 48 dp bar, a 64 dp
    // playbar and an unpurchased course give 48 + 64 + 72 = 184 dp.
    contentPadding = navigationBarHeight + playbarSize.value + (if (course.isPurchased) 0 else 72).dp

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The outer column scrolls the whole page with the shared scrollState. The footer is a
        // sibling in the Box, so it does not scroll.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            // animateContentSize animates this column's height when sections change size, such as
            // when the description is toggled.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(20.dp))

                // پوستر دوره و ویدئوی معرفی
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(mediaDimension.dp)
                ) {
                    // The poster is drawn first and fills the media box with cropped scaling and a
                    // flat placeholder colour. When an intro exists, IntroUI is drawn on top in
                    // the same box, so the poster shows through its 40% scrim.
                    AsyncImage(
                        model = course.poster,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(mediaDimension.dp)
                            .clip(RoundedCornerShape(20.dp)),
                        placeholder = ColorPainter(color05),
                        contentScale = ContentScale.Crop
                    )

                    // The intro layer is added only when the course has a player object; without
                    // one the static poster is all that shows.
                    course.player?.let { intro ->
                        IntroUI(
                            modifier = Modifier.height(mediaDimension.dp),
                            intro = intro,
                            introPlayer = introPlayer
                        )
                    }
                }

                Spacer(modifier = Modifier.height(15.dp))

                // آمار دوره
                CourseStatisticsUI(
                    course = course,
                    onClick = showComments
                )

                // ویژگی‌های دوره
                course.chapters?.let { chapters ->
                    Spacer(modifier = Modifier.height(40.dp))
                    // This section and its 40 dp gap are skipped when chapters is null.
                    AttributesUi(chapters)
                }

                Spacer(modifier = Modifier.height(24.dp))
                // دکمه مشاهده سرفصل‌ها
                SecondaryButton(
                    text = stringResource(R.string.show_chapters),
                    modifier = Modifier
                        .widthIn(min = 147.dp),
                    onClick = showChapters
                )
                Spacer(modifier = Modifier.height(30.dp))

                // پیشرفت دریافت مدرک
                if (course.hasCertificate) {
                    // The card is shown only for courses with hasCertificate. Its button calls
                    // getCertificate, but whether that button is enabled is decided inside the
                    // card.
                    CertificateProgressUI(
                        course = course,
                        onClick = getCertificate
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }

                // اطلاعات مدرس
                course.teachers?.firstOrNull()?.let { teacher ->
                    CourseTeacherInfoUI(
                        teacher = teacher
                    )

                    // This gap belongs to the teacher block, so it disappears with it. Only the
                    // first teacher is shown, and a null or empty list drops both.
                    Spacer(modifier = Modifier.height(24.dp))
                }

                // توضیحات دوره
                course.description?.let { description ->
                    DescUI(
                        desc = description
                    )
                }

                // Padding on an otherwise empty Spacer acts as its height: 24 dp plus
                // contentPadding. This lets the last section scroll above the footer, playbar and
                // navigation bar that overlay the bottom of the Box.
                Spacer(modifier = Modifier.padding(top = 24.dp, bottom = contentPadding))
            }
        }

        // دکمه پرداخت (فقط وقتی دوره خریداری نشده)
        if (!course.isPurchased) {
            // Pinned to the bottom of the outer Box and lifted by the playbar height, so the
            // footer sits above the playbar rather than under it.
            FooterBox(
                modifier = Modifier
                    .padding(bottom = playbarSize.value)
                    .align(Alignment.BottomCenter)
            ) {
                // Owned but unpurchased courses get the go-to-course label. Both labels run the
                // same purchaseCourse callback, so the caller decides what a tap does.
                val message = if (course.isOwned) {
                    stringResource(id = R.string.go_to_course)
                } else {
                    stringResource(id = R.string.purchase_course)
                }

                // While a payment request is loading, the button gets enabled = false and shows
                // its loading state.
                val isLoading = payState.value is FetchState.Loading

                TextButton(
                    text = message,
                    modifier = Modifier
                        .width(264.dp)
                        .height(48.dp),
                    enabled = !isLoading,
                    loading = isLoading,
                    onClick = { purchaseCourse(course) }
                )
            }
        }
    }
}

/**
 * آمار دوره
 */
@Composable
private fun CourseStatisticsUI(
    course: Course2?,
    onClick: () -> Unit
) {
    // A single row with the combined counts text at the start, pushed by a weighted spacer away
    // from a fixed 72 dp label at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each value falls back to "0" when the course or field is null. The second value is the
        // certificate's total, formatted into certificate_count.
        val viewCount = course?.count?.toString() ?: "0"
        val commentCount = course?.certificate?.total ?: "0"

        Text(
            text = "${stringResource(R.string.course_count, viewCount)}  |  " +
                    stringResource(R.string.certificate_count, commentCount),
            style = MaterialTheme.typography.bodySmall
        )

        Spacer(modifier = Modifier.weight(1f))

        // Only this label, not the whole row, forwards taps to onClick, which the screen wires to
        // showComments. Its text formats purchaseCount, with "0" as the fallback.
        OutlinedLabelText(
            text = stringResource(R.string.purchase_count, course?.purchaseCount ?: "0"),
            modifier = Modifier.width(72.dp),
            onClick = onClick
        )
    }
}

/**
 * اطلاعات مدرس دوره
 */
@Composable
private fun CourseTeacherInfoUI(
    teacher: Teacher
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The avatar is a fixed 87 dp image clipped to a rounded square, with a flat color05
        // placeholder while it loads.
        AsyncImage(
            model = teacher.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(87.dp)
                .clip(RoundedCornerShape(30.dp)),
            placeholder = ColorPainter(color05)
        )

        Spacer(modifier = Modifier.height(15.dp))

        Text(
            text = teacher.name,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

/**
 * بخش توضیحات (قابل گسترش/جمع‌شدن)
 */
@Composable
private fun DescUI(
    desc: String,
) {
    // A one-shot flag set on the first text layout, so the line count is measured only once. It
    // does not record whether the text is open.
    var expanded by remember { mutableStateOf(false) }
    // Starts true, so the toggle is shown until the first measurement finds the text fits in three
    // lines.
    var hasMoreThanMaxLine by remember { mutableStateOf(true) }
    // While collapsed is true the text may take up to 1000 lines; while false it is limited to 3.
    // Starting true lets the first layout measure the full text.
    var collapsed by remember { mutableStateOf(true) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = desc,
            textAlign = TextAlign.Justify,
            maxLines = if (collapsed) 1000 else 3,
            onTextLayout = { textLayoutResult: TextLayoutResult ->
                if (!expanded) {
                    expanded = true
                    // Example: a 7-line description sets hasMoreThanMaxLine to true and collapsed
                    // to false, so the text recomposes at 3 lines with the arrow shown. A 2-line
                    // description keeps collapsed true and never shows the arrow.
                    val lineCount = textLayoutResult.lineCount
                    hasMoreThanMaxLine = lineCount > 3
                    collapsed = lineCount <= 3
                }
                AppLogger.debug("text layout line count:${textLayoutResult.lineCount}")
            },
            style = MaterialTheme.typography.bodyMedium
        )

        // دکمه نمایش بیشتر/کمتر (فقط وقتی متن بلند باشد)
        if (hasMoreThanMaxLine) {
            AppLogger.debug("description is long text")
            // The arrow is rotated 180° while the full text is shown. Tapping toggles between the
            // 3-line and full layouts, and the parent's animateContentSize animates the height
            // change. The line count is not re-read afterwards because expanded stays true.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .rotate(if (collapsed) -180f else 0f)
                    .clickable {
                        collapsed = !collapsed
                    }
                    .padding(4.dp)
            )
        }
    }
}

/**
 * پخش ویدئوی معرفی دوره
 */
@Composable
private fun IntroUI(
    modifier: Modifier,
    intro: Course2.CourseIntro,
    introPlayer: PlayerWrapper
) {
    // PlayerUI passes the playback state into the content lambda, which switches between a dimmed
    // play button and the live video view.
    PlayerUI(
        modifier = Modifier.fillMaxWidth(),
        player = introPlayer,
    ) { playState ->
        val showPlayer = remember { mutableStateOf(false) }

        // Keyed on the player's error, so it also runs on first composition. Any later change of
        // error hides the video view and brings back the play button.
        LaunchedEffect(playState.error) {
            showPlayer.value = false
        }

        // The caller's modifier supplies the height; the 20 dp rounded clip matches the poster's
        // corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier)
                .clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.Center
        ) {
            AnimatedContent(
                targetState = showPlayer.value,
                transitionSpec = { introTransform() },
                label = "CourseIntro"
            ) { targetState ->
                if (targetState) {
                    // Shown only after the play button has been tapped and no change of error has
                    // reset showPlayer.
                    VideoPlayer(
                        Modifier.fillMaxSize(),
                        introPlayer,
                        false,
                        false
                    )
                } else {
                    // A 40% black scrim over the poster, with a circular outlined play button in
                    // the middle.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.4f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The ripple is unbounded with a 35 dp radius, larger than the button's 20
                        // dp radius, so press feedback spreads beyond the circle.
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .border(2.dp, MaterialTheme.colorScheme.onPrimary, CircleShape)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(
                                        bounded = false,
                                        radius = 35.dp,
                                        color = MaterialTheme.colorScheme.onPrimary
                                    ),
                                    onClick = {
                                        if (introPlayer.playbackState == Player.STATE_IDLE &&
                                            introPlayer.isCommandAvailable(Player.COMMAND_PREPARE)
                                        ) {
                                            intro.video
                                            // Media is loaded only when the player is idle and can
                                            // prepare, so a tap after the item has been prepared
                                            // just resumes playback. The media id uses an empty
                                            // string when the video URL is null, while the URI is
                                            // passed unchanged.
                                            introPlayer.setMediaItems(
                                                listOf(
                                                    MediaItem.Builder()
                                                        .setMediaId(intro.video.orEmpty())
                                                        .setUri(intro.video)
                                                        .build()
                                                )
                                            )
                                            // prepare follows setMediaItems so the player loads
                                            // the new item. The playWhenReady line below then
                                            // starts playback once the player is ready, on the
                                            // first tap and on later ones.
                                            introPlayer.prepare()
                                        }
                                        introPlayer.playWhenReady = true
                                        showPlayer.value = true
                                    }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_play),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(0.45f),
                                tint = MaterialTheme.colorScheme.onPrimary
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The video fades in over 400 ms after a 90 ms delay while the play overlay fades out over 150 ms,
 * so the two overlap for 60 ms.
 */
private fun introTransform(): ContentTransform =
    fadeIn(
        animationSpec = tween(400, 90)
    ) togetherWith fadeOut(
        animationSpec = tween(150)
    )

/**
 * کارت پیشرفت کاربر در دوره
 */
@Composable
private fun CertificateProgressUI(
    course: Course2,
    onClick: () -> Unit
) {
    // Step one depends only on isPurchased; an owned but unpurchased course stays PENDING here.
    val initialStep = if (course.isPurchased) {
        TaskStatus.DONE
    } else {
        TaskStatus.PENDING
    }

    // Step two is evaluated only when step one is DONE and at least one lecture has been studied.
    // It is DOING while studiedLecturesCount is below count, otherwise DONE. Example: 4 of 10
    // gives DOING; 10 of 10 gives DONE.
    val middleStep = if (initialStep == TaskStatus.DONE && course.studiedLecturesCount != 0) {
        if (course.studiedLecturesCount < course.count) {
            TaskStatus.DOING
        } else {
            TaskStatus.DONE
        }
    } else {
        TaskStatus.PENDING
    }

    // Step three needs step two DONE and a non-zero certificate total, where a null certificate
    // counts as 0. It is DONE when the certificate is available, else DOING. Example: purchased,
    // 10 of 10 studied, total 5, not yet available gives DONE, DONE, DOING. An unpurchased course
    // gives three PENDING steps.
    val lastStep = if (middleStep == TaskStatus.DONE) {
        if ((course.certificate?.total ?: 0) != 0) {
            if (course.certificate?.let { it.isAvailable } == true) {
                TaskStatus.DONE
            } else {
                TaskStatus.DOING
            }
        } else {
            TaskStatus.PENDING
        }
    } else {
        TaskStatus.PENDING
    }

    // The checks run in order and the first match wins: not purchased, not started, in progress,
    // ready when step three is DONE, otherwise pending. Example: 4 of 10 studied with percent 40
    // gives certificate_in_progress formatted with "40%".
    val certificateButtonTitle =
        if (!course.isPurchased) stringResource(R.string.certificate_not_purchased)
        else if (course.studiedLecturesCount == 0) stringResource(R.string.certificate_not_started)
        else if (course.studiedLecturesCount < course.count) stringResource(
            R.string.certificate_in_progress,
            "${course.percent}%"
        )
        else if (lastStep == TaskStatus.DONE) stringResource(R.string.certificate_ready)
        else stringResource(R.string.certificate_pending)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = RoundedCornerShape(15.dp)
            )
            .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 10.dp)
    ) {
        // Circle centres of the first and last steps in Row coordinates. CertificateStepUI writes
        // them and drawBehind reads them, so a change redraws the line. Both start at Offset.Zero,
        // which gives a zero-length line until they are measured.
        val labelTop = remember { mutableStateOf(Offset.Zero) }
        val labelBottom = remember { mutableStateOf(Offset.Zero) }

        // خط‌چین بین مرکز دایره‌ی مرحله‌ی اول و مرحله‌ی آخر
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // Dashes of 5 dp with 5 dp gaps. The line is drawn behind the Row's children,
                    // so the step circles cover its ends and it passes behind the middle step.
                    val pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(5.dp.toPx(), 5.dp.toPx()),
                        0f
                    )
                    drawLine(
                        color = color12,
                        start = labelTop.value,
                        end = labelBottom.value,
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = pathEffect
                    )
                },
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Only the first and last steps receive a target state; the middle step reports no
            // position because the line runs straight between the outer two.
            CertificateStepUI(
                TaskState.Pending(initialStep), labelTop
            )
            CertificateStepUI(
                TaskState.Doing(middleStep)
            )
            CertificateStepUI(
                TaskState.Done(lastStep), labelBottom
            )
        }

        Spacer(modifier = Modifier.height(15.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.background,
                    shape = RoundedCornerShape(15.dp)
                )
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_certificate),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.secondary
            )

            Spacer(modifier = Modifier.width(3.dp))

            // weight(1f) gives the status text the space left between the icon and the button,
            // kept to a single line.
            Text(
                text = certificateButtonTitle,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Enabled only from certificate.isAvailable, and false when there is no certificate,
            // independent of the step statuses computed above.
            TextButtonSmall(
                text = stringResource(R.string.get_certificate),
                enabled = course.certificate?.isAvailable ?: false,
                color = buttonColor,
                textStyle = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
                onClick = onClick
            )
        }
    }
}

/**
 * Draws one numbered step: a 20 dp coloured circle showing the step order, above its label. When a
 * MutableState is passed through the parameter named modifier, the step writes its circle centre
 * into it in the parent Row's coordinates for the connector line.
 */
@Composable
private fun CertificateStepUI(
    taskState: TaskState,
    modifier: MutableState<Offset>? = null,
) {

    // PENDING uses a fixed literal colour, DOING the theme primary, and DONE color12, the same
    // colour as the connector line.
    val labelColor = when (taskState.state) {
        TaskStatus.PENDING -> {
            Color(0xFFC6D0D9)
        }

        TaskStatus.DOING -> {
            MaterialTheme.colorScheme.primary
        }

        TaskStatus.DONE -> {
            color12
        }
    }

    // Half of the 20 dp circle size, in pixels, so adding it to the circle's top-left corner gives
    // its centre.
    val radiusPx = with(LocalDensity.current) { 10.dp.toPx() }
    // Centre of the circle relative to this Column, shared between the circle's and the Column's
    // position callbacks.
    val circleCenter = remember { mutableStateOf(Offset.Zero) }

    Column(
        modifier = Modifier
            .onGloballyPositioned { coordinates ->
                // مرکز دایره در مختصات ردیف والد، برای رسم خط‌چین
                if (modifier != null) {
                    // positionInParent here is the Column's position within the Row, so adding the
                    // circle's centre inside the Column gives a Row-relative point.
                    val position = coordinates.positionInParent()
                    // Until the circle's own callback has recorded a center, x is still 0. In that
                    // case this publishes Offset.Zero instead of the column's corner plus a zero
                    // offset. The Row's dashed line then has no real endpoint from this step until
                    // the circle's own callback fills it in.
                    modifier.value = if (circleCenter.value.x == 0f) {
                        Offset.Zero
                    } else {
                        Offset(
                            position.x + circleCenter.value.x,
                            position.y + circleCenter.value.y
                        )
                    }
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(20.dp)
                .onGloballyPositioned { coordinates ->
                    val position = coordinates.positionInParent()
                    // Worked example at density 2: the 10 dp radius is 20 px and the circle is 40
                    // px. In a 60 px wide Column the centred circle sits at x = 10, so its centre
                    // is (30, 20). With the Column at x = 500 in the Row, the target becomes (530,
                    // 20).
                    circleCenter.value = Offset(position.x + radiusPx, position.y + radiusPx)
                    // The circle also writes the target itself, reading the Column's position
                    // through parentLayoutCoordinates, so a Row-relative endpoint is written as
                    // soon as the circle is placed.
                    modifier?.let { target ->
                        val columnPosition =
                            coordinates.parentLayoutCoordinates?.positionInParent() ?: Offset.Zero
                        target.value = Offset(
                            columnPosition.x + circleCenter.value.x,
                            columnPosition.y + circleCenter.value.y
                        )
                    }
                }
                .background(labelColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // Shifted up 2 dp inside the circle; it shows the step's order number.
            Text(
                modifier = Modifier
                    .offset(y = -2.dp),
                text = "${taskState.order}",
                color = MaterialTheme.colorScheme.onPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium,
            )
        }

        // The label comes from the step's resource id and always uses the primary colour, whatever
        // the status.
        Text(
            text = stringResource(id = taskState.labelResId),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
