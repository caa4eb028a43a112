/*
 * Builds one learn-mode page item: a page image with a rounded text bubble placed over its top.
 * The views subscribe in init to four state holders, so bindPage only assigns values and the
 * observers update the image, the text and the bubble's visibility. Page text is read from the
 * file whose path is in page.text. It is rendered as markdown or as plain text, depending on the
 * isMarkdown flag. The root background comes from the page colour with a theme colour, and a null
 * page resets everything. For three app brands, the bubble uses a larger text size and a bold
 * font.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.DimenResIds
import app.base.ui.ThemeResIds
import base.BaseItemView
import app.config.AppConfig2
import app.content.model2.ImageBook
import drawable.roundDrawable
import app.log.AppLogger
import app.markdown.MarkdownView
import app.markdown.TextStyler
import state.BooleanState
import state.ObservableState
import state.ReportPostStateFlow
import helpers.ColorHelper
import util.Navigator
import app.util.FileNames
import coil3.load
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import java.io.File

class ItemImageBookPageLearnUI(
    context: Context,
    private val callback: ImageBookPageCallback,
    touchListener: View.OnTouchListener
) : BaseItemView(context) {

    private val root: View
    private var page: ImageBook.Page? = null
    private var position: Int = 0

    /**
     * The image view observes this and loads each new file into itself.
     */
    private val imageFile = ReportPostStateFlow<File?>(null)
    /**
     * Each bind writes only one of markdownText and plainText, chosen by isMarkdown.
     */
    private val markdownText = ObservableState<String?>()
    private val plainText = ObservableState<String?>()
    private val textVisible = BooleanState()
    /**
     * This is created only when the first markdown content arrives.
     */
    private val markdownView by lazy { MarkdownView(context) }

    init{

        root = context.frameLayout {

            // Touches anywhere on the page item go to the listener passed in.
            setOnTouchListener(touchListener)

            imageView {

                // With wrap_content height, this sizes the view to the image's aspect ratio.
                adjustViewBounds = true

                scaleType = ImageView.ScaleType.FIT_CENTER

                imageFile.observe { _, file ->
                    load(file)
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(24)
                gravity = Gravity.CENTER
            }

            ankoView({ AppCompatTextView(it) }, theme = 0) {

                // A 36dp corner radius on a white fill gives the bubble its pill shape.
                background = roundDrawable { radius(dip(36f)); color(Color.WHITE) }

                textSizeDimen = DimenResIds.learn_text_size

                horizontalPadding = dip(40)
                verticalPadding = dip(4)

                textColorResource = ThemeResIds.on_low_y0

                includeFontPadding = false

                gravity = Gravity.CENTER

                // This assignment runs after textSizeDimen, so it replaces that size: 63f for the
                // three listed brands and 42f for all others.
                textSize = AppConfig2.instance.run {
                    if(
                        appName == AppConfig2.AppBrand.ALEFBAZI.label ||
                        appName == AppConfig2.AppBrand.AMEHRABANI.label ||
                        appName == AppConfig2.AppBrand.TOOTAK.label
                    ) 63f
                    else 42f
                }

                visibility = View.GONE

                AppConfig2.instance.run{
                    if(
                        appName == AppConfig2.AppBrand.AMEHRABANI.label ||
                        appName == AppConfig2.AppBrand.ALEFBAZI.label ||
                        appName == AppConfig2.AppBrand.TOOTAK.label
                    ) {
                        // The font is found by resource name at runtime, and only for the same
                        // three brands.
                        typeface = Navigator.typeface(context, resources.getIdentifier("estedad_bold_fd", "font", context.packageName))
                    }
                }

                plainText.observe { _, value ->
                    text = value
                }
                markdownText.observe { _, content ->
                    AppLogger.log.d("markdown content:$content")
                    // markdownView renders into this text view, and null content becomes an empty
                    // string.
                    markdownView.setMarkdown(this, content.orEmpty())
                }
                textVisible.observe { _, visible ->
                    visibility = if (visible) View.VISIBLE else View.GONE
                }
            }.lparams(wrapContent, wrapContent) {

                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

                topMargin = dip(70)

                horizontalMargin = dip(16)
            }

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun rootView(): View = root

    /**
     * Repeated calls overwrite the same state holders, so a recycled item shows only the latest
     * page.
     */
    fun bindPage(isMarkdown: Boolean, showText: Boolean, page: ImageBook.Page?, position: Int){
        this.page = page
        this.position = position

        page?.run {

            // The theme low_a0 colour is passed with the page colour to FileNames.parseColor. The
            // null-page branch sets the same theme colour.
            var backColor = ColorHelper.getColor(context, ThemeResIds.low_a0)

            rootView.backgroundColor = FileNames.parseColor(this.color, backColor)

            // Only the first pic is shown, and getOrNull gives null for an empty list instead of
            // throwing.
            imageFile.value = pics.getOrNull(0)?.run {
                File(this)
            }

            if(showText) {

                // A missing or unreadable text file counts as no text
                val content = runCatching { File(text).readText() }.getOrNull()
                // An empty file hides the bubble, but its empty content is still assigned below.
                textVisible.value = !content.isNullOrEmpty()

                if(isMarkdown) {
                    markdownText.value = content
                } else {
                    plainText.value = content
                }

            } else {
                // With showText false, the file is not read and the text states keep their
                // previous values, and only the bubble is hidden.
                textVisible.value = false
            }

        } ?: run {

            // A null page falls back to the theme background, clears the image and hides the
            // bubble.
            rootView.backgroundColorResource = ThemeResIds.low_a0

            imageFile.value = null

            textVisible.value = false

            // This clears only the state that matches the current mode.
            if(isMarkdown) {
                markdownText.value = null
            } else {
                plainText.value = null
            }

        }

    }

}
