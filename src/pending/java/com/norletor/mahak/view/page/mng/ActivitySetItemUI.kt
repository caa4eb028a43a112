/*
 * Serves as a base for screens that show a picture and let the user choose one page element from a
 * Spinner. Subclasses call buildLayout inside a _LinearLayout to create the element section. They
 * then call setElements, which fills the Spinner from the elements list. When the user picks an
 * item, the listener maps the Spinner position back into that list and calls onElementSelected.
 * The allowChange flag is shared between setElements and the listener, so selections made by code
 * are not reported as user choices.
 */
package com.norletor.mahak.view.page.mng

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner

import androidx.activity.o_2

import coil.Coil
import coil.request.ImageRequest

import com.norletor.mahak.R
import com.norletor.mahak.model.PageElement
import com.norletor.mahak.view.general.ToolbarSimpleUI

import common.progressView

import app.log.AppLogger

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

import state.StateHolder

import text.setTextResource

import base.MembersView

import java.io.File

abstract class ActivitySetItemUI(context: Context, val allowEdit: Boolean) :
    MembersView(context) {

    lateinit var toolbar: ToolbarSimpleUI
    lateinit var editText: EditText
    /**
     * Nothing in this class assigns imgPic or lockView; setPicture and setLockVisible throw if
     * they run before a subclass sets them.
     */
    lateinit var imgPic: ImageView
    lateinit var lytElements: FrameLayout
    lateinit var spinnerElements: Spinner
    lateinit var progressView: View
    lateinit var lockView: View
    /**
     * Positions in this list match Spinner positions exactly, because the adapter's labels are
     * built from it in the same order.
     */
    val elements = arrayListOf<PageElement>()
    /**
     * False while setElements updates the Spinner, so the listener ignores the selection events
     * that update causes.
     */
    var allowChange = true

    var picFile: File? = null


    fun _LinearLayout.buildLayout() {
        val dp8 = dip(8)
        val dp16 = dip(16)
        val dp24 = dip(24)

        val dp28 = dip(28)

        lytElements = frameLayout {
            textView {
                setTextResource(R.string.page_element_item_lesson_select_element_hint)
                textSize = 12f
                setPadding(dp8, dp8, dp8, dp8)
                o_2.b0(this, R.color.red_light)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.START
                topMargin = dp16
            }

            frameLayout {

                // SpinnerRoundStyle is passed as the default style attribute, so the Spinner's
                // look comes from whatever the theme maps it to.
                spinnerElements = ankoView({ Spinner(it, null, R.attr.SpinnerRoundStyle) }, 0) {
                    setOnItemSelectedListener(object :
                        AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            val actualElementSize = position
                            AppLogger.e("on select element item with position:$actualElementSize, allowChange:$allowChange")
                            if (allowChange) {
                                AppLogger.e("on select user element with position:$actualElementSize")
                                // Elements with an id of 0 or less are reported as null: id 0
                                // gives onElementSelected(null), and id 7 gives
                                // onElementSelected(7).
                                val element = elements[actualElementSize]
                                onElementSelected(
                                    if (element.id <= 0) null
                                    else element.id
                                )
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}

                    })
                }.lparams(matchParent, dip(56))

                progressView = progressView {
                    visibility = View.GONE
                }.apply {
                    // A 28dp spinner wheel with 24dp margins, placed at the left, vertically
                    // centred over the Spinner row.
                    layoutParams = FrameLayout.LayoutParams(dp28, dp28).also {
                        it.margin = dp24
                        it.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    }
                }
            }.lparams(matchParent, dip(56)) {
                bottomMargin = dp16
            }

        }.lparams(matchParent, wrapContent) {
            topMargin = dip(8)
        }
    }

    /**
     * Coil loads the image asynchronously, so refreshPreview runs right after the request is
     * queued, usually before the image has appeared.
     */
    fun setPicture(file: File?) {
        picFile = file
        val imageInto: ImageView = imgPic
        Coil.imageLoader(imageInto.context).enqueue(ImageRequest.Builder(imageInto.context).apply {
            data(file)
            target(imageInto)
        }.build())

        refreshPreview()
    }

    fun setLockVisible(visible: Boolean) {
        lockView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    abstract fun refreshPreview()

    fun setElements(elements: List<PageElement>) {
        // allowChange is turned off before the list is touched, so no listener call can index into
        // it while it is being rebuilt.
        allowChange = false
        this.elements.clear()
        // With zero or one element there is nothing to choose, so the section is hidden and the
        // list is left empty; the old adapter stays on the Spinner.
        if (elements.size <= 1) {
            lytElements.visibility = View.GONE

            allowChange = true

            return
        }

        lytElements.visibility = View.VISIBLE

        this.elements.addAll(elements)
        val list =
            this.elements.map {
                val label = it.title
                // A null or empty title is shown as the generic select-element label.
                if (label.isNullOrEmpty()) ctx.getString(R.string.school_select_element)
                else label
            }

        val selectedElementId = this.selectedElementId()
        // Stays at -1 when no element matches. The loop does not stop early, so if ids repeat, the
        // last match wins.
        var selectedIndex = -1
        this.elements.asSequence()
            .withIndex()
            .forEach { (p, it) ->
                if (it.id == selectedElementId) {
                    selectedIndex = p
                }
            }

        spinnerElements.adapter = ArrayAdapter(
            ctx,
            R.layout.spinner_round_item,
            list
        )

        // Index 0 is already the selection after a new adapter is set, and -1 means no match, so
        // only 1 and above need setSelection; if the third element matches, setSelection(2) runs.
        if (selectedIndex >= 1)
            spinnerElements.setSelection(selectedIndex)

        // Re-enabled through post rather than directly, because the Spinner reports the new
        // selection later, not inside setSelection; listener calls that arrive before this
        // runnable runs are ignored.
        spinnerElements.post {
            allowChange = true
        }

    }

    abstract fun selectedElementId(): Long

    /**
     * A null elementId means the chosen element had an id of 0 or less.
     */
    abstract fun onElementSelected(elementId: Long?)

    val stateHolder = StateHolder(false)

}
