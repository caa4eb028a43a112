/*
 * Builds the profile menu's view tree with Anko. A full-screen frame, which closes the screen when
 * tapped, holds a panel aligned to the end side. The panel has an avatar header, a RecyclerView of
 * menu items and a bottom row with logout and delete-account buttons. The owning activity passes
 * in the two callbacks and then pushes data through setItems and setUserData. The items list is
 * shared with ProfileMenuAdapter, so updates change that list in place rather than replacing it.
 */
package com.norletor.mahak.view.profile

import app.ui2.AgeGroupTitles
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.config.ResourceIds

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.alert

import util.Navigator
import helpers.ViewHelper
import helpers.ColorHelper

import widget.RoundImageView

import base.BaseItemView

import drawable.circleDrawable
import drawable.roundDrawable

class ActivityProfileMenuUI(
    context: Context,
    logoutAction: () -> Unit,
    deleteAccount: () -> Unit,
) : BaseItemView(context) {

    companion object {
        /**
         * This is a dp value, converted to pixels with dip wherever it is used.
         */
        const val DEFAULT_PADDING = 8
    }

    private lateinit var imgAvatar: ImageView

    /**
     * The adapter holds this same list instance, so it must be mutated, never reassigned.
     */
    private val items = mutableListOf<Any>()
    private val adapter = ProfileMenuAdapter(items)
    private val rootView: View

    init {
        val padding8 = context.dip(DEFAULT_PADDING)
        val s64 = context.dip(64)
        val s72 = context.dip(72)
        // This is a float because it feeds drawable corner radii, while the other sizes are
        // integer pixels.
        val r40 = context.dip(40f)

        rootView = context.frameLayout {
            isSoundEffectsEnabled = false
            // Taps that no child consumes reach this outer frame and close the screen.
            ViewHelper.onTap(this) { Navigator.close(context) }

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                // The panel gets 40dp corners except the top-end corner, inset 10dp on every side.
                background = roundDrawable {
                    cornerRadius = r40; topEndRadius = 0f
                    setColorRes(ThemeResIds.menuBackground)
                    insetLeft(dip(10f)); insetRight(dip(10f))
                    insetTop(dip(10f)); insetBottom(dip(10f))
                }

                frameLayout {
                    background = roundDrawable {
                        topStartRadius = r40
                        setColorRes(ThemeResIds.avatarHeaderBackground)
                    }
                    isSoundEffectsEnabled = false
                    // Being clickable, the header consumes its own taps, so they do not fall
                    // through to the outer frame's close handler.
                    isClickable = true

                    frameLayout {
                        background = circleDrawable {
                            setColor(Color.WHITE)
                        }
                        // A 64dp circular avatar sits centered in a 72dp white circle, leaving a
                        // 4dp white ring around it.
                        imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                            isCircle = true
                        }.lparams(s64, s64) { gravity = Gravity.CENTER }
                    }.lparams(s72, s72) { gravity = Gravity.CENTER }
                }.lparams(matchParent, dip(133))

                // With a height of 0 and weight 1, the list fills whatever vertical space is left
                // between the header and the bottom row.
                ankoView({ RecyclerView(it) }, theme = 0) {
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = DefaultItemAnimator()
                    adapter = this@ActivityProfileMenuUI.adapter
                    overScrollMode = View.OVER_SCROLL_NEVER
                    // Items can scroll into the 8dp padding instead of being clipped at its edge.
                    clipToPadding = false
                    padding = padding8
                }.lparams(matchParent, 0, 1f)

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        backgroundResource = ImageResourceIds.menuItemBackground
                        textResource = ResourceIds.logout

                        setPadding(padding8, padding8, padding8, padding8)
                        ViewHelper.onClick(this) {
                            // Logout asks for confirmation here, and only the positive button runs
                            // logoutAction.
                            this@ankoView.alert {
                                setTitle(ResourceIds.logoutTitle)
                                setMessage(ResourceIds.logoutMessage)
                                setNegativeText(ResourceIds.cancel)
                                setPositiveButton(ResourceIds.logoutConfirm, ColorHelper.getColor(this@ankoView, ThemeResIds.alertColor)) {
                                    logoutAction.invoke()
                                }
                            }
                        }
                    }.lparams(wrapContent, wrapContent)

                    // This weighted space pushes the delete-account button to the far end of the
                    // row.
                    space().lparams(0, 1, 1f)


                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        backgroundResource = ImageResourceIds.menuItemBackground
                        textResource = ResourceIds.deleteAccount
                        textColorResource = ThemeResIds.alertColor
                        setPadding(padding8, padding8, padding8, padding8)
                        textSize = 12f
                        // No dialog is shown here; ActivityProfileMenu's callback shows its own
                        // confirmation before deleting.
                        ViewHelper.onClick(this) {
                            deleteAccount.invoke()
                        }
                    }.lparams(wrapContent, wrapContent)

                }.lparams(matchParent, wrapContent) {
                    verticalMargin = dip(28)
                    horizontalMargin = padding8
                }
            }.lparams(dip(264), matchParent) {
                // The panel is 264dp wide, pinned to the end side, with 48dp above, 20dp below and
                // 42dp at the end.
                gravity = Gravity.END
                topMargin = dip(48)
                bottomMargin = dip(20)
                marginEnd = dip(42)
            }
        }.apply {
            // Margin layout params make the root fill its parent.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun getRootView(): View = rootView


    /**
     * Clears and refills the shared list, then redraws the whole list; passing an empty list
     * empties the menu.
     */
    fun setItems(newItems: List<Any>) {
        this.items.clear()
        this.items.addAll(newItems)
        adapter.notifyDataSetChanged()

    }

    fun setUserData(userData: UserData?) {
        // With no user, the avatar is cleared.
        if (userData == null) {
            imgAvatar.setImageDrawable(null)
        } else {
            imgAvatar.let {
                val avatar = userData.avatar
                val imageLoader = SingletonImageLoader.get(it.context)
                val request = ImageRequest.Builder(it.context).data(avatar).target(it)
                // The same age-group title resource serves as both placeholder and error image, so
                // it is shown while loading and whenever the avatar fails to load.
                request.placeholder(AgeGroupTitles.INSTANCE.getTitleResForUser(userData))
                request.error(AgeGroupTitles.INSTANCE.getTitleResForUser(userData))
                // The request runs asynchronously, and Coil delivers the result straight into
                // imgAvatar.
                imageLoader.enqueue(request.build())
            }
        }
    }

}
