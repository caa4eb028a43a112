/*
 * Builds the screen for creating or editing one banner slide, entirely in code: a title field, a
 * picture area, an action spinner with either a link field or an action-item frame, an element
 * picker, a toolbar, and a bottom bar with cancel and save. Each listener writes its edit into
 * currentSlide and then calls refreshPreview. refreshPreview pushes a save-allowed flag into
 * stateHolder, and a listener on stateHolder enables or disables the save button. Listeners skip
 * edits while allowChange is false. Picking a picture, resolving a non-link action, saving and
 * closing are handed to callback, which later calls showContent to fill the action-item frame.
 */
package com.norletor.mahak.view.page.mng.slide

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.norletor.mahak.R
import com.norletor.mahak.model.Action
import com.norletor.mahak.model.PageContent
import com.norletor.mahak.model.Slide
import com.norletor.mahak.model.TextViewFactory
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.view.content.BuilderAppender
import com.norletor.mahak.view.content.ContentDimens
import com.norletor.mahak.view.general.ToolbarSimpleUI
import com.norletor.mahak.view.page.mng.ActivitySetItemUI

import builders.UriStringBuilder

import fb.CollectionsOverflow

import widget.RoundedFrameLayout

import h7.SlideCallback

import f2.BuilderExtensions

import g2.StringFormatter

import o6.StringBuilderAppender

import kotlin.math.min

/**
 * Screen for one slide; callback receives picture, action, save and close requests, and isEditing
 * only selects the toolbar title here.
 */
class ActivitySetSlideUI(
    context: Context, isEditing: Boolean,
    val callback: SlideCallback,
) : ActivitySetItemUI(context, isEditing) {

    /**
     * Matched to the spinner's names by position: onItemSelected parses the entry at the selected
     * position with toLong, so every entry must be a numeric string and there must be at least as
     * many entries as names.
     */
    val actionTypes: Array<String> = context.resources.getStringArray(R.array.banner_action_values)
    lateinit var spinnerAction: Spinner
    lateinit var edtActionLink: EditText
    lateinit var lytActionItem: FrameLayout

    /**
     * currentSlide is the slide being edited in place; refreshPreview compares it with
     * initialSlide using equals to tell whether anything changed.
     */
    var currentSlide: Slide? = null
    var initialSlide: Slide? = null
    /**
     * Zero means no action; Action.LINK.id means a typed link; any other value means an item
     * chosen through the callback.
     */
    var selectedActionId: Long = 0

    val root: FrameLayout

    init {
        val actionNames = context.resources.getStringArray(R.array.banner_action_names)

        // Column width is the smaller of a fixed cap and the screen width less a side allowance,
        // so it shrinks on narrow screens.
        val w = min(
            an.g_2.p(context, 296),
            BuilderAppender.displayMetrics(context, "resources.displayMetrics").widthPixels - an.g_2.p(context, 64)
        )
        // The picture area is half as tall as it is wide, e.g. w of 600 px gives h of 300 px, a
        // 2:1 frame.
        val h = (w * 0.5f).toInt()
        val margin8 = an.g_2.p(context, 8)
        val margin16 = an.g_2.p(context, 16)
        val spaceH = an.g_2.p(context, 24)

        val frameFactory = no.c_2.a_6
        val rootFrame = frameFactory.invoke(oo.a_2.d(context, 0)) as no.f_2
        val scrollContext = an.f0_2.d(rootFrame, R.color.background, rootFrame, 0)
        val scroll = e6.w0_2(scrollContext)
        scroll.setScrollViewCallbacks(StringBuilderAppender(this, 2))
        // Turning off clipToPadding lets scrolled content draw into the padding area instead of
        // being cut at its edge.
        scroll.clipToPadding = false
        scroll.isVerticalScrollBarEnabled = false
        scroll.isHorizontalScrollBarEnabled = false
        val column = androidx.fragment.app.m_2.b(scroll, 0, no.a_2.a_6) as no.h_2
        column.gravity = Gravity.CENTER_HORIZONTAL

        /**
         * title input begin
         **/
        val editTextFactory = no.b_2.d_4
        val titleText = kk.i_2.a(column, 0, editTextFactory) as EditText
        titleText.background = ce.y_2.u(titleText) {
            androidx.recyclerview.widget.d_2.b(titleText, "context", 30f, this, R.color.input2_state_color)
        }
        titleText.gravity = Gravity.CENTER
        w1.a_2.h(titleText)
        w1.a_2.f(titleText, R.string.page_element_banner_slide_set_title_hint)
        titleText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Text set from code while allowChange is false leaves currentSlide untouched; the
                // title is trimmed, so a title of only spaces is stored as empty and fails
                // refreshPreview's title check.
                if (allowChange) {
                    currentSlide?.apply {
                        title = s?.trim()?.toString()
                        refreshPreview()
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }
        })
        oo.a_2.b(column, titleText)
        val titleParams = LinearLayout.LayoutParams(MATCH_PARENT, DimensionUtils.dip(column, "context", 56))
        titleParams.topMargin = margin8
        titleText.layoutParams = titleParams
        // Exposed to the base class through edit, and the picture view through imgPic below.
        edit = titleText
        /**
         * title input end
         */

        /**
         *  pic pick begin
         */
        val picFrame = RoundedFrameLayout(oo.a_2.d(oo.a_2.c(column), 0))
        picFrame.setRadius(an.g_2.q(picFrame.context, 15f))
        picFrame.setBorderSize(0f)
        picFrame.setFrameBackgroundColor(dj.a_2.c(picFrame, R.color.background4))
        val addIcon = androidx.activity.result.c_2.a(
            oo.a_2.d(oo.a_2.c(picFrame), 0), null, 0,
            R.drawable.ic_vector_add
        )
        addIcon.setSupportImageTintList(ColorStateList.valueOf(z0.a_2.b(addIcon.context, R.color.blueGray4)))
        oo.a_2.b(picFrame, addIcon)
        val addIconParams = FrameLayout.LayoutParams(spaceH, spaceH)
        addIconParams.gravity = Gravity.CENTER
        addIcon.layoutParams = addIconParams
        val picView = TextViewFactory.createView(picFrame, 0, no.b_2.e_4) as ImageView
        picView.scaleType = ImageView.ScaleType.CENTER_CROP
        oo.a_2.b(picFrame, picView)
        RoundedFrameLayout.setLayoutSize(picView, MATCH_PARENT, MATCH_PARENT)
        imgPic = picView
        // Tapping anywhere on the picture frame asks the callback to pick a picture; the result is
        // read back through picFile in refreshPreview.
        dj.h_2.h(picFrame) {
            callback.onPickPicture()
        }
        oo.a_2.b(column, picFrame)
        val picParams = LinearLayout.LayoutParams(MATCH_PARENT, h)
        picParams.topMargin = spaceH
        picFrame.layoutParams = picParams
        /**
         * pic pick end
         */

        val textViewFactory = no.b_2.h_4
        val actionHint = UriStringBuilder.createView(column, 0, textViewFactory) as TextView
        BuilderExtensions.styleAndAdd(
            actionHint, R.string.page_element_banner_slide_choose_action_hint, actionHint,
            R.color.blueGray4, column, actionHint
        )
        val actionHintParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        actionHintParams.topMargin = DimensionUtils.dip(column, "context", 28)
        actionHint.layoutParams = actionHintParams

        val spinner = Spinner(oo.a_2.d(oo.a_2.c(column), 0), null, R.attr.SpinnerRoundStyle)
        spinner.adapter = ArrayAdapter(context, R.layout.spinner_round_item, actionNames)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Selections made before a slide is loaded, or while changes are blocked, are
                // ignored and leave selectedActionId unchanged.
                if (allowChange && currentSlide != null) {
                    selectedActionId = actionTypes[position].toLong()
                    currentSlide?.apply {
                        // Any change of action type drops the old action value, so a link or item
                        // from the previous type never survives the switch.
                        action = null
                        refreshPreview()
                    }
                    updateActionVisibility()
                    // Only item-type actions go to the callback; the link type is filled from the
                    // inline text field and zero needs nothing.
                    if (selectedActionId != 0L && selectedActionId != Action.LINK.id) {
                        callback.onActionSelected(selectedActionId)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit

        }
        oo.a_2.b(column, spinner)
        val spinnerParams = LinearLayout.LayoutParams(MATCH_PARENT, an.g_2.p(column.context, 56))
        spinnerParams.topMargin = DimensionUtils.dip(column, "context", 12)
        spinner.layoutParams = spinnerParams
        spinnerAction = spinner

        val linkText = kk.i_2.a(column, 0, editTextFactory) as EditText
        linkText.background = ce.y_2.u(linkText) {
            e(an.g_2.q(linkText.context, 30f))
            j = an.g_2.q(linkText.context, 3f)
            g(R.color.red_light)
        }
        linkText.gravity = Gravity.CENTER
        w1.a_2.f(linkText, R.string.page_element_banner_slide_action_link_hint)
        // Hidden until updateActionVisibility shows it for the link type.
        linkText.visibility = View.GONE
        linkText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (allowChange) {
                    currentSlide?.apply {
                        // Stored as the type id, a colon and the trimmed text, e.g.
                        // selectedActionId 3 and text " abc " give "3:abc".
                        action =
                            selectedActionId.toString() + ":" + s?.trim()?.toString()
                        refreshPreview()
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }
        })
        oo.a_2.b(column, linkText)
        val linkParams = LinearLayout.LayoutParams(MATCH_PARENT, DimensionUtils.dip(column, "context", 56))
        linkParams.topMargin = margin16
        linkParams.bottomMargin = margin8
        linkText.layoutParams = linkParams
        edtActionLink = linkText

        // Holds the card that showContent builds for an item-type action; hidden until
        // updateActionVisibility shows it.
        val actionItemFrame = androidx.activity.result.c_2.b(column, 0, frameFactory) as no.f_2
        actionItemFrame.visibility = View.GONE
        oo.a_2.b(column, actionItemFrame)
        val actionItemParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        actionItemParams.bottomMargin = margin8
        actionItemFrame.layoutParams = actionItemParams
        lytActionItem = actionItemFrame

        // The base class adds its element picker here; it reads selectedElementId and reports back
        // through onElementSelected.
        addElementPicker(column)
        no.h_2.a(CollectionsOverflow.space(column), MATCH_PARENT, spaceH)

        oo.a_2.b(scroll, column)
        val columnParams = FrameLayout.LayoutParams(w, WRAP_CONTENT)
        columnParams.gravity = Gravity.CENTER_HORIZONTAL
        column.layoutParams = columnParams
        oo.a_2.b(rootFrame, scroll)
        val scrollParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        // Top and bottom margins keep the scroll area clear of the toolbar and of the bottom bar,
        // whose button frame height uses the same 88 figure.
        scrollParams.topMargin = ContentDimens.dip(rootFrame, "context", 56)
        scrollParams.bottomMargin = ContentDimens.dip(rootFrame, "context", 88)
        scroll.layoutParams = scrollParams

        val toolbarTitle = if (isEditing) {
            context.getString(R.string.page_element_banner_slide_edit_title)
        } else {
            context.getString(R.string.page_element_banner_slide_create_title)
        }
        toolbar = ToolbarSimpleUI(context, toolbarTitle)
        rootFrame.addView(toolbar.layout)

        // bottom bar with cancel and save buttons
        val bottomBar = frameFactory.invoke(oo.a_2.d(oo.a_2.c(rootFrame), 0)) as no.f_2
        bottomBar.background = ce.y_2.u(bottomBar) {
            m = -1
            j(an.g_2.q(bottomBar.context, 30f))
            s = StringFormatter.dip(bottomBar, "context", 10f)
            t = 0f
            u = 0f
        }
        val buttonFrame = RoundedFrameLayout(oo.a_2.d(oo.a_2.c(bottomBar), 0))
        buttonFrame.setBorderSize(0f)
        buttonFrame.applyRadius(an.g_2.q(buttonFrame.context, 30f))
        val buttonRow = no.c_2.c_4.invoke(oo.a_2.d(oo.a_2.c(buttonFrame), 0)) as no.h_2

        // Resolves the theme's borderless selectable background to a resource id and recycles the
        // TypedArray at once; if the attribute is absent the id is 0 and setBackgroundResource(0)
        // clears the background.
        val cancelView = f5.a_2.b(buttonRow, 16, buttonRow, 0, textViewFactory) as TextView
        val attributes = cancelView.context
            .obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        val resourceId = attributes.getResourceId(0, 0)
        attributes.recycle()
        cancelView.setBackgroundResource(resourceId)
        cancelView.minWidth = an.g_2.p(cancelView.context, 50)
        androidx.activity.o_2.a0(cancelView, R.style.TextViewAppearance_Medium)
        androidx.activity.o_2.c0(cancelView, R.dimen.font_size_large)
        cancelView.gravity = Gravity.CENTER
        androidx.activity.o_2.b0(cancelView, R.color.blueGray4)
        w1.a_2.j(cancelView, R.string.cancel)
        dj.h_2.h(cancelView) {
            callback.close()
        }
        oo.a_2.b(buttonRow, cancelView)
        no.h_2.a(cancelView, WRAP_CONTENT, WRAP_CONTENT)
        no.h_2.b(CollectionsOverflow.space(buttonRow), 0, 1)

        val saveView = textViewFactory.invoke(oo.a_2.d(oo.a_2.c(buttonRow), 0)) as TextView
        saveView.background = ce.y_2.s(saveView, false, {
            TextViewFactory.styleRoundDrawable(saveView, "context", 30f, this, R.color.button_action2_state_color)
        }, 3)
        saveView.minWidth = an.g_2.p(saveView.context, 128)
        saveView.maxWidth = an.g_2.p(saveView.context, 200)
        androidx.activity.o_2.a0(saveView, R.style.TextViewAppearance_Medium)
        androidx.activity.o_2.c0(saveView, R.dimen.font_size_large)
        saveView.gravity = Gravity.CENTER
        w1.a_2.j(saveView, R.string.page_element_save)
        w1.a_2.i(saveView, -1)
        // Save starts disabled and follows only the second argument stateHolder passes, which
        // refreshPreview sets through stateHolder.b.
        saveView.isEnabled = false
        stateHolder.a { _: Boolean, enabled: Boolean -> saveView.isEnabled = enabled }
        dj.h_2.h(saveView) {
            callback.onSave()
        }
        oo.a_2.b(buttonRow, saveView)
        no.h_2.a(saveView, WRAP_CONTENT, an.g_2.p(buttonRow.context, 56))

        oo.a_2.b(buttonFrame, buttonRow)
        val buttonRowParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        buttonRowParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        buttonRow.layoutParams = buttonRowParams
        oo.a_2.b(bottomBar, buttonFrame)
        val buttonFrameParams = FrameLayout.LayoutParams(MATCH_PARENT, an.g_2.p(bottomBar.context, 88))
        buttonFrameParams.leftMargin = spaceH
        buttonFrameParams.rightMargin = spaceH
        buttonFrame.layoutParams = buttonFrameParams
        oo.a_2.b(rootFrame, bottomBar)
        val bottomBarParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        bottomBarParams.leftMargin = -ContentDimens.dip(rootFrame, "context", 10)
        bottomBarParams.rightMargin = bottomBarParams.leftMargin
        bottomBarParams.bottomMargin = -ContentDimens.dip(rootFrame, "context", 10)
        bottomBarParams.gravity = Gravity.BOTTOM
        bottomBar.layoutParams = bottomBarParams

        // Added to rootFrame after the toolbar, scroll and bottom bar, so once shown this
        // clickable full-screen frame sits on top and takes every touch meant for the views below.
        val lock = frameFactory.invoke(oo.a_2.d(oo.a_2.c(rootFrame), 0)) as no.f_2
        lock.isClickable = true
        lock.visibility = View.GONE
        oo.a_2.b(rootFrame, lock)
        no.f_2.a(lock, MATCH_PARENT, MATCH_PARENT)
        lockView = lock

        oo.a_2.a(context, rootFrame)
        android.support.v4.media.session.e_2.b(MATCH_PARENT, MATCH_PARENT, rootFrame)
        root = rootFrame
    }

    override val contentView: View
        get() = root

    /**
     * Precondition: currentSlide must be set or the !! throws; every caller in this class checks
     * it first. Save is allowed only when the title is non-empty, a picture exists as pic or as a
     * newly picked picFile, and the slide differs from initialSlide or a new file was picked.
     * Example: editing with the title and pic unchanged and picFile null gives equal slides, so
     * the result is false.
     */
    override fun refreshPreview() {

        currentSlide!!.let {
            stateHolder.b(
                !it.title.isNullOrEmpty() && (!it.pic.isNullOrEmpty() || picFile != null) && (it != initialSlide || picFile != null)
            )
        }
    }

    /**
     * Falls back to 0 when no slide is loaded or its elementId is null.
     */
    override val selectedElementId: Long
        get() = currentSlide?.elementId ?: 0L


    /**
     * Logs the incoming id and the slide's old id, then stores the new one, null included; with no
     * slide loaded only the first log runs.
     */
    override fun onElementSelected(elementId: Long?) {
        val logger = zp.a_2.a
        logger.e("on select element with id:$elementId")
        currentSlide?.let {
            logger.e("slide element id:${it.elementId}")
            it.elementId = elementId
            refreshPreview()
        }

    }

    /**
     * Always clears any item card first, so showContent must run after this to show one;
     * visibility then depends only on selectedActionId as described at its field.
     */
    fun updateActionVisibility() {
        lytActionItem.removeAllViews()
        when (selectedActionId) {
            0L -> {
                edtActionLink.visibility = View.GONE
                lytActionItem.visibility = View.GONE
            }
            Action.LINK.id -> {
                edtActionLink.visibility = View.VISIBLE
                lytActionItem.visibility = View.GONE
            }
            else -> {
                edtActionLink.visibility = View.GONE
                lytActionItem.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Replaces any earlier card with one built from the content's title, desc and pic; visibility
     * is not changed here, so it relies on updateActionVisibility having shown the frame.
     */
    fun showContent(content: PageContent) {
        lytActionItem.removeAllViews()
        // The card's lambda moves the spinner back to its first entry; when that changes the
        // selection, onItemSelected clears the slide's action, reruns updateActionVisibility and
        // removes this card.
        ItemElementActionUI(ctx) { spinnerAction.setSelection(0) }.apply {
            titleHolders.b(content.title)
            subtitleHolders.b(content.desc)
            iconHolders.b(content.pic)
            lytActionItem.addView(layout)
        }
    }
}
