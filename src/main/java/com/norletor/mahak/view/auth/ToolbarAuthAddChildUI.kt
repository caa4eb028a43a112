/*
 * Builds a 56dp toolbar row with a back button, a title, a spacer, a 20dp progress spinner and a
 * store text button, followed by a 6dp shadow strip that starts fully transparent. Back calls
 * Navigator.goBack with the context and store calls onSave. The view fields are assigned while
 * rootView is built during construction, and only after that do setLoading and the isStoreEnabled
 * setter change the buttons' enabled state and the spinner's visibility. Whichever of the two runs
 * last decides whether store is enabled.
 */
package com.norletor.mahak.view.auth

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import org.jetbrains.anko.space
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import app.config.ResourceIds
import util.Navigator
import extensions.setOnClick
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import uikit.setTextColorRes

class ToolbarAuthAddChildUI(
    context: Context,
    private val onSave: () -> Unit
) : ToolbarUI(context) {

    //region root view
    private val rootView: View = context.verticalLayout {
        // 8dp is used for padding and margins; 20dp is the spinner's width and height.
        val paddingMedium = context.dip(8)
        val btnStoreSide = context.dip(20)

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            padding = paddingMedium

            //Back button
            btnBack = ankoView(
                { AppCompatImageView(it, null, StringResourceIds.resLowerJ) },
                theme = StringResourceIds.resLowerJ
            ) {
                imageResource = ImageResourceIds.resJ

                padding = paddingMedium

                // The outer context is passed to onBackClicked, not the clicked view's.
                setOnClick { onBackClicked(context, it) }

            }

            //Title
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = StringResourceIds.resM
                padding = paddingMedium

                textResource = ResourceIds.resHeaderTitle

            }.lparams(wrapContent, wrapContent)

            //Spacer
            space().lparams(0, dip(1), 1f)

            //Progress
            progressBar = ankoView({
                MaterialProgressBar(it).apply {
                    setIndeterminateDrawable(IndeterminateProgressDrawable(it, 2f, true, 0f, false))
                    // Turns off the bar's intrinsic padding so the spinner fills its 20dp bounds.
                    setUseIntrinsicPadding(false)
                }
            }, theme = 0) {
                visibility = View.GONE
            }.lparams(btnStoreSide, btnStoreSide) {
                margin = paddingMedium
            }

            //Store button
            btnStore = ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = StringResourceIds.resM
                setTextColorRes(ThemeResIds.resIdC1)
                padding = paddingMedium
                includeFontPadding = false

                textResource = ResourceIds.resStoreFilters
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
                // Store starts disabled, and construction does not change that, since the
                // isStoreEnabled initializer does not call its setter.
                isEnabled = false

                setOnClick { onStoreClicked(it) }

            }.lparams(wrapContent, wrapContent)

        }.lparams(matchParent, dip(56))

        // Starts at alpha 0 and is exposed through getShadowView.
        shadowView = view {
            backgroundResource = ImageResourceIds.resLowerI
            alpha = 0f

        }.lparams(matchParent, dip(6))

    }.also {
        it.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
    }
    //endregion

    //region members
    private lateinit var btnBack: View
    /**
     * These lateinit fields get their values inside the rootView initializer above; having no
     * initializer, their later declaration does not reset them.
     */
    private lateinit var btnStore: View
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var shadowView: View

    override fun getRootView(): View = rootView
    override fun getShadowView(): View = shadowView

    /**
     * The setter mirrors the value onto btnStore; the initial true is stored in the field only, so
     * the button keeps the disabled state from its builder.
     */
    var isStoreEnabled = true
        set(value) {
            field = value
            btnStore.isEnabled = value
        }
    private var isLoading = true
    //endregion

    fun setLoading(isLoading: Boolean) {
        // setLoading(false) re-enables store even when isStoreEnabled is false; setLoading(true)
        // disables back as well and shows the spinner.
        this.isLoading = isLoading
        btnBack.isEnabled = !isLoading
        btnStore.isEnabled = !isLoading
        progressBar.isVisible = isLoading
    }

    //region private methods
    private fun onBackClicked(context: Context, view: View) {
        Navigator.goBack(context)
    }

    private fun onStoreClicked(view: View) {
        onSave()
    }
    //endregion
}
