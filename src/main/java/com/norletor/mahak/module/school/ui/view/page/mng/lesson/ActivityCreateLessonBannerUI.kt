/*
 * Builds the form that edits one Banner in code with Anko: an image tile, a title field, a link
 * field, a toolbar, and a bottom bar with close and submit buttons. Each edit writes straight into
 * the single banner instance and then calls onBannerChanged. That method feeds banner.hasData()
 * into validity, and validity enables or disables the submit button. Taps are forwarded to the
 * BannerCallback. The host sets picFile after an image is picked and reads the result through
 * getBanner.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.lesson

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.ui.R
import app.strings.R as StringsR
import base.BaseItemView
import callback.BannerCallback
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import drawable.DrawableHelper.rippleDrawable
import drawable.roundDrawable
import extensions.colorOf
import extensions.onClick
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import state.BooleanState
import widget.RoundedFrameLayout
import java.io.File
import kotlin.math.min

class ActivityCreateLessonBannerUI(
    context: Context,
    private val callback: BannerCallback
) : BaseItemView(context) {

    /**
     * Observed by the submit button, which is disabled at first and then follows each update.
     */
    private val validity: BooleanState = BooleanState()
    private val root: View
    /**
     * type is fixed at creation; this class only changes pic, title and action.
     */
    private val banner: Banner = Banner(type = 3)
    private lateinit var layout: ViewGroup
    var picFile: File? = null
        set(value) {
            field = value
            val view = imgPic
            SingletonImageLoader.get(view.context).enqueue(
                ImageRequest.Builder(view.context).data(value).target(view).build()
            )
            banner.pic = value?.let { Uri.fromFile(it).toString() }
            onBannerChanged()
        }
    private lateinit var titleText: EditText
    private lateinit var actionText: EditText
    private lateinit var imgPic: ImageView
    private lateinit var progress: View
    private lateinit var toolbar: ToolbarSimpleUI

    init {
        // Converts these sizes from dp to pixels once for the current density, and the layout
        // below reuses them.
        val TEXTFIELD_PADDING = context.dip(16)
        val MIN_ICON_SIZE = context.dip(24)
        // Caps the form at 296dp but keeps 32dp free on each side of narrow screens. For example,
        // on a screen 320dp wide the form is 320 - 64 = 256dp.
        val LAYOUT_WIDTH = min(
            context.dip(296),
            context.resources.displayMetrics.widthPixels - context.dip(64)
        )
        val IMG_SIZE = context.dip(148)

        root = context.frameLayout {
            backgroundColorResource = R.color.pageBackground

            layout = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                ankoView({ RoundedFrameLayout(it) }, 0) {
                    radius = dip(15f)
                    borderSize = 0f
                    backgroundColor = colorOf(R.color.imageBackground)

                    // Placeholder icon. imgPic is added after it and fills the tile, so a loaded
                    // picture covers the icon.
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = R.drawable.ic_image
                        supportImageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(this.context, R.color.primary)
                        )
                    }.lparams(MIN_ICON_SIZE, MIN_ICON_SIZE) {
                        gravity = Gravity.CENTER
                    }
                    imgPic = imageView {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }.lparams(matchParent, matchParent)
                    // Tapping anywhere on the tile opens the picker, not only on the image.
                    onClick { callback.pickImage() }
                }.lparams(IMG_SIZE, IMG_SIZE) {
                    topMargin = TEXTFIELD_PADDING
                }

                titleText = ankoView({ AppCompatEditText(it) }, 0) {
                    background = roundDrawable {
                        cornerRadius = dip(30f)
                        fillColor = R.color.fieldBackground
                    }
                    gravity = Gravity.CENTER
                    singleLine = true
                    hintResource = StringsR.string.bannerTitleHint
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // Unlike the link, an emptied title is stored as an empty string
                            // rather than null.
                            getBanner().title = s?.trim()?.toString()
                            onBannerChanged()
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    })
                }.lparams(matchParent, dip(56)) {
                    topMargin = dip(20)
                }

                actionText = ankoView({ AppCompatEditText(it) }, 0) {
                    background = roundDrawable {
                        cornerRadius = dip(30f)
                        fillColor = R.color.fieldBackground
                    }
                    gravity = Gravity.CENTER
                    singleLine = true
                    hintResource = StringsR.string.bannerLinkHint
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // Prefixes the link with the web action id, so "a.org" is stored as
                            // "${Action.WEB.id}:a.org". An emptied field stores null.
                            getBanner().action = s?.trim()?.toString()?.takeIf { it.isNotEmpty() }
                                ?.let { a -> "${Action.WEB.id}:$a" }
                            onBannerChanged()
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    })
                }.lparams(matchParent, dip(56)) {
                    topMargin = dip(20)
                }
            }.lparams(LAYOUT_WIDTH, wrapContent) {
                topMargin = dip(56)
                gravity = Gravity.CENTER_HORIZONTAL
            }

            // FrameLayout draws its children in the order they are added, so the toolbar, bottom
            // bar and progress overlay all sit above the form.
            toolbar = ToolbarSimpleUI(context)

            addView(toolbar.getRootView())

            frameLayout {
                background = roundDrawable {
                    solidColor = Color.WHITE
                    topCornerRadius = dip(30f)
                    bottomCornerRadius = dip(10f)
                    elevation = 0f
                    strokeWidth = 0f
                }

                ankoView({ RoundedFrameLayout(it) }, 0) {
                    borderSize = 0f
                    cornerRadius = dip(30f)

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        ankoView({ AppCompatTextView(it) }, 0) {
                            // background resource taken from the theme attribute
                            val styledAttributes =
                                this.context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.selectableItemBackground))
                            val backgroundResource = styledAttributes.getResourceId(0, 0)
                            // The typed array must be recycled after reading. If the attribute is
                            // missing, the resource id is 0.
                            styledAttributes.recycle()
                            setBackgroundResource(backgroundResource)
                            minWidth = dip(50)
                            textAppearance = R.style.ButtonText
                            textSizeDimen = R.dimen.buttonTextSize
                            gravity = Gravity.CENTER
                            textColorResource = R.color.primary
                            textResource = StringsR.string.close

                            onClick {
                                callback.close()
                            }
                        }.lparams(wrapContent, wrapContent)

                        // This zero-width space has weight 1, so it takes the free width and
                        // pushes submit to the end of the row.
                        space().lparams(0, 1, 1f)

                        ankoView({ AppCompatTextView(it) }, 0) {
                            background = rippleDrawable(this) {
                                cornerRadius = dip(30f)
                                fillColor = R.color.buttonBackground
                            }
                            minWidth = dip(128)
                            maxWidth = dip(200)
                            textAppearance = R.style.ButtonText
                            textSizeDimen = R.dimen.buttonTextSize
                            gravity = Gravity.CENTER
                            textResource = StringsR.string.submit
                            textColor = Color.WHITE

                            // Stays disabled until an update reports a banner with data.
                            isEnabled = false
                            // Re-evaluated after each picture, title or link change through
                            // onBannerChanged.
                            validity.observe { _, enabled -> isEnabled = enabled }

                            onClick {
                                callback.submit()
                            }
                        }.lparams(wrapContent, dip(56))
                    }.lparams(matchParent, wrapContent) {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                }.lparams(matchParent, dip(88)) {
                    horizontalMargin = MIN_ICON_SIZE
                }
            }.lparams(matchParent, wrapContent) {
                // Negative margins extend the bar 10dp past the left, right and bottom edges of
                // the root.
                horizontalMargin = -dip(10)
                bottomMargin = -dip(10)
                gravity = Gravity.BOTTOM
            }

            progress = frameLayout {
                // Being clickable and covering the whole screen, this layer takes the taps meant
                // for the views beneath it whenever it is visible.
                isClickable = true
                visibility = View.GONE
            }.lparams(matchParent, matchParent)
        }.apply {
            // Makes the root fill whatever parent it is placed into.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    private fun onBannerChanged() {
        // Called after every change to the picture, title or link, so the submit button always
        // reflects the current banner.
        validity.update(banner.hasData())
    }

    override fun getRootView(): View {
        return root
    }

    fun getBanner(): Banner {
        // Returns the live instance, not a copy, so later edits also change what a caller already
        // holds.
        return banner
    }

}
