/*
 * Builds and binds one list row for a content item: a rounded picture with a type badge, a column
 * with the title and first author, and an action button. The whole view tree is built once while
 * the object is constructed, and that build also assigns the lateinit view fields. setContent
 * stores the item for the row's click handler and pushes its fields into those views, while a null
 * item blanks them. setActionEnabled records the flag and forwards it to the action button.
 */
package com.norletor.mahak.module.content.ui.view.contents

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import base.BaseItemView
import coil.load
import com.norletor.mahak.core.data.model.AgeGroup
import app.content.model2.Content
import com.norletor.mahak.module.content.ui.view.component.ButtonActionAdaultUI
import com.norletor.mahak.module.content.ui.view.component.ButtonActionChildUI
import com.norletor.mahak.module.content.ui.view.component.ButtonActionUI
import app.content.intent.ContentIntentFactory
import extensions.colorOf
import extensions.onClick as onClickItem
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import theme.R
import backgrounds.itemBackground
import widget.RoundImageView
import widget.RoundedFrameLayout

class ItemContentLinearUI(
    context: Context,
    private val contentSetId: Long,
    private val ageGroup: Int,
    private val callback: ContentsItemCallback
) : BaseItemView(context){
    /**
     * Item last passed to setContent; the row click reads it, so a click before any content is
     * set, or after null is set, does nothing.
     */
    private var content: Content? = null
    private var actionEnabled = true
    /**
     * Declared above rootView so it is already set when contentLinearLayout uses it for the row
     * height; a 96dp row with 8dp padding leaves 80dp, exactly the picture frame.
     */
    private val itemHeight = context.dip(96)
    private lateinit var imgPic: RoundImageView
    private lateinit var imgType: AppCompatImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtAuthor: TextView
    private lateinit var btnAction: ButtonActionUI
    /**
     * Must stay after the fields it depends on: building the layout assigns the lateinit views
     * above and reads itemHeight, and fields initialize in declaration order.
     */
    private val rootView: View = contentLinearLayout(context)


    override fun getView(): View = rootView

    private fun bindContent(_content: Content?) {
        val content = _content
        if (content != null) {
            // The button gets the set id from the constructor plus the item's first attachment and
            // whether it has several, so it can decide its own action.
            btnAction.bindAttachment(
                content = content,
                contentType = content.type,
                setId = contentSetId,
                attachment = content.firstAttachment,
                isMultiAttachment = content.hasMultipleAttachments(),
            )
            txtTitle.text = content.title
            // Only the first author is shown; a null or empty author list gives an empty line
            // instead of the text null.
            txtAuthor.text = content.authors?.firstOrNull()?.title ?: ""
            // the list shows the thumbnail variant of the picture
            val url = content.pic?.replace("images", "images/thumbnail")
            // replace swaps every occurrence, so /images/a.jpg becomes /images/thumbnail/a.jpg;
            // with no picture the image is cleared so a previous item's picture does not stay.
            if (url != null) {
                imgPic.load(url)
            } else {
                imgPic.setImageDrawable(null)
            }
            ContentIntentFactory.companion.getIconRes(content.type).also {
                // A resource id of 0 means the type has no icon, so the badge is hidden rather
                // than left with an old image.
                if (it == 0) {
                    imgType.visibility = View.GONE
                } else {
                    imgType.imageResource = it
                    imgType.visibility = View.VISIBLE
                }
            }
        } else {
            // With no item, the texts, both images and the button's state are all cleared.
            txtTitle.text = ""
            txtAuthor.text = ""
            imgPic.setImageDrawable(null)
            imgType.setImageDrawable(null)
            btnAction.reset()
        }
    }

    fun setContent(value: Content?) {
        content = value
        bindContent(value)
    }

    fun setActionEnabled(value: Boolean) {
        actionEnabled = value
        btnAction.setActive(value)
    }

    /**
     * Lays out, in one horizontal row, an 80dp picture frame, a text column taking the remaining
     * width, and a 64dp action button.
     */
    private fun contentLinearLayout(context: Context): View {
        val dp4 = context.dip(4)
        val dp6 = context.dip(6)
        val dp8 = context.dip(8)
        val iconSize = context.dip(28)
        val pic = context.dip(64)
        val imageSize = context.dip(80)
        return context.linearLayout {
            background = itemBackground()
            gravity = Gravity.CENTER_VERTICAL
            padding = dip(8)
            onClickItem {
                content?.let {
                    // Passes the picture view along with the item so the callback has both.
                    callback.onItemBound(imgPic, it)
                }
            }

            ankoView({ RoundedFrameLayout(it) }, 0) {
                setRadius(dip(4f).toFloat())
                backgroundColor = colorOf(R.color.image_background)
                borderSize = 0f
                imgPic = ankoView({ RoundImageView(it) }, 0) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setRadius(dip(4f).toFloat())
                }.lparams(matchParent, matchParent)
                imgType = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    backgroundResource = R.drawable.ic_pg_location
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.type_icon_tint))
                    setPaddingRelative(dp6, dp6, dp8, dp8)
                    visibility = View.GONE
                }.apply {
                    // 28dp badge pinned to the picture's bottom-end corner; the negative 4dp
                    // margins push it 4dp past that corner on both sides.
                    layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
                        gravity = Gravity.END or Gravity.BOTTOM
                        marginEnd = -dp4
                        bottomMargin = -dp4
                    }
                }
            }.lparams(imageSize, imageSize)

            // Width 0 with weight 1 lets the column fill whatever the picture and button leave, so
            // long text ellipsizes instead of pushing the button out.
            verticalLayout {
                setPadding(dp8, dp8, dp8, dp8)
                txtTitle = ankoView({ AppCompatTextView(it) }, 0) {
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(wrapContent, wrapContent)
                txtAuthor = ankoView({ AppCompatTextView(it) }, 0) {
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    textColorResource = R.color.grey1
                    textSize = 14f
                }.lparams(wrapContent, wrapContent)
            }.lparams(0, wrapContent, 1f)

            // Adult age groups get the adult button; every other value gets the child button,
            // which also takes a 4dp corner radius. Both are added at 64 by 64dp.
            btnAction = if (AgeGroup.isAdault(ageGroup)) {
                ButtonActionAdaultUI(context, callback::onButtonAction, pic)
            } else {
                ButtonActionChildUI(context, callback::onButtonAction, pic, dip(4f).toFloat())
            }
            addView(btnAction.view, ViewGroup.MarginLayoutParams(pic, pic))
        }.apply {
            // Fills the parent's width at the fixed row height.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, itemHeight)
        }
    }
}
