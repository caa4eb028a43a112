/*
 * Builds the last screen for preparing an image, entirely in code. The screen has a picture card
 * that loads imageUri with Coil, and below it a title input and a description input. All views are
 * created in init, so the view tree and both EditText fields exist once the constructor returns.
 * The card's width and height come from aspectRatio, and the box around the card is sized from the
 * card. Callers read what the user typed through title and description.
 */
package com.norletor.mahak.module.picker.ui.image.view

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import internals.ContextHelper as DslInternals
import drawable.roundDrawable
import coil3.imageLoader
import coil3.request.ImageRequest as LoadRequest
import coil3.request.target
import res.ColorIds
import res.editTextBackground
import app.resources.ids.StringIds
import base.BaseItemView
import dsl.CustomViewFactories
import dsl.LayoutFactory2 as SdkViewGroupFactories
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import viewdsl.dipAsFloat
import viewdsl.dipFloat
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import widget.RoundImageView

class FragmentPrepareEndPageUI(context: Context,private val imageUri: Uri?,private val aspectRatio: Float): BaseItemView(context) {
    override fun getRootView(): View = rootView
    private val rootView: View
    private lateinit var edtTitle: EditText
    private lateinit var edtDesc: EditText

    /**
     * Reads the EditText at call time instead of caching the value, so it returns the text as it
     * is now; it is null only when the EditText reports null text.
     */
    val title: String?
        get() {
            return edtTitle.text?.toString()
        }
    val description: String?
        get() {
            return edtDesc.text?.toString()
        }

    init{
        val pd8 = context.dip(8)
        var picHeight = context.dip(120)
        // enlargedSize is 1.5 times the base 120dp, which is 180dp. Only an exact float match with
        // 1/1.5f takes the portrait branch and gives a card 120dp wide and 180dp tall. Any other
        // ratio, such as 1f, gives 180dp wide and 120dp tall.
        val enlargedSize = (1.5f*picHeight).toInt()
        // A 2:3 (portrait) picture gets the box's width and height swapped.
        val picWidth = when(aspectRatio){
            1/1.5f->picHeight
            else->enlargedSize
        }
        // This has to run after picWidth is chosen. It reassigns picHeight, and the portrait
        // branch of picWidth needs the original 120dp value; if the order were swapped, a portrait
        // card would come out 180dp square.
        picHeight = when(aspectRatio){
            1/1.5f->enlargedSize
            else->picHeight
        }
        // Leaves 48dp of vertical room around the centered card: 180 + 48 = 228dp for portrait,
        // and 120 + 48 = 168dp otherwise.
        val pictureBoxHeight =
                picHeight + context.dip(48)
        val root = CustomViewFactories.verticalLayoutFactory(DslInternals.wrapContext(context, 0))
        root.backgroundResource = ColorIds.background
        root.gravity = Gravity.CENTER_HORIZONTAL
        val pictureBox = SdkViewGroupFactories.frameLayoutFactory(DslInternals.wrapContext(DslInternals.contextOf(root), 0))
        val card = SdkViewGroupFactories.frameLayoutFactory(DslInternals.wrapContext(DslInternals.contextOf(pictureBox), 0))
        card.background = card.roundDrawable {
            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            color = -1
            corner = card.context.dipFloat(16f)
        }
        card.elevation = card.context.dipAsFloat(8)
        val imageView = RoundImageView(DslInternals.wrapContext(DslInternals.contextOf(card), 0))
        // The image sits 5dp inside the card (see imageParams), and 16 - 5 = 11, so its corners
        // follow the card's inner curve.
        imageView.radius = imageView.context.dipFloat(11f)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The load is queued asynchronously, and the picture shows up in imageView only after Coil
        // delivers it; the layout is already sized by then, so its arrival does not move anything.
        imageView.context.imageLoader.enqueue(LoadRequest.Builder(imageView.context)
                .data(imageUri)
                .target(imageView)
                .build())
        DslInternals.addView(card, imageView)
        val imageParams = FrameLayout.LayoutParams(matchParent, matchParent)
        imageParams.margin = card.context.dip(5)
        imageView.layoutParams = imageParams
        DslInternals.addView(pictureBox, card)
        val cardParams = FrameLayout.LayoutParams(picWidth, picHeight)
        cardParams.gravity = Gravity.CENTER
        card.layoutParams = cardParams
        DslInternals.addView(root, pictureBox)
        root.lparams(pictureBox, matchParent, pictureBoxHeight)
        val titleInput = AppCompatEditText(DslInternals.wrapContext(DslInternals.contextOf(root), 0))
        titleInput.background = editTextBackground(context)
        titleInput.hintResource = StringIds.titleHint
        titleInput.minHeight = titleInput.context.dip(48)
        titleInput.verticalPadding = pd8
        titleInput.horizontalPadding = titleInput.context.dip(16)
        DslInternals.addView(root, titleInput)
        // A fixed 290dp width, centered by the root's horizontal gravity, keeps the title and
        // description inputs lined up.
        edtTitle = root.lparams(titleInput, root.context.dip(290), wrapContent)
        val descInput = AppCompatEditText(DslInternals.wrapContext(DslInternals.contextOf(root), 0))
        descInput.background = editTextBackground(context)
        descInput.hintResource = StringIds.descriptionHint
        descInput.minHeight = descInput.context.dip(48)
        descInput.verticalPadding = pd8
        descInput.horizontalPadding = descInput.context.dip(16)
        DslInternals.addView(root, descInput)
        // The same 290dp width as the title input, plus an 8dp top margin to separate the two
        // fields.
        val descParams = LinearLayout.LayoutParams(root.context.dip(290), wrapContent)
        descParams.topMargin = pd8
        descInput.layoutParams = descParams
        edtDesc = descInput
        DslInternals.addRootView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = root
    }
}
