// Stands in for TextField, SelectField and MultiSelectField of the private "ir.afraapps" form
// library, which is not served by any registry. Written from the calls this project makes.
package ir.afraapps.form

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** A form field: a small label above its content, with the padding of a form row. */
abstract class FormField(context: Context) : LinearLayout(context) {

    protected val titleView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = dp(16)
        setPadding(pad, dp(8), pad, dp(8))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        titleView.setTextColor(context.getColorStateList(FormColors.contentColor))
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    protected fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}

/** A labelled text box; with a regex set, the label turns to the error colour while the text does not match. */
class TextField(context: Context) : FormField(context) {

    private val editText = EditText(context)
    private var regex: Regex? = null

    init {
        editText.background = null
        editText.setPadding(0, dp(4), 0, dp(4))
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setFieldInputType(0)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showValidity()
        })
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The pattern the whole text must match; an empty text is not checked. */
    fun setRegex(pattern: String?) {
        regex = pattern?.let { Regex(it) }
        showValidity()
    }

    /** 0 is one line of plain text; any other value is an android.text.InputType value. */
    fun setFieldInputType(type: Int) {
        editText.inputType = if (type == 0) InputType.TYPE_CLASS_TEXT else type
    }

    fun addTextWatcher(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    /** Sets the text; null empties the box. */
    fun setValue(value: String?) {
        if (editText.text.toString() != (value ?: "")) editText.setText(value)
    }

    private fun showValidity() {
        val text = editText.text?.toString().orEmpty()
        val valid = text.isEmpty() || regex?.matches(text) != false
        titleView.setTextColor(
            context.getColorStateList(if (valid) FormColors.contentColor else FormColors.error)
        )
    }
}

/** Entries (shown) paired with values (stored), by position. */
abstract class ChoiceField(context: Context) : FormField(context) {

    protected val valueView = TextView(context)
    protected var entryList: Array<String> = emptyArray()
    protected var valueList: Array<String> = emptyArray()

    init {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        valueView.setPadding(0, dp(4), 0, dp(4))
        addView(valueView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { showChoices() }
    }

    fun setEntries(entries: Array<String>) {
        entryList = entries
        refresh()
    }

    fun setValues(values: Array<String>) {
        valueList = values
        refresh()
    }

    protected abstract fun showChoices()

    protected abstract fun refresh()

    protected fun title(): CharSequence? = titleView.text
}

/** A labelled choice of one entry from a list, picked in a dialog. */
class SelectField(context: Context) : ChoiceField(context) {

    private var selected = -1
    private var listener: ((String?) -> Unit)? = null

    /** Told of the chosen value each time the user picks one. */
    fun setOnItemSelectListener(listener: ((String?) -> Unit)?) {
        this.listener = listener
    }

    /** Shows the entry whose value this is; an unknown value clears the choice. */
    fun setValue(value: String?) {
        selected = valueList.indexOf(value)
        refresh()
    }

    override fun refresh() {
        valueView.text = entryList.getOrNull(selected).orEmpty()
    }

    override fun showChoices() {
        AlertDialog.Builder(context)
            .setTitle(title())
            .setSingleChoiceItems(entryList, selected) { dialog, which ->
                selected = which
                refresh()
                dialog.dismiss()
                listener?.invoke(valueList.getOrNull(which))
            }
            .show()
    }
}

/** A labelled choice of any number of entries, picked in a dialog; its value is the chosen values joined by commas. */
class MultiSelectField(context: Context) : ChoiceField(context) {

    private val selected = mutableSetOf<Int>()
    private var listener: ((String?) -> Unit)? = null

    /** Told of the comma-joined chosen values each time the user confirms a choice. */
    fun setOnValueChangedListener(listener: ((String?) -> Unit)?) {
        this.listener = listener
    }

    /** Checks the entries whose values are listed, comma-separated. */
    fun setValue(value: String?) {
        selected.clear()
        value?.split(",")?.forEach { v ->
            val index = valueList.indexOf(v.trim())
            if (index >= 0) selected += index
        }
        refresh()
    }

    private fun value(): String = selected.sorted().mapNotNull { valueList.getOrNull(it) }.joinToString(",")

    override fun refresh() {
        valueView.text = selected.sorted().mapNotNull { entryList.getOrNull(it) }.joinToString(", ")
    }

    override fun showChoices() {
        val checked = BooleanArray(entryList.size) { it in selected }
        AlertDialog.Builder(context)
            .setTitle(title())
            .setMultiChoiceItems(entryList, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                selected.clear()
                checked.forEachIndexed { index, on -> if (on) selected += index }
                refresh()
                listener?.invoke(value())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
