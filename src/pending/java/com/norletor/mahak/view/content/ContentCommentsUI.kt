/*
 * Builds a comments section with three parts: a title, a row with the user's avatar and a
 * leave-comment button, and a container holding a non-scrolling comment list, a divider and a
 * show-all button. The comments ArrayList is given to CommentAdapter at construction. setComments
 * and updateLiking change that same list before notifying the adapter. updateVisibilityState
 * decides whether the whole section and the leave-comment row appear, while setComments only
 * toggles the list container. bindUser passes the user to the adapter and loads the avatar image.
 */
package com.norletor.mahak.view.content

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.applyTextAppearance
import androidx.activity.setBackgroundColorRes
import androidx.activity.setPaddingAll
import androidx.activity.setPaddingVertical
import androidx.activity.setTextColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Comment
import com.norletor.mahak.core.data.model.UserData
import comments.CommentAdapter
import comments.CommentCallback
import decorations.DividerDecoration
import dimens.toPx
import dimens.toPxFloat
import drawables.roundStrokeDrawable
import extensions.colorForView
import extensions.compatColor
import extensions.onClick
import imageloader.Loaders
import imagerequest.ImageRequest
import layoutparams.margin
import layouts.appCompatImageView
import layouts.frameLayout
import layouts.linearLayout
import layouts.recyclerView
import layouts.textView
import layouts.verticalLayout
import layouts.view
import styles.ApplyCaption
import styles.setTextRes
import base.MembersView
import utils.avatarTransformation
import widgets.roundedFrameLayout

class ContentCommentsUI(context: Context,
                        childAge: Int,
                        onLeaveCommentClick: () -> Unit,
                        onCommentIconClick: () -> Unit,
                        commentCallback: CommentCallback
                        ) : MembersView(context) {


    /**
     * Shared with commentAdapter, so it must be changed in place and never replaced.
     */
    private val comments = ArrayList<Comment>()
    private var commentAdapter: CommentAdapter
    /**
     * These lateinit fields are assigned inside the init layout block below, so they are set
     * before any public method can run.
     */
    private lateinit var lytComments: ViewGroup
    private lateinit var lytAddComment: LinearLayout
    private lateinit var imgAvatar: AppCompatImageView
    private val rootLayout: LinearLayout

    override fun getRootView(): View = rootLayout

    init {

        val padding4dp = context.toPx(4).toInt()
        val padding8dp = context.toPx(8).toInt()
        val padding16dp = context.toPx(16).toInt()

        val btnHeight = context.toPx(48).toInt()
        val imgHeight = context.toPx(62).toInt()

        commentAdapter = CommentAdapter(comments, commentCallback)

        // Chooses the pink or purple fill of the show-all button and which primary colour its icon
        // and text use.
        val isChildApp = AgeGroup.isChild(childAge)

        val layout = context.verticalLayout {

            frameLayout {
                setPaddingAll(padding16dp)

                textView {
                    applyTextAppearance(R.style.TextViewAppearance_Toolbar)
                    setTextRes(R.string.comment_list_title)

                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }

            }.lparams(MATCH_PARENT, WRAP_CONTENT) {
                topMargin = padding8dp
                bottomMargin = padding8dp
            }

            // This row is shown or hidden by updateVisibilityState. The avatar frame is imgHeight
            // square with a padding8dp margin, and the button fills the rest of the width at
            // btnHeight.
            lytAddComment = linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                roundedFrameLayout {
                    setFrameBackgroundColor(Color.WHITE)
                    setRadius(imgHeight)
                    val padding10dp = this.context.toPx(10)
                    setPadding(padding10dp, padding10dp, padding10dp, padding10dp)

                    // The avatar fills the rounded frame inside its 10-unit padding, and bindUser
                    // later loads the picture into it.
                    val avatar = appCompatImageView {}
                    avatar.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                        gravity = Gravity.CENTER
                    }
                    imgAvatar = avatar

                }.lparams(imgHeight, imgHeight) {
                    margin = padding8dp
                }

                textView {
                    background = roundStrokeDrawable(context) {
                        strokeColorState = context.compatColor(R.color.input2_state_color)
                    }
                    setTextRes(R.string.comment_leave)
                    gravity = Gravity.CENTER
                    setTextColorRes(R.color.blueGray1)

                    // The click is only forwarded to the caller's lambda; nothing in this class
                    // reacts to it.
                    onClick {
                        onLeaveCommentClick.invoke()
                    }

                }.lparams(MATCH_PARENT, btnHeight) {
                    leftMargin = padding8dp
                    rightMargin = padding8dp
                    topMargin = padding16dp
                    bottomMargin = padding16dp
                }
            }

            // The container starts GONE, and setComments shows it only when given a non-empty
            // list.
            lytComments = verticalLayout {

                visibility = View.GONE
                recyclerView {

                    layoutManager = LinearLayoutManager(context)

                    // With nested scrolling off and a WRAP_CONTENT height, the list lays out every
                    // item and moves with the enclosing page instead of scrolling on its own.
                    isNestedScrollingEnabled = false
                    preserveFocusAfterLayout = false

                    overScrollMode = RecyclerView.OVER_SCROLL_NEVER

                    adapter = commentAdapter

                    // Rows are separated by a 1.5-unit stroke, inset padding8dp at the sides,
                    // padding16dp on top and padding8dp at the bottom, in the normal stroke
                    // colour.
                    addItemDecoration(
                        DividerDecoration(context).apply {
                            strokeWidth = this@recyclerView.context.toPxFloat(1.5f)
                            setInsets(start = padding8dp,
                                top = padding16dp,
                                end = padding8dp,
                                bottom = padding8dp
                            )
                            color = this@recyclerView.colorForView(R.color.round_stroke_color_normal)
                        }
                    )

                }.lparams(MATCH_PARENT, WRAP_CONTENT) {
                    leftMargin = padding8dp
                    rightMargin = padding8dp
                    topMargin = padding8dp
                }

                view {
                    setBackgroundColorRes(R.color.round_stroke_color_normal)
                }.lparams(MATCH_PARENT, this@verticalLayout.context.toPxFloat(1.5f).toInt()) {
                    leftMargin = padding16dp
                    rightMargin = padding16dp
                    // A negative top margin of padding8dp pulls this divider up by that amount,
                    // into the space of the list's bottom edge.
                    topMargin = padding8dp.unaryMinus()
                }

                linearLayout {

                    background = roundStrokeDrawable(context) {
                        fillColorState = if (isChildApp) {
                            context.compatColor(R.color.button_pink_bg_state_color)
                        } else context.compatColor(R.color.button_purple_bg_state_color)

                        fillColor = if (isChildApp) {
                            this@linearLayout.colorForView(R.color.btn_pink_normal)
                        } else this@linearLayout.colorForView(R.color.btn_purple_normal)
                    }

                    // Order matters here: all sides get padding16dp, then the vertical padding is
                    // overwritten with padding4dp. That leaves 16 horizontal and 4 vertical.
                    setPaddingAll(padding16dp)
                    setPaddingVertical(padding4dp)
                    gravity = Gravity.CENTER_VERTICAL

                    onClick { onCommentIconClick.invoke() }

                    appCompatImageView {
                        setImageResource(R.drawable.ic_vector_comment)

                        supportImageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this.context,
                                if (isChildApp) R.color.colorPrimary else R.color.colorPrimaryAdault
                            ))

                        setPadding(padding4dp, padding4dp, padding4dp, padding4dp)
                    }

                    textView {
                        setTextColorRes(if (isChildApp) R.color.colorPrimary else R.color.colorPrimaryAdault)
                        setTextRes(R.string.comment_show_all)
                        ApplyCaption()
                        setPadding(padding4dp, padding4dp, padding4dp, padding4dp)

                    }


                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    topMargin = padding16dp
                    bottomMargin = padding16dp
                    gravity = Gravity.CENTER_HORIZONTAL
                }

            }.lparams(MATCH_PARENT, WRAP_CONTENT)

        }

        layout.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        rootLayout = layout
    }

    /**
     * idx must be a valid index into comments, or the lookup throws IndexOutOfBoundsException. The
     * Comment object is mutated in place and then handed to updateItem for that position.
     */
    fun updateLiking(idx: Int, process: Boolean) {
        val item = comments[idx]
        item.liking = process
        commentAdapter.updateItem(idx, item)
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setComments(comments: List<Comment>?) {

        // The list is cleared before the check, so a null or empty argument leaves comments empty
        // and hides the list container.
        this.comments.clear()
        comments?.takeIf { it.isNotEmpty() }?.let {
            this.comments.addAll(it)
            commentAdapter.notifyDataSetChanged()
            lytComments.visibility = View.VISIBLE

        } ?: kotlin.run {
            lytComments.visibility = View.GONE
        }
    }



    /**
     * States 0 and 2 show the section, with and without the leave-comment row. State 1 hides the
     * whole section and leaves lytAddComment as it was. State 3 depends on the deadline, and any
     * other value changes nothing.
     */
    fun updateVisibilityState(visibilityState: Int, commentDeadline: Long?) {

        when (visibilityState) {
            0 -> {
                rootLayout.visibility = View.VISIBLE
                lytAddComment.visibility = View.VISIBLE
            }
            2 -> {
                rootLayout.visibility = View.VISIBLE
                lytAddComment.visibility = View.GONE
            }
            3 -> {
                // deadline is in seconds
                if (commentDeadline == null || commentDeadline < System.currentTimeMillis()/1000) {
                    rootLayout.visibility = View.VISIBLE
                    lytAddComment.visibility = View.VISIBLE
                } else {
                    rootLayout.visibility = View.VISIBLE
                    lytAddComment.visibility = View.GONE
                }
            }
            1 -> {
                rootLayout.visibility = View.GONE
            }
        }
    }

    fun bindUser(user: UserData?) {

        // A full adapter refresh lets every visible row react to the new user, including a null
        // one.
        commentAdapter.user = user
        commentAdapter.notifyDataSetChanged()

        // A null user clears the avatar image. Otherwise a request is queued on the loader for
        // imgAvatar, using user.avatar as data, user.defaultIconResId as the placeholder and
        // avatarTransformation for the image.
        if (user == null) imgAvatar.setImageDrawable(null)
        else {

            val url = user.avatar
            val loader = Loaders.get(imgAvatar.context)
            val request = ImageRequest.Builder(imgAvatar.context)
                .data(url)
                .target(imgAvatar)
                .placeholder(user.defaultIconResId)
                .transformation(avatarTransformation)
                .applyOptions()
                .build()
            loader.enqueue(request)

        }
    }
}
