/*
 * Builds one language row in code. setLang stores the language and fills the title, weight and
 * picture. The row's click listener reads the stored language, so a row that has not been bound,
 * or is bound to null, ignores taps.
 */
package com.norletor.mahak.view.lang

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import coil3.load
import com.norletor.mahak.core.data.model.AppConfig
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * One row of the language list: the language's picture and title; the stored language is shown in
 * bold. A tap hands the language to [onSelectLang].
 */
class LangItemUI(context: Context, private val onSelectLang: (AppConfig.Lang) -> Unit) : BaseItemView(context) {

    private val root: View
    private lateinit var imgPic: ImageView
    private lateinit var txtTitle: TextView
    /**
     * Null until setLang runs; the click listener checks it.
     */
    private var lang: AppConfig.Lang? = null

    init {
        root = context.linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            padding = dip(16)
            imgPic = imageView().lparams(dip(32), dip(32))
            txtTitle = textView {
                textSize = 16f
            }.lparams(0, wrapContent, 1f) {
                marginStart = dip(16)
            }
            setOnClickListener { lang?.let(onSelectLang) }
        }
        // RecyclerView layout params, since the row is added to a RecyclerView.
        root.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
    }

    override fun getRootView(): View = root

    fun setLang(lang: AppConfig.Lang?) {
        this.lang = lang
        txtTitle.text = lang?.title
        txtTitle.typeface = if (lang?.isSelected == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The picture is hidden when pic is null or empty, though load still runs with that value.
        imgPic.visibility = if (lang?.pic.isNullOrEmpty()) View.GONE else View.VISIBLE
        imgPic.load(lang?.pic)
    }
}
