/*
 * Builds the add-or-edit screen for one slide entirely in code. It has an image frame, a title
 * field, an action spinner with a link field or a picked-item card under it, and a footer with
 * cancel and save buttons. setSlide keeps a copy of the slide and binds it into the views with
 * allowChange off. The listeners write edits straight into the live slide, so they stay silent
 * until a posted enableEditing call. Every edit path ends in onImageChanged, which recomputes
 * holder.value, and the save button observes holder to enable itself. Picking an image or item,
 * closing and saving go through SlideCallback, and applyPageItem and onElementSelected bring
 * results back.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.slide

import helpers.ColorHelper
import helpers.ViewHelper
import app.log.AppLogger
import drawable.DrawableHelper
import drawable.ShapeBuilder
import scroll.ObservableScrollView
import internals.ContextHelper
import app.config.AttrIds
import app.action.ActionDispatcher
import app.page.model.Slide
import layouts.ContainerView
import layout.DimenUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layoutdsl.ViewPaddingHelper as SpaceFactory
import layout.ViewFactory
import layout.ViewStyler as ViewProperties
import layout.ViewStyler
import schoolres.R
import coreres.R as CoreR
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.module.school.model.PageContent
import com.norletor.mahak.module.school.ui.view.page.mng.ActivitySetItemUI
import callbacks.SlideCallback
import widget.RoundedFrameLayout
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import coil3.load
import kotlin.math.min

/**
 * isEditing picks the toolbar title, and callback receives image picks, item-action requests,
 * close and save.
 */
class ActivitySetSlideUI(
    context: Context,
    isEditing: Boolean,
    private val callback: SlideCallback
) : ActivitySetItemUI(context, isEditing) {

    private val rootView: View
    /**
     * Each entry must parse with toLong, because the spinner listener and bindSlide convert them;
     * a non-numeric entry throws NumberFormatException. Position i here pairs with position i of
     * the item_page_action label array that fills the spinner.
     */
    private val actionIds: Array<String> = context.resources.getStringArray(R.array.item_page_action_values)

    /**
     * The live slide that the listeners mutate in place; outside code reads it, but only setSlide
     * replaces it.
     */
    var slide: Slide? = null
        private set
    private var elementText: String? = null
    private var actionId: Long = 0L
    /**
     * Snapshot taken with copy() in setSlide; onImageChanged compares the live slide against it
     * with != (equals) to tell whether anything was edited.
     */
    private var originalSlide: Slide? = null
    private lateinit var spinnerAction: Spinner
    private lateinit var edtActionLink: EditText
    private lateinit var lytActionItem: ViewGroup

    private fun styleEditBackground(view: AppCompatEditText, drawable: ShapeBuilder) {
        drawable.cornerRadius(DimenUtils.dpToPxF(view.context, 30f))
        drawable.setFillColor(CoreR.color.theme_low_e0)
    }

    private fun styleLinkBackground(action: AppCompatEditText, drawable: ShapeBuilder) {
        drawable.cornerRadius(DimenUtils.dpToPxF(action.context, 30f))
        drawable.strokeWidth(DimenUtils.dpToPxF(action.context, 3f))
        drawable.strokeColor(CoreR.color.theme_low_i1)
    }

    init {
        val arrActions = context.resources.getStringArray(R.array.item_page_action)

        // The card column is 296dp wide, narrowed to leave 32dp per side on small screens: on a
        // 320dp-wide display, 320 - 64 = 256dp wins over 296dp.
        val viewWidth = min(
            DimenUtils.dpToPx(context, 296),
            context.resources.displayMetrics.widthPixels - DimenUtils.dpToPx(context, 64)
        )
        // The image frame is half the column width, e.g. 148dp tall for a 296dp column.
        val imageHeight = (viewWidth * .5f).toInt()
        val spaceSmall = DimenUtils.dpToPx(context, 8)
        val spaceMedium = DimenUtils.dpToPx(context, 16)
        val spaceLarge = DimenUtils.dpToPx(context, 24)

        val root = LayoutFactory.frameLayout().invoke(ContextHelper.wrapContext(context, 0)).apply {

            ViewStyler.setBackgroundColorResource(this, CoreR.color.theme_low_a)

            // Scroll offsets go to onScrollChanged, which shows the toolbar shadow only while
            // content is scrolled past the top.
            val scroll = ObservableScrollView(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                setScrollViewCallbacks {
                    this@ActivitySetSlideUI.onScrollChanged(it)
                }
                clipToPadding = false
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false

                val layMain = LayoutFactory2.verticalLayout().invoke(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                    // Centers the children of the card column.
                    gravity = Gravity.CENTER_HORIZONTAL

                    // Tapping anywhere in the frame asks the callback to pick an image; the
                    // placeholder icon sits under the full-size image view, so it shows through
                    // until an image loads.
                    val imageFrame = RoundedFrameLayout(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {

                        radius = DimenUtils.dpToPxF(this.context, 15f)
                        borderSize = 0f
                        ViewProperties.setBackgroundColor(this, ColorHelper.color(this, CoreR.color.theme_low_c))

                        val placeholder = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.getContext(this), 0), null, 0).apply {
                            ViewProperties.setImageResource(this, CoreR.drawable.ic_image_white_24dp)
                            supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, CoreR.color.theme_low_q))
                        }
                        ContextHelper.addView(this, placeholder)
                        placeholder.layoutParams = FrameLayout.LayoutParams(spaceLarge, spaceLarge).apply {
                            gravity = Gravity.CENTER
                        }

                        val image = ViewFactory.imageView().invoke(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                        ContextHelper.addView(this, image)
                        // imgPic is the target bindSlide loads the slide's pic into.
                        imgPic = image.lparams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

                        ViewHelper.onClick(this) {
                            callback.pickImage()
                        }
                    }
                    ContextHelper.addView(this, imageFrame)
                    imageFrame.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.matchParent(), imageHeight).apply {
                        topMargin = spaceMedium
                    }

                    val titleEdit = AppCompatEditText(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                        background = DrawableHelper.roundDrawable(this) {
                            styleEditBackground(this@apply, this)
                        }
                        gravity = Gravity.CENTER

                        ViewProperties.setFocusableInTouchMode(this, true)

                        ViewProperties.setHintResource(this, R.string.text_tap_to_edit)

                        // Writes the trimmed title into the slide, so "  Hi " is stored as "Hi"
                        // and an all-space entry becomes "", which keeps save disabled.
                        addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                // While bindSlide fills the field, allowChange is false, so
                                // programmatic text does not count as an edit.
                                if (!allowChange) return

                                slide?.apply {
                                    title = s?.trim()?.toString()
                                    onImageChanged()
                                }
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }
                        })
                    }
                    ContextHelper.addView(this, titleEdit)
                    titleEdit.layoutParams = LinearLayout.LayoutParams(
                        LayoutParamsHelper.matchParent(), DimenUtils.dpToPx(this.context, 56)
                    ).also {
                        it.topMargin = DimenUtils.dpToPx(this.context, 20)
                    }
                    edtTitle = titleEdit

                    val actionTitle = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                        ViewProperties.setTextResource(this, R.string.title_slide_on_click)

                        ViewStyler.setTextColorResource(this, CoreR.color.theme_low_q)
                    }
                    ContextHelper.addView(this, actionTitle)
                    actionTitle.layoutParams = LinearLayout.LayoutParams(
                        LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()
                    ).apply {
                        topMargin = spaceLarge
                    }

                    // The spinner uses its own theme wrapper so its dropdown styling differs from
                    // the other fields.
                    val spinner = Spinner(ContextHelper.wrapContext(ContextHelper.getContext(this), CoreR.style.spinner_theme)).apply {

                        adapter = ArrayAdapter(context, CoreR.layout.item_action, arrActions)

                        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            // Maps the chosen position to its numeric id from actionIds and resets
                            // the slide's action through onActionChanged; skipped while bindSlide
                            // restores the saved selection, otherwise binding would wipe the
                            // stored action.
                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, id: Long) {
                                if (!allowChange) return

                                slide?.apply {

                                    actionId = actionIds[i].toLong()

                                    onActionChanged()
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                            }
                        }
                    }
                    ContextHelper.addView(this, spinner)
                    spinner.layoutParams = LinearLayout.LayoutParams(
                        LayoutParamsHelper.matchParent(), DimenUtils.dpToPx(this.context, 56)
                    ).also {
                        it.topMargin = DimenUtils.dpToPx(this.context, 12)
                    }
                    spinnerAction = spinner

                    // Shown only when the chosen action is the link action (see
                    // updateActionViews).
                    val linkEdit = AppCompatEditText(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                        background = DrawableHelper.roundDrawable(this) {
                            styleLinkBackground(this@apply, this)
                        }
                        gravity = Gravity.CENTER

                        ViewProperties.setHintResource(this, R.string.hint_action_link)
                        visibility = View.GONE

                        addTextChangedListener(object : TextWatcher {
                            // Rebuilds the action string as "<actionId>:<trimmed text>" on every
                            // keystroke, e.g. id 3 and " abc " give "3:abc".
                            override fun afterTextChanged(s: Editable?) {
                                if (!allowChange) return

                                slide?.apply {
                                    action = "$actionId:${s?.trim()}"
                                    onImageChanged()
                                }
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }

                        })
                    }
                    ContextHelper.addView(this, linkEdit)
                    linkEdit.layoutParams = LinearLayout.LayoutParams(
                        LayoutParamsHelper.matchParent(), DimenUtils.dpToPx(this.context, 56)
                    ).apply {
                        topMargin = spaceMedium
                        bottomMargin = spaceSmall
                    }
                    edtActionLink = linkEdit

                    // Holds the card for the item picked for a non-link action; showItemAction
                    // replaces its content and updateActionViews toggles it.
                    val actionItem = LayoutFactory.frameLayout().invoke(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                        visibility = View.GONE
                    }
                    ContextHelper.addView(this, actionItem)
                    actionItem.layoutParams = LinearLayout.LayoutParams(
                        LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()
                    ).apply {
                        bottomMargin = spaceSmall
                    }
                    lytActionItem = actionItem

                    // buildLayout runs after all fields above exist, appending its views below the
                    // action item and before the trailing spacer.
                    buildLayout()

                    // The trailing spacer leaves 24dp of scrollable room under the last field.
                    SpaceFactory.space(this).lparams(LayoutParamsHelper.matchParent(), spaceLarge)
                }

                ContextHelper.addView(this, layMain)
                layMain.layoutParams = FrameLayout.LayoutParams(viewWidth, LayoutParamsHelper.wrapContent()).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
            ContextHelper.addView(this, scroll)
            scroll.layoutParams = FrameLayout.LayoutParams(
                LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent()
            ).also {
                it.topMargin = DimenUtils.dpToPx(this.context, 56)
                // The 88dp bottom margin equals the footer frame's height, so the last fields can
                // scroll clear of the footer, and the 56dp top margin leaves room for the toolbar.
                it.bottomMargin = DimenUtils.dpToPx(this.context, 88)
            }

            //toolbar
            toolbar = ToolbarSimpleUI(
                context, if (isEditing) context.getString(R.string.edit_slide) else context.getString(
                    R.string.add_slide
                )
            )
            // The toolbar is added after the scroll view, so it is drawn above the scrolling
            // content.
            addView(toolbar.getView())

            //footer
            val footer = LayoutFactory.frameLayout().invoke(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                // Rounded only on top with a 10dp shadow, see styleItemBackground.
                background = DrawableHelper.roundDrawable(this) {
                    styleItemBackground(this@apply, this)
                }

                val footerFrame = RoundedFrameLayout(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                    borderSize = 0f

                    setCornerRadius(DimenUtils.dpToPxF(this.context, 30f))

                    val footerRow = LayoutFactory.linearLayout().invoke(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                        gravity = Gravity.CENTER_VERTICAL

                        val btnCancel = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                            // resolve the theme's item background attribute to a drawable resource
                            val attributes = this.context.obtainStyledAttributes(intArrayOf(AttrIds.selectableItemBackground))
                            // getResourceId falls back to 0 when the attribute is unset, and
                            // setBackgroundResource(0) then leaves no background; the typed array
                            // is recycled once the id has been read.
                            val resourceId = attributes.getResourceId(0, 0)
                            attributes.recycle()
                            setBackgroundResource(resourceId)
                            minWidth = DimenUtils.dpToPx(this.context, 50)
                            ViewStyler.setTextSizeResource(this, CoreR.style.text_size_nano_large)
                            ViewStyler.setFontResource(this, CoreR.font.font_medium)
                            gravity = Gravity.CENTER
                            ViewStyler.setTextColorResource(this, CoreR.color.theme_low_q)
                            ViewProperties.setTextResource(this, R.string.btn_cancel)

                            ViewHelper.onClick(this) {
                                onCloseClick(it)
                            }
                        }
                        ContextHelper.addView(this, btnCancel)
                        btnCancel.lparams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

                        // A weighted zero-width spacer pushes save to the end of the row, opposite
                        // cancel.
                        SpaceFactory.space(this).lparams(0, 1, 1f)

                        val btnSave = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                            background = DrawableHelper.rippleDrawable(this) {
                                styleRippleBackground(this@apply, this)
                            }
                            minWidth = DimenUtils.dpToPx(this.context, 128)
                            maxWidth = DimenUtils.dpToPx(this.context, 200)
                            ViewStyler.setTextSizeResource(this, CoreR.style.text_size_nano_large)
                            ViewStyler.setFontResource(this, CoreR.font.font_medium)
                            gravity = Gravity.CENTER
                            ViewProperties.setTextResource(this, R.string.btn_save)
                            ViewProperties.setMaxLines(this, -1)

                            // Save starts disabled, and the holder observer below is the only
                            // thing that re-enables it, each time onImageChanged sets a new value.
                            isEnabled = false

                            holder.observe { _, enabled ->
                                isEnabled = enabled
                            }

                            ViewHelper.onClick(this) {
                                onSaveClick(it)
                            }
                        }
                        ContextHelper.addView(this, btnSave)
                        btnSave.lparams(LayoutParamsHelper.wrapContent(), DimenUtils.dpToPx(this.context, 56))
                    }
                    ContextHelper.addView(this, footerRow)
                    footerRow.layoutParams = FrameLayout.LayoutParams(
                        LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()
                    ).apply {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                }
                ContextHelper.addView(this, footerFrame)
                footerFrame.layoutParams = FrameLayout.LayoutParams(
                    LayoutParamsHelper.matchParent(), DimenUtils.dpToPx(this.context, 88)
                ).apply {
                    // The 24dp margin on all sides insets the button row inside the white footer.
                    LayoutParamsHelper.setMargin(this, spaceLarge)
                }
            }
            ContextHelper.addView(this, footer)
            footer.layoutParams = FrameLayout.LayoutParams(
                LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()
            ).also {
                // The -10dp margins match the 10dp shadow size, pulling the footer that far past
                // the side and bottom edges of the root.
                LayoutParamsHelper.setMargin(it, -DimenUtils.dpToPx(this.context, 10))
                it.bottomMargin = -DimenUtils.dpToPx(this.context, 10)
                it.gravity = Gravity.BOTTOM
            }

            // Added last, so when made visible this clickable full-screen layer sits above
            // everything and takes all touches; it is stored as lockView and starts hidden.
            val lock = LayoutFactory.frameLayout().invoke(ContextHelper.wrapContext(ContextHelper.getContext(this), 0)).apply {
                isClickable = true
                visibility = View.GONE
            }
            ContextHelper.addView(this, lock)
            lockView = lock.lparams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        }

        ContextHelper.addRootView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        rootView = root
    }

    override fun getView(): View = rootView

    /**
     * Logs the old and new element ids, stores the new one on the slide, and refreshes the save
     * state; it does nothing when no slide is set.
     */
    override fun onElementSelected(selectedElementId: Long?) {
        AppLogger.log("on select element with id:$selectedElementId")
        slide?.apply {
            AppLogger.log("slide element id:$elementId")
            elementId = selectedElementId
            onImageChanged()
        }
    }

    /**
     * Save is enabled only if the title is non-empty, there is an image (a stored pic or a newly
     * picked imageFile), and there is a change (the slide differs from its snapshot, or a new file
     * was picked). Example: an unchanged slide with title and pic gives false; retyping the title
     * gives true; clearing the title gives false. It requires slide to be set.
     */
    override fun onImageChanged() {
        holder.value = slide!!.let {
            (!it.title.isNullOrEmpty() && (
                    (!it.pic.isNullOrEmpty() || imageFile != null)
                            && (it != originalSlide || imageFile != null)))
        }
    }

    /**
     * Returns 0 when there is no slide or no element id.
     */
    override fun getSelectedElementId(): Long {
        return slide?.elementId ?: 0
    }

    /**
     * Called with the item picked for the current non-link action: it stores "<actionId>:<item
     * id>", refreshes the save state and shows the item's card.
     */
    fun applyPageItem(item: PageContent) {
        slide?.apply {
            action = "${actionId}:${item.id}"
        }

        onImageChanged()
        showItemAction(item)
    }

    /**
     * The copy is taken before binding, so later edits to slide are measured against the values as
     * loaded. A null value clears slide and the snapshot but leaves the views as they were.
     */
    fun setSlide(value: Slide?) {
        slide = value
        originalSlide = value?.copy()
        bindSlide(value)
    }

    private fun bindSlide(s: Slide?) {
        s?.apply {

            // Turns the listeners off so that filling the title, spinner and link below does not
            // write back into the slide or clear its action.
            allowChange = false

            edtTitle.text = (title)?.let { SpannableStringBuilder(it) }

            //image
            imgPic.load(pic)

            //action
            ActionDispatcher.parseAction(action)?.also {
                // The parsed pair's first part is the action id that drives the spinner and
                // panels; the second part fills the link field only for the link action.
                actionId = it.first

                updateActionViews()

                if (actionId > 0) {
                    // There is no break, so if actionIds held the same id twice, the later
                    // position would be the one left selected.
                    for ((i, id) in actionIds.withIndex()) {
                        if (id.toLong() == actionId) {
                            // Passing false selects the position without animation.
                            spinnerAction.setSelection(i, false)
                        }
                    }
                    if(actionId == Action.LINK.id) edtActionLink.text = SpannableStringBuilder(it.second)
                }

            }
            // Posted rather than called directly, so editing is re-enabled only after callbacks
            // already queued on the main thread, such as the spinner's selection event from
            // setSelection, have run with allowChange still false.
            spinnerAction.post {
                enableEditing()
            }
        }
    }

    /**
     * Clears any earlier card first so at most one item card is shown; the card's action moves the
     * spinner back to its first entry.
     */
    fun showItemAction(item: PageContent) {
        lytActionItem.removeAllViews()

        val itemView = ItemElementActionUI(context) { resetActionSpinner() }
        itemView.title = (item.title)
        itemView.subtitle = (item.desc)
        itemView.imageUrl = (item.pic)
        lytActionItem.addView(itemView.getView())
    }

    /**
     * Id 0 hides both the link field and the item card, the link id shows only the link field, and
     * any other id shows only the item card. The card container is emptied in every case, and
     * showItemAction refills it.
     */
    private fun updateActionViews() {
        lytActionItem.removeAllViews()
        if(actionId == 0L){
            edtActionLink.visibility = View.GONE
            lytActionItem.visibility = View.GONE
        } else if(actionId == Action.LINK.id) {
            edtActionLink.visibility = View.VISIBLE
            lytActionItem.visibility = View.GONE
        }else {
            edtActionLink.visibility = View.GONE
            lytActionItem.visibility = View.VISIBLE
        }
    }

    /**
     * A new spinner choice drops the old action string and element text, refreshes the save state,
     * then updates the panels. Only item-type actions (neither 0 nor the link id) go to the
     * callback, which is expected to answer through applyPageItem.
     */
    private fun onActionChanged() {
        slide?.apply {

            action = null
            elementText = null

            onImageChanged()
        }

        updateActionViews()
        if(actionId != 0L && actionId != Action.LINK.id) callback.onActionChanged(actionId)
    }

    private fun resetActionSpinner() {
        // Once editing is enabled, this selection goes through the same listener as a user pick,
        // which resets the action through onActionChanged.
        spinnerAction.setSelection(0)
    }

    private fun onScrollChanged(y: Int) {
        // The shadow shows only while the content is scrolled down.
        toolbar.setShadowVisible(y > 0)
    }

    private fun onCloseClick(view: View) {
        callback.close()
    }

    private fun onBackClick(view: View) {
        callback.back()
    }

    private fun onSaveClick(view: View) {
        callback.save()
    }

    private fun enableEditing() {
        allowChange = true
    }

    private fun styleRippleBackground(view: AppCompatTextView, drawable: ShapeBuilder) {
        drawable.cornerRadius(DimenUtils.dpToPxF(view.context, 30f))
        drawable.setFillColor(CoreR.color.theme_low_l)
    }

    private fun styleItemBackground(container: ContainerView, drawable: ShapeBuilder) {
        // The top corners take the 30dp radius and the bottom corners are set to zero, so only the
        // top edge of the footer is rounded.
        drawable.setColor(-0x1)
        drawable.setTopRadius(DimenUtils.dpToPxF(container.context, 30f))
        drawable.setShadowSize(DimenUtils.dpToPxF(container.context, 10f))

        drawable.setBottomLeftRadius(0f)
        drawable.setBottomRightRadius(0f)
    }
}
