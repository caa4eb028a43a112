/*
 * Runs a course's lecture playback. It keeps two media3 ExoPlayer wrappers and exposes the course,
 * chapters, lessons and lectures from the local database as flows. It also starts network syncs
 * whose progress is published as FetchState flows. Selection goes from chapter (selectChapter,
 * which fetches lessons) to lesson (selectLesson, which fetches progress and so re-reads
 * lecturesFlow) to lecture (selectLecture), and the cached lectures list is what the main player's
 * queue is built from. A listener on the main player keeps selectedLecture and currentMediaItem in
 * step with the queue, while a repeating job reports the playback position every five seconds.
 * When the first chapter list arrives the last played lecture is restored at its saved position,
 * and onCleared saves the current one back.
 */
package app.player

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.lms.data.db.LmsDatabase
import com.norletor.mahak.module.lms.model.Lecture
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import app.config.AppConfig
import app.config.AppConfig2
import app.certificate.model.Chapter
import app.certificate.model.Course2 as Course
import app.certificate.model.LastCourseLecture
import app.certificate.model.Lesson
import app.storage4.CipherHelper
import app.extensions.launchInLifecycleScope
import app.extensions.launchIO as launchIo
import app.extensions.viewModelFor
import app.extensions.withMainContext as withMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import com.norletor.mahak.module.lms.data.db.ContentRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.log.AppLogger
import media.player.KeyedAesDataSource
import media.player.PlayerWrapper
import app.helper.NetworkMonitor
import app.api.CourseApi as LectureProgressApi
import app.api.PurchaseApi
import settings.PlaybackSettings
import app.storage.CourseFileStore
import sync.ChaptersSync
import sync.CourseSync
import app.lms.sync.LmsPageSync
import sync.ProgressSync
import app.viewmodel.ProducerViewModelFactory

/**
 * ViewModel bound to one courseId for its whole life, which every sync, database read and progress
 * report uses.
 */
class CoursePlayerViewModel (val courseId: Long) : ViewModel() {
    companion object {
        /**
         * Looks the model up through viewModelFor on the owner, passing a factory that builds it
         * for the given courseId.
         */
        fun get(owner: ViewModelStoreOwner, courseId: Long): CoursePlayerViewModel = owner.viewModelFor(
            CoursePlayerViewModel::class,
            ProducerViewModelFactory { create(courseId) })
        private fun create(courseId: Long): CoursePlayerViewModel = CoursePlayerViewModel(courseId)
    }
    /**
     * Where the playing lecture sits, read by the progress job; lessonStudiedLectures is the last
     * known list of studied lecture ids and is used to count how many a report newly adds.
     */
    private data class LectureState(
        val courseId: Long,
        val chapterId: Long,
        val lessonId: Long,
        val lessonStudiedLectures: List<Long>?,
        val lectureId: Long)
    /**
     * Main player: it carries lessonListener and holds one queue item per lecture of the current
     * list, so a queue index equals a list index.
     */
    val player: PlayerWrapper
    val secondaryPlayer: PlayerWrapper
    /**
     * Set only by courseFlow's onEach, so it stays null until that flow is collected, and while
     * null prepareLecturesPlayer treats only free lectures as playable.
     */
    private var course: Course? = null
    val chaptersFlow: Flow<List<Chapter>?>
    val lessonsFlow: Flow<List<Lesson>>
    val lastLectureFlow: Flow<LastCourseLecture?>
    /**
     * True while prepareLecturesPlayer rebuilds the queue, so the listener ignores the idle state
     * and position jumps that clearMediaItems and seekTo cause.
     */
    private var isPreparingPlayer = false
    /**
     * At most one reporter runs at a time, because launchProgressJob cancels the previous one
     * before starting another.
     */
    private var progressJob: Job? = null
    /**
     * Null when no lecture with a known chapter and lesson is playing; the progress job then sends
     * nothing.
     */
    private var lectureState: MutableStateFlow<LectureState?>
    private val chaptersFetchState: MutableStateFlow<FetchState>
    val chaptersFetchStateFlow: Flow<FetchState>
    private val courseFetchState: MutableStateFlow<FetchState>
    val courseFetchStateFlow: Flow<FetchState>
    private val lectureFetchState: MutableStateFlow<FetchState>
    val lectureFetchStateFlow: Flow<FetchState>
    private val progressFetchState: MutableStateFlow<FetchState>
    val progressFetchStateFlow: Flow<FetchState>
    private val selectedChapter: MutableStateFlow<Chapter?>
    val selectedChapterFlow: Flow<Chapter?>
    private val selectedLesson: MutableStateFlow<Lesson?>
    val selectedLessonFlow: Flow<Lesson?>
    private val selectedLecture: MutableStateFlow<Lecture?>
    val selectedLectureFlow: Flow<Lecture?>
    private val currentMediaItem: MutableStateFlow<MediaItem?>
    val currentMediaItemFlow: Flow<MediaItem?>
    private val purchaseFetchState: MutableStateFlow<FetchState>
    val purchaseFetchStateFlow: Flow<FetchState>
    /**
     * One state flow per lesson id, created as Idle on first request by getLessonFetchState.
     */
    private val lessonFetchStates: HashMap<Long, MutableStateFlow<FetchState>>
    private val networkMonitor: NetworkMonitor
    private val lessonListener: PlayerListener
    /**
     * The lectures that lecturesFlow last loaded; prepareForLecture rebuilds the queue from it,
     * and the listener maps queue items back to lectures by media url.
     */
    private val lectures: ArrayList<Lecture>
    /**
     * Zero until a lecture is restored or a chapter and lesson are selected with a lecture; these
     * ids, not the selected objects, are what onCleared saves.
     */
    private val chapterIdState: MutableStateFlow<Long>
    private val lessonIdState: MutableStateFlow<Long>
    val chapterIdStateFlow: StateFlow<Long>
    val lessonIdStateFlow: StateFlow<Long>
    val lessonIdFlow: Flow<Long?>
    /**
     * The cold flows built first read selectedChapter and the other fields only when collected, so
     * creating them before those fields are assigned works.
     */
    init {
        this.chaptersFlow = createChaptersFlow()
        this.lessonsFlow = createLessonsFlow()
        this.lastLectureFlow = createLastLectureFlow()
        this.lessonIdFlow = createLessonIdsFlow()
        this.lectureState = MutableStateFlow(null)
        val chaptersFetchStateX = FetchState.Idle()
        this.chaptersFetchState = MutableStateFlow(chaptersFetchStateX)
        this.chaptersFetchStateFlow = this.chaptersFetchState.asStateFlow()
        val fetchState = FetchState.Idle()
        this.courseFetchState = MutableStateFlow(fetchState)
        this.courseFetchStateFlow = this.courseFetchState.asStateFlow()
        val fetchState3 = FetchState.Idle()
        this.lectureFetchState = MutableStateFlow(fetchState3)
        this.lectureFetchStateFlow = this.lectureFetchState.asStateFlow()
        val fetchState4 = FetchState.Idle()
        this.progressFetchState = MutableStateFlow(fetchState4)
        this.progressFetchStateFlow = this.progressFetchState.asStateFlow()
        this.selectedChapter = MutableStateFlow(null)
        this.selectedChapterFlow = this.selectedChapter.asStateFlow()
        this.selectedLesson = MutableStateFlow(null)
        this.selectedLessonFlow = this.selectedLesson.asStateFlow()
        this.selectedLecture = MutableStateFlow(null)
        this.selectedLectureFlow = this.selectedLecture.asStateFlow()
        this.lessonFetchStates = HashMap()
        this.currentMediaItem = MutableStateFlow(null)
        this.currentMediaItemFlow = this.currentMediaItem.asStateFlow()
        val fetchState5 = FetchState.Idle()
        this.purchaseFetchState = MutableStateFlow(fetchState5)
        this.purchaseFetchStateFlow = this.purchaseFetchState.asStateFlow()
        this.networkMonitor = NetworkMonitor()
        this.lessonListener = PlayerListener()
        this.lectures = ArrayList()
        this.chapterIdState = MutableStateFlow(0L)
        this.lessonIdState = MutableStateFlow(0L)
        this.chapterIdStateFlow = this.chapterIdState.asStateFlow()
        this.lessonIdStateFlow = this.lessonIdState.asStateFlow()
        // Seek back and forward move by 10000 ms, which is 10 seconds.
        val builder = ExoPlayer.Builder(AppConfig2.context).setSeekBackIncrementMs(10000L).setSeekForwardIncrementMs(10000L)
        this.player = object : PlayerWrapper(builder) {}
        // Built with an explicit DefaultMediaSourceFactory over DefaultDataSource and the default
        // extractors, with the same 10 second seek steps.
        val secondaryBuilder = ExoPlayer.Builder(AppConfig2.context).setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(AppConfig2.context), DefaultExtractorsFactory())).setSeekBackIncrementMs(10000L).setSeekForwardIncrementMs(10000L)
        this.secondaryPlayer = object : PlayerWrapper(secondaryBuilder) {}
        this.player.addListener(this.lessonListener)
        // The monitor stays registered until onCleared, and every true value it emits starts
        // another course details sync.
        this.networkMonitor.register()
        launchInLifecycleScope {
            networkMonitor.networkState.collect { isConnected ->
                if (isConnected) {
                    fetchCourseDetails()
                }
            }
        }
    }
    /**
     * Runs once per chapters collection, from createChaptersFlow. With no saved lecture it only
     * fetches chapters. If the saved lesson is missing it returns without fetching. If the lesson
     * has no lectures it skips the player and still fetches chapters. Otherwise it restores the
     * ids, numbers the lectures and queues them at the saved position.
     */
    private suspend fun restoreLastLecture() {
        val lastLecture = LmsDatabase.getLastPlayedLecture(courseId)
        if (lastLecture == null) {
            fetchChapters()
            return
        }
        AppLogger.debug("last playing lecture:$lastLecture")
        // without the lesson nothing is restored and chapters are not refreshed
        val lesson = LmsDatabase.getLesson(lastLecture.lessonId) ?: return
        val lectures  = LmsDatabase.getChapterLectures(lastLecture.courseId, lastLecture.chapterId, lastLecture.lessonId)
        if (lectures.isNotEmpty()) {
            val lastPlayedLecture = LectureState(courseId, lastLecture.chapterId, lesson.id, lesson.studiedLectures, lastLecture.lectureId)
            // Setting lectureState before playing lets the progress job report for the restored
            // lecture right away.
            this.lectureState.value = lastPlayedLecture
            this.chapterIdState.value = lastLecture.chapterId
            this.lessonIdState.value = lastLecture.lessonId
            // Numbering starts at 1, so three lectures get indexes 1, 2 and 3, matching
            // lecturesFlow.
            for ((idx, lecture) in lectures.withIndex()) {
                lecture.index = idx + 1
            }
            // Queue building and the progress job run on the main context, where the player is
            // driven everywhere else in this class.
            withMain {
                // The saved position is in milliseconds, as onCleared stores
                // player.currentPosition.
                prepareLecturesPlayer(lectures, lastLecture.lectureId, lastLecture.position)
                launchProgressJob()
            }
        }
        fetchChapters()
    }
    /**
     * Offline it only records NoConnection and launches nothing. Online it goes Loading, then
     * Success or Error with the sync's message and errors.
     */
    private fun fetchCourseDetails() {
        if (!AppConfig.isNetworkAvailable()) {
            this.courseFetchState.value = FetchState.NoConnection()
        } else {
            launchInLifecycleScope {
                courseFetchState.value = FetchState.Loading()
                val res = CourseSync().sync(courseId, true)
                courseFetchState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
            }
        }
    }
    private fun fetchChapters() {
        if (!AppConfig.isNetworkAvailable()) {
            this.chaptersFetchState.value = FetchState.NoConnection()
        } else {
            launchInLifecycleScope {
                chaptersFetchState.value = FetchState.Loading()
                val res = ChaptersSync().sync(courseId)
                chaptersFetchState.value =
                    if (res.isSuccess) FetchState.Success() else FetchState.Error(
                        res.message, res.errorsAsString)
            }
        }
    }
    /**
     * fetch lesson progress from server
     * @param chapterId chapter id
     * @param lessonId lesson id
     */
    private fun fetchProgress(chapterId: Long, lessonId: Long) {
        if (!AppConfig.isNetworkAvailable()) {
            this.progressFetchState.value = FetchState.NoConnection()
        } else {
            launchInLifecycleScope {
                progressFetchState.value = FetchState.Loading()
                // Besides the visible state, each change of progressFetchState makes lecturesFlow
                // re-read the lesson's lectures, so they are reloaded once this sync ends.
                val res = ProgressSync().syncPage(courseId, chapterId, lessonId, true)
                progressFetchState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(
                    res.message, res.errorsAsString)
            }
        }
    }
    /**
     * fetch lessons from server
     * @param chapterId chapter id
     */
    private fun fetchLessons(chapterId: Long) {
        if (!AppConfig.isNetworkAvailable()) {
            this.lectureFetchState.value = FetchState.NoConnection()
        } else {
            launchInLifecycleScope {
                lectureFetchState.value = FetchState.Loading()
                val res = LmsPageSync().syncPageCatching(courseId, chapterId, true)
                lectureFetchState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(
                    res.message, res.errorsAsString)
            }
        }
    }
    /**
     * The media id is the remote url, and queue items are matched back to lectures by it.
     */
    private fun buildMediaItem(media: Lecture.Media): MediaItem {
        val mediaItem =
            MediaItem.Builder().setMediaId(media.url).setUri(media.url)
        return mediaItem.build()
    }
    /**
     * Picks the source in this order. A downloaded file is used if one exists and streaming is not
     * preferred or there is no network. Next, an HLS source with a key provider is used when the
     * type is m3u8. Otherwise a default source over the url is built. With streaming preferred and
     * the network up, a downloaded lecture is still streamed.
     */
    private fun createMediaSource(lectureId: Long, media: Lecture.Media): MediaSource {
        val streamingPreferred = PlaybackSettings.isStreamingPreferred(courseId)
        val fileName = media.fileName
        // No file name means there is no local copy to look for.
        val mediaFile = if (fileName != null) CourseFileStore.instance.mediaFile(AppConfig2.context, lectureId, fileName) else null

        if (mediaFile != null && mediaFile.exists()) {
            // a downloaded file is used unless streaming is preferred and the network is available
            if (!streamingPreferred || !AppConfig.isNetworkAvailable()) {
                // The media id stays the remote url even for a local file, so url matching in
                // prepareForLecture and the listener still finds the lecture.
                val mediaItem = MediaItem.Builder()
                    .setMediaId(media.url)
                    .setUri(Uri.fromFile(mediaFile))
                    .build()

                return DefaultMediaSourceFactory(AppConfig2.context)
                    .createMediaSource(mediaItem)
            }
        }
        // Only this exact type string selects HLS; any other type falls through to the default
        // factory.
        if (media.type == "m3u8") {
            return HlsMediaSource.Factory(
                KeyedAesDataSource.KeyedAesDataSourceFactory(
                    DefaultHttpDataSource.Factory()
                ) keyProvider@{ uri ->
                    val hostPath = media.url.substring(0, media.url.lastIndexOf("/"))
                    val uriString = uri.toString()
                    val mediaHostPath = uriString.substring(0, uriString.lastIndexOf("/"))
                    AppLogger.debug("playlist url:$hostPath, media url:$mediaHostPath")
                    if (hostPath == mediaHostPath) {
                        // The key is looked up in the media object first, then in the stored keys,
                        // then fetched from the server. The provider is a synchronous callback, so
                        // each step blocks on the IO dispatcher.
                        if (media.hlsKey == null) {
                            AppLogger.debug("hls key not found for lecture:$lectureId from course data")
                            media.hlsKey = runBlocking(Dispatchers.IO) {
                                LmsDatabase.getHlsKey(lectureId)
                            }
                            if (media.hlsKey == null) {
                                AppLogger.debug("hls key not found for lecture:$lectureId from hls keys table")
                                AppLogger.debug("fetching hls key for lecture:$lectureId")
                                // Expects a url with at least two segments and a "/m/" part: for
                                // x/m/42/p.m3u8, id is 42, mUrl is x, vUrl is x/v/42.iv and yUrl
                                // is x/y/42.key.
                                val id = media.url.split("/").let { it[it.size - 2] }
                                val mUrl = media.url.substring(0, media.url.indexOf("/m/"))
                                val vUrl = "$mUrl/v/$id.iv"
                                val yUrl = "$mUrl/y/$id.key"
                                AppLogger.debug("mUrl:${media.url}, vUrl:$vUrl, yUrl:$yUrl")
                                val ivString = runBlocking(Dispatchers.IO) {
                                    LmsDatabase.fetchText(vUrl)
                                }
                                val keyBase64 = runBlocking(Dispatchers.IO) {
                                    LmsDatabase.fetchText(yUrl)
                                }
                                AppLogger.debug("ivString:$ivString, keyBase64 received:${keyBase64 != null}")
                                // A key is kept and stored only when both texts arrive; otherwise
                                // hlsKey stays null and the provider ends in the exception below.
                                if (ivString != null && keyBase64 != null) {
                                    val newKey = Lecture.Media.HlsKey(ivString, keyBase64)
                                    media.hlsKey = newKey
                                    AppLogger.debug("storing hls key for lecture:$lectureId")
                                    runBlocking(Dispatchers.IO) {
                                        LmsDatabase.saveHlsKey(lectureId, newKey)
                                    }
                                }
                            }
                        }
                        val hlsKey = media.hlsKey
                        if (hlsKey != null) {
                            // The stored key text is decrypted with the iv text, and the same iv
                            // is turned into bytes for the KeySpec.
                            val key =
                                CipherHelper.INSTANCE.decrypt(hlsKey.iv, hlsKey.key)
                            if (key != null) {
                                AppLogger.debug("keySpec: ivString:${hlsKey.iv}")
                                return@keyProvider KeyedAesDataSource.KeySpec(key, CipherHelper.INSTANCE.toIvBytes(hlsKey.iv))
                            }
                        }
                    }
                    // Reached when the directories differ, no key could be found, or decryption
                    // gave null.
                    throw IllegalArgumentException("HLS playlist has not valid key")
                }
            ).createMediaSource(
                buildMediaItem(media)
            )
        }
        return DefaultMediaSourceFactory(AppConfig2.context).createMediaSource(buildMediaItem(media))
    }
    /**
     * Emits every chapter list, and on the first one starts restoreLastLecture. The job is held
     * per collection, so later emissions, such as those after fetchChapters, never restore again,
     * though a second collector would.
     */
    private fun createChaptersFlow(): Flow<List<Chapter>?> = flow {
        var restoreJob: Job? = null
        LmsDatabase.observeChapters(courseId).collect { chapters ->
            emit(chapters)
            if (restoreJob == null) {
                restoreJob = viewModelScope.launch { restoreLastLecture() }
            }
        }
    }
    /**
     * Drops a list equal to the one emitted before and turns null into an empty list. Because
     * lastLessons starts as null, an initial null from the database is not emitted at all.
     */
    private fun createLessonsFlow(): Flow<List<Lesson>> = flow {
        var lastLessons: List<Lesson>? = null
        LmsDatabase.observeLessons(courseId).collect { lessons ->
            if (lessons != lastLessons) {
                lastLessons = lessons
                emit(lessons.orEmpty())
            }
        }
    }
    /**
     * Emits the currently selected lesson's id only when the selected chapter's id changes.
     * selectChapter leaves the lesson as it is, so the id emitted is the lesson chosen before the
     * change. An initial null chapter matches the null start and emits nothing.
     */
    private fun createLessonIdsFlow(): Flow<Long?> = flow {
        var lastChapterId: Long? = null
        selectedChapter.collect { chapter ->
            if (chapter?.id != lastChapterId) {
                lastChapterId = chapter?.id
                emit(selectedLesson.value?.id)
            }
        }
    }
    /**
     * Reads the last played lecture from the database again each time the selected chapter's id
     * changes, with the same null start rule as the lesson ids flow.
     */
    private fun createLastLectureFlow(): Flow<LastCourseLecture?> = flow {
        var lastChapterId: Long? = null
        selectedChapter.collect { chapter ->
            if (chapter?.id != lastChapterId) {
                lastChapterId = chapter?.id
                emit(LmsDatabase.getLastPlayedLecture(courseId))
            }
        }
    }
    /**
     * Replaces any running reporter. The loop runs while the player is not idle and playWhenReady
     * is set, so a job started while paused or idle ends at once, and the listener starts a new
     * one when play is requested.
     */
    private fun launchProgressJob() {
        AppLogger.debug("on preparing lecture progress job. player state:" + this.player.playbackState)
        val job = this.progressJob
        if (job != null) {
            job.cancel()
        }
        this.progressJob = viewModelScope.launch {
            AppLogger.debug("launched lecture progress job. player state:" + player.playbackState)
            var savedPosition = -1L
            // The uri at launch pins the job to one lecture: after the queue moves on, ticks
            // neither report nor end the loop.
            val uri: Uri? = player.currentUri
            while (player.playbackState != Player.STATE_IDLE && player.playWhenReady) {
                delay(5000L)
                AppLogger.debug("on call lecture progress job. last position:$savedPosition")
                if (player.isPlaying && player.currentUri == uri) {
                    val lecture = lectureState.value
                    if (lecture != null) {
                        // Seconds, truncated: 12400 ms gives 12. Reports start from 5 seconds, and
                        // a tick whose second equals the last sent one is skipped.
                        val position = player.currentPosition / 1000
                        AppLogger.debug("current position:$position for lecture:${lecture.lectureId}")
                        if (position >= 5L && position != savedPosition) {
                            val duration = player.duration / 1000
                            val studiedLectures = lecture.lessonStudiedLectures
                            val response = LectureProgressApi.saveGradeReport(courseId, lecture.chapterId,
                                lecture.lessonId, lecture.lectureId, position, duration)
                            if (response.isSuccess) {
                                // The reply holds the lesson's studied lecture ids, which become
                                // the new known list.
                                val list = response.data as List<Long>?
                                if (list != null) {
                                    lectureState.value = lecture.copy(lessonStudiedLectures = list)
                                    // Counts only ids not known before: from [1, 2] to [1, 2, 3]
                                    // gives 1. With no earlier list, all of them count.
                                    val size =
                                        if (studiedLectures == null) list.size else {
                                            list.count { id ->
                                                !studiedLectures.contains(id)
                                            }
                                        }
                                    AppLogger.debug("storing chapte studied lecture count for course:$courseId, chapter:${lecture.chapterId}")
                                    LmsDatabase.saveStudiedLectures(
                                        courseId, lecture.chapterId, lecture.lessonId, list, size
                                    )
                                }
                            }
                            // Set after any attempt, including a failed one, so the same second is
                            // not sent twice.
                            savedPosition = position
                        }
                    }
                } else {
                    // While paused or on another item the last position is forgotten, so the first
                    // tick after resuming reports even an unchanged second.
                    savedPosition = -1L
                }
            }
        }
    }
    /**
     * Rebuilds the whole queue in list order. Playable lectures get real sources; the rest get an
     * empty uri placeholder so indexes stay aligned. If the target lecture is playable, the player
     * seeks to it at initialPosition (milliseconds). Otherwise it goes to index 0 and the first
     * lecture is selected.
     */
    private fun prepareLecturesPlayer(list: List<Lecture>, lectureId: Long?, initialPosition: Long) {
        AppLogger.debug("prepare player for lectures with count:${list.size}")
        this.isPreparingPlayer = true
        this.player.clearMediaItems()
        if (list.isEmpty()) {
            this.isPreparingPlayer = false
        } else {
            val course = this.course
            // Playable means the course is loaded and either purchased or free; a free lecture
            // plays in any case.
            val isAccessible = course != null && (course.isPurchased || course.isFree)
            AppLogger.debug("course is accessable:$isAccessible")
            var itemIdx = -1
            for ((idx, lecture) in list.withIndex()) {
                val media = lecture.media
                AppLogger.debug("checking lecture ${lecture.title} media:${media?.url}. lecture is free:${lecture.isFree}")
                if (media != null && (isAccessible || lecture.isFree)) {
                    AppLogger.debug("lecture ${lecture.title} has accessable media")
                    val mediaSource = this.createMediaSource(lecture.id, media)
                    this.player.addMediaSource(mediaSource)
                    // The target is taken only when it differs from the selected lecture, and then
                    // currentMediaItem and selectedLecture follow it.
                    if (lectureId != null && lectureId == lecture.id) {
                        val current = this.selectedLecture.value
                        if (current == null || current.id != lecture.id) {
                            this.currentMediaItem.value = mediaSource.mediaItem
                            this.selectedLecture.value = lecture
                            itemIdx = idx
                        }
                    }
                } else {
                    AppLogger.debug("lecture ${lecture.title} has not accessable media")
                    this.player.addMediaItem(
                        MediaItem.Builder()
                            .setMediaId(media?.url ?: lecture.id.toString())
                            .setUri(Uri.EMPTY)
                            .build()
                    )
                }
            }
            AppLogger.debug("player media item count after checking with lectures:${this.player.mediaItemCount}")
            // Prepares when idle, or when no target was found, so the queue is ready before the
            // seek.
            if (this.player.playbackState == Player.STATE_IDLE || itemIdx == -1) {
                player.prepare()
            }
            player.seekTo(maxOf(0, itemIdx), initialPosition)
            if (itemIdx == -1) {
                selectedLecture.value = list.firstOrNull()
            }
            isPreparingPlayer = false
        }
    }
    /**
     * Seeks to the lecture if the queue already holds its url. Otherwise it rebuilds the queue
     * from the cached lectures with this lecture as target, and gives up if nothing can be queued.
     * It then records lectureState and the ids, and starts playback.
     */
    private fun prepareForLecture(lecture: Lecture) {
        AppLogger.debug("on select lecture:${lecture.title}")
        var itemCount = player.mediaItemCount
        AppLogger.debug("media item count:$itemCount")

        if (itemCount == 0) {
            prepareLecturesPlayer(this.lectures, lecture.id, 0L)
            itemCount = player.mediaItemCount
            AppLogger.debug("media item count after prepare:$itemCount")
        }
        if (itemCount == 0) return
        var selectedFound = false
        for (idx in 0 until itemCount) {
            val item = player.getMediaItemAt(idx)
            // A lecture without media never matches a media id, so it always leads to a rebuild.
            if (item.mediaId == lecture.media?.url) {
                selectedFound = true
                player.seekTo(idx, 0L)
                break
            }
        }

        if (!selectedFound) {
            AppLogger.debug("selected lecture not exist in player media items so need to re prepare player")
            prepareLecturesPlayer(lectures, lecture.id, 0L)
            val preparedCount = player.mediaItemCount
            AppLogger.debug("media item count after prepare:$preparedCount")
            if (preparedCount == 0) return
        }
        // Without both a selected chapter and lesson, lectureState becomes null and the progress
        // job stops reporting.
        lectureState.value = if (selectedChapter.value != null && selectedLesson.value != null) {
            LectureState(
                courseId = courseId,
                chapterId = selectedChapter.value!!.id,
                lessonId = selectedLesson.value!!.id,
                lessonStudiedLectures = selectedLesson.value!!.studiedLectures,
                lectureId = lecture.id
            )
        } else {
            null
        }
        selectedChapter.value?.let { chapterIdState.value = it.id }
        selectedLesson.value?.let { lessonIdState.value = it.id }

        // Setting playWhenReady before prepare means playback starts as soon as the player is
        // ready.
        if (!player.playWhenReady) {
            AppLogger.debug("need to play")
            player.playWhenReady = true
        }
        if (player.playbackState == Player.STATE_IDLE) {
            AppLogger.debug("need to prepare")
            player.prepare()
        }
    }
    /** The course as stored; it also gives the player's access check its course. */
    val courseFlow: Flow<Course?> by lazy { ContentRepository.observeCourse(courseId).onEach { course = it } }
    /** The stored lectures of the selected lesson, numbered from 1; they are also the player's list. */
    val lecturesFlow: Flow<List<Lecture>> by lazy {
        // Re-reads the lectures on every new lesson and on every progressFetchState change, so
        // each Loading, Success or Error step reloads them. The chapter falls back to
        // chapterIdState when none is selected, as after a restore.
        selectedLesson.filterNotNull().combine(progressFetchState) { lesson, _ -> lesson }.map { lesson ->
            LmsDatabase.getChapterLectures(courseId, selectedChapter.value?.id ?: chapterIdState.value, lesson.id).also { list ->
                list.forEachIndexed { idx, lecture -> lecture.index = idx + 1 }
                // Replacing the shared list changes what prepareForLecture and the listener see;
                // it is only updated while this flow is collected.
                lectures.clear()
                lectures.addAll(list)
            }
        }
    }
    /** The state of fetching the selected chapter's lectures (with their HLS keys). */
    val quizzesFlow: Flow<FetchState> get() = lectureFetchStateFlow
    /**
     * Repeated calls with the same id return the same flow.
     */
    fun getLessonFetchState(lessonId: Long): Flow<FetchState> =
        lessonFetchStates.getOrPut(lessonId) { MutableStateFlow(FetchState.Idle()) }
    /**
     * Purchases in two steps, order then confirm. The first reply's data must hold order_id as a
     * number. A failure at either step ends in Error, and a confirmed purchase refreshes the
     * chapters.
     */
    fun purchaseProduct(productCode: String) {
        if (!AppConfig.isNetworkAvailable()) {
            this.purchaseFetchState.value = FetchState.NoConnection()
        } else {
            launchInLifecycleScope {
                purchaseFetchState.value = FetchState.Loading()
                val response = PurchaseApi.purchaseOrder(productCode)
                if (!response.isSuccess) {
                    purchaseFetchState.value = FetchState.Error(response.message, response.errorsAsString)
                    return@launchInLifecycleScope
                }
                val orderId = response.data!!.getValue("order_id").jsonPrimitive.long
                val response2 = PurchaseApi.confirmPurchase(productCode, orderId)
                purchaseFetchState.value = if (response2.isSuccess) FetchState.Success() else FetchState.Error(response2.message, response2.errorsAsString)
                if (response2.isSuccess) {
                    fetchChapters()
                }
            }
        }
    }
    fun refreshChapters() {
        fetchChapters()
    }
    /**
     * Only sets the chapter and fetches its lessons; the selected lesson is kept, so lessonIdFlow
     * reports the old lesson's id.
     */
    fun selectChapter(chapter: Chapter) {
        AppLogger.debug("on select chapter:${chapter.title}")
        selectedChapter.value = chapter
        fetchLessons(chapter.id)
    }
    /**
     * Order matters: prepareForLecture has set playWhenReady and prepared the player, so the new
     * job's loop condition holds when it starts.
     */
    fun selectLecture(lecture: Lecture) {
        prepareForLecture(lecture)
        selectedLecture.value = lecture
        launchProgressJob()
    }
    /**
     * The progress fetch needs a selected chapter; without one only lecturesFlow reacts, through
     * the new lesson.
     */
    fun selectLesson(lesson: Lesson) {
        selectedLesson.value = lesson
        selectedChapter.value?.let { fetchProgress(it.id, lesson.id) }
    }
    /**
     * Clears lectureState so no further report is made, releases both players and saves the
     * selected lecture with its position in milliseconds.
     */
    override fun onCleared() {
        lectureState.value = null
        secondaryPlayer.clearMediaItems()
        secondaryPlayer.release()
        AppLogger.debug("on cleared")
        // The listener is removed before clearMediaItems, so emptying the queue does not change
        // the exposed state.
        player.removeListener(this.lessonListener)
        selectedLecture.value?.let { lecture ->
            val position = player.currentPosition
            AppLogger.debug("storing last lecture for course:$courseId, chapter:${chapterIdState.value}, lesson:${lessonIdState.value}, lecture:${lecture.id}, position:$position")
            // viewModelScope is cancelled once the model is cleared, so the save runs in
            // GlobalScope to outlive it.
            GlobalScope.launchIo {
                LmsDatabase.saveLastLecture(
                    courseId,
                    chapterIdState.value,
                    lessonIdState.value,
                    lecture.id,
                    position
                )
            }
        }
        player.clearMediaItems()
        player.release()
        networkMonitor.unregister()
        super.onCleared()
    }
    /**
     * Keeps the exposed state and the progress job in step with the main player, doing nothing
     * while the queue is being rebuilt.
     */
    private inner class PlayerListener : Player.Listener {
        override fun onTracksChanged(tracks: Tracks) {
            AppLogger.debug("on track changed")
        }
        override fun onPlaybackStateChanged(playbackState: Int) {
            AppLogger.debug("on changed play state:$playbackState. is preparing player?$isPreparingPlayer")
            // An idle player outside a rebuild has nothing current, so the current media item is
            // cleared.
            if (playbackState == Player.STATE_IDLE && !isPreparingPlayer) {
                currentMediaItem.value = null
            }
        }
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // The job ends when playback pauses; this restarts reporting when play is requested
            // and no job is active.
            if (playWhenReady && !isPreparingPlayer && player.playbackState != Player.STATE_IDLE) {
                val playJob = this@CoursePlayerViewModel.progressJob
                if (playJob == null || !playJob.isActive) {
                    this@CoursePlayerViewModel.launchProgressJob()
                }
            }
        }
        override fun onPlayerError(error: PlaybackException) {
            AppLogger.error(error, "on course player error:")
        }
        /**
         * Called on item changes and seeks. It looks up the lecture whose media url equals the new
         * item's id and restarts the progress job for it. With no item the selection is cleared,
         * and with no matching lecture it is left as it was.
         */
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            AppLogger.debug("on position discontinuity. new position media:${newPosition.mediaItem?.mediaId}")
            if (isPreparingPlayer) {
                AppLogger.debug("player is preparing for lectures. so not checking for changing media item")
                return
            }
            val media = newPosition.mediaItem
            currentMediaItem.value = media
            if (media == null) {
                this@CoursePlayerViewModel.selectedLecture.value = null
                return
            }
            for (lecture in lectures) {
                if (lecture.media?.url == media.mediaId) {
                    this@CoursePlayerViewModel.selectedLecture.value = lecture
                    this@CoursePlayerViewModel.launchProgressJob()
                    break
                }
            }
        }
    }
}
