/*
 * Runs a timed exam as a pager with one question per page. Answers are kept in a map keyed by page
 * index and handed to postAnswers when the user finishes, confirms leaving, or the last question's
 * time runs out. Each page shows optional audio, image and video prompts, then a multiple-choice,
 * oral or descriptive answer area chosen by the question type. Audio and video players are created
 * per URL through a shared media player store, prepared with the URL as media id, and observed
 * against the screen lifecycle so their PlayerState tracks playback and progress. The footer
 * splits the time left before the deadline evenly across questions, counts down on each page and
 * advances on its own.
 */
package app.exam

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
import androidx.compose.ui.graphics.painter.BrushPainter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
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
import coil3.compose.AsyncImage
import com.norletor.mahak.core.ui.picviewer.ActivityPicViewer
import com.linc.audiowaveform.AudioWaveform
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.certificate.model.ChatReply
import app.certificate.model.DetailsData
import app.certificate.model.ExamQuestion
import app.log.AppLogger
import util.launchSafely
import app.extensions.withMainContext
import app.lms.R
import app.core.R as CoreR
import app.designsystem.R as DesignR
import app.storage4.AppDirectories
import app.ui.common.AppButton
import app.ui.common.AppTextField
import app.ui.common.ConfirmBottomSheet
import app.ui.common.ScreenBase
import app.ui.common.AnimatedFadeContent
import app.ui.common.ConfirmDialog
import app.ui.common.AnimatedFadeScaleVisibility
import app.ui.compose.isRtl
import app.ui.components.rememberPlayPausePainter
import app.ui.theme.AccentColor
import app.ui.theme.ErrorColor
import app.ui.theme.RecordColor
import util.Dimens.formatDuration
import app.extensions.hasPermission
import media.player.id
import media.player.ExoPlayerWrapper
import media.player.PlayerWrapper
import media.player.VoicePlayer
import media.player.state.PlaybackInfo
import media.player.state.PlaybackProgress
import media.player.state.PlayerState
import media.player.state.togglePlayPause
import media.player.store.rememberMediaPlayerStore
import media.recorder.VoiceRecorder
import player.compose.VideoPlayPauseButton

/**
 * Owns all screen-level state: the answers map, the pager, the title, the waveform cache and the
 * player that is currently playing. It builds the callbacks pages use to reach the player store,
 * so pages never hold players themselves, and wires them into QuestionsPager and FooterUI.
 */
@Composable
fun ExamMasterCourseQuestionsScreen(exam: DetailsData, postAnswers: (List<ChatReply>) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val showSubmitDialog = remember { mutableStateOf(false) }
    // Keyed by page index, not question id, so a later answer on the same page replaces the
    // earlier one. Pages with no answer have no entry, and postAnswers receives only the values
    // present.
    val answers = remember { mutableStateMapOf<Int, ChatReply>() }
    val pagerState = rememberPagerState { exam.questions.size }
    val title = remember { mutableStateOf("") }
    val titleFormat = stringResource(R.string.exam_questions_title_format)
    val context = LocalContext.current
    // Filled by each voice player's waveform listener under the media id. preparePlayer sets that
    // id to the URL, so pages can look up amplitudes by their audio URL.
    val waveforms = remember { mutableStateMapOf<String, List<Int>>() }
    val playerStore = rememberMediaPlayerStore()
    // Holds the last player seen playing. observePlayer pauses it when a different player starts,
    // and page changes and back presses pause it too.
    val playingPlayer = remember { mutableStateOf<PlayerWrapper?>(null) }

    // Does nothing for a URL that has no player yet. Players are only created by audioStateOf or
    // videoStateOf while a page composes.
    val onPlay: (String) -> Unit = { url ->
        val player = playerStore.get(url)
        if (player != null) {
            togglePlayPause(player)
        }
    }
    // Turns the waveform's fraction into a position. For example, a content duration of 60000 with
    // fraction 0.25 seeks to 15000.
    val onSeek: (String, Float) -> Unit = { url, fraction ->
        val player = playerStore.get(url)
        if (player != null) {
            player.seekTo((player.contentDuration * fraction).toLong())
        }
    }
    // Called from both the AndroidView factory and its update block, so the same player is
    // reattached after every recomposition. The built-in controller is off because QuestionVideoUI
    // draws its own play/pause button, and the view keeps the screen on while shown.
    val onBindVideo: (String, PlayerView) -> Unit = { url, playerView ->
        val player = playerStore.get(url)
        if (player != null) {
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            playerView.useController = false
            playerView.setEnableComposeSurfaceSyncWorkaround(true)
            playerView.keepScreenOn = true
            playerView.player = player
        }
    }
    // Called on every composition of a page with audio. createdPlayer stays null unless the
    // factory lambda runs in this call, so observePlayer is attached only once, for the player
    // just built, and not again on later recompositions. The non-null assertion relies on
    // getOrCreate having registered state for the URL.
    val audioStateOf: (String) -> PlayerState = { url ->
        var createdPlayer: PlayerWrapper? = null
        playerStore.getOrCreate(url) {
            val player = createVoicePlayer(context, url, waveforms)
            createdPlayer = player
            player
        }
        val state = playerStore.stateOf(url)!!
        val player = createdPlayer
        if (player != null) {
            observePlayer(player, lifecycleOwner, state, playingPlayer)
        }
        state
    }
    // Same flow as audioStateOf, but it builds an ExoPlayer-based player and produces no waveform.
    val videoStateOf: (String) -> PlayerState = { url ->
        var createdPlayer: PlayerWrapper? = null
        playerStore.getOrCreate(url) {
            val player = createExoPlayer(context, url)
            createdPlayer = player
            player
        }
        val state = playerStore.stateOf(url)!!
        val player = createdPlayer
        if (player != null) {
            observePlayer(player, lifecycleOwner, state, playingPlayer)
        }
        state
    }
    val onOpenImage: (String) -> Unit = { url ->
        ActivityPicViewer.start(context, url)
    }

    // pageCount is read once when the effect starts. Each new current page rewrites the top-bar
    // label and pauses whatever was playing; for example, page index 2 of 5 formats with the
    // arguments 3 and 5.
    LaunchedEffect(pagerState) {
        val pageCount = pagerState.pageCount
        snapshotFlow { pagerState.currentPage }.collect { page ->
            title.value = String.format(titleFormat, page + 1, pageCount)
            playingPlayer.value?.pause()
        }
    }

    // Back never leaves the screen directly; it opens the submit dialog, whose confirm posts the
    // answers gathered so far.
    val onBack = {
        showSubmitDialog.value = true
        playingPlayer.value?.pause()
    }
    BackHandler { onBack() }

    // A non-null value shows the delete confirmation sheet. The stored lambda removes the page's
    // answer first, then runs the page's own delete action.
    val pendingDelete = remember { mutableStateOf<(() -> Unit)?>(null) }
    // The page index is captured when the request is made, so the answer removed belongs to the
    // page that asked, even if the confirm comes later.
    val onDeleteRequest: (() -> Unit) -> Unit = { deleteAction ->
        val page = pagerState.currentPage
        pendingDelete.value = {
            answers.remove(page)
            deleteAction()
        }
    }

    ScreenBase(
        title = stringResource(R.string.exam_title),
        onBackPressed = { onBack() },
        actions = {
            Text(
                text = title.value,
                modifier = Modifier.padding(horizontal = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge
            )
        }
    ) {
        // imePadding keeps the footer and text fields above the keyboard. The pager takes the
        // weight so the footer stays pinned at the bottom.
        Column(modifier = Modifier.fillMaxSize().imePadding()) {
            QuestionsPager(
                modifier = Modifier.weight(1f),
                pagerState = pagerState,
                questions = exam.questions,
                onAnswer = { index, answer -> answers[index] = answer },
                onDeleteRequest = onDeleteRequest,
                audioStateOf = audioStateOf,
                videoStateOf = videoStateOf,
                onBindVideo = onBindVideo,
                onPlay = onPlay,
                waveforms = waveforms,
                onSeek = onSeek,
                onOpenImage = onOpenImage
            )
            // FooterUI runs the per-question countdown and calls onFinish itself when the last
            // question's time is up, so answers can be posted without any tap.
            FooterUI(
                pagerState = pagerState,
                deadline = exam.deadline,
                answers = answers,
                onFinish = { postAnswers(answers.values.toList()) }
            )
        }
    }

    // Shown after a back press. Confirming posts whatever answers exist; dismissing returns to the
    // exam.
    if (showSubmitDialog.value) {
        ConfirmDialog(
            title = stringResource(R.string.exam_finish_title),
            message = stringResource(R.string.exam_finish_message),
            onConfirm = { postAnswers(answers.values.toList()) },
            onDismiss = { showSubmitDialog.value = false }
        )
    }

    // Read into a local so the null check and the onConfirm argument refer to the same lambda.
    val deleteAction = pendingDelete.value
    if (deleteAction != null) {
        ConfirmBottomSheet(
            title = stringResource(R.string.delete_voice_title),
            confirmText = stringResource(CoreR.string.delete),
            onConfirm = deleteAction,
            onDismiss = { pendingDelete.value = null }
        )
    }
}

/**
 * Hosts one page per question. Each page derives its own amplitude list from the shared waveform
 * map and narrows the URL-based callbacks to its own audio or video URL.
 */
@Composable
private fun QuestionsPager(
    modifier: Modifier,
    pagerState: PagerState,
    questions: List<ExamQuestion>,
    onAnswer: (Int, ChatReply) -> Unit,
    onDeleteRequest: (() -> Unit) -> Unit,
    audioStateOf: (String) -> PlayerState,
    videoStateOf: (String) -> PlayerState,
    onBindVideo: (String, PlayerView) -> Unit,
    onPlay: (String) -> Unit,
    waveforms: SnapshotStateMap<String, List<Int>>,
    onSeek: (String, Float) -> Unit,
    onOpenImage: (String) -> Unit
) {
    // Swiping is disabled, so pages change only through animateScrollToPage calls from FooterUI.
    // Keys use question ids so remembered page state stays with its question.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().then(modifier),
        userScrollEnabled = false,
        key = { questions[it].id }
    ) { index ->
        val question = questions[index]
        val audioUrl = question.audio?.url
        // Per-page copy of the waveform. It is cleared and refilled whenever the map entry for
        // this page's audio URL changes. It stays empty when the question has no audio or the
        // waveform has not arrived yet.
        val amplitudes = remember { SnapshotStateList<Int>() }
        LaunchedEffect(waveforms) {
            snapshotFlow { waveforms[audioUrl] }.collect { waveform ->
                amplitudes.clear()
                if (waveform != null) {
                    amplitudes.addAll(waveform)
                }
            }
        }
        QuestionPageUI(
            question = question,
            onAnswer = { answer -> onAnswer(index, answer) },
            onDeleteRequest = onDeleteRequest,
            onBindVideo = { playerView ->
                question.video?.url?.let { onBindVideo(it, playerView) }
            },
            audioStateOf = audioStateOf,
            videoStateOf = videoStateOf,
            onPlay = onPlay,
            amplitudes = amplitudes,
            onSeek = { fraction ->
                question.audio?.url?.let { onSeek(it, fraction) }
            },
            onOpenImage = onOpenImage
        )
    }
}

/**
 * Lays out one question from top to bottom: audio bar, image or video, question text, then the
 * answer area chosen by question type.
 */
@Composable
private fun QuestionPageUI(
    question: ExamQuestion,
    onAnswer: (ChatReply) -> Unit,
    onDeleteRequest: (() -> Unit) -> Unit,
    onBindVideo: (PlayerView) -> Unit,
    audioStateOf: (String) -> PlayerState,
    videoStateOf: (String) -> PlayerState,
    onPlay: (String) -> Unit,
    amplitudes: SnapshotStateList<Int>,
    onSeek: (Float) -> Unit,
    onOpenImage: (String) -> Unit
) {
    // Holders for the PlayerState returned by the store. They are overwritten on every
    // composition, so the UI always shows the store's current object for the URL.
    val audioState = remember { mutableStateOf(PlayerState()) }
    val videoState = remember { mutableStateOf(PlayerState()) }
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        val audio = question.audio
        if (audio != null) {
            // This call is what creates and prepares the audio player the first time the page
            // composes.
            audioState.value = audioStateOf(audio.url)
            QuestionAudioUI(
                state = audioState.value,
                onPlay = { onPlay(audio.url) },
                amplitudes = amplitudes,
                onSeek = onSeek
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
        // Image and video share one centered Box, so a question with both draws the video on top
        // of the image.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            val image = question.image
            if (image != null) {
                AsyncImage(
                    model = image,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .clip(RoundedCornerShape(20.dp)),
                    placeholder = BrushPainter(SolidColor(Color(0xFFC5C5C5)))
                )
            }
            val video = question.video
            if (video != null) {
                videoState.value = videoStateOf(video.url)
                QuestionVideoUI(
                    onBindVideo = onBindVideo,
                    state = videoState.value,
                    onPlay = { onPlay(video.url) }
                )
            }
        }
        // Adds spacing only when the box above actually showed an image or video.
        if (question.image != null || question.video != null) {
            Spacer(modifier = Modifier.height(20.dp))
        }
        // TextDirection.Content lets the question text take its direction from its own characters,
        // whatever the screen's layout direction.
        Text(
            text = question.text,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge.copy(textDirection = TextDirection.Content)
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The answer area takes the remaining height, which lets multiple-choice options and the
        // record button sit at the bottom of the page.
        val answerModifier = Modifier.weight(1f)
        // Any other type string renders no answer area, so that page offers no input.
        when (question.type) {
            "multiple_choice" -> AnswerMultiChoiceUI(answerModifier, question, onAnswer, onOpenImage)
            "oral" -> AnswerOralUI(answerModifier, question, onAnswer, onDeleteRequest)
            "descriptive" -> AnswerTextUI(answerModifier, question, onAnswer)
        }
    }
}

/**
 * Draws the play button, the waveform and the elapsed time for a question's audio prompt.
 */
@Composable
private fun QuestionAudioUI(
    state: PlayerState,
    onPlay: () -> Unit,
    amplitudes: SnapshotStateList<Int>,
    onSeek: (Float) -> Unit
) {
    // Forces left-to-right so the waveform's progress and seek direction do not flip in
    // right-to-left layouts.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // Mirrors the playing flag from state.playback. The effect below refreshes it whenever
        // state.playback changes, and a missing PlaybackInfo counts as not playing.
        val isPlaying = remember { mutableStateOf(state.playback?.isPlaying ?: false) }
        LaunchedEffect(state.playback) {
            isPlaying.value = state.playback?.isPlaying ?: false
        }
        val playPausePainter = rememberPlayPausePainter(isPlaying.value)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceContainerLowest, RoundedCornerShape(20.dp))
                .padding(horizontal = 10.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .background(MaterialTheme.colorScheme.primary, CircleShape)
                    .border(1.5.dp, MaterialTheme.colorScheme.surfaceContainerLow, CircleShape)
                    .clickable(onClick = onPlay),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = playPausePainter,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp)
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            Box(modifier = Modifier.weight(1f)) {
                // Progress falls back to 0 until the first progress update is published. Changes
                // the user makes on the waveform come back as a fraction through onProgressChange
                // to onSeek.
                AudioWaveform(
                    modifier = Modifier.fillMaxWidth().height(30.dp),
                    waveformBrush = SolidColor(Color(0xFFDBE8F2)),
                    progressBrush = SolidColor(MaterialTheme.colorScheme.secondaryContainer),
                    spikeWidth = 3.dp,
                    spikePadding = 6.dp,
                    progress = state.progress?.fraction ?: 0f,
                    amplitudes = amplitudes.toList(),
                    onProgressChange = onSeek
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            // The elapsed-time label appears only once progress has been published, which
            // observePlayer does on resume and on player events.
            val progress = state.progress
            if (progress != null) {
                Text(
                    text = formatDuration(progress.position),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}

/**
 * Shows the video surface with an overlay play/pause button. The overlay can be toggled by a tap,
 * an accessibility click or the Enter key.
 */
@Composable
private fun QuestionVideoUI(
    onBindVideo: (PlayerView) -> Unit,
    state: PlayerState,
    onPlay: () -> Unit
) {
    val showControls = remember { mutableStateOf(true) }
    // Controls hide themselves every 4 seconds while the video is playing.
    LaunchedEffect(showControls.value, state.playback) {
        // The effect restarts whenever visibility or playback changes. Each pass waits 4000 ms and
        // keeps the controls shown if there is no playback info or nothing is playing. Once they
        // are hidden the loop ends until a toggle shows them again.
        while (showControls.value) {
            delay(4000)
            val playback = state.playback
            showControls.value = playback == null || !playback.isPlaying
        }
    }
    val toggleControls = { showControls.value = !showControls.value }
    Box(
        modifier = Modifier
            .pointerInput(toggleControls) {
                detectTapGestures(onTap = { toggleControls() })
            }
            .semantics(mergeDescendants = true) {
                contentDescription = ""
                onClick {
                    toggleControls()
                    true
                }
            }
            .onKeyEvent { event ->
                if (event.key == Key.Enter) {
                    toggleControls()
                    true
                } else {
                    false
                }
            }
    ) {
        // factory runs once per view and update runs after recompositions. Both bind, so the view
        // always carries the store's player for this URL.
        AndroidView(
            factory = { context ->
                val view = PlayerView(context)
                AppLogger.d("on init player view")
                onBindVideo(view)
                view
            },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(MaterialTheme.colorScheme.surfaceContainerLowest, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp)),
            update = { playerView ->
                AppLogger.d("on update playerView")
                onBindVideo(playerView)
            }
        )
        // The button fades and scales with showControls. Playback is started through it because
        // the PlayerView's own controller is turned off in onBindVideo.
        AnimatedFadeScaleVisibility(
            visible = showControls.value,
            modifier = Modifier.align(Alignment.Center)
        ) {
            VideoPlayPauseButton(
                modifier = Modifier.size(48.dp).align(Alignment.Center),
                state = state,
                onClick = onPlay
            )
        }
    }
}

/**
 * Renders the choices and reports the picked one as a CounterReply. The highlight is kept locally,
 * separate from the screen's answers map.
 */
@Composable
private fun AnswerMultiChoiceUI(
    modifier: Modifier,
    question: ExamQuestion,
    onAnswer: (ChatReply) -> Unit,
    onOpenImage: (String) -> Unit
) {
    // Starts at 0 before any pick. Being remembered, the selection lasts only while this page
    // stays composed.
    val selectedOptionId = remember { mutableLongStateOf(0L) }
    val shape = RoundedCornerShape(15.dp)
    // Options are packed toward the bottom with 24 dp between them, and the column scrolls when
    // they overflow.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.Bottom)
    ) {
        question.options?.forEach { option ->
            // Each option follows the direction of its own text.
            val direction = if (isRtl(option.text)) LayoutDirection.Rtl else LayoutDirection.Ltr
            // The provider flips the row's order, so the thumbnail and the radio mark swap sides
            // for right-to-left option text.
            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant, shape)
                        .border(
                            1.dp,
                            if (selectedOptionId.longValue == option.id) AccentColor else Color.LightGray,
                            shape
                        )
                        .clip(shape)
                        .clickable {
                            // The answer is reported before the highlight moves. Picking another
                            // option sends a new reply, which replaces the page's entry in the
                            // answers map.
                            onAnswer(ChatReply.CounterReply(question.id, option.id))
                            selectedOptionId.longValue = option.id
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val image = option.image
                    if (image != null) {
                        // The thumbnail has its own click handler that opens the full image in the
                        // picture viewer.
                        AsyncImage(
                            model = image,
                            contentDescription = null,
                            modifier = Modifier
                                .size(90.dp, 60.dp)
                                .clip(RoundedCornerShape(topStart = 15.dp, bottomStart = 15.dp))
                                .clickable {
                                    val optionImage = option.image
                                    if (optionImage != null) {
                                        onOpenImage(optionImage)
                                    }
                                },
                            placeholder = BrushPainter(SolidColor(Color(0xFFC5C5C5))),
                            contentScale = ContentScale.Crop
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = option.text,
                            modifier = Modifier.weight(1f),
                            maxLines = 3,
                            style = MaterialTheme.typography.labelMedium
                        )
                        // An empty 15 dp circle with a 4 dp border serves as the radio mark, drawn
                        // in the accent color when this option is picked.
                        Spacer(
                            modifier = Modifier
                                .size(15.dp)
                                .border(
                                    4.dp,
                                    if (selectedOptionId.longValue == option.id) {
                                        AccentColor
                                    } else {
                                        MaterialTheme.colorScheme.primary
                                    },
                                    CircleShape
                                )
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Keeps the typed text locally and reports it to the screen as a TextReply.
 */
@Composable
private fun AnswerTextUI(
    modifier: Modifier,
    question: ExamQuestion,
    onAnswer: (ChatReply) -> Unit
) {
    val text = remember { mutableStateOf("") }
    Column(modifier = Modifier.fillMaxWidth().then(modifier)) {
        AppTextField(
            value = text.value,
            onValueChange = { changedValue ->
                text.value = changedValue
                if (changedValue.length > 1) {
                    // Only text of two or more characters is reported. For example, typing "a"
                    // sends nothing and "ab" sends a reply. Each later keystroke replaces the
                    // stored answer for the page.
                    onAnswer(ChatReply.TextReply(question.id, changedValue))
                }
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 130.dp),
            maxLines = 10
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Records a spoken answer into a per-question file and drives a three-state button: start, stop,
 * and delete once a recording exists.
 */
@Composable
private fun AnswerOralUI(
    modifier: Modifier,
    question: ExamQuestion,
    onAnswer: (ChatReply) -> Unit,
    onDeleteRequest: (() -> Unit) -> Unit
) {
    val context = LocalContext.current
    // The file name depends only on the question id, so recording again after a delete writes to
    // the same path.
    val file = File(AppDirectories.INSTANCE.cacheDir, "ExamVoice-" + question.id + ".m4a")
    val recorder = remember { VoiceRecorder(context, file, 300000) }
    // Used only when the permission is missing. Recording starts only if the user grants it;
    // otherwise the start button stays.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            recorder.start()
        }
    }
    // 0 shows the start button, 1 the stop button and 2 the delete button. The values come from
    // the recorder's listener.
    val recordState = remember { mutableStateOf(0) }
    val recordedSeconds = remember { mutableStateOf(0) }
    val recorderListener = object : VoiceRecorder.Listener {
        override fun onStateChanged(state: Int) {
            recordState.value = state
            // Reaching state 2 reports the file as a VoiceReply, so an answer exists only after a
            // recording has finished.
            if (state == 2) {
                onAnswer(ChatReply.VoiceReply(question.id, file))
            }
        }

        override fun onProgress(seconds: Int) {
            recordedSeconds.value = seconds
        }
    }
    // Keyed on Unit, so the listener is added once when the page enters composition and removed
    // when it leaves.
    DisposableEffect(Unit) {
        recorder.addListener(recorderListener)
        onDispose {
            recorder.removeListener(recorderListener)
        }
    }
    // Runs only after the user confirms in the screen's delete sheet, which also removes the
    // page's answer. Setting the state back to 0 brings back the start button.
    val onDelete = {
        file.delete()
        recorder.reset()
        recordState.value = 0
    }
    Box(
        modifier = Modifier.fillMaxWidth().then(modifier),
        contentAlignment = Alignment.BottomCenter
    ) {
        AnimatedFadeContent(targetState = recordState, label = "recording_content") { state ->
            when (state.value) {
                // The permission is checked first, so an already granted permission starts
                // recording at once without the launcher.
                0 -> AppButton(
                    text = stringResource(R.string.start_recording),
                    active = false,
                    containerColor = RecordColor,
                    onClick = {
                        if (context.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                            recorder.start()
                        } else {
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        }
                    }
                )
                1 -> AppButton(
                    text = stringResource(R.string.stop_recording),
                    active = false,
                    containerColor = AccentColor,
                    onClick = { recorder.stop() }
                )
                // Tapping this circle does not delete anything itself. It hands onDelete to
                // onDeleteRequest, which opens the confirmation sheet.
                2 -> Box(
                    modifier = Modifier
                        .size(56.dp)
                        .border(3.dp, ErrorColor, CircleShape)
                        .clip(CircleShape)
                        .clickable { onDeleteRequest(onDelete) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(DesignR.drawable.ic_delete),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = ErrorColor
                    )
                }
            }
        }
    }
}

/**
 * Runs the per-question countdown, shows the remaining seconds and a thin progress line, and
 * offers Next or Finish.
 */
@Composable
private fun FooterUI(
    pagerState: PagerState,
    deadline: Long,
    answers: SnapshotStateMap<Int, ChatReply>,
    onFinish: () -> Unit
) {
    val pageCount = pagerState.pageCount
    // The time left until the deadline is shared equally between the questions.
    var secondsPerQuestion = ((deadline - System.currentTimeMillis() / 1000).toFloat() / pageCount).toInt()
    // The deadline is compared with the current epoch time in seconds. For example, 700 seconds
    // left across 7 questions gives 100 per question; a deadline already in the past is clamped to
    // 0.
    if (secondsPerQuestion < 0) {
        secondsPerQuestion = 0
    }
    // Only the value from the first composition seeds the counter; after that the countdown effect
    // writes it.
    val remainingSeconds = remember { mutableStateOf(secondsPerQuestion) }
    var warningColor = Color(0xFFFF003B)
    val scope = rememberCoroutineScope()
    // Restarts on every page change, resets the counter to the full share and ticks once a second.
    // The page checks keep a stale loop from writing after the page has moved.
    LaunchedEffect(pagerState.currentPage) {
        val page = pagerState.currentPage
        var remaining = secondsPerQuestion
        if (page == pagerState.currentPage) {
            remainingSeconds.value = remaining
        }
        while (page == pagerState.currentPage && remaining > 0) {
            delay(1000)
            remaining--
            if (page == pagerState.currentPage) {
                remainingSeconds.value = remaining
            }
        }
        // When the time is up, move on to the next question or finish the exam.
        val currentPage = pagerState.currentPage
        // Acts only if time ran out on the page that started this loop. Earlier pages advance to
        // the next one; the last page calls onFinish, which posts the answers.
        if (page == currentPage) {
            if (currentPage < pageCount - 1) {
                scope.launchSafely { pagerState.animateScrollToPage(currentPage + 1) }
            } else {
                withMainContext { onFinish() }
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // At one seventh of the share or less, the number switches to the warning color. With 100
        // seconds per question that happens at 14 seconds or fewer.
        val lowTimeThreshold = secondsPerQuestion / 7
        Text(
            text = remainingSeconds.value.toString(),
            modifier = Modifier.padding(9.dp),
            color = if (remainingSeconds.value > lowTimeThreshold) {
                MaterialTheme.colorScheme.secondaryContainer
            } else {
                warningColor
            },
            style = MaterialTheme.typography.bodyLarge
        )
        val progressColor = MaterialTheme.colorScheme.surfaceVariant
        // While time is not low the track uses surfaceContainerLow; once it is low the track keeps
        // the warning color.
        if (remainingSeconds.value > lowTimeThreshold) {
            warningColor = MaterialTheme.colorScheme.surfaceContainerLow
        }
        // The bar fills as time passes. For example, 25 of 100 seconds left gives a progress of
        // 0.75.
        LinearProgressIndicator(
            progress = { 1f - remainingSeconds.value.toFloat() / secondsPerQuestion },
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = progressColor,
            trackColor = warningColor
        )
        Spacer(modifier = Modifier.height(24.dp))
        val hasAnswer = remember { mutableStateOf(false) }
        // Next is enabled only when the current page has an entry in answers. Finish, shown on the
        // last page, is always enabled.
        hasAnswer.value = answers[pagerState.currentPage] != null
        if (pagerState.currentPage < pageCount - 1) {
            AppButton(
                text = stringResource(R.string.next_question),
                modifier = Modifier.fillMaxWidth().height(48.dp),
                active = hasAnswer.value,
                onClick = {
                    val nextPage = pagerState.currentPage + 1
                    scope.launchSafely { pagerState.animateScrollToPage(nextPage) }
                }
            )
        } else {
            AppButton(
                text = stringResource(R.string.finish_exam),
                modifier = Modifier.fillMaxWidth().height(48.dp),
                onClick = onFinish
            )
        }
    }
}

/**
 * Builds a video player that pauses at the end of its item instead of moving on, then prepares it
 * with the URL.
 */
private fun createExoPlayer(context: Context, url: String): PlayerWrapper {
    val builder = ExoPlayer.Builder(context).setPauseAtEndOfMediaItems(true)
    return preparePlayer(url, ExoPlayerWrapper(builder))
}

/**
 * Builds a voice player whose waveform bytes are stored as ints in the shared map under the media
 * id. preparePlayer sets that id to the URL, which is the key QuestionsPager reads back for the
 * page.
 */
private fun createVoicePlayer(
    context: Context,
    url: String,
    waveforms: SnapshotStateMap<String, List<Int>>
): PlayerWrapper {
    val player = VoicePlayer(context)
    player.setWaveformListener(object : VoicePlayer.WaveformListener {
        override fun onWaveform(mediaItem: MediaItem, data: ByteArray) {
            // Each byte becomes one amplitude and keeps its sign; for example, byte -3 becomes -3.
            val amplitudes = IntArray(data.size) { data[it].toInt() }
            waveforms[mediaItem.mediaId] = amplitudes.toList()
        }
    })
    return preparePlayer(url, player)
}

/**
 * Uses the URL as both media id and URI; the id is what links waveform data back to a page.
 * prepare starts loading before the user presses play.
 */
private fun preparePlayer(url: String, player: PlayerWrapper): PlayerWrapper {
    val mediaItem = MediaItem.Builder().setMediaId(url).setUri(url).build()
    player.setMediaItem(mediaItem)
    player.prepare()
    return player
}

/**
 * Connects a player to its PlayerState. Playback info and progress are recomputed on player
 * events, progress ticks once a second while playing, and the listener is attached only between
 * the lifecycle owner's resume and pause.
 */
private fun observePlayer(
    player: PlayerWrapper,
    lifecycleOwner: LifecycleOwner,
    state: PlayerState,
    playingPlayer: MutableState<PlayerWrapper?>
) {
    val scope = lifecycleOwner.lifecycleScope
    var progressJob: Job? = null

    fun updatePlayback() {
        // The play button is offered when play/pause is available and the timeline either cannot
        // be queried or is not empty, so an empty timeline hides it.
        val showPlayButton = player.isCommandAvailable(Player.COMMAND_PLAY_PAUSE) &&
            (!player.isCommandAvailable(Player.COMMAND_GET_TIMELINE) || !player.currentTimeline.isEmpty)
        state.playback = PlaybackInfo(player.id, showPlayButton, player.playbackState, player.playWhenReady)
        // Only one player plays at a time: pause the previous one.
        if (player.isPlaying) {
            // Players are compared by id, so a repeated event from the player that is already
            // playing does not pause it.
            val current = playingPlayer.value
            if (current == null || current.id != player.id) {
                current?.pause()
                playingPlayer.value = player
            }
        }
    }

    fun updateProgress() {
        val position: Long
        val bufferedPosition: Long
        // Without the current-item command, position and buffered position are both reported as 0.
        if (player.isCommandAvailable(Player.COMMAND_GET_CURRENT_MEDIA_ITEM)) {
            position = player.currentPosition
            bufferedPosition = player.bufferedPosition
        } else {
            position = 0L
            bufferedPosition = 0L
        }
        state.progress = PlaybackProgress(player.id, position, bufferedPosition, player.duration)
        // Cancelling first keeps at most one tick pending. While playing, each tick schedules the
        // next, giving one update per second until playback stops.
        progressJob?.cancel()
        if (player.isPlaying) {
            progressJob = scope.launchSafely {
                delay(1000)
                withMainContext { updateProgress() }
            }
        }
    }

    val listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            AppLogger.d("on player event")
            // Playback info is refreshed only on state, play-when-ready or command events.
            // Progress is also refreshed on timeline, is-playing and position discontinuity events
            // such as seeks.
            if (events.containsAny(
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_AVAILABLE_COMMANDS_CHANGED
                )
            ) {
                updatePlayback()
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

    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            AppLogger.d("on pause question screen")
            // Stops the ticking and detaches the listener while the screen is not resumed, so no
            // state updates arrive in the background.
            progressJob?.cancel()
            player.removeListener(listener)
        }

        override fun onResume(owner: LifecycleOwner) {
            // Both values are refreshed before the listener is reattached, so the state is current
            // before events resume.
            AppLogger.d("on resume question screen")
            updatePlayback()
            updateProgress()
            player.addListener(listener)
        }
    }
    // Adding an observer to a lifecycle that is already resumed delivers onResume at once, which
    // attaches the listener right away.
    lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
}
