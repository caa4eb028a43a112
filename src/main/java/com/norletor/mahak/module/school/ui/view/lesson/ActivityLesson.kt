/*
 * Shows one lesson screen: the page, class and lesson ids from the launch intent build a
 * LessonViewModel, and each change to its lesson, classroom, group or fetch state redraws the
 * views held by ActivityLessonUI. The activity is also the LessonActionListener passed to that UI,
 * so chat, close, action and dialog callbacks return here and start ActivityLessonChat or
 * ActionDispatcher. One lazily created video player is shared with the UI; it is paused in onPause
 * and stopped in onDestroy, which also empties the cache directory.
 */
package com.norletor.mahak.module.school.ui.view.lesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import coil3.load
import com.norletor.mahak.R
import app.action.ActionDispatcher
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.FetchState
import school.model.Lesson
import com.norletor.mahak.module.school.ui.view.lesson.chat.ActivityLessonChat
import app.base.BaseActivity
import com.norletor.mahak.core.ui.dialog.sheetDialog
import dimens.DpConverter
import app.extensions.viewModelFor as viewModelOf
import files.FileCleaner
import java.io.File
import listeners.LessonActionListener
import listeners.LessonBannerClickListener
import listeners.LessonImageListener
import app.log.AppLogger
import media.VideoUrlParser
import player.VideoPlayer
import ui.getContext
import utils.format
import utils.isSameList
import viewmodel.LessonParams
import viewmodel.LessonViewModel
import viewmodel.ViewModelInitializer
import clicks.ViewAdder

class ActivityLesson : BaseActivity(), LessonActionListener {

    companion object {
        /** Opens lesson [lessonId] of class [classId], reached from page [pageId]. */
        fun start(context: Context, pageId: Long, classId: Long, lessonId: Long) {
            // The extra keys must match the ones read in onCreate, or the screen opens with ids of
            // 0.
            context.startActivity(Intent(context, ActivityLesson::class.java)
                .putExtra("extra_PAGE_ID", pageId)
                .putExtra("extra_CLASS_ID", classId)
                .putExtra("extra_LESSON_ID", lessonId))
        }
    }

    /**
     * The player is first read in onCreate, so the UI, onPause and onDestroy all use that same
     * instance.
     */
    val playerLazy = lazy {
        VideoPlayer.create(this)
    }

    /**
     * Age groups that AgeGroup.isAdault accepts get the Adault theme; every other group gets the
     * plain no-action-bar theme.
     */
    override fun getThemeStyle(ageGroup: Int): Int {
        if (AgeGroup.isAdault(ageGroup)) {
            return R.style.AppTheme_Adault_NoActionBar
        }
        return R.style.AppTheme_NoActionBar
    }

    override fun onPause() {
        // Playback stops when the screen leaves the foreground, and the player itself is kept.
        playerLazy.value.playWhenReady = false
        super.onPause()
    }

    lateinit var ui: ActivityLessonUI
    lateinit var viewModel: LessonViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The UI must exist before any observer is registered, because every observer writes to
        // its views.
        ui = ActivityLessonUI(this,playerLazy.value,this)
        setContentView(ui.view)

        // A missing extra reads as 0.
        val pageId = intent.getLongExtra("extra_PAGE_ID", 0)
        val classId = intent.getLongExtra("extra_CLASS_ID", 0)
        val lessonId = intent.getLongExtra("extra_LESSON_ID", 0)
        AppLogger.e("pageId:${pageId}, classId:${classId}, lessonId:${lessonId}")

        val params = LessonParams(pageId, classId, lessonId)

        val viewModelInitializer = ViewModelInitializer(params)
        viewModel = viewModelOf(this, LessonViewModel::class, viewModelInitializer)

        viewModel.fetchState.observe(this, ::onChangedFetchState)

        viewModel.classroom.observe(this) {
            this@ActivityLesson.ui.setClassroom(it)
        }

        viewModel.lesson.observe(this) {

            // The previous lesson is kept so that its banners can be compared with the new ones
            // below.
            val old = ui.lesson
            ui.lesson = it

            // A null lesson clears ui.lesson but leaves the shown views unchanged; the progress
            // bar then shows again on the next LOADING state.
            if (it != null) {
                ui.progressBar.visibility = View.GONE
                ui.txtTitle.text = it.title
                // createdAt is in seconds and is scaled to milliseconds before formatting, e.g.
                // 120 becomes 120000.
                ui.txtDate.text = it.createdAt.times(1000).format()
                ui.imgPic.load(it.pic) {
                    size(300)
                    listener(LessonImageListener(ui))
                }

                //video
                if (it.video.isNullOrEmpty()) {
                    ui.videoView.visibility = View.GONE
                } else {
                    // A new media item is set on every lesson emission that has a non-empty video.
                    ui.videoPlayer.setMediaItem(VideoUrlParser.parse(it.video!!))
                    ui.videoView.visibility = View.VISIBLE
                }

                //description
                val desc = it.desc?.trim()
                ui.txtDesc.text = desc
                if (desc.isNullOrEmpty()) {
                    ui.txtMore.visibility = View.GONE
                } else {
                    // decide on the "more" action once the text is laid out
                    ui.txtDesc.post { ui.updateMoreVisibility() }
                }

                // readState gets the trimmed markdown, or null when the lesson has none.
                ui.readState.value = it.markdown?.trim()

                //banners
                val banners = it.banners
                if (banners.isNullOrEmpty()) {
                    ui.lytBanners.visibility = View.GONE
                } else {

                    // Banner views are rebuilt only when the list differs from the previous
                    // lesson's list; on the first emission old is null, so the banners are always
                    // built.
                    if (!old?.banners.isSameList(it.banners)) {
                        ui.lytBanners.removeAllViews()
                        ui.lytBanners.visibility = View.VISIBLE

                        for (b in banners) {
                            val ib = ImageView(ui.context).apply {
                                scaleType = android.widget.ImageView.ScaleType.FIT_START
                                load(b.pic)
                                val action = b.action
                                if (action != null) {
                                    // Banners without an action get no click listener.
                                    ViewAdder.setClickListener(
                                        this,
                                        LessonBannerClickListener(ui, action, b)
                                    )
                                }
                            }
                            ui.lytBanners.addView(
                                ib, LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    // Each banner has 8dp above and below, so neighbouring banners
                                    // sit 16dp apart.
                                    val p = DpConverter.dp(ui.context, 8)
                                    topMargin = p
                                    bottomMargin = p
                                }
                            )
                        }
                    }
                }

                //content
                val sources = it.sources
                if (sources.isNullOrEmpty()) {
                    ui.lytSources.visibility = View.GONE
                } else {
                    ui.lytSources.visibility = View.VISIBLE

                    // Unlike the banners, the sources are replaced and the whole adapter is
                    // refreshed on every emission.
                    ui.sourcesList.clear()
                    ui.sourcesList.addAll(sources)
                    ui.sourcesAdapter.notifyDataSetChanged()
                }

                //check the expire date
                val now = System.currentTimeMillis()
                // expireDate is in seconds, and 0 or less means no expiry; with expireDate 100 the
                // limit is 100000 ms, and once now reaches it the chat entry is swapped for the
                // expired notice.
                if (it.expireDate > 0 && (it.expireDate).times(1000) <= now) {
                    ui.txtChat.visibility = View.GONE
                    ui.txtExpireChat.visibility = View.VISIBLE
                } else {
                    ui.txtExpireChat.visibility = View.GONE
                    ui.txtChat.visibility = View.VISIBLE
                }
            }
        }


        viewModel.group.observe(this) {
            // The group value goes straight into the toolbar's state.
            ui.toolbarUI.groupState.value = it
        }

    }

    override fun onDestroy() {
        playerLazy.value.stop()
        // The external cache directory is used when it is available; otherwise the internal cache
        // directory is used.
        FileCleaner.clean(
            File(
                getContext().externalCacheDir?.absolutePath ?: getContext().cacheDir.absolutePath
            )
        )
        super.onDestroy()
    }

    override fun openGroupChat(lesson: Lesson) {
        // Group chat sends a group id and a null contact id; teacher chat does the reverse, so
        // exactly one of the two ids is set.
        startActivity(
            Intent(this,ActivityLessonChat::class.java)
                .putExtra("extra.GROUP_ID", lesson.groupId)
                .putExtra("extra.CONTACT_ID", null as Long?)
        )
    }

    override fun openTeacherChat(lesson: Lesson) {
        // Nothing happens while the classroom is not loaded or has no teacher.
        viewModel.classroom.value?.teacher?.let {
            startActivity(
                Intent(this,ActivityLessonChat::class.java)
                    .putExtra("extra.GROUP_ID", null as Long?)
                    .putExtra("extra.CONTACT_ID", it.userId)
            )
        }
    }

    override fun closeLesson() {
        // Finishing after the transition lets any shared-element exit animation run.
        finishAfterTransition()
    }

    override fun onPrepareAction(action: String, extra1: String?, extra2: String?, extra3: String?) {
        val pageId = viewModel.pageId
        val classId = viewModel.classId
        // The user id falls back to 0 when no account is loaded.
        val userId = viewModel.account.value?.userId ?: 0L
        // Page and class ids come from the view model rather than the intent, and the completion
        // callback does nothing.
        ActionDispatcher.execute(this, action, pageId, extra1, classId, userId, extra2, extra3, null, null, 0L, 0L) { }
    }

    override fun showChatStartDialog(lesson: Lesson) {
        sheetDialog(this) {
            setIcon(R.drawable.ic_chat)
            setMessageRes(R.string.lesson_chat_start_dialog_message)
            secondaryButtonFactory = {}
            // Only the primary button acts, and it opens the group chat for this lesson.
            setPrimaryButtonRes(R.string.yes) {
                openGroupChat(lesson)
            }
        }
    }

    private fun onChangedFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
                // The spinner shows while loading only when no lesson is shown yet, so a reload
                // keeps the current content without covering it; any other status hides it.
                ui.progressBar.visibility =
                    if (ui.lesson == null) View.VISIBLE else View.GONE
            }
            else -> {
                ui.progressBar.visibility = View.GONE
            }
        }
    }

}
