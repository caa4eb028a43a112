/*
 * Builds, entirely in code, a screen for creating a lesson banner: a page frame with a centered
 * column (a tappable rounded image box, a title field and a link field), a simple toolbar, a
 * bottom action bar with cancel and save buttons, and a hidden overlay. The text fields write
 * straight into the shared `banner` object and then call `updateSaveState`, which pushes
 * `banner.hasData()` into `enabledState`. An observer on that state turns the save button on or
 * off. User intents (pick image, close, save) go out through `callback`, and the whole tree is
 * built once while `root` is initialized.
 */
package com.norletor.mahak.view.page.mng.lesson

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.media.session.e_2
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.n
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.d_2
import base.MembersView
import callbacks.CreateBannerCallback
import children.LinearChildViews
import com.norletor.mahak.R
import com.norletor.mahak.model.Action
import com.norletor.mahak.model.Banner
import com.norletor.mahak.model.DimensionUtils
import base.ViewUtils
import com.norletor.mahak.view.content.ContentDimens
import com.norletor.mahak.view.content.DisplayMetricsProvider
import com.norletor.mahak.view.general.ToolbarSimpleUI
import dimens.DpConverter
import drawables.BackgroundDrawables
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import ext.ViewClicks
import ext.ViewColors
import childviews.ChildViews
import hierarchy.ViewHierarchy
import metrics.ViewMetrics
import observable.MutableObservable
import spacing.SpaceViews
import textview.TextViewSetters
import widget.RoundFrameLayout

/**
 * رابط کاربری ساخت بنر درس
 */
class ActivityCreateLessonBannerUI(context: Context, @JvmField val callback: CreateBannerCallback) : MembersView(context) {

    // References
    @JvmField
    val banner = Banner(type = 3)

    // Views
    lateinit var bannerImage : ImageView
    /**
     * Holds whether saving is allowed and starts false. It is declared before `root` because
     * `root`'s initializer registers an observer on it, and properties initialize in declaration
     * order.
     */
    @JvmField
    val enabledState = MutableObservable(false)

    /**
     * Built once at construction and returned by `getView`. It also assigns `bannerImage` as a
     * side effect, so `bannerImage` is usable after construction.
     */
    @JvmField
    val root: FrameLayout = run {

        // برخی از مقادیر عددی مورد نیاز
        val spacing1 = DpConverter.dp(context, 16)
        // 24dp is used both for the add icon's size and for the action frame's side margins. The
        // column width below is min(296dp, screen width − 64dp): on a 360dp-wide screen both give
        // 296dp, and on a 320dp screen the width is 256dp.
        val spacing6 : Int = DpConverter.dp(context, 24)

        // عرض صفحه
        val pageWidth : Int = kotlin.math.min(DpConverter.dp(context, 296),
            DisplayMetricsProvider.displayMetrics(context, "resources.displayMetrics").widthPixels - DpConverter.dp(context, 64))

        // اندازه کادر تصویر بنر
        val avatarMaxWidth : Int = DpConverter.dp(context, 148)

        val frameFactory = ViewGroupFactories.FRAME_LAYOUT

        // چیدمان صفحه
        val page = frameFactory(ViewHierarchy.wrapContext(context, 0))

        o_2.V(page, R.color.background)

        // محتوای صفحه
        val content = ChildViews.inFrame(page, 0, LinearLayoutFactories.LINEAR) as ContentView

        // تصویر بنر
        val imageFrame = RoundFrameLayout(n.f(content, 1, content, 0))

        // ظاهر کادر
        imageFrame.setRadius(DpConverter.dpFloat(imageFrame.context, 15F))
        // With no border and a 15dp radius, only the background4 fill shows until an image is
        // loaded.
        imageFrame.setBorderSize(0F)
        imageFrame.setFrameBackgroundColor(ViewColors.color(imageFrame, R.color.background4))

        // آیکون بارگذاری
        val addIcon : AppCompatImageView = c_2.a(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(imageFrame), 0), null, 0,
            R.drawable.ic_vector_add)

        // ظاهر خود آیکون
        addIcon.setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(addIcon.context, R.color.blueGray4)))
        // The icon is added first so the image view added later sits above it. An empty ImageView
        // draws nothing, so the icon stays visible until a picture is set.
        ViewHierarchy.addChild(imageFrame, addIcon)

        // لی اوت دهی
        addIcon.layoutParams = FrameLayout.LayoutParams(spacing6, spacing6).apply {
            gravity = Gravity.CENTER
        }

        // تصویر پشت زمینه
        val bannerImageView = ViewUtils.createChild(imageFrame, 0, ViewFactories.IMAGE_VIEW) as ImageView

        // ظاهر خود تصویر
        bannerImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // CENTER_CROP fills the square frame and trims overflow, and the rounded frame shapes the
        // corners.
        ViewHierarchy.addChild(imageFrame, bannerImageView)

        // لی اوت دهی
        RoundFrameLayout.applyLayoutParams(bannerImageView, -1, -1)
        // Exposed so code outside this class can put the chosen picture into the box. This class
        // never sets it.
        bannerImage = bannerImageView

        // The whole frame is the touch target. Selecting and loading the image is left to the
        // callback.
        ViewClicks.onClick(imageFrame) { callback.onSelectImage() }
        // The add order sets the column order: image, then title, then link.
        ViewHierarchy.addChild(content, imageFrame)

        // لی اوت دهی
        imageFrame.layoutParams = LinearLayout.LayoutParams(avatarMaxWidth, avatarMaxWidth).apply {

            // ظاهر خود ویو
            topMargin = spacing1

        }

        // The same factory creates both input fields, which then get identical round,
        // state-colored backgrounds.
        val editFactory = ViewFactories.EDIT_TEXT

        // عنوان
        val titleView = LinearChildViews.create(content, 0, editFactory) as EditText

        // ظاهر ظاهر ویو و خود متن
        titleView.background = BackgroundDrawables.roundDrawable(titleView) {
            d_2.b(titleView, "context", 30F, this, R.color.input2_state_color)
        }
        titleView.gravity = Gravity.CENTER
        TextViewSetters.singleLine(titleView)
        // Single line with centered text, so the 56dp height fits one row.
        TextViewSetters.hintResource(titleView, R.string.page_element_item_lesson_add_banner_title_hint)

        // تغییرات متن
        titleView.addTextChangedListener(object : TextWatcher{

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Trimmed text goes into the title, so an all-space entry becomes an empty string, not
            // null. The save state is recomputed on every edit.
            override fun afterTextChanged(s: Editable?) {

                // اطلاعات بنر را به روز رسانی کن
                banner.title = s?.trim()?.toString()

                // وضعیت دکمه ذخیره را به روز کن
                updateSaveState()

            }

        })
        ViewHierarchy.addChild(content, titleView)

        // لی اوت دهی
        titleView.layoutParams = LinearLayout.LayoutParams(-1, DimensionUtils.dp(content, "context", 56)).apply {

            // ظاهر خود ویو
            topMargin = DimensionUtils.dp(content, "context", 20)

        }

        // لینک
        val linkView = editFactory(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(content), 0))

        // ظاهر ظاهر ویو و خود متن
        linkView.background = BackgroundDrawables.roundDrawable(linkView) {
            d_2.b(linkView, "context", 30F, this, R.color.input2_state_color)
        }
        linkView.gravity = Gravity.CENTER
        TextViewSetters.singleLine(linkView)
        TextViewSetters.hintResource(linkView, R.string.page_element_item_lesson_add_banner_link_hint)

        // تغییرات متن
        linkView.addTextChangedListener(object : TextWatcher{

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Blank or all-space input clears the action to null. Otherwise the trimmed text is
            // stored with the web action's id and a colon in front, e.g. "  abc " becomes "<WEB
            // id>:abc".
            override fun afterTextChanged(s: Editable?) {

                // اطلاعات بنر را به روز رسانی کن
                banner.action = s?.trim()?.toString()?.takeIf { it.isNotEmpty() }?.run { "${Action.WEB.id}:$this" }

                // وضعیت دکمه ذخیره را به روز کن
                updateSaveState()

            }

        })
        ViewHierarchy.addChild(content, linkView)

        // لی اوت دهی
        linkView.layoutParams = LinearLayout.LayoutParams(-1, DimensionUtils.dp(content, "context", 56)).apply {

            // ظاهر خود ویو
            topMargin = DimensionUtils.dp(content, "context", 20)

        }

        // Content is added before the toolbar and action box, so those later children draw over it
        // where they overlap. The 56dp top margin below leaves that much space above the column.
        ViewHierarchy.addChild(page, content)

        // لی اوت دهی
        content.layoutParams = FrameLayout.LayoutParams(pageWidth, -2).apply {

            // ظاهر خود ویو
            topMargin = ContentDimens.dp(page, "context", 56)
            gravity = Gravity.CENTER_HORIZONTAL

        }

        // نوار بالای صفحه
        page.addView(ToolbarSimpleUI(context, null).view)

        // کادر انجام عملیات
        val actionBox = frameFactory(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(page), 0))

        // ظاهر خود ویو
        actionBox.background = BackgroundDrawables.roundDrawable(actionBox) {

            // ظاهر اصلی
            color = Color.WHITE
            // A 30dp corner radius on a white fill. The shadow has a 10dp radius and zero offsets,
            // so it spreads evenly on all sides.
            applyCornerRadius(DpConverter.dpFloat(actionBox.context, 30F))

            // ظاهر سایه
            shadowRadius = ViewMetrics.dpFloat(actionBox, "context", 10F)
            shadowDx = 0F
            shadowDy = 0F

        }

        // محتوای کادر انجام عملیات
        val actionFrame = RoundFrameLayout(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(actionBox), 0))
        actionFrame.setBorderSize(0F)
        // Same 30dp radius as the box behind it, so the frame's clipped content lines up with the
        // drawn background.
        actionFrame.applyRadius(DpConverter.dpFloat(actionFrame.context, 30F))

        // ردیف دکمه ها
        val actionRow = ViewGroupFactories.LINEAR_LAYOUT(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(actionFrame), 0))
        // Buttons of different heights (cancel wraps, save is 56dp) are centered on one line.
        actionRow.gravity = Gravity.CENTER_VERTICAL

        val textFactory = ViewFactories.TEXT_VIEW

        // دکمه انصراف
        val cancelButton = ChildViews.inLinear(actionRow, 0, textFactory) as TextView

        // ظاهر خود دکمه
        val attributes = cancelButton.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        // Resolves the theme's borderless ripple. The typed array must be recycled after reading,
        // and a missing attribute yields 0, which leaves no background.
        val resourceId = attributes.getResourceId(0, 0)
        attributes.recycle()
        cancelButton.setBackgroundResource(resourceId)
        // At least 50dp wide so the short cancel label still has a usable touch area.
        cancelButton.minWidth = DpConverter.dp(cancelButton.context, 50)
        o_2.a0(cancelButton, R.style.TextViewAppearance_Medium)
        o_2.c0(cancelButton, R.dimen.font_size_large)
        cancelButton.gravity = Gravity.CENTER
        o_2.b0(cancelButton, R.color.blueGray4)
        TextViewSetters.textResource(cancelButton, R.string.cancel)

        // رویداد کلیک بر روی دکمه
        ViewClicks.onClick(cancelButton) { callback.close() }
        // Cancel sits at the start, a weight-1 space fills the middle, and save is pushed to the
        // end.
        ViewHierarchy.addChild(actionRow, cancelButton)

        // لی اوت دهی
        ContentView.applyLayoutParams(cancelButton, -2, -2)

        // فاصله بین دو دکمه
        ContentView.applyWeightLayoutParams(SpaceViews.space(actionRow), 0, 1)

        // دکمه ذخیره
        val saveButton = textFactory(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(actionRow), 0))

        // ظاهر ظاهر خود دکمه
        saveButton.background = BackgroundDrawables.rippleDrawable(saveButton, false, {
            ViewUtils.applyRoundStateColor(saveButton, "context", 30F, this, R.color.button_action2_state_color)
        }, 3)
        saveButton.minWidth = DpConverter.dp(saveButton.context, 128)
        // Width is kept between 128dp and 200dp, so long translations wrap or clip instead of
        // stretching the bar.
        saveButton.maxWidth = DpConverter.dp(saveButton.context, 200)
        o_2.a0(saveButton, R.style.TextViewAppearance_Medium)
        o_2.c0(saveButton, R.dimen.font_size_large)
        saveButton.gravity = Gravity.CENTER

        // ظاهر خود متن دکمه
        TextViewSetters.textResource(saveButton, R.string.page_element_save)
        // White text on the action-colored ripple background, whose look depends on the enabled
        // state.
        TextViewSetters.textColor(saveButton, Color.WHITE)

        // قابلیت دسترسی
        saveButton.isEnabled = false

        // وقتی حالت گزینه عوض شد
        enabledState.observe { _, enabled ->
            saveButton.isEnabled = enabled
        }

        // رویداد کلیک بر روی دکمه
        ViewClicks.onClick(saveButton) { callback.onSave() }
        // A disabled view does not deliver clicks, so `onSave` only fires after `updateSaveState`
        // has reported data. The button is also forced off explicitly before observing.
        ViewHierarchy.addChild(actionRow, saveButton)

        // لی اوت دهی
        ContentView.applyLayoutParams(saveButton, -2, DpConverter.dp(actionRow.context, 56))

        // The row fills the frame's width so the weighted space can push save to the far end.
        ViewHierarchy.addChild(actionFrame, actionRow)

        // لی اوت دهی
        actionRow.layoutParams = FrameLayout.LayoutParams(-1, -2).apply {

            // ظاهر خود ویو
            gravity = Gravity.START or Gravity.CENTER_VERTICAL

        }

        // The visible bar is 88dp tall and inset 24dp from each side of the box.
        ViewHierarchy.addChild(actionBox, actionFrame)

        // لی اوت دهی
        actionFrame.layoutParams = FrameLayout.LayoutParams(-1, DpConverter.dp(actionBox.context, 88)).apply {

            // ظاهر خود ویو
            leftMargin = spacing6
            rightMargin = spacing6

        }

        ViewHierarchy.addChild(page, actionBox)

        // لی اوت دهی
        actionBox.layoutParams = FrameLayout.LayoutParams(-1, -2).apply {

            // ظاهر خود ویو
            leftMargin = -ContentDimens.dp(page, "context", 10)
            // Negative 10dp margins on left, right and bottom extend the box past those edges of
            // the page, so only its top side sits fully inside the page bounds.
            rightMargin = leftMargin
            bottomMargin = -ContentDimens.dp(page, "context", 10)
            // Anchored to the bottom of the page, over any content that reaches that far.
            gravity = Gravity.BOTTOM

        }

        // پوشانه
        val overlay = frameFactory(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(page), 0))

        // ظاهر خود ویو
        overlay.isClickable = true
        // It is added last, so if made visible it lies above every other child. Being clickable,
        // it would then consume touches meant for the views below.
        overlay.visibility = View.GONE
        ViewHierarchy.addChild(page, overlay)
        ContainerView.applyLayoutParams(overlay, -1, -1)

        ViewHierarchy.addToContext(context, page)
        e_2.b(-1, -1, page)

        // The finished page frame is the value of `run` and becomes `root`.
        page

    }

    /**
     * Returns the same instance every time, never a new tree.
     */
    override fun getView(): View = root

    /**
     * تعیین حالت دکمه ذخیره
     */
    fun updateSaveState() {

        // Called after each title or link edit. Whatever `hasData()` returns for the current
        // banner becomes the save button's enabled state through the observer.
        enabledState.update(banner.hasData())

    }

}
