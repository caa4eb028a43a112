/*
 * Runs a timed exam as a paged Compose screen: each question gets a page with optional audio,
 * image or video and an answer area chosen by its type. Answers collect in a map keyed by page
 * index, which is posted when the exam finishes or the user confirms leaving. Audio and video
 * players are created per URL through a shared player store and handed to observePlayer, which
 * copies play state and progress into Compose state and pauses the previously playing player when
 * another starts. A footer splits the seconds left before the deadline evenly across the
 * questions, counts each page down, and moves on or submits at zero. Deleting a voice answer goes
 * through a confirmation dialog owned by the top-level screen, which also drops the stored answer.
 */
package app.exam.chapter

import android.Manifest
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.core.R as CoreR
import app.designsystem.R as DesignR
import app.exam.model.Answer
import app.exam.model.ExamChapter
import app.exam.model.ExamQuestion
import app.lms.R
import media.player.VoicePlayer as AudioPlayer
import media.player.PlayerWrapper as BasePlayer
import media.player.ExoPlayerWrapper as VideoPlayer
import media.player.store.rememberMediaPlayerStore as rememberPlayerManager
import media.player.state.PlaybackProgress
import media.player.state.PlaybackInfo as PlaybackState
import media.player.state.PlayerState as PlayerWrapper
import media.player.state.togglePlayPause as togglePlayback
import media.player.id
import app.recorder.VoiceRecorder
import app.storage4.AppDirectories
import app.ui.common.AnimatedFadeContent
import app.ui.common.AnimatedFadeScaleVisibility
import app.ui.common.AppAlertDialog
import app.ui.common.AppTextField
import app.ui.common.ConfirmDialog
import app.ui.components.PlayPauseButton
import app.ui.common.PrimaryButton
import app.ui.common.ScreenBase
import app.ui.components.rememberPlayPausePainter
import app.ui.theme.AccentGreen
import app.ui.theme.AccentPrimary
import app.ui.theme.AccentRed
import app.log.AppLogger as Logger
import util.Dimens.formatDuration
import app.extensions.hasPermission
import app.ui.compose.isRtl as isRtlText
import util.launchSafely
import app.extensions.withMainContext as withMain
import coil3.compose.AsyncImage
import com.norletor.mahak.core.ui.picviewer.ActivityPicViewer
import com.linc.audiowaveform.AudioWaveform
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.io.File

/**
 * Owns the state that pages share: the answers map, the pager, the waveform cache, the player
 * store, the active player and both dialogs. Child composables only receive callbacks that read or
 * write this state.
 */
@Composable
fun ExamChapterQuestionsScreen(
    exam: ExamChapter,
    postAnswers: (List<Answer>) -> Unit
) {

    val lifecycleOwner = LocalLifecycleOwner.current
    val showDeleteDialog = remember { mutableStateOf(false) }
    // Keyed by page index, not by question id, so each page holds at most one answer. A new answer
    // on the same page replaces the earlier one.
    val answers = remember { mutableStateMapOf<Int, Answer>() }
    val pagerState = rememberPagerState { exam.questions.size }
    val title = remember { mutableStateOf("") }
    val titleFormat = stringResource(R.string.exam_question_counter)
    val context = LocalContext.current
    // Amplitudes per audio URL, written by the waveform listener set up in createAudioPlayer and
    // read by each page in QuestionsPager.
    val waveforms = remember { mutableStateMapOf<String, List<Int>>() }
    val playerManager = rememberPlayerManager()
    // The player that last started playing, as set by observePlayer. A page change or a back press
    // pauses it, so media from a page that is no longer shown stops.
    val activePlayer = remember { mutableStateOf<BasePlayer?>(null) }

    val onPlayPause: (String) -> Unit = { url ->
        playerManager.get(url)?.let { togglePlayback(it) }
    }
    // Turns a waveform drag fraction into a seek position. For example, contentDuration 60000 ms
    // and fraction 0.25 seek to 15000 ms.
    val onSeek: (String, Float) -> Unit = { url, fraction ->
        playerManager.get(url)?.let { player ->
            player.seekTo((player.contentDuration * fraction).toLong())
        }
    }
    // Only acts on a player that is already in the store for this URL, which videoPlayerFor
    // creates while the page composes. If the lookup yields null, the view is left without a
    // player.
    val onAttachPlayerView: (String, PlayerView) -> Unit = { url, playerView ->
        playerManager.get(url)?.let { player ->
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            // The built-in controller is turned off because QuestionVideoUI draws its own
            // play/pause button over the view.
            playerView.useController = false
            playerView.setEnableComposeSurfaceSyncWorkaround(true)
            playerView.keepScreenOn = true
            playerView.player = player
        }
    }
    // created stays null unless getOrCreate runs the factory, so observePlayer is attached only
    // once, to a player this lambda just built. Later calls for the same URL only return the
    // stored state. The !! assumes the store holds state for every URL it has a player for.
    val audioPlayerFor: (String) -> PlayerWrapper = { url ->
        var created: BasePlayer? = null
        playerManager.getOrCreate(url) {
            createAudioPlayer(context, url, waveforms).also { created = it }
        }
        val state = playerManager.state(url)!!
        created?.let { observePlayer(it, lifecycleOwner, state, activePlayer) }
        state
    }
    // Same pattern as audioPlayerFor, but it builds an ExoPlayer-backed player and has no
    // waveform.
    val videoPlayerFor: (String) -> PlayerWrapper = { url ->
        var created: BasePlayer? = null
        playerManager.getOrCreate(url) {
            createVideoPlayer(context, url).also { created = it }
        }
        val state = playerManager.state(url)!!
        created?.let { observePlayer(it, lifecycleOwner, state, activePlayer) }
        state
    }
    val onImageClick: (String) -> Unit = { url ->
        ActivityPicViewer.start(context, url)
    }

    // Keeps the toolbar counter in sync with the visible page and stops playback on page change
    LaunchedEffect(pagerState) {
        val pageCount = pagerState.pageCount
        // On page 0 of 5, the format receives 1 and 5. Every emission also pauses the active
        // player, so audio or video keeps playing on no page but the visible one.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            title.value = String.format(titleFormat, page + 1, pageCount)
            activePlayer.value?.pause()
        }
    }

    // Shared by the system back button and the toolbar back arrow. Leaving always asks first
    // through the exit dialog, and media is paused while the dialog is up.
    val onBack = {
        showDeleteDialog.value = true
        activePlayer.value?.pause()
    }
    BackHandler { onBack() }

    // A non-null value is the pending delete, and it makes the confirmation dialog near the end of
    // this function appear.
    val deleteAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    // The page index is read when the request is made, not when it is confirmed. The wrapped
    // action first removes that page's answer and then runs the page's own cleanup, so the stored
    // answer and the recording file go together.
    val onDeleteRequest: (() -> Unit) -> Unit = { action ->
        val page = pagerState.currentPage
        deleteAction.value = {
            answers.remove(page)
            action()
        }
    }

    ScreenBase(
        title = stringResource(R.string.exam_questions_title),
        onBackPressed = { onBack() },
        actions = {
            Text(
                title.value,
                Modifier.padding(horizontal = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge
            )
        }
    ) {
        // imePadding lifts the pager and footer above the keyboard while a descriptive answer is
        // being typed.
        Column(
            Modifier
                .fillMaxSize()
                .imePadding()
        ) {
            QuestionsPager(
                Modifier.weight(1f),
                pagerState,
                questions = exam.questions,
                onAnswer = { index, answer -> answers[index] = answer },
                onDeleteRequest = onDeleteRequest,
                audioPlayerFor = audioPlayerFor,
                videoPlayerFor = videoPlayerFor,
                onAttachPlayerView = onAttachPlayerView,
                onPlayPause = onPlayPause,
                waveforms = waveforms,
                onSeek = onSeek,
                onImageClick = onImageClick
            )
            // onNext fires from the finish button or when the last page's countdown reaches zero.
            // Either way it posts every answer collected so far.
            FooterUI(pagerState, exam.deadline, answers) {
                postAnswers(answers.values.toList())
            }
        }
    }

    // On confirm, whatever is in the map is posted. Unanswered questions simply have no entry.
    if (showDeleteDialog.value) {
        ConfirmDialog(
            title = stringResource(R.string.exit_exam_title),
            message = stringResource(R.string.exit_exam_message),
            onConfirm = { postAnswers(answers.values.toList()) },
            onDismiss = { showDeleteDialog.value = false }
        )
    }

    deleteAction.value?.let { action ->
        AppAlertDialog(
            title = stringResource(R.string.delete_voice_title),
            confirmText = stringResource(CoreR.string.delete),
            onConfirm = action,
            onDismiss = { deleteAction.value = null }
        )
    }

}

/**
 * Renders one QuestionPageUI per question. It binds each page's index and media URLs into the
 * callbacks, so the page content never needs to know its own position.
 */
@Composable
private fun QuestionsPager(
    modifier: Modifier,
    pagerState: PagerState,
    questions: List<ExamQuestion>,
    onAnswer: (index: Int, answer: Answer) -> Unit,
    onDeleteRequest: (() -> Unit) -> Unit,
    audioPlayerFor: (String) -> PlayerWrapper,
    videoPlayerFor: (String) -> PlayerWrapper,
    onAttachPlayerView: (String, PlayerView) -> Unit,
    onPlayPause: (String) -> Unit,
    waveforms: SnapshotStateMap<String, List<Int>>,
    onSeek: (String, Float) -> Unit,
    onImageClick: (String) -> Unit
) {

    // Swiping is disabled, so pages change only through the footer's Next button or its countdown.
    // Pages are keyed by question id.
    HorizontalPager(
        pagerState,
        Modifier
            .fillMaxWidth()
            .then(modifier),
        userScrollEnabled = false,
        key = { questions[it].id }
    ) { page ->
        val question = questions[page]
        val audioUrl = question.audio?.url
        // A per-page copy of the amplitudes, kept as a snapshot list so the waveform redraws when
        // it is filled.
        val waveform = remember { SnapshotStateList<Int>() }

        // The key is the map instance, which does not change, so this collector runs for the life
        // of the page. snapshotFlow re-emits whenever this URL's entry changes. A null value,
        // either no audio or no waveform yet, leaves the list as it was.
        LaunchedEffect(waveforms) {
            snapshotFlow { audioUrl?.let { waveforms[it] } }.collect { amplitudes ->
                if (amplitudes != null) {
                    waveform.clear()
                    waveform.addAll(amplitudes)
                }
            }
        }

        QuestionPageUI(
            question,
            onAnswer = { answer -> onAnswer(page, answer) },
            onDeleteRequest = onDeleteRequest,
            onVideoView = { playerView ->
                question.video?.url?.let { onAttachPlayerView(it, playerView) }
            },
            audioPlayerFor = audioPlayerFor,
            videoPlayerFor = videoPlayerFor,
            onPlayPause = onPlayPause,
            waveform = waveform,
            onSeek = { fraction ->
                question.audio?.url?.let { onSeek(it, fraction) }
            },
            onImageClick = onImageClick
        )
    }

}

/**
 * Lays out the page top to bottom: audio bar, then an image and/or video box, then the question
 * text, then an answer area chosen by question.type.
 */
@Composable
private fun QuestionPageUI(
    question: ExamQuestion,
    onAnswer: (Answer) -> Unit,
    onDeleteRequest: (() -> Unit) -> Unit,
    onVideoView: (PlayerView) -> Unit,
    audioPlayerFor: (String) -> PlayerWrapper,
    videoPlayerFor: (String) -> PlayerWrapper,
    onPlayPause: (String) -> Unit,
    waveform: SnapshotStateList<Int>,
    onSeek: (Float) -> Unit,
    onImageClick: (String) -> Unit
) {

    // Default holders that are replaced with the store's state for the question's media on every
    // composition. Without media they keep the empty default.
    val player = remember { mutableStateOf(PlayerWrapper()) }
    val videoPlayer = remember { mutableStateOf(PlayerWrapper()) }

    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(Modifier.height(24.dp))

        question.audio?.let { audio ->
            player.value = audioPlayerFor(audio.url)
            QuestionAudioUI(player.value, { onPlayPause(audio.url) }, waveform, onSeek)
            Spacer(Modifier.height(20.dp))
        }

        Box(Modifier.fillMaxWidth()) {
            // The image and the video share one Box at the same width and aspect ratio. When both
            // are present, the video is drawn over the image.
            question.image?.let { image ->
                AsyncImage(
                    model = image,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .clip(RoundedCornerShape(20.dp)),
                    placeholder = ColorPainter(Color(0xFFC5C5C5))
                )
            }
            // The player is fetched or created during composition, before QuestionVideoUI's
            // PlayerView asks onVideoView to attach it.
            question.video?.let { video ->
                videoPlayer.value = videoPlayerFor(video.url)
                QuestionVideoUI(onVideoView, videoPlayer.value) { onPlayPause(video.url) }
            }
        }

        // A single gap serves both the image and the video, since they occupy the same box.
        if (question.image != null || question.video != null) {
            Spacer(Modifier.height(20.dp))
        }

        Text(
            question.question,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge.copy(textDirection = TextDirection.Content)
        )

        Spacer(Modifier.height(24.dp))

        // Weight gives the answer area the height left over between the question text and the
        // footer. The choice list scrolls inside it.
        val answerModifier = Modifier.weight(1f)
        // Any other type gets no answer area. Nothing is ever written for that page, so Next stays
        // disabled and only the countdown moves past it.
        when (question.type) {
            "multiple_choice" -> AnswerMultiChoiceUI(answerModifier, question, onAnswer, onImageClick)
            "oral" -> AnswerOralUI(answerModifier, question, onAnswer, onDeleteRequest)
            "descriptive" -> AnswerTextUI(answerModifier, question, onAnswer)
        }

    }

}

/**
 * Draws the countdown, its progress bar and the Next/Finish button, and drives automatic advance.
 * The deadline is compared with System.currentTimeMillis() / 1000, so it is taken as epoch
 * seconds.
 */
@Composable
private fun FooterUI(
    pagerState: PagerState,
    deadline: Long,
    answers: SnapshotStateMap<Int, Answer>,
    onNext: () -> Unit
) {
    val pageCount = pagerState.pageCount
    // The time left until the deadline is split evenly between the questions
    var secondsPerQuestion = ((deadline - System.currentTimeMillis() / 1000).toFloat() / pageCount).toInt()
    // A deadline that has already passed gives a negative share, which is clamped to zero.
    if (secondsPerQuestion < 0) {
        secondsPerQuestion = 0
    }
    // Example: a deadline 600 s away with 5 questions gives 600/5 = 120 s per page, and any
    // fraction is truncated by toInt. The remembered value is only the first-composition start;
    // the effect below resets it on every page.
    val seconds = remember { mutableStateOf(secondsPerQuestion) }
    val warningColor = Color(0xFFFF003B)
    val scope = rememberCoroutineScope()

    // Restarts on every page change, which cancels the countdown of the previous page.
    LaunchedEffect(pagerState.currentPage) {
        val page = pagerState.currentPage
        var left = secondsPerQuestion
        // Each write is guarded by the page check, so a countdown that is ending never overwrites
        // the number shown for a newer page.
        if (page == pagerState.currentPage) {
            seconds.value = left
        }
        // Ticks once per second. The loop ends at zero or as soon as the visible page differs from
        // the one this run started on.
        while (page == pagerState.currentPage && left > 0) {
            delay(1000L)
            left--
            if (page == pagerState.currentPage) {
                seconds.value = left
            }
        }
        // Only a run that reached zero on its own page acts. It moves to the next page, or submits
        // when it is on the last page.
        val current = pagerState.currentPage
        if (page == current) {
            if (current < pageCount - 1) {
                // The scroll runs in the composition scope, not the effect's own scope. Scrolling
                // changes currentPage, which cancels this effect, and that would cut the animation
                // short if it ran here.
                scope.launchSafely { pagerState.animateScrollToPage(current + 1) }
            } else {
                withMain { onNext() }
            }
        }
    }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With 120 s per question, 120/7 = 17, so the number and track turn to the warning colour
        // from 17 s down.
        val warningThreshold = secondsPerQuestion / 7

        Text(
            seconds.value.toString(),
            Modifier.padding(9.dp),
            color = if (seconds.value > warningThreshold) MaterialTheme.colorScheme.secondaryContainer else warningColor,
            style = MaterialTheme.typography.bodyLarge
        )

        LinearProgressIndicator(
            progress = { 1f - seconds.value.toFloat() / secondsPerQuestion },
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
            trackColor = if (seconds.value > warningThreshold) MaterialTheme.colorScheme.surfaceContainerLow else warningColor
        )

        Spacer(Modifier.height(24.dp))

        val answered = remember { mutableStateOf(false) }
        // Next is enabled only once the current page has an entry in answers. The Finish button
        // below has no such check.
        answered.value = answers[pagerState.currentPage] != null

        if (pagerState.currentPage < pageCount - 1) {
            PrimaryButton(
                stringResource(R.string.next_question),
                Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = answered.value,
                onClick = {
                    val next = pagerState.currentPage + 1
                    scope.launchSafely { pagerState.animateScrollToPage(next) }
                }
            )
        } else {
            PrimaryButton(
                stringResource(R.string.finish_exam),
                Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                onClick = onNext
            )
        }
    }
}

/**
 * Hosts a Media3 PlayerView with an overlay play/pause button. Taps, accessibility clicks and the
 * Back key toggle the overlay, and it hides itself after a delay while playing.
 */
@Composable
private fun QuestionVideoUI(
    onPlayerView: (PlayerView) -> Unit,
    player: PlayerWrapper,
    onClick: () -> Unit
) {
    // Controls start visible so the user can start playback.
    val visiblity = remember { mutableStateOf(true) }

    // Hides the controls after a few seconds while the video is playing
    LaunchedEffect(visiblity.value, player.playback) {
        while (visiblity.value) {
            delay(4000L)
            // After each 4 s wait, the controls hide if the video is playing and stay up if it is
            // paused, in which case the loop waits again. A change to either key restarts the
            // wait.
            visiblity.value = player.playback?.isPlaying != true
        }
    }

    val toggleControls = { visiblity.value = !visiblity.value }

    Box(
        Modifier
            .pointerInput(toggleControls) {
                detectTapGestures(onTap = { toggleControls() })
            }
            .semantics(mergeDescendants = true) {
                // The node merges its children, and its accessibility click performs the same
                // toggle as a tap.
                contentDescription = ""
                onClick {
                    toggleControls()
                    true
                }
            }
            .onKeyEvent {
                // Back events are consumed on both key down and key up, but the toggle happens
                // only on key down, so one press toggles once.
                if (it.key == Key.Back) {
                    if (it.type == KeyEventType.KeyDown) {
                        toggleControls()
                    }
                    true
                } else {
                    false
                }
            }
    ) {
        // Both the factory and update call onPlayerView, so the stored player is reassigned to the
        // view whenever the AndroidView is updated, not only when it is created.
        AndroidView(
            factory = { context ->
                val view = PlayerView(context)
                Logger.d("on init player view")
                onPlayerView(view)
                view
            },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(MaterialTheme.colorScheme.surfaceContainerLowest, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp)),
            update = {
                Logger.d("on update playerView")
                onPlayerView(it)
            }
        )

        // The button drives the same stored player through onClick, which calls onPlayPause for
        // the video URL.
        AnimatedFadeScaleVisibility(visiblity.value, Modifier.align(Alignment.Center)) {
            PlayPauseButton(
                Modifier
                    .size(48.dp)
                    .align(Alignment.Center),
                player,
                onClick = onClick
            )
        }
    }
}

/**
 * Audio bar with a play/pause circle, a seekable waveform and the current position.
 */
@Composable
private fun QuestionAudioUI(
    player: PlayerWrapper,
    onClick: () -> Unit,
    waveform: SnapshotStateList<Int>,
    onSeek: (Float) -> Unit
) {
    // Forced left-to-right so the waveform fills and seeks left to right even in a right-to-left
    // locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // Despite its name, this tracks whether the player is playing; it picks the play or pause
        // icon.
        val visiblity = remember { mutableStateOf(player.playback?.isPlaying ?: false) }

        LaunchedEffect(player.playback) {
            visiblity.value = player.playback?.isPlaying ?: false
        }

        val icon = rememberPlayPausePainter(visiblity.value)

        Row(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceContainerLowest, RoundedCornerShape(20.dp))
                .padding(horizontal = 10.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(24.dp)
                    .background(MaterialTheme.colorScheme.primary, CircleShape)
                    .border(1.5.dp, MaterialTheme.colorScheme.surfaceContainerLow, CircleShape)
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                Image(icon, null, Modifier.size(12.dp))
            }

            Spacer(Modifier.width(12.dp))

            Box(Modifier.weight(1f)) {
                AudioWaveform(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp),
                    waveformBrush = SolidColor(Color(0xFFDBE8F2)),
                    progressBrush = SolidColor(MaterialTheme.colorScheme.secondaryContainer),
                    spikeWidth = 3.dp,
                    spikePadding = 6.dp,
                    progress = player.progress?.fraction ?: 0f,
                    amplitudes = waveform.toList(),
                    onProgressChange = onSeek
                )
            }

            Spacer(Modifier.width(12.dp))

            // The position label appears only once observePlayer has published progress.
            player.progress?.let { progress ->
                Text(formatDuration(progress.position), style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

/**
 * Shows each option as a selectable row, with an optional thumbnail that opens the image viewer. A
 * tap reports a MultipleChoice answer and highlights the row.
 */
@Composable
private fun AnswerMultiChoiceUI(
    modifier: Modifier,
    question: ExamQuestion,
    onAnswer: (Answer) -> Unit,
    onImageClick: (String) -> Unit
) {
    // Holds the id of the selected option; 0 means nothing has been picked yet.
    val selected = remember { mutableLongStateOf(0L) }
    val shape = RoundedCornerShape(15.dp)

    Column(
        Modifier
            .fillMaxWidth()
            .then(modifier)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.Bottom)
    ) {
        // A null options list renders only the trailing spacer.
        question.options?.forEach { option ->
            val direction = if (isRtlText(option.title)) LayoutDirection.Rtl else LayoutDirection.Ltr
            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant, shape)
                        .border(
                            1.dp,
                            if (selected.longValue == option.id) AccentGreen else Color.LightGray,
                            shape
                        )
                        .clip(shape)
                        .clickable {
                            // The answer is reported first and then the local highlight moves. The
                            // highlight lives only in this composable, while the screen's map
                            // keeps the answer.
                            onAnswer(Answer.MultipleChoice(question.id, option.id))
                            selected.longValue = option.id
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    option.image?.let { image ->
                        AsyncImage(
                            model = image,
                            contentDescription = null,
                            modifier = Modifier
                                .size(90.dp, 60.dp)
                                .clip(RoundedCornerShape(topStart = 15.dp, bottomStart = 15.dp))
                                .clickable { option.image?.let { onImageClick(it) } },
                            placeholder = ColorPainter(Color(0xFFC5C5C5)),
                            contentScale = ContentScale.Crop
                        )
                    }

                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            option.title,
                            Modifier.weight(1f),
                            maxLines = 3,
                            style = MaterialTheme.typography.labelMedium
                        )
                        Spacer(
                            Modifier
                                .size(15.dp)
                                .border(
                                    4.dp,
                                    if (selected.longValue == option.id) AccentGreen else MaterialTheme.colorScheme.primary,
                                    CircleShape
                                )
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Free-text answer field; the answer is pushed to the screen on every qualifying edit.
 */
@Composable
private fun AnswerTextUI(modifier: Modifier, question: ExamQuestion, onAnswer: (Answer) -> Unit) {
    val text = remember { mutableStateOf("") }

    Column(
        Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {
        AppTextField(
            text.value,
            { changedValue ->
                text.value = changedValue
                // Only text longer than one character is reported. Typing "ab" stores it, but
                // deleting back to "a" or to empty leaves "ab" as the stored answer.
                if (changedValue.length > 1) {
                    onAnswer(Answer.Text(question.id, changedValue))
                }
            },
            Modifier
                .fillMaxWidth()
                .heightIn(min = 130.dp),
            maxLines = 10
        )
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Records a voice answer. The button cycles through start, stop and delete states, and the answer
 * is reported when the recorder signals stop.
 */
@Composable
private fun AnswerOralUI(
    modifier: Modifier,
    question: ExamQuestion,
    onAnswer: (Answer) -> Unit,
    onDeleteRequest: (() -> Unit) -> Unit
) {
    val context = LocalContext.current
    // The path depends only on the question id, so recording the same question again reuses one
    // file.
    val file = File(AppDirectories.INSTANCE.audioDir, "ExamVoice-${question.id}.m4a")
    // The recorder is remembered, so it survives recomposition with the file path it was first
    // given.
    val recorder = remember { VoiceRecorder(context, file, 300000) }
    // Recording starts only if the permission prompt is granted. A denial leaves the state idle.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            recorder.start()
        }
    }
    // 0: idle, 1: recording, 2: recorded
    val recordState = remember { mutableStateOf(0) }
    val elapsed = remember { mutableStateOf(0) }

    // A new listener object is built on every composition. The effect below registers only the
    // first one and removes that same instance, because its onDispose captures it.
    val recorderListener = object : VoiceRecorder.Listener {
        override fun onStart() {
            recordState.value = 1
        }

        override fun onProgress(seconds: Int) {
            elapsed.value = seconds
        }

        override fun onStop() {
            recordState.value = 2
            // The recorded file, not a copy, is reported as the answer, so the delete action
            // removes the answer's audio.
            onAnswer(Answer.Voice(question.id, file))
        }
    }

    DisposableEffect(Unit) {
        recorder.addListener(recorderListener)
        onDispose { recorder.removeListener(recorderListener) }
    }

    // Deletes the file, resets the recorder and returns to idle. It is passed through
    // onDeleteRequest, so it runs only after the screen's dialog is confirmed.
    val onDelete = {
        file.delete()
        recorder.reset()
        recordState.value = 0
    }

    Box(
        Modifier
            .fillMaxWidth()
            .then(modifier),
        contentAlignment = Alignment.BottomCenter
    ) {
        AnimatedFadeContent(recordState, label = "recording_content") { state ->
            when (state.value) {
                // Recording begins straight away if RECORD_AUDIO is already held. Otherwise it
                // begins from the permission result callback.
                0 -> PrimaryButton(
                    stringResource(R.string.start_recording),
                    color = AccentPrimary,
                    onClick = {
                        if (context.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                            recorder.start()
                        } else {
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        }
                    }
                )

                1 -> PrimaryButton(
                    stringResource(R.string.stop_recording),
                    color = AccentGreen,
                    onClick = { recorder.stop() }
                )

                // The delete button hands onDelete to the screen instead of running it, so the
                // confirmation dialog and the answer removal happen there.
                2 -> Box(
                    Modifier
                        .size(56.dp)
                        .border(3.dp, AccentRed, CircleShape)
                        .clip(CircleShape)
                        .clickable { onDeleteRequest(onDelete) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painterResource(DesignR.drawable.ic_delete),
                        null,
                        Modifier.size(24.dp),
                        tint = AccentRed
                    )
                }
            }
        }
    }
}

/**
 * setPauseAtEndOfMediaItems makes playback pause when the video ends rather than finishing the
 * item.
 */
private fun createVideoPlayer(context: Context, url: String): BasePlayer {
    val builder = ExoPlayer.Builder(context).setPauseAtEndOfMediaItems(true)
    return prepareMedia(url, VideoPlayer(builder))
}

/**
 * Builds the voice player and converts its waveform bytes into the shared amplitude map before
 * preparing the media.
 */
private fun createAudioPlayer(
    context: Context,
    url: String,
    waveforms: SnapshotStateMap<String, List<Int>>
): BasePlayer {
    val player = AudioPlayer(context)
    player.setWaveformListener(object : AudioPlayer.WaveformListener {
        override fun onWaveform(mediaItem: MediaItem, data: ByteArray) {
            // Each byte is sign-extended by toInt, so the amplitudes fall in -128..127.
            val amplitudes = IntArray(data.size)
            for (i in data.indices) {
                amplitudes[i] = data[i].toInt()
            }
            // prepareMedia sets the media id to the URL, so this key matches the audioUrl lookup
            // in QuestionsPager.
            waveforms[mediaItem.mediaId] = amplitudes.toList()
        }
    })
    return prepareMedia(url, player)
}

/**
 * The URL serves as both media id and URI, which is what lets callbacks that only see a MediaItem
 * map back to the URL. prepare starts loading without starting playback.
 */
private fun prepareMedia(url: String, player: BasePlayer): BasePlayer {
    val mediaItem = MediaItem.Builder().setMediaId(url).setUri(url).build()
    player.setMediaItem(mediaItem)
    player.prepare()
    return player
}

/**
 * Bridges one player to its Compose state for as long as the lifecycle owner lives. A player
 * listener and a one-second polling job publish play state and progress, and the lifecycle
 * observer detaches both on pause and reattaches them on resume.
 */
private fun observePlayer(
    player: BasePlayer,
    lifecycleOwner: LifecycleOwner,
    state: PlayerWrapper,
    activePlayer: MutableState<BasePlayer?>
) {
    val scope = lifecycleOwner.lifecycleScope
    var progressJob: Job? = null

    fun updatePlaybackState() {
        // Play/pause is enabled when the command is available and either the timeline cannot be
        // queried or it is not empty. A player with an empty timeline therefore shows a disabled
        // button.
        val playPauseEnabled = player.isCommandAvailable(Player.COMMAND_PLAY_PAUSE) &&
            (!player.isCommandAvailable(Player.COMMAND_GET_TIMELINE) || !player.currentTimeline.isEmpty)
        state.playback = PlaybackState(player.id, playPauseEnabled, player.playWhenReady, player.playbackState)
        // Only one player plays at a time: the previous one is paused
        if (player.isPlaying) {
            val current = activePlayer.value
            if (current == null || current.id != player.id) {
                current?.pause()
                activePlayer.value = player
            }
        }
    }

    fun updateProgress() {
        val position: Long
        val bufferedPosition: Long
        // Without the current-media-item command, position and buffer are reported as 0 rather
        // than read from the player.
        if (player.isCommandAvailable(Player.COMMAND_GET_CURRENT_MEDIA_ITEM)) {
            position = player.contentPosition
            bufferedPosition = player.contentBufferedPosition
        } else {
            position = 0L
            bufferedPosition = 0L
        }
        state.progress = PlaybackProgress(player.id, position, bufferedPosition, player.duration)
        // Any pending poll is cancelled before a new one is scheduled, so at most one one-second
        // chain runs. Polling stops by itself once the player is not playing.
        progressJob?.cancel()
        if (player.isPlaying) {
            progressJob = scope.launchSafely {
                delay(1000L)
                withMain { updateProgress() }
            }
        }
    }

    val listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            Logger.d("on player event")
            // Playback-state, play-when-ready and command changes refresh the play/pause state.
            // The wider set below refreshes progress, which also restarts or stops polling.
            if (events.containsAny(
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_AVAILABLE_COMMANDS_CHANGED
                )
            ) {
                updatePlaybackState()
            }
            if (events.containsAny(
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_TIMELINE_CHANGED,
                    Player.EVENT_IS_PLAYING_CHANGED,
                    Player.EVENT_AVAILABLE_COMMANDS_CHANGED,
                    Player.EVENT_POSITION_DISCONTINUITY
                )
            ) {
                updateProgress()
            }
        }
    }

    // Adding an observer replays lifecycle events up to the current state. A player created while
    // the screen is resumed therefore gets onResume at once, which publishes its state and
    // attaches the listener.
    lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            Logger.d("on pause question screen")
            // On pause, polling stops and the listener is removed, so no state updates happen
            // while the screen is in the background.
            progressJob?.cancel()
            player.removeListener(listener)
        }

        override fun onResume(owner: LifecycleOwner) {
            Logger.d("on resume question screen")
            updatePlaybackState()
            updateProgress()
            player.addListener(listener)
        }
    })
}
