/*
 * Builds the comments section of a content page: a title header, an "add comment" row with the
 * user's avatar, and a column that holds the comment list and a "more comments" button. The two
 * callbacks fire on taps: openSheet from the add button and openPage from the more button.
 * commentCallback goes to the CommentAdapter, which reads the same ArrayList that setComments
 * refills. setUser binds the avatar and passes the user to the adapter. updateState decides
 * whether the section and the add row are shown, and setComments shows or hides the list column
 * depending on whether any comments arrived.
 */
package com.norletor.mahak.module.content.ui.view.content

import app.config.ResourceIds
import widget.RoundImageView
import helpers.ColorHelper
import helpers.ViewHelper
import base.BaseItemView
import drawable.DrawableHelper
import recycler.ItemDividerDecoration as ListDividerDecoration
import app.ui.comment.CommentAdapter
import app.ui.comment.CommentCallback
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ImageResourceIds
import app.base.ui.RippleDrawables
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import layouts.ColumnLayout
import layouts.ContainerView
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import coil3.load
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.comment.model.Comment
import internals.ContextHelper
import java.util.ArrayList
import app.ui2.AgeGroupTitles

class ContentCommentsUI(
  context: Context,
  ageGroup: Int,
  openSheet: () -> Unit,
  openPage: () -> Unit,
  commentCallback: CommentCallback
): BaseItemView(context) {
  /**
   * This list is shared with the adapter. setComments and updateLiked change it in place and then
   * notify the adapter.
   */
  private val comments = ArrayList<Comment>()
  private val adapter = CommentAdapter(
    comments,
    commentCallback
  )
  /**
   * The three lateinit views are assigned in init, so every public method is safe to call once
   * construction has finished.
   */
  private lateinit var imgAvatar: AppCompatImageView
  private lateinit var lytAddComment: ViewGroup
  private lateinit var lytComments: ViewGroup
  private val root: View
  private var currentUser: UserData? = null

  init {
    val spaceSmall = DimenUtils.dip(
      context,
      4
    )
    val spaceDefault = DimenUtils.dip(
      context,
      8
    )
    val spaceMedium = DimenUtils.dip(
      context,
      16
    )
    val addLayoutHeight = DimenUtils.dip(
      context,
      48
    )
    val commentIconSize = DimenUtils.dip(
      context,
      62
    )

    // isChild picks the child or adult fill and ripple colours of the "more comments" button
    // below.
    val isChild = AgeGroup.isChild(
      ageGroup
    )

    val view = LayoutFactory.verticalLayoutFactory(
      ContextHelper.wrapContext(
        context,
        0
      )
    )
    val columnLayout = view as ColumnLayout

    val header = LayoutFactory2.frameLayoutFactory(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          columnLayout
        ),
        0
      )
    )
    val headerLayout = header as ContainerView
    ViewStyler.setHorizontalPadding(
      headerLayout,
      spaceMedium
    )
    val textView = AppCompatTextView(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          headerLayout
        ),
        0
      )
    )
    ViewStyler.setTextAppearance(
      textView,
      StringResourceIds.sectionTitle
    )
    ImageUtils.setTextResource(
      textView,
      ResourceIds.commentsTitle
    )
    ContextHelper.addView(
      headerLayout,
      textView
    )
    textView.layoutParams = FrameLayout.LayoutParams(
      LayoutParamsHelper.wrapContent(),
      LayoutParamsHelper.wrapContent()
    ).apply {
      gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }
    ContextHelper.addView(
      columnLayout,
      header
    )
    header.layoutParams = LinearLayout.LayoutParams(
      LayoutParamsHelper.matchParent(),
      LayoutParamsHelper.wrapContent()
    ).apply {
      LayoutParamsHelper.setVerticalMargin(
        this,
        spaceDefault
      )
    }

    val addLayout = LayoutFactory2.linearLayoutFactory(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          columnLayout
        ),
        0
      )
    )
    // The add row puts the avatar and the add button in a line, centred vertically, with 8dp
    // horizontal padding.
    val addCommentRow = addLayout as ColumnLayout
    addCommentRow.gravity = Gravity.CENTER_VERTICAL
    ViewStyler.setHorizontalPadding(
      addCommentRow,
      spaceDefault
    )

    val avatar = RoundImageView(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          addCommentRow
        ),
        0
      )
    )
    // The avatar gets a circular background with a 3dp shadow. The builder lambda also gives the
    // avatar 5dp padding on every side.
    avatar.background = DrawableHelper.circleDrawable(
      avatar
    ) {
      setSolidColor(
        -1
      )
      setStrokeWidth(
        0f
      )
      setShadowRadius(
        DimenUtils.dipFloat(
          avatar.context,
          3f
        )
      )
      DimenUtils.dip(
        avatar.context,
        5
      ).apply {
        avatar.setPadding(
          this,
          this,
          this,
          this
        )
      }
    }
    avatar.isCircle = true
    ContextHelper.addView(
      addCommentRow,
      avatar
    )
    // The avatar is a 62dp square with 8dp margins on all sides.
    avatar.layoutParams = LinearLayout.LayoutParams(
      commentIconSize,
      commentIconSize
    ).apply {
      LayoutParamsHelper.setMargin(
        this,
        spaceDefault
      )
    }
    imgAvatar = avatar

    val addButton = AppCompatTextView(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          addCommentRow
        ),
        0
      )
    )
    addButton.background = RippleDrawables.roundStrokeDrawable(
      context
    ) {
      setStrokeColor(
        ColorHelper.colorStateOf(
          context,
          ThemeResIds.addCommentStroke
        )
      )
    }
    ImageUtils.setTextResource(
      addButton,
      ResourceIds.addComment
    )
    addButton.gravity = Gravity.CENTER
    ViewStyler.setTextColorResource(
      addButton,
      ThemeResIds.addCommentText
    )
    // Tapping the add button only calls openSheet. This class itself neither opens nor builds
    // anything.
    ViewHelper.onClick(
      addButton
    ) {
      openSheet()
    }
    ContextHelper.addView(
      addCommentRow,
      addButton
    )
    // The add button fills the rest of the row at a height of 48dp, with 8dp side margins and 16dp
    // above and below.
    addButton.layoutParams = LinearLayout.LayoutParams(
      LayoutParamsHelper.matchParent(),
      addLayoutHeight
    ).apply {
      LayoutParamsHelper.setHorizontalMargin(
        this,
        spaceDefault
      )
      LayoutParamsHelper.setVerticalMargin(
        this,
        spaceMedium
      )
    }
    ContextHelper.addView(
      columnLayout,
      addLayout
    )
    // updateState toggles this reference to show or hide the add row without hiding the rest of
    // the section.
    lytAddComment = addLayout as LinearLayout

    val commentsView = LayoutFactory.verticalLayoutFactory(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          columnLayout
        ),
        0
      )
    )
    val commentsColumn = commentsView as ColumnLayout
    // The list column stays GONE until setComments gets a non-empty list.
    commentsColumn.visibility = View.GONE

    val recyclerView = RecyclerView(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          commentsColumn
        ),
        0
      )
    )
    recyclerView.layoutManager = LinearLayoutManager(
      context
    )
    // With nested scrolling off, the list does not take part in nested scrolling with an enclosing
    // scroll container.
    recyclerView.isNestedScrollingEnabled = false
    // Focus is not carried over to a child after layout, so notifyDataSetChanged does not make the
    // list grab focus.
    recyclerView.setPreserveFocusAfterLayout(
      false
    )
    recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    recyclerView.adapter = adapter
    // The decoration draws 1.5dp lines between comment rows in the theme's divider colour, inset
    // by the 8dp and 16dp paddings.
    val itemDecoration = ListDividerDecoration(
      context,
      LinearLayoutManager.VERTICAL
    )
    itemDecoration.setDividerSize(
      DimenUtils.dipRound(
        recyclerView.context,
        1.5f
      )
    )
    itemDecoration.setDividerPadding(
      spaceDefault,
      spaceMedium,
      spaceDefault,
      spaceDefault
    )
    itemDecoration.setDividerColor(
      ColorHelper.colorOf(
        recyclerView,
        ThemeResIds.divider
      )
    )
    recyclerView.addItemDecoration(itemDecoration)
    ContextHelper.addView(
      commentsColumn,
      recyclerView
    )
    recyclerView.layoutParams = LinearLayout.LayoutParams(
      LayoutParamsHelper.matchParent(),
      LayoutParamsHelper.wrapContent()
    ).apply {
      LayoutParamsHelper.setHorizontalMargin(
        this,
        spaceDefault
      )
      topMargin = spaceDefault
    }

    val separator = ViewFactory.viewFactory(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          commentsColumn
        ),
        0
      )
    )
    ViewStyler.setBackgroundColorResource(
      separator,
      ThemeResIds.divider
    )
    ContextHelper.addView(
      commentsColumn,
      separator
    )
    separator.layoutParams = LinearLayout.LayoutParams(
      LayoutParamsHelper.matchParent(),
      DimenUtils.dipRound(
        commentsColumn.context,
        1.5f
      )
    ).apply {
      LayoutParamsHelper.setHorizontalMargin(
        this,
        spaceMedium
      )
      // The negative top margin draws this separator 8dp up into the bottom edge of the list,
      // above the "more comments" button.
      topMargin = -spaceDefault
    }

    val moreView = LayoutFactory2.linearLayoutFactory(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          commentsColumn
        ),
        0
      )
    )
    val moreButton = moreView as ColumnLayout
    // The fill and ripple colours follow the age group: child theme colours when isChild is true,
    // adult colours otherwise.
    moreButton.background = RippleDrawables.roundStrokeDrawable(
      context
    ) {
      setFillColor(
        if (isChild) {
          ColorHelper.colorStateOf(
            context,
            ThemeResIds.childButtonFill
          )
        } else {
          ColorHelper.colorStateOf(
            context,
            ThemeResIds.adultButtonFill
          )
        }
      )
      setRippleColor(
        if (isChild) {
          ColorHelper.colorOf(
            moreButton,
            ThemeResIds.childButtonRipple
          )
        } else {
          ColorHelper.colorOf(
            moreButton,
            ThemeResIds.adultButtonRipple
          )
        }
      )
    }
    ViewStyler.setHorizontalPadding(
      moreButton,
      spaceMedium
    )
    ViewStyler.setVerticalPadding(
      moreButton,
      spaceSmall
    )
    moreButton.gravity = Gravity.CENTER_VERTICAL
    // Tapping anywhere on the icon-and-text button calls openPage.
    ViewHelper.onClick(
      moreButton
    ) {
      openPage()
    }

    val moreIcon = AppCompatImageView(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          moreButton
        ),
        0
      ),
      null,
      0
    )
    ImageUtils.setImageResource(
      moreIcon,
      ImageResourceIds.moreComments
    )
    moreIcon.supportImageTintList = ColorStateList.valueOf(
      ContextCompat.getColor(
        moreIcon.context,
        ThemeResIds.moreCommentsContent
      )
    )
    moreIcon.setPadding(
      spaceSmall,
      spaceSmall,
      spaceSmall,
      spaceSmall
    )
    ContextHelper.addView(
      moreButton,
      moreIcon
    )

    val moreText = AppCompatTextView(
      ContextHelper.wrapContext(
        ContextHelper.contextOf(
          moreButton
        ),
        0
      )
    )
    ViewStyler.setTextColorResource(
      moreText,
      ThemeResIds.moreCommentsContent
    )
    ImageUtils.setTextResource(
      moreText,
      ResourceIds.allComments
    )
    ImageUtils.setSingleLine(
      moreText,
      true
    )
    moreText.setPadding(
      spaceSmall,
      spaceSmall,
      spaceSmall,
      spaceSmall
    )
    ContextHelper.addView(
      moreButton,
      moreText
    )
    ContextHelper.addView(
      commentsColumn,
      moreView
    )
    moreView.layoutParams = LinearLayout.LayoutParams(
      LayoutParamsHelper.wrapContent(),
      LayoutParamsHelper.wrapContent()
    ).apply {
      LayoutParamsHelper.setVerticalMargin(
        this,
        spaceMedium
      )
      // The button wraps its content, is centred horizontally, and has 16dp above and below it.
      gravity = Gravity.CENTER_HORIZONTAL
    }

    ContextHelper.addView(
      columnLayout,
      commentsView
    )
    // lytComments is assigned from the result of lparams on the comments column. setComments
    // toggles its visibility.
    lytComments = columnLayout.lparams(
      commentsView as LinearLayout,
      LayoutParamsHelper.matchParent(),
      LayoutParamsHelper.wrapContent()
    )
    ContextHelper.attachToContext(
      context,
      view
    )
    root = view.apply {
      layoutParams = ViewGroup.MarginLayoutParams(
        LayoutParamsHelper.matchParent(),
        LayoutParamsHelper.wrapContent()
      )
    }
  }

  override fun getView(): View {
    return root
  }

  /**
   * Passes the user to the adapter first, then loads the avatar. A null user clears the image.
   * Otherwise the avatar URL loads with a crossfade, and the same age-group resource from
   * AgeGroupTitles is shown while it loads and if loading fails.
   */
  private fun bindAvatar(
    userData: UserData?
  ) {
    adapter.setUserData(
      userData
    )
    if (userData == null) {
      imgAvatar.setImageDrawable(
        null
      )
    } else {
      imgAvatar.load(
        userData.avatar
      ) {
        placeholder(
          AgeGroupTitles.INSTANCE.getTitleResForUser(
            userData
          )
        )
        error(
          AgeGroupTitles.INSTANCE.getTitleResForUser(
            userData
          )
        )
        crossfade(
          true
        )
      }
    }
  }

  /**
   * Sets isLiking on the comment at position and redraws only that row, passing the comment as the
   * change payload. The position must be a valid index into the current list, or the lookup
   * throws.
   */
  fun updateLiked(
    liking: Boolean,
    position: Int
  ) {
    comments[position].apply {
      this.isLiking = liking
    }.let {
      adapter.notifyItemChanged(
        position,
        it
      )
    }
  }

  /**
   * Replaces the whole list and notifies the adapter in both branches, so the adapter never keeps
   * stale rows. Null or empty input hides the list column; anything else shows it after the
   * adapter has been notified.
   */
  fun setComments(
    comments: List<Comment>?
  ) {
    this.comments.clear()
    if (comments.isNullOrEmpty()) {
      lytComments.visibility = View.GONE
      adapter.notifyDataSetChanged()
    } else {
      this.comments.addAll(
        comments
      )
      adapter.notifyDataSetChanged()
      lytComments.visibility = View.VISIBLE
    }
  }

  /**
   * state selects what is shown. In 0 the section and add row are visible. In 1 the whole section
   * is hidden. In 2 the section shows without the add row. In 3 the add row depends on expire. Any
   * other value leaves all visibility unchanged.
   */
  fun updateState(
    state: Int,
    expire: Long?
  ) {
    when (state) {
      0 -> {
        getView().visibility = View.VISIBLE
        lytAddComment.visibility = View.VISIBLE
      }
      1 -> {
        getView().visibility = View.GONE
      }
      2 -> {
        getView().visibility = View.VISIBLE
        lytAddComment.visibility = View.GONE
      }
      // Example: with expire = 1000 and the clock at 2000 seconds, expire is in the past, so the
      // add row shows. With expire = 3000 it is hidden until that time passes. A null expire also
      // shows it.
      3 -> {
        // expire is compared against the current time in seconds
        if (expire == null || expire < System.currentTimeMillis() / 1000) {
          getView().visibility = View.VISIBLE
          lytAddComment.visibility = View.VISIBLE
        } else {
          getView().visibility = View.VISIBLE
          lytAddComment.visibility = View.GONE
        }
      }
    }
  }

  /**
   * Stores the user and rebinds the avatar and the adapter's user data. Passing null clears the
   * avatar image.
   */
  fun setUser(
    value: UserData?
  ) {
    currentUser = value
    bindAvatar(value)
  }
}
