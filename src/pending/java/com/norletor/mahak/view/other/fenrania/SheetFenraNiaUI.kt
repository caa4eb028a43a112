/*
 * Builds a bottom sheet in code with Anko. It holds a toolbar with a back button and title, a
 * player controller, an optional subtitle, a paged story area and a list below it. Four state
 * holders (loading, empty, error, completed) are exposed as delegated properties. Callers assign
 * them, and observers registered while the layout is built switch the progress bar, error text,
 * empty message and dimming overlay. The BottomSheetBehavior created first is set on the inner
 * layout's CoordinatorLayout params, and the base-class callbacks onTopChanged and onHidden adjust
 * the status bar and cutout.
 */
package com.norletor.mahak.view.other.fenrania

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norletor.mahak.R
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import decoration.MarginBoundsItemDecoration

import extensions.getCompatColor
import extensions.onClick
import extensions.releaseCutout

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import state.BooleanState
import state.StringState

import transformer.OffsetPageTransformer

import widgets.AutoScrollViewPager
import widgets.BaseActivity
import widgets.ProgressBarFactory
import widgets._ScrollView

/**
 * All views are built in init. The title is shown as given, and a null or empty subtitle hides
 * both the subtitle text and the divider under it.
 */
class SheetFenraNiaUI(
    context: Context,
    title: String?,
    subtitle: String?
):
    BottomSheetUI(context) {

    //Variables
    private val rootView: _ScrollView
    /**
     * Backs isLoading. It starts false, so the progress bar stays hidden until a caller sets it to
     * true.
     */
    private val loadingState = BooleanState(false)
    private val emptyState = BooleanState(false)
    private val errorState = StringState()
    private val completedState = BooleanState(false)
    /**
     * Each property reads and writes through its state object, so an assignment such as isEmpty =
     * true runs the observer registered in init and changes the matching view. Callers never touch
     * the views themselves.
     */
    var isLoading: Boolean by loadingState
    var isEmpty: Boolean by emptyState
    /**
     * A null or empty error hides the error text. Any other string is shown as it is.
     */
    var error: String? by errorState
    var completed: Boolean by completedState
    /**
     * These lateinit fields are assigned while the layout is built in init. Reading them before
     * that point throws.
     */
    private lateinit var pager: AutoScrollViewPager
    private lateinit var recyclerView: RecyclerView
    /**
     * Created at the very start of init, because the posted call and the root layout params built
     * later both use it.
     */
    override lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Sizes are converted from dp once with the context density. For example, 8dp on a density-3
     * screen is 24 px.
     */
    init {
        val margin8 = context.dip(8)
        val margin16 = context.dip(16)
        val sideSize = context.dip(40)

        bottomSheetBehavior = BottomSheetBehavior<View>().apply {
            J(true)
            H = false
            K(context.dip(162))
            L(5)
            z(BottomSheetUI.SheetCallback())
        }

        rootView = context.ankoView({ _ScrollView(it) }, theme = 0) {
            // post runs this call only after the view has been attached and laid out, not while
            // the layout is still being constructed in init.
            post { bottomSheetBehavior.L(4) }
            verticalLayout {
                backgroundResource = R.color.background
                linearLayout {
                    setGravity(Gravity.CENTER_VERTICAL)
                    padding = margin8
                    // The gray button style is passed both as the view's default style and as the
                    // Anko theme. The button is 40dp square with 8dp of margin on each side.
                    ankoView({
                        AppCompatImageView(it, null, R.style.ButtonTheme_Gray).apply {
                            setImageResource(R.drawable.ic_vector_back)
                        }
                    }, theme = R.style.ButtonTheme_Gray) {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        // Tapping the button hides the sheet through hideSheet from the base
                        // class.
                        onClick {
                            hideSheet()
                        }
                    }.lparams(
                        width = sideSize,
                        height = sideSize
                    ) {
                        leftMargin = margin8
                        rightMargin = margin8
                    }
                    textView {
                        textAppearance = R.style.TextViewAppearance_Toolbar
                        text = title
                        setSingleLine(true)
                        ellipsize = TextUtils.TruncateAt.END
                        padding = margin8
                    }.lparams(
                        width = wrapContent,
                        height = wrapContent
                    )
                }.lparams(
                    width = matchParent,
                    height = dip(52)
                )
                // Inflates the player controller layout. show() is posted, so it runs after the
                // inflated controller has been attached.
                include<PlayerControlView>(R.layout.player_night_story_controller_view) {
                    post { show() }
                }
                view {
                    backgroundResource = R.color.divider
                }.lparams(
                    width = matchParent,
                    height = dip(1)
                )
                // This text and the divider that follows use the same null-or-empty check, so they
                // appear and disappear together.
                textView {
                    text = subtitle
                    padding = margin16
                    visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                }.lparams(
                    width = matchParent,
                    height = wrapContent,
                ) {
                    topMargin = margin8
                }
                view {
                    backgroundResource = R.color.divider
                    visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                }.lparams(
                    width = matchParent,
                    height = dip(1)
                )
                nestedScrollView {
                    verticalLayout {
                        frameLayout {
                            // The progress bar, error text and overlay are stacked over the pager
                            // in this frame. The 100dp minimum keeps room for them even when the
                            // pager has no pages.
                            minimumHeight = dip(100)

                            pager = ankoView({ AutoScrollViewPager(it) }, theme = 0) {
                                // Keeps one page on each side of the current page alive.
                                setOffscreenPageLimit(1)
                                setAllowScroll(false)
                                recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(
                                    context,
                                    R.anim.layout_animation_bounce
                                )
                                // Side pages peek in from both edges around the current one
                                val pageWidth = dip(16)
                                // Half the screen width, halved again, is a quarter of the width;
                                // the 16dp page width is then subtracted. On a 1080 px screen at
                                // density 3: pageWidth = 48 and center = 270 - 48 = 222, so the
                                // transformer gets (222, 270) and the decoration margin is 270.
                                val center = (context.resources.displayMetrics.widthPixels * 0.5f / 2).toInt() - pageWidth
                                setPageTransformer(OffsetPageTransformer(center, pageWidth + center))
                                // This margin equals the transformer's second argument, so change
                                // the two together to keep page offsets and item margins in step.
                                recyclerView.addItemDecoration(MarginBoundsItemDecoration(pageWidth + center))
                            }.lparams(
                                width = matchParent,
                                height = wrapContent,
                            )

                            // A progress bar centered over the pager with 16dp margins, tinted
                            // with tintColor.
                            ankoView(ProgressBarFactory(0f, true, 0f, false), theme = 0) {
                                visibility = View.GONE
                                indeterminateTintList = ColorStateList.valueOf(tintColor)
                                // Only loadingState controls this bar. The empty, error and
                                // completed states do not hide it.
                                loadingState.observe { _, loading -> visibility = if (loading) View.VISIBLE else View.GONE }
                            }.lparams(
                                width = wrapContent,
                                height = wrapContent,
                            ) {
                                margin = margin16
                                gravity = Gravity.CENTER
                            }

                            textView {
                                visibility = View.GONE
                                // The text is replaced on every change, and visibility follows
                                // whether the new message is null or empty. Setting error = null
                                // therefore clears it.
                                errorState.observe { _, message ->
                                    text = message
                                    visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
                                }
                            }.lparams(
                                width = wrapContent,
                                height = wrapContent
                            ) {
                                margin = margin16
                                gravity = Gravity.CENTER
                            }

                            // Overlay that dims the stories and blocks touches once completed
                            view {
                                backgroundResource = R.color.background
                                alpha = 0F
                                // A clickable view consumes touches while it is visible. Once it
                                // is GONE it takes none, so the pager responds again after the
                                // fade-out.
                                isClickable = true
                                visibility = View.GONE
                                // ViewPropertyAnimator starts on its own, so no start() call is
                                // needed. On fade-in the view becomes visible before the alpha
                                // rises. On fade-out it becomes GONE only when the animation ends,
                                // so it keeps catching taps until then.
                                completedState.observe { _, isCompleted ->
                                    if (isCompleted)
                                        animate()
                                            .alpha(0.7f)
                                            .withStartAction{ this.visibility = View.VISIBLE }
                                    else
                                        animate()
                                            .alpha(0F)
                                            .withEndAction{ this.visibility = View.GONE }
                                }
                            }.lparams(
                                width = matchParent,
                                height = matchParent
                            )
                        }.lparams(
                            width = matchParent,
                            height = wrapContent
                        ) {
                            topMargin = margin16
                        }

                        // The 80dp minimum leaves room for the centered empty message when the
                        // list shows nothing.
                        frameLayout {
                            minimumHeight = dip(80)

                            // LinearLayoutManager lays the items out in one vertical column.
                            // DefaultItemAnimator animates item changes.
                            recyclerView = ankoView({ RecyclerView(it, null) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = DefaultItemAnimator()
                            }.lparams(
                                width = matchParent,
                                height = wrapContent
                            )

                            textView {
                                visibility = View.GONE
                                setPadding(margin16, margin16, margin16, margin16)
                                gravity = Gravity.CENTER
                                textResource = R.string.night_story_empty_list
                                textColorResource = R.color.blueGray4
                                // This message is shown only while isEmpty is true. The list
                                // itself is never hidden, so both can be on screen at once.
                                emptyState.observe { _, empty -> visibility = if (empty) View.VISIBLE else View.GONE }
                            }.lparams(
                                width = wrapContent,
                                height = wrapContent
                            ) {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = margin16
                            }
                        }.lparams(
                            width = matchParent,
                            height = matchParent
                        )
                    }.lparams(
                        width = matchParent,
                        height = wrapContent
                    )
                }.lparams(
                    width = matchParent,
                    height = matchParent
                )
            }.apply {
                // The behavior is set on the vertical layout's params, not on the scroll view's.
                // This inner layout is the view the CoordinatorLayout moves as the sheet.
                layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent).apply {
                    behavior = bottomSheetBehavior
                }
            }
        }.apply {
            // The outer scroll view gets plain margin params that fill its parent.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }
    /**
     * Hands the scroll view built in init to BottomSheetUI as the sheet content.
     */
    override fun getContentView(): View = rootView

    /**
     * When the sheet reaches the top, the status bar takes the sheet background color; otherwise
     * it turns transparent. Nothing happens if atTop is not a BaseActivity.
     */
    override fun onTopChanged(onTop: Boolean) {
        (atTop as? BaseActivity)?.apply {
            if (onTop)
                setStatusBarColor(getCompatColor(R.color.background))
            else
                setStatusBarColor(Color.TRANSPARENT)
        }
    }

    /**
     * Unlike onTopChanged, this calls releaseCutout without checking atTop's type, and it does not
     * reset the status bar color.
     */
    override fun onHidden() {
        atTop.releaseCutout()
    }
}
