/*
 * Base screen for creating or editing a set, with an optional spinner for picking one of the set's
 * page elements. A subclass builds the layout by calling buildLayout, which assigns the spinner,
 * its container and its progress bar. The subclass supplies the selected-id lookup and the change
 * callbacks. setElements fills the spinner and preselects the element whose id matches
 * getSelectedElementId. The allowChange flag keeps that programmatic fill from being reported back
 * as a user choice through onElementSelected. setFetchState and setLocked only toggle the
 * visibility or enabled state of views that must already be built.
 */
package com.norletor.mahak.module.school.ui.view.page.mng

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import coil.load
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import core.R
import app.page.model.PageElement
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import java.io.File
import app.log.AppLogger
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import shared.R as SharedR
import state.BooleanState

/**
 * Base UI for the set page.
 */
abstract class ActivitySetItemUI(context: Context, isEditing: Boolean) : BaseItemView(context) {

    private val isEditing: Boolean = isEditing

    // UI
    protected lateinit var toolbar: ToolbarSimpleUI
    protected lateinit var edtTitle: EditText
    protected lateinit var imgPic: ImageView
    protected lateinit var lytElements: ViewGroup
    protected lateinit var spinnerElements: Spinner
    protected lateinit var progressElements: View
    protected lateinit var lockView: View

    // State
    private var locked: Boolean = false
    private var fetchState: FetchState? = null
    protected val holder = BooleanState()
    /**
     * The setter loads the file into imgPic and then calls onImageChanged, so imgPic must be
     * assigned before any value is set.
     */
    var imageFile: File? = null
        set(value) {
            field = value

            imgPic.load(value)

            onImageChanged()
        }

    /**
     * آرایه المنت‌های موجود در این ست (برای نمایش در اسپینر).
     */
    private val pageElements: ArrayList<PageElement> = arrayListOf()

    /** جلوگیری از اجرای رویداد انتخاب در چرخه‌های اولیه */
    protected var allowChange: Boolean = true

    /**
     * Loading disables the container and shows the progress bar, and Success reverses both. Any
     * other state only hides the progress, leaving the container's enabled state as it was, and
     * null changes nothing.
     */
    fun setFetchState(state: FetchState?) {
        fetchState = state
        when (state) {
            null -> Unit
            is FetchState.Success -> {
                progressElements.visibility = View.GONE
                lytElements.isEnabled = true
            }
            is FetchState.Loading -> {
                lytElements.isEnabled = false
                progressElements.visibility = View.VISIBLE
            }
            else -> {
                progressElements.visibility = View.GONE
            }
        }
    }

    fun setLocked(isLocked: Boolean) {
        locked = isLocked

        lockView.visibility = if (isLocked) View.VISIBLE else View.GONE
    }

    fun setElements(elements: List<PageElement>) {
        // Turned off before the adapter is replaced, so selection callbacks caused by the refill
        // do not reach onElementSelected.
        allowChange = false
        pageElements.clear()
        // With zero or one element there is nothing to choose, so the container is hidden, the
        // list stays empty and the flag is restored at once.
        if (elements.size <= 1) {
            lytElements.visibility = View.GONE
            allowChange = true
            return
        }

        lytElements.visibility = View.VISIBLE
        pageElements.addAll(elements)
        val items = List(pageElements.size) { i ->
            pageElements[i].desc?.takeIf { it.isNotEmpty() } ?: getContext().getString(SharedR.string.label_default)
        }
        // Example: for ids [0, 5, 9] with a current id of 9, selectIndex ends at 2. If no id
        // matches, it stays -1.
        val currentId = getSelectedElementId()

        var selectIndex = -1
        pageElements.forEachIndexed { index, pageElement ->
            if (pageElement.id == currentId) {
                selectIndex = index
            }
        }

        spinnerElements.adapter = ArrayAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, items)
        // A new adapter starts at position 0, so only indexes from 1 need an explicit
        // setSelection; -1 leaves the first item shown.
        if (selectIndex >= 1) spinnerElements.setSelection(selectIndex)

        // Re-enabled through post rather than directly, so selection events that the adapter
        // change queues are still seen with allowChange false.
        spinnerElements.post {
            allowChange = true
        }
    }

    /**
     * Must run before setElements, setFetchState or imageFile are used, since it assigns
     * lytElements, spinnerElements and progressElements. It leaves toolbar, edtTitle, imgPic and
     * lockView to the subclass.
     */
    protected fun _LinearLayout.buildLayout() {
        val m8 = dip(8)
        val m16 = dip(16)
        val m24 = dip(24)
        val m28 = dip(28)

        // Elements Spinner Container
        lytElements = frameLayout {
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textResource = SharedR.string.label_elements
                textSize = 12f
                setPadding(m8, m8, m8, m8)
                textColorResource = R.color.hint
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.START
                topMargin = m16
            }
            frameLayout {
                spinnerElements = ankoView({ Spinner(it) }, theme = R.style.SpinnerTheme) {
                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            AppLogger.log("on select element item with position:$position, allowChange:$allowChange")
                            if (!allowChange) {
                                return
                            }
                            selectElementAt(position)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {  }
                    }
                }.lparams(matchParent, dip(56))

                // Sits in the same FrameLayout as the spinner, at its left and centred vertically,
                // so it overlays the spinner while loading.
                progressElements = ankoView({ ctx: Context ->
                    MaterialProgressBar(ctx).apply {
                        indeterminateDrawable = IndeterminateProgressDrawable(ctx, 2f, true, 0f, false)
                        setUseIntrinsicPadding(false)
                    }
                }, theme = 0) {
                    visibility = View.GONE
                    indeterminateTintList = ColorStateList.valueOf(getAccentColor())
                }.lparams(m28, m28) {
                    margin = m24
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                }
            }.lparams(matchParent, dip(56)) {
                bottomMargin = m16
            }

        }.lparams(matchParent, wrapContent) { topMargin = dip(8) }
    }

    private fun selectElementAt(position: Int) {
        AppLogger.log("on select user element with position:$position")
        // Position indexes pageElements directly because the adapter labels were built in the same
        // order.
        val selected = pageElements[position]
        // Ids of 0 or below are reported as null, so an element with id 0 reaches
        // onElementSelected as null.
        val selectedId = if (selected.id <= 0L) null else selected.id

        onElementSelected(selectedId)
    }

    protected abstract fun onImageChanged()
    protected abstract fun getSelectedElementId(): Long
    protected abstract fun onElementSelected(selectedElementId: Long?)
}
