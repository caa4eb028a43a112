// Stands in for the Anko library (org.jetbrains.anko), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
// Each builder makes the view on the parent's context, runs the lambda on it, adds it to the
// parent and returns it. The Context forms build a view that has no parent yet.
package org.jetbrains.anko

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Space
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

// Plain views

inline fun ViewManager.view(init: View.() -> Unit = {}): View = ankoView(::View, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView(::TextView, 0, init)

/** A TextView showing the string resource [text]. */
inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}): TextView =
    ankoView(::TextView, 0) {
        setText(text)
        init()
    }

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView(::ImageView, 0, init)

/** An ImageView showing the drawable resource [imageResource]. */
inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
    ankoView(::ImageView, 0) {
        setImageResource(imageResource)
        init()
    }

inline fun ViewManager.editText(init: EditText.() -> Unit = {}): EditText = ankoView(::EditText, 0, init)

inline fun ViewManager.space(init: Space.() -> Unit = {}): Space = ankoView(::Space, 0, init)

inline fun ViewManager.webView(init: WebView.() -> Unit = {}): WebView = ankoView(::WebView, 0, init)

inline fun ViewManager.seekBar(init: SeekBar.() -> Unit = {}): SeekBar = ankoView(::SeekBar, 0, init)

/** A SeekBar built on the parent's context wrapped in [theme]. */
inline fun ViewManager.themedSeekBar(theme: Int, init: SeekBar.() -> Unit = {}): SeekBar =
    ankoView(::SeekBar, theme, init)

/** An ImageButton showing [imageResource], built on the parent's context wrapped in [theme]. */
inline fun ViewManager.themedImageButton(imageResource: Int, theme: Int, init: ImageButton.() -> Unit = {}): ImageButton =
    ankoView(::ImageButton, theme) {
        setImageResource(imageResource)
        init()
    }

inline fun ViewManager.checkBox(init: CheckBox.() -> Unit = {}): CheckBox = ankoView(::CheckBox, 0, init)

inline fun ViewManager.spinner(init: Spinner.() -> Unit = {}): Spinner = ankoView(::Spinner, 0, init)

// Layouts

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(::_LinearLayout, 0, init)

inline fun Context.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(::_LinearLayout, 0, init)

/** A LinearLayout laid out top to bottom. */
inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(::_LinearLayout, 0) {
        orientation = LinearLayout.VERTICAL
        init()
    }

/** As above, built on [ctx] wrapped in [theme] unless it is 0. */
inline fun Context.verticalLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(::_LinearLayout, theme) {
        orientation = LinearLayout.VERTICAL
        init()
    }

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout =
    ankoView(::_FrameLayout, 0, init)

inline fun Context.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout =
    ankoView(::_FrameLayout, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView =
    ankoView(::_ScrollView, 0, init)

inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit = {}): HorizontalScrollView =
    ankoView(::_HorizontalScrollView, 0, init)

inline fun ViewManager.tableLayout(init: _TableLayout.() -> Unit = {}): TableLayout =
    ankoView(::_TableLayout, 0, init)

inline fun Context.tableRow(init: _TableRow.() -> Unit = {}): TableRow =
    ankoView(::_TableRow, 0, init)

/**
 * Inflates the layout resource [layoutId] on the parent's context, runs [init] on its root and
 * adds it to this parent. Inflated against a ViewGroup parent, the root keeps its layout_* values
 * until `lparams` replaces them.
 */
inline fun <T : View> ViewManager.include(layoutId: Int, init: T.() -> Unit = {}): T {
    val ctx = AnkoInternals.getContext(this)
    @Suppress("UNCHECKED_CAST")
    val view = LayoutInflater.from(ctx).inflate(layoutId, this as? ViewGroup, false) as T
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
