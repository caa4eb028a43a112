/*
 * Builds the row for one child comment in code and fills it from a Comment. The init block creates
 * the view tree once and stores its widgets in the lateinit fields. bind then only sets content
 * and visibility on those fields, so the same row can show another comment. The report and reply
 * actions read the inherited comment property when the event happens, pass it to the callback, and
 * do nothing while it is null. The voice control is given the callback's player once, during
 * construction.
 */
package com.norletor.mahak.view.comment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import callbacks.ItemCommentCallback

import com.norletor.mahak.R
import com.norletor.mahak.model.Comment
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.player.VoiceItemControlView

import dates.dateString

import drawable.roundDrawable

import java.util.Locale

import n9.t0_2

import org.jetbrains.anko.*

import utils.fakeRipple
import utils.toDurationText

import viewext.color
import extensions.onClick
import viewext.resourceId

import viewprops.textColorStateListResource

import widgets.ElevatedFrameLayout
import widget.RoundedImageView

class ItemCommentChildUI(context: Context, callback: ItemCommentCallback) :
    ItemCommentUI(context, callback) {
    /**
     * Hands the base class the vertical layout built in init, so its callers get this row's whole
     * view tree.
     */
    override fun getRoot(): View {
        return rootLayout
    }

    /**
     * Outer vertical layout: the reply panel on top, then the avatar-and-content row below it.
     */
    val rootLayout: LinearLayout
    /**
     * Each lateinit view here is assigned inside the init builder and only read later by bind.
     */
    lateinit var imgAvatar: AppCompatImageView
    lateinit var imgFlag: AppCompatImageView
    lateinit var txtName: TextView
    lateinit var imgRate: AppCompatImageView
    lateinit var txtVoiceLength: TextView
    lateinit var lytVoice: ViewGroup
    lateinit var txtComment: TextView
    lateinit var txtDate: TextView
    lateinit var lytReply: LinearLayout
    lateinit var txtReplyTitle: TextView
    lateinit var txtReply: TextView

    init {
        // Pixel sizes are computed once from the screen density and reused below; for example, at
        // density 2.0, dp8 is 16 px.
        val dp6 = context.dip(6)
        val dp8 = context.dip(8)
        val dp20 = context.dip(20)
        val dp24 = context.dip(24)
        // Used both for the avatar frame's width and height and for the image's radius.
        val avatarSize = context.dip(62)

        rootLayout = context.verticalLayout {

            // Quote of the parent comment; it starts hidden, and bind shows it only when the bound
            // comment has a parent.
            lytReply = verticalLayout {

                background = roundDrawable {
                    backgroundCornerRadius = dip(5f).toFloat()
                    backgroundColor = R.color.comment_reply_bg
                }

                visibility = View.GONE

                horizontalPadding = dp8
                verticalPadding = dp8


                txtReplyTitle = textView {
                    textAppearance = R.style.TextViewAppearance_Bold
                    textSize = 12f
                    textColor = accentColor
                    singleLine = true
                }.lparams(wrapContent, wrapContent)



                txtReply = textView {
                    textAppearance = R.style.TextViewAppearance_Medium
                    textSize = 12f
                    singleLine = true

                    // With singleLine set, a long parent text is cut at the end with an ellipsis.
                    ellipsize = TextUtils.TruncateAt.END

                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent) {
                // Indents the reply panel 24 dp at the start and 16 dp at the end.
                marginEnd = dip(16)
                marginStart = dip(24)
            }


            linearLayout {

                verticalPadding = dp8


                // The avatar frame is 62 dp square with 10 dp padding, so the image inside is 62 −
                // 20 = 42 dp.
                ankoView({ ElevatedFrameLayout(it) }, theme = 0) {
                    frameBackgroundColor = Color.WHITE
                    elevation = dip(3f).toFloat()
                    padding = dip(10)

                    imgAvatar = ankoView({ RoundedImageView(it) }, theme = 0) {
                        radius = avatarSize
                    }.lparams(matchParent, matchParent)
                }.lparams(avatarSize, avatarSize) {
                    leftMargin = dp8
                    rightMargin = dp8
                }

                verticalLayout {

                    //name
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL


                        // Its image is set in bind from the user's country, and it is hidden when
                        // no matching drawable exists.
                        imgFlag = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {

                        }.lparams(dp24, dp24) {
                            marginEnd = dp6
                        }

                        txtName = textView {
                            textAppearance = R.style.TextViewAppearance_Bold
                            textColor = accentColor
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = dp6
                        }

                        // Filled in bind from the comment's rate; bind clears it first on every
                        // call.
                        imgRate = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {

                        }.lparams(dp20, dp20)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dp6
                    }

                    //voice
                    lytVoice = linearLayout {
                        // Hidden until bind finds a voice on the comment; bind then hides
                        // txtComment, so only one of the two shows.
                        visibility = View.GONE

                        // voiceControl is inherited and assigned here from the inflated layout;
                        // its wave colours are set only when progressWave is non-null.
                        voiceControl = include<VoiceItemControlView>(R.layout.player_voice_item_child_controlview) {
                            progressWave?.run {
                                setInnerColor(color(R.color.btn_pink_normal))
                                setOuterColor(accentColor)
                                setSelectedColor(accentColor)
                            }
                        }.lparams(0, wrapContent, 1f) {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        // Bound once at construction, so every voice item this row later shows
                        // plays through the player the callback returned here.
                        voiceControl.setPlayer(callback.getPlayer())

                        txtVoiceLength = textView {
                            textColorResource = R.color.blueGray3
                            horizontalPadding = dp8
                        }.lparams(wrapContent, wrapContent)


                    }.lparams(matchParent)

                    //comment
                    txtComment = textView {
                        // A long press reports the comment, the same action as the flag button.
                        setOnLongClickListener {
                            this@ItemCommentChildUI.comment?.let {
                                callback.reportComment(it)
                            }
                            // Returning true consumes the long press, so no click is handled after
                            // it.
                            true
                        }
                    }.lparams(wrapContent, wrapContent)

                    //date
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL



                        txtDate = textView {
                            textColorResource = R.color.blueGray2
                            textSize = 12f
                        }.lparams(wrapContent, wrapContent)

                        // flexible spacer that pushes the buttons to the end
                        view().lparams(0, wrapContent, 1f)

                        // The report button is created hidden; its click reports the current
                        // comment through the callback.
                        ankoView(
                            { AppCompatImageView(it, null, R.style.ButtonTheme_Gray) },
                            theme = R.style.ButtonTheme_Gray
                        ) {
                            imageResource = R.drawable.ic_vector_outlined_flag
                            // The icon is tinted with blueGray1, looked up through the button's
                            // own context.
                            supportImageTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray1))

                            visibility = View.GONE

                            onClick {
                                this@ItemCommentChildUI.comment?.let {
                                    callback.reportComment(it)
                                }
                            }

                        }.lparams(dp20, dp20) {
                            marginEnd = dip(16)
                        }

                        // Text button for replying; it uses a state colour list and a ripple-like
                        // background.
                        textView {


                            background = context.fakeRipple()
                            textResource = R.string.comment_replay
                            textColorStateListResource(R.color.text_state_color)
                            includeFontPadding = false

                            textSize = 14f

                            horizontalPadding = dp8

                            topPadding = dip(2)

                            bottomPadding = dip(6)

                            // Passes the current comment to replyTo; nothing happens if no comment
                            // is set.
                            onClick {
                                this@ItemCommentChildUI.comment?.let {
                                    callback.replyTo(it)
                                }
                            }
                        }.lparams(wrapContent, wrapContent)


                    }.lparams(matchParent) {
                        topMargin = dip(14)
                    }


                }.lparams(matchParent, wrapContent) {
                    marginEnd = dp8

                }


            }.lparams(matchParent, wrapContent)
        }.apply {
            // The root fills the parent's width and wraps its content height.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }


    /**
     * Does nothing; the name, avatar and flag are set from comment.user in bind instead.
     */
    override fun bindUser(data: UserData?) {

    }


    override fun bind(comment: Comment?) {
        if (comment != null) {
            comment.run {
                // The reply title falls back to an empty name when the parent has no user or no
                // fullName.
                if (parent != null) {
                    txtReplyTitle.text = context.getString(R.string.comment_replay_to,
                        parent?.user?.fullName ?: "")
                    txtReply.text = parent?.text
                    lytReply.visibility = View.VISIBLE
                } else {
                    lytReply.visibility = View.GONE
                }

                // Only one content branch runs. A voice wins over text: voice?.let yields Unit, so
                // the elvis chain stops. A comment with both a voice and text therefore shows only
                // the voice player. Text is used only when voice is null, and the last branch runs
                // when both are null.
                voice?.let {
                    voiceControl.setMediaItem(
                        t0_2.a_2().also { builder ->
                            builder.a = it
                            builder.b(voice)
                        }.a()
                    )
                    // A null voiceLength leaves the length label empty.
                    txtVoiceLength.text = voiceLength?.toDurationText()
                    txtComment.visibility = View.GONE

                    lytVoice.visibility = View.VISIBLE
                } ?: text?.let {
                    // Text-only comment: hide the voice row and clear its stale length label.
                    lytVoice.visibility = View.GONE
                    txtComment.text = text
                    txtComment.visibility = View.VISIBLE
                    txtVoiceLength.text = null

                } ?: run {
                    // Neither voice nor text: hide both content views.
                    txtComment.visibility = View.GONE
                    lytVoice.visibility = View.GONE
                    txtVoiceLength.text = null
                }

                // When user is null nothing in this block runs, so the name, avatar and flag keep
                // what a previous bind set.
                user?.run {
                    txtName.text = fullName
                    r3.a_2.g(imgAvatar.context).a(
                        b4.h_2.a_2(imgAvatar.context).also { builder ->
                            builder.c = avatar
                            builder.g(imgAvatar)
                            builder.e(defaultIconResId)
                            builder.f(defaultIconResId)
                        }.a()
                    )
                    // The flag drawable is named "flag_" plus the lowercased country, so "DE"
                    // looks up flag_de. Locale.ENGLISH keeps the lowercasing independent of the
                    // device language. A result of 0 or less means there is no such drawable, and
                    // the flag is hidden.
                    if (country == null) {
                        imgFlag.visibility = View.GONE
                    } else {
                        val resId =
                            context.resourceId("flag_" + country!!.lowercase(Locale.ENGLISH))
                        if (resId <= 0) {
                            imgFlag.visibility = View.GONE
                        } else {
                            imgFlag.imageResource = resId
                            imgFlag.visibility = View.VISIBLE
                        }
                    }
                }

                // Cleared first so that a comment without a rate never shows the previous row's
                // icon.
                imgRate.setImageDrawable(null)
                // The integer rate picks the drawable name; for example, 3 looks up
                // ic_vector_rate_3. getIdentifier returns 0 when no drawable has that name.
                rate?.toInt()?.run {
                    val resId = context.resources.getIdentifier(
                        "ic_vector_rate_$this",
                        "drawable",
                        context.packageName
                    )
                    r3.a_2.g(imgRate.context).a(
                        b4.h_2.a_2(imgRate.context).also { builder ->
                            builder.c = resId
                            builder.g(imgRate)
                        }.a()
                    )
                }

                // createdAt is multiplied by 1000 before formatting, so a value of 90 becomes
                // 90000.
                txtDate.text = (createdAt * 1000).dateString()
            }

        } else {
            // A null comment clears the avatar, name, text, date, flag, rate, the voice item and the
            // reply panel so a recycled row shows nothing from its previous comment.
            imgAvatar.setImageDrawable(null)
            txtName.text = null
            txtComment.text = null
            txtDate.text = null
            imgFlag.visibility = View.GONE
            imgRate.setImageDrawable(null)
            txtVoiceLength.text = null
            voiceControl.setMediaItem(null)
            lytReply.visibility = View.GONE
        }
    }
}
