/*
 * Builds a toolbar view tree in code with Anko: a vertical container holding a 56dp horizontal
 * bar, with a back icon and a single-line title, above a 6dp shadow strip that starts fully
 * transparent. The tree is built once in init, so rootView and shadowView return the same
 * instances for the object's whole life. updateTitle changes the shown text and the stored title
 * together.
 */
package com.norletor.mahak.core.ui

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import util.Navigator
import helpers.ViewHelper

/**
 * UI implementation for simple toolbar.
 */
class ToolbarSimpleUI(context: Context, title: String? = null) : ToolbarUI(context) {
  /**
   * Assigned once in init to the outer vertical layout, so it can be a val.
   */
  private val container : View
  private var currentTitle : String? = title
  /**
   * Assigned inside init, so it is set before updateTitle can be called on a constructed object.
   */
  private lateinit var txtTitle : TextView
  private lateinit var shadow : View

  init {
    // 8dp converted to pixels; used as padding for the bar, the back button and the title.
    val spacing = context.dip(8)
    with(context){
      container = verticalLayout {
        linearLayout {
          backgroundColorResource = R.color.toolbar_background
          horizontalPadding = spacing
          gravity = Gravity.CENTER_VERTICAL

          // back button
          val buttonStyle = R.style.ToolbarButton
          // buttonStyle is given both to the AppCompatImageView constructor and to ankoView as its
          // theme.
          ankoView({ AppCompatImageView(it, null, buttonStyle) }, buttonStyle) {
            imageResource = R.drawable.ic_back
            setPadding(spacing, spacing, spacing, spacing)
            // Tapping the icon calls Navigator.navigateBack with the context passed to this
            // toolbar.
            ViewHelper.onClick(this) { Navigator.navigateBack(context) }
          }.lparams(wrapContent, wrapContent)

          // title
          txtTitle = ankoView(::AppCompatTextView, 0) {
            textAppearance = R.style.ToolbarTitle
            horizontalPadding = spacing
            includeFontPadding = false
            singleLine = true
            ellipsize = TextUtils.TruncateAt.END
            text = title
          }.lparams(wrapContent, wrapContent)
        }.lparams(matchParent, dip(56))

        shadow = view {
          backgroundResource = R.drawable.toolbar_shadow
          // Invisible at first; callers reach it through shadowView to change its alpha.
          alpha = 0f
        }.lparams(matchParent, dip(6))
      }.apply { layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent) }
    }
  }

  override fun rootView() = container
  override fun shadowView() = shadow

  /**
   * Passing null clears the visible title.
   */
  fun updateTitle(value: String?) {
    currentTitle = value
    txtTitle.text = value
  }
}
