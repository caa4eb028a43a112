/*
 * Builds the lesson screen in code and fills it from a Lesson. The view tree holds a scroll view
 * with the title, date, a picture or video, a description, a markdown block, banners and sources,
 * and a toolbar and a bottom chat bar drawn over it. setLesson feeds bindLesson, which writes each
 * section and hides the sections that have no data. The shared videoPlayer is attached to the
 * PlayerView and also drives its visibility through a listener. The toolbar, banner, chat and
 * source clicks are forwarded to callback or AppNavigator.
 */
package com.norletor.mahak.module.school.ui.view.lesson

import app.config.ResourceIds
import school.model.Lesson
import widget.RoundedFrameLayout
import common.SourceCallback
import uikit.addComponent
import extensions.onClick
import extensions.onSingleClick as onSafeClick
import app.action.AppUtils.instance as AppUtils
import state.ObservableState
import base.BaseItemView
import drawable.roundDrawable
import listeners.LessonActionListener as ContentsTab
import scroll.ObservableScrollView
import app.extensions.fullLineCount
import res.Drawables
import app.base.ui.StringResourceIds
import res.TextStyles
import backgrounds.itemBackground
import org.jetbrains.anko.space
import coil3.asDrawable
import coil3.load
import coil3.request.crossfade
import app.action.AppNavigator
import com.norletor.mahak.module.school.model.Classroom
import com.norletor.mahak.module.school.ui.view.lesson.source.AdapterSource
import app.markdown.MarkdownView
import app.markdown.setMarkdown
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import player.VideoPlayer as PlayerWrapper
import layouts.Layouts
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.text.TextUtils
import android.annotation.SuppressLint
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

@SuppressLint("UnsafeOptInUsageError")
class ActivityLessonUI(
    context: Context,
    val videoPlayer: PlayerWrapper,
    val callback: ContentsTab
) : BaseItemView(context) {

    /**
     * Created on first use and reused for every markdown render in bindTagText.
     */
    private val api by lazy {
        MarkdownView(context)
    }

    /**
     * bindLesson reads this while it still holds the lesson shown before, because setLesson
     * assigns it only after binding. The chat and toolbar click handlers do nothing while it is
     * null.
     */
    @JvmField var lesson: Lesson? = null
    private var classroom: Classroom? = null
    private var loading = false
    /**
     * The width of the picture and video box: the display width minus 32dp. For example, 1080px at
     * density 2.625 gives 1080 - 84 = 996px.
     */
    private val screenWidth: Int
    lateinit var txtTitle: TextView
    lateinit var txtDate: TextView
    lateinit var imgPic: ImageView
    lateinit var videoView: PlayerView
    lateinit var txtDesc: TextView
    lateinit var txtMore: TextView
    lateinit var lytBanners: LinearLayout
    lateinit var lytSources: ViewGroup
    lateinit var toolbarUI: ToolbarLessonUI
    lateinit var txtChat: TextView
    lateinit var txtExpireChat: TextView
    lateinit var progressBar: MaterialProgressBar
    /**
     * Holds the trimmed markdown of the current lesson. Its observer, registered during init,
     * re-renders the markdown text view on each new value.
     */
    val readState = ObservableState<String?>()
    var sourcesAdapter: AdapterSource
    /**
     * The same list instance is handed to sourcesAdapter, so bindLesson changes it in place and
     * then notifies the adapter.
     */
    val sourcesList = ArrayList<Lesson.Source>()

    private val lessonView: View
    override fun getView(): View = lessonView

    init {
        val displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels - context.dip(32)
        val padding2 = context.dip(8)
        val padding4 = context.dip(16)
        val padding6 = context.dip(24)
        val padding8 = context.dip(32)
        // Created before the view tree because the sources RecyclerView below takes it as its
        // adapter.
        sourcesAdapter = AdapterSource(sourcesList, SourceClickListener(context))
        lessonView = context.frameLayout {
            backgroundColorResource = StringResourceIds.background
            ankoView({ ObservableScrollView(it) }, 0) {
                isFillViewport = true
                // Each scroll offset is forwarded to onScrolled, which tells the toolbar whether
                // the content has left the top.
                setScrollViewCallbacks { onScrolled(it) }
                verticalLayout {
                    // Leaves 56dp at the top of the scroll content, where toolbarUI is drawn over
                    // the scroll view.
                    space().lparams(matchParent, dip(56))

                    txtTitle = ankoView({ AppCompatTextView(it) }, 0) {
                        textAppearance = TextStyles.title
                        // Reads the theme's colorPrimary. If the theme does not define it,
                        // getColor falls back to 0, which is transparent. recycle returns the
                        // TypedArray after the single read.
                        val attrs = this.context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary))
                        val color = attrs.getColor(0, 0)
                        attrs.recycle()
                        setTextColor(color)
                        horizontalPadding = padding4
                    }.lparams(wrapContent, wrapContent)

                    txtDate = ankoView({ AppCompatTextView(it) }, 0) {
                        textSize = 12.0f
                        textColorResource = StringResourceIds.text_secondary
                        horizontalPadding = padding4
                    }.lparams(wrapContent, wrapContent)

                    ankoView({ RoundedFrameLayout(it) }, 0) {
                        setBorderSize(0f)
                        setRadius(dip(10f))
                        imgPic = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.lparams(screenWidth, matchParent)
                        // The PlayerView sits in the same rounded frame as imgPic, on top of it,
                        // and starts hidden until a lesson with a video is bound.
                        videoView = include<PlayerView>(Layouts.player_view) {
                            setControllerAutoShow(true)
                            showController()
                            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                            visibility = View.GONE
                            // Attaches the shared player in a posted runnable, so it runs after
                            // the current layout pass rather than during inflation.
                            post {
                                attachPlayer(this)
                            }
                            // From now on, playback state changes toggle this view; see
                            // VideoVisibilityListener.
                            videoPlayer.addListener(VideoVisibilityListener(this))
                        }
                    }.lparams(screenWidth, (screenWidth * 0.562f).toInt()) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = padding8
                    }

                    txtDesc = ankoView({ AppCompatTextView(it) }, 0) {
                        // Five lines is also the threshold in updateMoreVisibility, which shows
                        // txtMore only when the text needs more lines than this.
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                        horizontalPadding = padding4
                    }

                    txtMore = ankoView({ AppCompatTextView(it) }, 0) {
                        backgroundResource = Drawables.more_background
                        textResource = ResourceIds.more
                        textColorResource = StringResourceIds.accent
                        textSize = 18.0f
                        setPadding(padding2, padding2, padding2, padding2)
                        visibility = View.GONE
                        // One tap lifts the line cap and hides this button. Nothing in the shown
                        // code shows it again except updateMoreVisibility.
                        onClick {
                            expandDescription(this)
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    ankoView({ AppCompatTextView(it) }, 0) {
                        verticalPadding = padding2
                        horizontalPadding = padding4
                        visibility = View.GONE
                        // The markdown text view has no field of its own. It is updated only
                        // through readState, and it is hidden whenever the value is null or empty.
                        readState.observe { _, markdown ->
                            bindTagText(markdown)
                        }
                    }.lparams(matchParent, wrapContent) {
                        topMargin = padding2
                    }

                    lytBanners = verticalLayout {
                    }.lparams(matchParent, wrapContent)

                    lytSources = verticalLayout {
                        visibility = View.GONE
                        ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = TextStyles.title
                            verticalPadding = padding2
                            horizontalPadding = padding4
                            val attrs = this.context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary))
                            val color = attrs.getColor(0, 0)
                            attrs.recycle()
                            setTextColor(color)
                            textResource = ResourceIds.sources
                        }.lparams(wrapContent, wrapContent)
                        // A horizontal row whose padding is kept inside the scroll area
                        // (clipToPadding false), so the first and last items can scroll into the
                        // padded edges.
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            itemAnimator = DefaultItemAnimator()
                            adapter = sourcesAdapter
                            horizontalPadding = padding2
                            clipToPadding = false
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = padding8
                    }

                    // Reserves 72dp at the end of the scroll content. The chat bar is drawn over
                    // the bottom of the frame.
                    space().lparams(matchParent, dip(72))
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)

            // Added after the scroll view, so it is drawn above it. The first lambda opens the
            // teacher chat and the second opens the group chat. Both do nothing while no lesson is
            // set.
            toolbarUI = addComponent(ToolbarLessonUI(context, {
                lesson?.let { current ->
                    callback.openTeacherChat(current)
                }
            }, {
                lesson?.let { current ->
                    callback.openGroupChat(current)
                }
            }))

            frameLayout {
                background = roundDrawable {
                    setColor(this@ActivityLessonUI.themeColor())
                    setTopRadius(dip(30f))
                    setShadowSize(dip(10f))
                    setBottomLeftRadius(0f)
                    setBottomRightRadius(0f)
                }
                horizontalPadding = padding6

                txtChat = ankoView({ AppCompatTextView(it) }, 0) {
                    background = itemBackground {
                        setRadius(dip(40f))
                    }
                    textAppearance = TextStyles.button
                    textColor = Color.WHITE
                    horizontalPadding = padding6
                    verticalPadding = padding2
                    includeFontPadding = false
                    textSize = 18.0f
                    textResource = ResourceIds.chat
                    visibility = View.GONE
                    onSafeClick {
                        lesson?.let { current ->
                            callback.showChatStartDialog(current)
                        }
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }

                txtExpireChat = ankoView({ AppCompatTextView(it) }, 0) {
                    textColor = Color.WHITE
                    horizontalPadding = padding2
                    textSize = 18.0f
                    textResource = ResourceIds.chat_expired
                    visibility = View.GONE
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }
            }.lparams(matchParent, dip(91)) {
                horizontalMargin = -dip(10)
                bottomMargin = -dip(10)
                gravity = Gravity.BOTTOM
            }

            // Uses a custom factory so the bar gets its own indeterminate drawable. It stays
            // hidden unless setLoading asks for it while no lesson is set.
            progressBar = ankoView(ProgressBarFactory(2.0f, true, 0.0f, false), 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    private fun onScrolled(y: Int) {
        // The toolbar is told true whenever the content is scrolled down by any amount, and false
        // only at offset 0.
        toolbarUI.updateVisibility(y > 0)
    }

    fun setClassroom(classroom: Classroom?) {
        this.classroom = classroom
        // The lesson part of the toolbar is shown only for a non-null classroom that is not
        // shared.
        toolbarUI.setLessonVisible(classroom != null && !classroom.isShared)
    }


    fun setLesson(lesson: Lesson?) {
        // A null lesson clears the stored lesson but leaves the previously bound views as they
        // are. The lesson is stored after binding, so bindLesson compares with the one shown.
        if (lesson != null) {
            bindLesson(lesson)
        }
        this.lesson = lesson
    }



    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        // The spinner appears only while loading with no lesson yet. bindLesson hides it again, so
        // a refresh over a shown lesson shows no spinner.
        progressBar.visibility = if (isLoading && lesson == null) View.VISIBLE else View.GONE
    }



    private fun bindLesson(lesson: Lesson) {
        progressBar.visibility = View.GONE
        txtTitle.text = lesson.title

        // createdAt is multiplied by 1000 before formatting, so it is treated as seconds and
        // converted to milliseconds.
        txtDate.text = AppUtils.formatDate(lesson.createdAt * 1000L)
        imgPic.load(lesson.pic) {
            crossfade(300)
            // On success the same drawable is set on imgPic and becomes the PlayerView's default
            // artwork, so the video area can show the lesson picture.
            target(onSuccess = { image ->
                val drawable = image.asDrawable(context.resources)
                imgPic.setImageDrawable(drawable)
                videoView.setDefaultArtwork(drawable)
            })
        }

        val video = lesson.video
        if (!video.isNullOrEmpty()) {
            val mediaItem = MediaItem.fromUri(video)
            // This only replaces the player's media item. Later playback-state changes can still
            // hide or show the view through VideoVisibilityListener.
            videoPlayer.setMediaItem(mediaItem)
            videoView.visibility = View.VISIBLE
        } else {
            videoView.visibility = View.GONE
        }

        val desc = lesson.desc?.trim()
        txtDesc.text = desc
        if (!desc.isNullOrEmpty()) {
            // Posted so the line count is taken after the view has handled the new text. For an
            // empty or null description, the More button is hidden at once.
            txtDesc.post {
                updateMoreVisibility()
            }
        } else {
            txtMore.visibility = View.GONE
        }

        /**
         * Pass the lesson markdown to its text view
         */
        readState.value = lesson.markdown?.trim()

        val banners = lesson.banners
        if (!banners.isNullOrEmpty()) {
            // Rebuild the banners only when they differ from the current lesson's banners
            if (!AppUtils.listsEqual(this.lesson?.banners, lesson.banners, null)) {
                lytBanners.removeAllViews()
                lytBanners.visibility = View.VISIBLE
                // Each banner becomes a full-width image aligned to its start, with 8dp above and
                // below. Only banners that have an action respond to clicks, and they pass the
                // action, title, desc and pic to callback.
                for (banner in lesson.banners!!) {
                    lytBanners.addView(ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_START
                        load(banner.pic)
                        val action = banner.action
                        if (action != null) {
                            onSafeClick {
                                callback.onPrepareAction(
                                    action,
                                    banner.title,
                                    banner.desc,
                                    banner.pic
                                )
                            }
                        }
                    }, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        verticalMargin = context.dip(8)
                    })
                }
            }
        } else {
            // Only hides the container. Banner views from an earlier lesson stay in it until a
            // later lesson with different banners rebuilds it.
            lytBanners.visibility = View.GONE
        }

        /**
         * Check for sources
         */
        val sources = lesson.sources
        if (!sources.isNullOrEmpty()) {
            lytSources.visibility = View.VISIBLE
            // Replaces the shared list's contents rather than the list itself, because the adapter
            // keeps the same reference. notifyDataSetChanged then redraws all items.
            sourcesList.clear()
            sourcesList.addAll(sources)
            sourcesAdapter.notifyDataSetChanged()
        } else {
            lytSources.visibility = View.GONE
        }


        val time = System.currentTimeMillis()
        // expireDate is in seconds, and 0 or less means it never expires, so the chat button
        // shows. Otherwise it is compared in milliseconds with the current time. For example,
        // expireDate 100 gives 100000 ms, which is in the past, so txtExpireChat shows instead of
        // txtChat.
        if (lesson.expireDate > 0L) {
            if (lesson.expireDate * 1000L > time) {
                txtExpireChat.visibility = View.GONE
                txtChat.visibility = View.VISIBLE
            } else {
                txtChat.visibility = View.GONE
                txtExpireChat.visibility = View.VISIBLE
            }
        } else {
            txtExpireChat.visibility = View.GONE
            txtChat.visibility = View.VISIBLE
        }

    }

    fun updateMoreVisibility() {
        // Shows the More button only when the description needs more than the five lines that
        // txtDesc displays.
        txtMore.visibility = if (txtDesc.fullLineCount() > 5) View.VISIBLE else View.GONE
    }

    private fun expandDescription(view: AppCompatTextView) {
        // Raises the cap to 200 lines rather than removing it. maxLines is not reset when another
        // lesson is bound.
        txtDesc.maxLines = 200
        view.visibility = View.GONE
    }


    private fun AppCompatTextView.bindTagText(markdown: String?) {
        setMarkdown(api, markdown)
        // The markdown is set even when it is empty or null, and the view is then hidden.
        visibility = if (markdown.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun attachPlayer(view: PlayerView) {
        view.player = videoPlayer
    }



    /**
     * Passed to ankoView as the view constructor. It builds a MaterialProgressBar whose
     * indeterminate drawable takes the stored thickness, rounded, inset and reversed values, and
     * it turns off the bar's intrinsic padding.
     */
    private class ProgressBarFactory(
        private val thickness: Float,
        private val rounded: Boolean,
        private val inset: Float,
        private val reversed: Boolean
    ) : Function1<Context, MaterialProgressBar> {
        override fun invoke(contextualized: Context): MaterialProgressBar {
            return MaterialProgressBar(contextualized).apply {
                setIndeterminateDrawable(IndeterminateProgressDrawable(contextualized, thickness, rounded, inset, reversed))
                setUseIntrinsicPadding(false)
            }

        }


    }




    /**
     * Hides the view while the player is idle and shows it in every other state. It reacts only to
     * state changes, so the visibility set in bindLesson holds until the next change.
     */
    private class VideoVisibilityListener(private val videoView: View): Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            videoView.visibility = if (playbackState == Player.STATE_IDLE) View.GONE else View.VISIBLE
        }


    }


    /**
     * Opens the clicked source by its id. The clicked view and the position are not used.
     */
    private class SourceClickListener(private val context: Context) : SourceCallback {
        override fun onSourceClick(view: View, item: Lesson.Source, position: Int) {
            AppNavigator.INSTANCE.openContent(context, item.id)
        }
    }
}
