/*
 * Builds the publish form: a rounded preview card of the painting above title and description
 * fields, all in a vertical layout that fills its parent. The card size is derived from a 120dp
 * base and the given ratio, and the image loads from paintingSource into a corner-rounded view
 * with a 5dp inset. Owners read the text the user typed from edtTitle and edtDesc.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import coil.load
import com.norletor.mahak.R
import dimens.DpConverter
import drawable.roundDrawable
import widget.RoundedImageView
import res.editTextBackground
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import base.MembersView

/*
    LinearLayout
        FrameLayout
            FrameLayout
                RoundedImageView
        EditText (title)
        EditText (description)
 */
class FragmentPublishPaintingUI(context: Context, paintingSource: Uri, ratio: Float) : MembersView(context) {

    override fun getRootView(): LinearLayout = rootLayout

    // Layout
    val rootLayout: LinearLayout
    lateinit var edtTitle: EditText
    lateinit var edtDesc: EditText

    init {
        // Despite its name, pad5 holds 8dp here. It is used for the fields' vertical padding and
        // the gap between them.
        val pad5 = DpConverter.toPx(context, 8)
        val h = DpConverter.toPx(context, 120)
        val wp = (h * 1.5f).toInt()
        // Portrait (2:3) previews swap the long and short sides
        val w = if (ratio == 0.6666667f) h else wp
        val wb = if (ratio == 0.6666667f) wp else h
        // The container is the card's height plus 48dp, so the centred card gets 24dp above and
        // below it.
        val pb = DpConverter.toPx(context, 48) + wb
        rootLayout = context.verticalLayout {
            backgroundColorResource = R.color.background
            gravity = Gravity.CENTER_HORIZONTAL
            frameLayout {
                frameLayout {
                    background = roundDrawable {
                        color = -1
                        cornerRadius = DpConverter.toPxFloat(context, 16f)
                    }
                    elevation = DpConverter.toPxFloat(context, 8)
                    ankoView({ RoundedImageView(it) }, 0) {
                        radius = DpConverter.toPxFloat(context, 11f)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        // Coil loads the image asynchronously, so the card can appear before the
                        // picture does.
                        load(paintingSource)
                    }.lparams(matchParent, matchParent) {
                        margin = DpConverter.toPx(context, 5)
                    }
                }.lparams(w, wb) {
                    gravity = Gravity.CENTER
                }
            }.lparams(matchParent, pb)
            // Both fields have a fixed width of 290dp and are centred by the parent's
            // CENTER_HORIZONTAL gravity.
            edtTitle = editText {
                background = editTextBackground(context)
                hintResource = R.string.painting_title
                minHeight = DpConverter.toPx(context, 48)
                verticalPadding = pad5
                horizontalPadding = DpConverter.toPx(context, 16)
            }.lparams(DpConverter.toPx(context, 290), wrapContent)
            edtDesc = editText {
                background = editTextBackground(context)
                hintResource = R.string.painting_description
                minHeight = DpConverter.toPx(context, 48)
                verticalPadding = pad5
                horizontalPadding = DpConverter.toPx(context, 16)
            }.lparams(DpConverter.toPx(context, 290), wrapContent) {
                topMargin = pad5
            }
        }
        rootLayout.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }
}
