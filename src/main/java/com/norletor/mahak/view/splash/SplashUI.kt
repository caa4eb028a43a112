/*
 * Builds the splash layout in code with Anko: a frame holding a placeholder image, a banner image
 * above it, a small progress bar at the bottom and a hidden retry block with an icon and a
 * message. The activity controls it through setProgressVisible, showMessage and setAgeGroup.
 * setAgeGroup looks up a stored picture URI for the age group and loads it into the banner with
 * Coil. The retry lambda passed to the constructor runs when the retry icon is tapped. All views
 * are created in init, so every lateinit field is set before any public method can run.
 */
package com.norletor.mahak.view.splash

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import coil3.load
import coil3.request.crossfade
import com.norletor.mahak.core.data.model.AgeGroup
import app.resources.ids.DrawableIds
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import extensions.onClick
import app.log.AppLogger
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import drawable.roundDrawable
import base.BaseItemView

/**
 * نمای صفحه‌ی Splash
 */
class SplashUI(context: Context, private val retry: () -> Unit) : BaseItemView(context) {

    /* view */
    private val root: View
    /**
     * These lateinit views are assigned inside the builder lambdas in init.
     */
    private lateinit var bannerContainer: ViewGroup
    private lateinit var imgBanner: AppCompatImageView
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var txtMessage: TextView
    private lateinit var retryView: ViewGroup

    // data model
    private var ageGroup: String? = null
    /**
     * This holds the last value passed to setProgressVisible. The real visibility is applied to
     * progressBar in that method.
     */
    private var progressVisible: Boolean = false

    init {
        // dip converts dp to pixels for this context's density. For example, 16 dp becomes 32 px
        // at density 2.0.
        val padding16 = context.dip(16)
        val sizeIcon28 = context.dip(28)
        val sizeBtn64 = context.dip(64)
        root = context.frameLayout {
            background = roundDrawable {
                setColor(Color.WHITE)
            }
            // FrameLayout children stack in the order they are added, so imgBanner draws over this
            // placeholder, which shows through until a banner image loads.
            bannerContainer = frameLayout {
                imageView {
                    imageResource = DrawableIds.splashPlaceholder
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
            imgBanner = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(matchParent, matchParent)
            progressBar = ankoView({ ctx: Context ->
                MaterialProgressBar(ctx).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(ctx, 2.0f, true, 0.0f, false)
                    setUseIntrinsicPadding(false)
                }
            }, theme = 0) {
                // Both tint assignments run in order, and the later one replaces the first, so the
                // progress tint ends up white.
                indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, ThemeResIds.splashTint))
                // The progress bar starts GONE and is shown only by setProgressVisible(true).
                visibility = View.GONE
                indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
            }.lparams(sizeIcon28, sizeIcon28) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = padding16
            }
            retryView = verticalLayout {
                visibility = View.GONE
                gravity = Gravity.CENTER
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    // The borderless selectable background is resolved from the theme to give the
                    // icon its touch feedback. The TypedArray is recycled after reading, and
                    // getResourceId returns 0 if the attribute is missing.
                    val array = this.context.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackgroundBorderless))
                    val resourceId = array.getResourceId(0, 0)
                    array.recycle()
                    setBackgroundResource(resourceId)
                    imageResource = ImageResourceIds.icRetry
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, ThemeResIds.splashTint))
                    // A tap calls the retry lambda from the constructor, which the activity wires
                    // to onRetryRequested.
                    onClick { retry() }
                }.lparams(sizeBtn64, sizeBtn64)
                txtMessage = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textColorResource = ThemeResIds.splashTint
                    padding = dip(8)
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                // The retry block sits bottom-centre like the progress bar, using the icon size as
                // its bottom margin.
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = sizeIcon28
            }
        }
        // The root is built without a parent, so it is given match-parent layout params
        // explicitly.
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    /**
     * دریافت نماهای مرتبط با این ویو به منظور استفاده در اکتیویتی/ فرگمنت
     */
    override fun getRootView(): View = root

    /**
     * تنظیم گروه سنی مربوطه
     */
    fun setAgeGroup(value: String?) {
        ageGroup = value
        loadBannerImage(value)
    }

    /**
     * تنظیم مشخص شدن بار در حال بارگذاری بودن
     */
    fun setProgressVisible(value: Boolean) {
        progressVisible = value
        // GONE is used rather than INVISIBLE, so a hidden bar takes no layout space.
        progressBar.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * نمایش پیغام دلخواه
     */
    fun showMessage(show: Boolean, message: String = "") {
        // The text is set even when hiding, so a call that hides the block with the default
        // message also clears the previous text.
        txtMessage.text = message
        retryView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * بارگذاری تصویر متناسب با گروه سنی مربوطه.
     */
    private fun loadBannerImage(ageGroup: String?) {
        // The method stops early for a null age group, an unknown age-group id or a missing or
        // empty stored URI. In each case the banner is left unchanged and the placeholder stays
        // visible.
        if (ageGroup == null) return
        val ageGroupId = AgeGroup.getAgeGroupIdOrNull(ageGroup) ?: return
        val splashUri = AppPrefs.getSplashPictureFor(ageGroupId)
        if (splashUri.isNullOrEmpty()) {
            return
        }

        AppLogger.log("new splash uri:$splashUri")
        // Coil loads the URI into the banner with a 500 ms crossfade over the current content.
        imgBanner.load(splashUri) {
            crossfade(500)
        }
    }

}
