/*
 * Builds, in code, a large card for one painting item: a picture on top, a block with the author's
 * avatar, flag, name, average rating, rating count, description and date, and a rate control at
 * the bottom. The whole view tree is created once in the constructor, and each view it needs later
 * is kept in a field. bindPainting fills those views from a Metadata item and then registers this
 * view as that item's property listener. After binding, the onChanged callbacks update only the
 * rating views as the item reports changes, and bindPainting reuses the same callbacks for its
 * first fill. Clicks on the picture and values from the rate control go to the PaintingCallback
 * together with the currently bound item.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import base.MembersView
import callbacks.PaintingCallback
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.view.content.RateChildUI
import com.norletor.mahak.view.content.divider
import dimens.dipF
import ext.getDrawableId
import extensions.onClick
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import drawable.circleDrawable
import drawable.roundDrawable
import timber.log.Timber
import util.CommonUtils
import java.util.Locale

/**
 * minHeight becomes the picture's minimum height, so the card keeps that height before an image
 * loads; callback receives picture clicks and rate values.
 */
class ItemPaintingBig(
    context: Context,
    minHeight: Int,
    val callback: PaintingCallback
) : MembersView(context), Metadata.OnPropertyChangedListener {

    /**
     * Assigned once in init to the outer FrameLayout and returned by getRootView, so it is the
     * view that callers add to their parent.
     */
    val root: FrameLayout
    /**
     * Each lateinit view below is assigned while the init block builds the tree, so all of them
     * are set before any method of a constructed instance runs.
     */
    lateinit var imgPic: ImageView
    lateinit var imgAvatar: ImageView
    lateinit var imgFlag: ImageView
    lateinit var txtName: TextView
    lateinit var txtRateCount: TextView
    lateinit var txtRate: TextView
    lateinit var ratingIndicator: RatingBar
    lateinit var txtDesc: TextView
    lateinit var txtDate: TextView
    lateinit var ratingBar: RateChildUI

    override fun getRootView(): View {
        return root
    }

    override fun onChangedLikeCount(value: Int) {

    }

    /**
     * Zero or negative counts clear the text instead of formatting it. For example, 3 gives the
     * painting_rate_count string with "3" inserted, while 0 leaves the pill showing only the
     * average.
     */
    override fun onChangedRateCount(value: Int) {
        txtRateCount.text = if (value > 0)
            context.getString(R.string.painting_rate_count, value.toString())
        else null
    }

    override fun onChangedLike(value: Int?) {

    }

    /**
     * A null rate is shown as 0, so the text reads "0.0" and the indicator is empty. A rate of 3.5
     * shows as "3.5" and as three and a half of five stars, because the indicator steps by 0.1.
     */
    override fun onChangedRate(value: Float?) {
        val rating = (value ?: 0f)
        txtRate.text = rating.toString()
        ratingIndicator.rating = rating
    }

    /**
     * Passes the item's isRating flag straight to the rate control's interactive state.
     */
    override fun onChangedRating(value: Boolean) {
        ratingBar.setInteractive(value)
    }

    /**
     * The user's own rate becomes the rate control's selected value, or 0 when there is none.
     */
    override fun onChangedMyRate(value: Int?) {
        ratingBar.setSelectedRating(value ?: 0)
    }

    /**
     * The currently bound item. The picture click and the rate handler read it at event time, so
     * both act on whatever bindPainting last set, and both do nothing while it is null.
     */
    var painting: Metadata? = null

    /**
     * Set by the owner of this view. It makes the picture's transition name distinct; for example,
     * index 3 gives "ImagePaint3".
     */
    var transitionIndex = 0

    init {
        context.dipF(8f)
        val paddingInt = context.dip(8)
        val avatarSize = context.dip(24)
        val pictureSize = context.dip(50)
        val radius = context.dipF(8f)
        // The frame stacks a plain view carrying the rounded, white, shadowed background under the
        // content layout. FrameLayout draws its children in order, so the background stays behind
        // the content.
        root = context.frameLayout {
            view {
                background = roundDrawable {
                    cornerRadius = radius
                    solidColor = Color.WHITE
                    shadowRadius = context.dipF(2f)
                    shadowDx = 0f
                    shadowDy = context.dipF(2f)
                }
            }

            verticalLayout {
                // The 2dp inner padding keeps the content inside the background's edges.
                padding = dip(2)

                imgPic = ankoView({ RoundedImageView(it) }, theme = 0) {
                    // The first four entries get the card radius and the last four get zero, so
                    // the picture rounds only the corners those entries stand for and keeps the
                    // others square.
                    setRadiuses(
                        floatArrayOf(
                            radius,
                            radius,
                            radius,
                            radius,
                            0f,
                            0f,
                            0f,
                            0f
                        )
                    )
                    minimumHeight = minHeight
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // The click acts only when the bound item has a non-empty attachment list
                    // whose first entry has a uri. The transition name is set before the callback,
                    // so it is already in place when the callback receives this view.
                    onClick {
                        painting?.attachments?.takeIf { it.isNotEmpty() }?.let {
                            it[0]?.uri?.let { imageUrl ->
                                transitionName = "ImagePaint$transitionIndex"
                                callback.onImageClick(this, imageUrl)
                            }
                        }
                    }
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                // The dividers are left out when the app name is Yarestan
                if ("Mahak" != "Yarestan")
                    // With a height of 5dp and a top margin of -2.5dp, the divider is pulled up by
                    // half its height and overlaps the picture's lower edge.
                    divider {
                        setSupportBackgroundTintList(
                            ColorStateList.valueOf(tintColor)
                        )
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            dip(5)
                        ).apply {
                            topMargin = dip(-2.5f)
                        }
                    }

                linearLayout {
                    padding = paddingInt
                    gravity = Gravity.CENTER_VERTICAL
                    // Sized by pictureSize (50dp), with 5dp padding inside its circular shadowed
                    // background. TOP gravity plus a top margin aligns it near the top of the
                    // block instead of centering it vertically.
                    imgAvatar = imageView {
                        background = circleDrawable {
                            solidColor = Color.WHITE
                            shadowRadius = context.dipF(4f)
                            shadowDx = 0f
                        }
                        padding = dip(5)
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            pictureSize, pictureSize
                        ).apply {
                            gravity = Gravity.TOP
                            topMargin = paddingInt
                        }
                    }

                    verticalLayout {
                        padding = paddingInt

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Left empty here; bindPainting chooses its image and visibility from
                            // the user's country.
                            imgFlag = imageView {

                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    avatarSize, avatarSize
                                ).apply {
                                    marginEnd = dip(4)
                                }
                            }

                            txtName = textView {
                                setTextColor(tintColor)
                                setSingleLine()
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            }
                        }.apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // Forcing left-to-right keeps the count and average pill before the
                            // stars, even in right-to-left locales.
                            layoutDirection = View.LAYOUT_DIRECTION_LTR

                            linearLayout {
                                background = roundDrawable {
                                    cornerRadius = context.dipF(30f)
                                    strokeWidth = context.dipF(1.5f)
                                    setColor(R.color.btn_pink_normal)
                                }
                                gravity = Gravity.CENTER_VERTICAL
                                padding = paddingInt
                                verticalPadding = dip(2)

                                txtRateCount = textView {
                                    textColorResource =
                                        R.color.blueGray2

                                    textSize = 12f
                                    includeFontPadding = false
                                }.apply {
                                    layoutParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        marginEnd = paddingInt
                                    }
                                }

                                txtRate = textView {
                                    setTextColor(tintColor)
                                    includeFontPadding = false
                                }.apply {
                                    layoutParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                }
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    marginEnd = paddingInt
                                }
                            }
                            // A display-only five-star bar that steps by 0.1 and is fed from
                            // onChangedRate; the user's own rating goes through the rate control
                            // at the bottom.
                            ratingIndicator = ankoView(
                                { AppCompatRatingBar(it, null, R.attr.ratingBar16Style) },
                                theme = 0
                            ) {
                                stepSize = .1f
                                numStars = 5
                                setIsIndicator(true)
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            }
                        }.apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                topMargin = dip(2)
                            }
                        }

                        txtDesc = textView {
                            maxLines = 2
                            includeFontPadding = false
                        }.apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                topMargin = dip(2)
                            }
                        }

                        txtDate = textView {
                            textColorResource =
                                R.color.blueGray2
                            setTextSize(12f)
                        }.apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }

                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = paddingInt
                    }
                }

                if ("Mahak" != "Yarestan")
                    // A second divider separates the info block from the rate control, with a full
                    // 8dp gap above it instead of an overlap.
                    divider {
                        setSupportBackgroundTintList(
                            ColorStateList.valueOf(tintColor)
                        )
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            dip(5)
                        ).apply {
                            topMargin = paddingInt
                        }
                    }

                // Whatever value the rate control reports is passed on with the currently bound
                // item; when no item is bound, the value is dropped.
                ratingBar = RateChildUI(context, false) {
                    painting?.let { model -> callback.onRate(it, model) }
                }
                // The rate control's container spans the full width, is centered horizontally and
                // has an 8dp margin below.
                addView(
                    ratingBar.container, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = paddingInt
                    }
                )

            }.apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

        }.apply {
            // Gives 8dp on every side; whether the margin takes effect depends on the parent that
            // receives the root.
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                margin = dip(8)
            }
        }
    }

    /**
     * Binding null clears every view, hides the flag, resets the rate control to interactive with
     * no selection and logs an error; in that case no listener is registered.
     */
    fun bindPainting(item: Metadata?) {
        painting = item
        if (item == null) {
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            imgFlag.visibility = View.GONE
            txtName.text = null
            txtDesc.text = null
            txtDate.text = null
            txtRate.text = null
            txtRateCount.text = null
            ratingBar.setSelectedRating(0)
            ratingBar.setInteractive(true)
            ratingIndicator.rating = 0f
            Timber.e("painting is null")
        } else {
            // Only the first attachment's uri is shown; an empty or missing list leaves uri null.
            val uri = item.attachments?.takeIf { it.isNotEmpty() }?.let { it[0]?.uri }
            imgPic.load(uri) { crossfade(true) }
            val avatar = item.user.avatar
            // The user's default icon serves as both the placeholder and the error image, and the
            // avatar passes through CommonUtils.avatarTransformation.
            imgAvatar.load(avatar) {
                placeholder(item.user.defaultIconResId)
                error(item.user.defaultIconResId)
                transformations(CommonUtils.avatarTransformation)
            }
            txtName.text = item.user.fullName
            if (item.user.country == null)
                imgFlag.visibility = View.GONE
            else {
                // The country code is lowercased with Locale.ENGLISH, so the device locale cannot
                // change its letters. For example, a country of "IR" looks up "flag_ir", and an id
                // of 0 or less hides the flag.
                val flagId = context.getDrawableId("flag_${item.user.country!!.lowercase(Locale.ENGLISH)}")
                if (flagId <= 0)
                    imgFlag.visibility = View.GONE
                else {
                    imgFlag.imageResource = flagId
                    imgFlag.visibility = View.VISIBLE
                }
            }

            // Reusing the change callbacks keeps the first fill identical to later updates.
            onChangedRate(item.rate)
            onChangedRateCount(item.rateCount)
            onChangedRating(item.isRating)
            onChangedMyRate(item.myRate)

            txtDesc.text = item.desc
            // createdAt is multiplied by 1000 before formatting, so a value of 60 reaches
            // formatDate as 60000.
            txtDate.text = CommonUtils.formatDate(item.createdAt * 1000)
            // Registered last, after every view shows the item's current values, so later changes
            // arrive only through the onChanged methods.
            item.setPropertyChangedListener(this)
        }
    }
}
