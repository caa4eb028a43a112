/*
 * Builds the age group picker layout in code: a header with a back button, a title and a subtitle,
 * then a one-pixel divider, then a scrolling column with one rounded item per age group. The
 * groups come from JSON stored in shared preferences. The item whose id matches the stored default
 * is drawn as selected, and a tap passes that group, encoded back to JSON, to onSelect. The scroll
 * view reports every scroll offset to a fader that controls the divider.
 */
package com.norletor.mahak.view.age

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import drawables.createBackground
import extensions.getColorCompat
import extensions.onClick
import helpers.ViewFader
import kotlinx.serialization.builtins.ListSerializer
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import serialization.JsonProvider
import ui.AppContextHolder
import base.MembersView

class ActivitySelectAgeGroupUI(context: Context, val onSelect: (String) -> Unit) : MembersView(context) {

    override val rootView: View
        get() = root
    //views
    val root: LinearLayout
    /**
     * Assigned inside the layout block in init, so it is set before the activity changes its
     * visibility.
     */
    lateinit var imgBack: AppCompatImageView

    init {


        // These are dp values converted to pixels; at a density of 2.0, dip(8) is 16 px. They are
        // reused for padding and margins beyond what their names say.
        val cardInsetH = context.dip(4)
        val cardInsetV = context.dip(8)
        val cardRadius = context.dip(16)
        val cardHeight = context.dip(52)

        // Set when the divider is built, which happens before the scroll view below can send any
        // scroll callback.
        lateinit var dividerFader: ViewFader

        root = context.verticalLayout(R.style.AppTheme) {
            backgroundColorResource = R.color.background
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                horizontalPadding = cardInsetV

                imgBack = ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                    imageResource = R.drawable.ic_vector_back
                    setPadding(cardInsetV, cardInsetV, cardInsetV, cardInsetV)
                    // The cast requires that this view be built with an Activity context.
                    setOnClickListener { (context as Activity).onBackPressed() }
                }

            }.lparams(matchParent, dip(52))

            textView {
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_HORIZONTAL
                textColorResource = R.color.titleColor
                textResource = R.string.age_group_title
            }.lparams(wrapContent, wrapContent) {
                leftMargin = cardRadius
                rightMargin = cardRadius
            }

            textView {
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_HORIZONTAL
                textColorResource = R.color.subtitleColor
                textSize = 16f
                textResource = R.string.age_group_subtitle
            }.lparams(wrapContent, wrapContent) {
                topMargin = cardInsetH
                bottomMargin = cardInsetH
                leftMargin = cardRadius
                rightMargin = cardRadius
            }

            // divider below the header, hidden until the list scrolls
            view {
                backgroundColorResource = R.color.divider2
                alpha = 0f
                dividerFader = ViewFader(this)
            }.lparams(matchParent, dip(1))

            ankoView({ ObservableScrollView(it) }, 0) {
                // Fill-viewport lets the item column stretch to the full height when there are
                // only a few groups.
                isFillViewport = true
                overScrollMode = View.OVER_SCROLL_NEVER
                setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
                    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                        // The raw vertical offset is passed on each time the scroll position
                        // changes.
                        dividerFader.update(scrollY)
                    }

                    // The interface requires this method and the one below; neither is used here.
                    override fun onDownMotionEvent() {
                    }

                    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
                    }
                })

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    val fieldWidth = dimen(R.dimen.field_width)
                    val itemRadius = radius
                    val selectColor = getColorCompat(R.color.age_group_item_select_color)

                    // If the key is missing, or the JSON fails to decode, the result is null and
                    // no items are added.
                    val groupsJson = AppContextHolder.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                            .getString("age_groups", null)
                    val groups = if (groupsJson != null) {
                        runCatching {
                            JsonProvider.json.decodeFromString(ListSerializer(AgeGroup.serializer()), groupsJson)
                        }.getOrNull()
                    } else {
                        null
                    }

                    if (groups != null) {
                        // For an empty list the range is 0..-1, so no items are added; with three
                        // groups the indices are 0, 1 and 2.
                        for (index in 0..groups.size - 1) {
                            val group = groups[index]
                            textView {
                                background = createBackground(this) {
                                    GradientDrawable().apply {
                                        setCornerRadius(itemRadius.toFloat())
                                        // The fill is selectColor when the item is selected and
                                        // transparent otherwise, with corners rounded by
                                        // itemRadius.
                                        setColor(if (isSelected) selectColor else Color.TRANSPARENT)
                                    }
                                }
                                gravity = Gravity.CENTER
                                textSize = 20f
                                text = group.title
                                textColor = Color.WHITE
                                // The stored default is read again for each item. If it was never
                                // saved it is 0, so a group with id 0 shows as selected.
                                isSelected = group.id == AppContextHolder.context
                                        .getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                                        .getInt("default_age_group", 0)
                                onClick {
                                    // The whole group is sent as a JSON string, not just its id,
                                    // and the activity returns that string unchanged.
                                    onSelect(JsonProvider.json.encodeToString(AgeGroup.serializer(), group))
                                }
                            }.lparams(fieldWidth, cardHeight) {
                                topMargin = cardInsetV
                                bottomMargin = cardInsetV
                            }
                        }
                    }
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)

            }.lparams(matchParent, matchParent)

        }.apply {
            // The root is created without a parent, so it is given match-parent params here before
            // being set as the content view.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }

    }

}
