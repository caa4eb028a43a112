/*
 * Single-line, left-to-right, centred code field capped at 10 characters that sorts every edit
 * into one of four code kinds and reports them to the callback. After each change the watcher
 * tries these checks in order: contains "P", contains "M", length 6, length 10. It sets the first
 * matching field and clears the other three, and when nothing matches it clears all four. The four
 * fields are public vars, so outside code can read the latest classification.
 */
package com.norletor.mahak.view.general

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import base.MembersView
import com.norletor.mahak.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import widgets.maxLength

class PresenterCodeInputUI constructor(context: Context, callback: (String?, String?, String?, String?) -> Unit) : MembersView(context) {

    /**
     * The watcher writes the four fields declared further down. No text is set while the field is
     * built, so their null initializers run before any edit reaches the watcher.
     */
    val editText: EditText = AnkoContext.create(context).editText {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        minimumHeight = dip(56)
        gravity = Gravity.CENTER
        setSingleLine(true)
        horizontalPadding = dip(8)
        hintResource = R.string.auth_input_representer_hint
        imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
        textSize = 18F
        maxLength(10)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(edt: Editable?) {
                edt?.toString()?.let {
                    // The order of checks matters. "M12345" is six characters long but becomes
                    // memberCode, "P1M" becomes promoCode, "123456" becomes sixDigitCode, and
                    // "12345" clears everything.
                    when {
                        it.contains("P") -> {
                            promoCode = it
                            memberCode = null
                            tenDigitCode = null
                            sixDigitCode = null
                        }
                        it.contains("M") -> {
                            memberCode = it
                            promoCode = null
                            tenDigitCode = null
                            sixDigitCode = null
                        }
                        it.length == 6 -> {
                            sixDigitCode = it
                            memberCode = null
                            tenDigitCode = null
                            promoCode = null
                        }
                        it.length == 10 -> {
                            tenDigitCode = it
                            memberCode = null
                            sixDigitCode = null
                            promoCode = null
                        }
                        else -> {
                            tenDigitCode = null
                            memberCode = null
                            sixDigitCode = null
                            promoCode = null
                        }
                    }
                } ?: run {
                    tenDigitCode = null
                    sixDigitCode = null
                }
                // Fires after every edit, even when all four values are null, with the arguments
                // in the order ten, six, promo, member.
                callback(tenDigitCode, sixDigitCode, promoCode, memberCode)
            }
        })
    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
    }

    var tenDigitCode: String? = null
    var sixDigitCode: String? = null
    var promoCode: String? = null
    var memberCode: String? = null

    override val contentView: View
        get() = editText
}
