/*
 * Builds a toolbar view tree in code and sets it as the content view of the given context. The
 * root container holds a 56dp toolbar followed by a 6dp shadow strip. The toolbar holds a back
 * icon, a single-line title, a weighted spacer and a rounded subscribe text button. The back icon
 * calls Navigator.goBack, and the subscribe button forwards its click to the SubscribeCallback
 * passed in. Everything is built in init, so root and shadow are both set before getRootView or
 * getShadowView can return them.
 */
package com.norletor.mahak.module.payment.ui.view.subscribe

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.RippleDrawables
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import app.config.ResourceIds
import internals.ContextHelper
import util.Navigator
import helpers.ViewHelper
import subscription.SubscribeCallback
import layouts.ColumnLayout
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import views.SpaceViews
import layout.ViewFactory
import layout.ViewStyler

class ToolbarSubscribeUI(context : Context, callback : SubscribeCallback) : ToolbarUI(context)
{
    /**
     * Assigned once in init to the container from columnFactory, and returned by getRootView.
     */
    private val root : View

    /**
     * lateinit because it is assigned inside root's apply block rather than directly in init; it
     * is always set before init finishes.
     */
    private lateinit var shadow : View

    ///////////////////////////////// START - Methods /////////////////////////////////

    init
    {
        // 8dp converted to pixels once and reused as padding for the toolbar, the back icon and
        // the title.
        val padding = DimenUtils.dpToPx( context , 8 )

        root = LayoutFactory2.columnFactory().invoke( ContextHelper.wrapContext( context , 0 ) ).apply {

            // The toolbar@ label lets the margin code further down reach this layout's context
            // from inside a LayoutParams apply block, where this is the params object.
            val toolbar : ColumnLayout = ViewFactory.columnLayout().invoke( ContextHelper.wrapContext( ContextHelper.contextOf( this ) , 0 ) ).apply toolbar@{

                ViewStyler.setBackgroundColor( this , ThemeResIds.toolbarBackground )

                ViewStyler.setPadding( this , padding )

                gravity = Gravity.CENTER_VERTICAL

                val buttonStyle = StringResourceIds.toolbarButton

                // buttonStyle is passed both to the wrapped context and as the default style
                // attribute, so the icon picks up the toolbar button styling.
                val ivBack : AppCompatImageView = AppCompatImageView( ContextHelper.wrapContext( ContextHelper.contextOf( this ) , buttonStyle ) , null , buttonStyle ).apply {

                    ImageUtils.setImageRes( this , ImageResourceIds.back )

                    // Padding on all four sides makes the icon's view, and so its clickable area,
                    // larger than the drawable.
                    setPadding( padding , padding , padding , padding )

                    ViewHelper.setOnClick( this ) {
                        // navigateBack reads only the context, so which view was clicked does not
                        // change the result.
                        navigateBack( context , it )
                    }
                }

                ContextHelper.addView( this , ivBack )

                addWithSize( ivBack , LayoutParamsHelper.wrapContent() , LayoutParamsHelper.wrapContent() )

                ///////////////////////////////// START - Title /////////////////////////////////

                val tvTitle : TextView = AppCompatTextView( ContextHelper.wrapContext( ContextHelper.contextOf( this ) , 0 ) ).apply {

                    ViewStyler.setTextAppearance( this , StringResourceIds.toolbarTitle )

                    ViewStyler.setPadding( this , padding )

                    includeFontPadding = false

                    ImageUtils.setSingleLine( this , true )

                    ImageUtils.setMaxLines( this , titleMaxLines() )

                    // Combined with single-line mode, a title too long for the space left by the
                    // icon and button is cut with a trailing ellipsis.
                    ellipsize = TextUtils.TruncateAt.END

                    ImageUtils.setTextColorRes( this , ResourceIds.subscribeTitle )

                }

                ContextHelper.addView( this , tvTitle )

                addWithSize( tvTitle , LayoutParamsHelper.wrapContent() , LayoutParamsHelper.wrapContent() )

                ///////////////////////////////// END - Title /////////////////////////////////

                // flexible spacer that pushes the subscribe button to the end
                this.setChildWeight( SpaceViews.space( this ) , 0 , 1 , 1.0f )

                ///////////////////////////////// START - Subscribe /////////////////////////////////

                val btnSubscribe = AppCompatTextView( ContextHelper.wrapContext( ContextHelper.contextOf( this ) , 0 ) ).apply {

                    // set background
                    background = RippleDrawables.itemBackground( this ) {
                        // Sets a 40dp corner radius in float pixels; this@apply selects the
                        // button's context because the inner lambda has its own receiver.
                        setCornerRadius( DimenUtils.dpToPxFloat( this@apply.context , 40f ) )
                    }

                    ViewStyler.setTextAppearance( this , StringResourceIds.subscribeButton )

                    ImageUtils.setTextColorRes( this , ResourceIds.subscribeAction )

                    ViewStyler.setTextColor( this , ThemeResIds.subscribeButtonText )

                    // padding
                    ViewStyler.setPadding( this , DimenUtils.dpToPx( this.context , 8 ) )

                    // on click
                    ViewHelper.setOnClickAction( this ) {
                        // The subscribe action itself is left to the callback passed to the
                        // constructor.
                        callback.onSubscribe()
                    }

                }

                ContextHelper.addView( this , btnSubscribe )

                // These params are assigned after addView to give the button an 8dp end margin,
                // which keeps the last item off the toolbar's end edge.
                btnSubscribe.layoutParams = LinearLayout.LayoutParams( LayoutParamsHelper.wrapContent() , LayoutParamsHelper.wrapContent() ).apply {
                    marginEnd = DimenUtils.dpToPx( this@toolbar.context , 8 )
                }

                ///////////////////////////////// END - Subscribe /////////////////////////////////

            }

            ContextHelper.addView( this , toolbar )

            // The toolbar fills the width and has a fixed height of 56dp converted to pixels.
            addWithSize( toolbar as LinearLayout ,  LayoutParamsHelper.matchParent() , DimenUtils.dpToPx( this.context , 56 ) )

            ///////////////////////////////// START - Shadow /////////////////////////////////
            shadow = LayoutFactory.frameLayout().invoke( ContextHelper.wrapContext( ContextHelper.contextOf( this ) , 0 ) ).apply {
                ImageUtils.setBackgroundRes( this , ImageResourceIds.toolbarShadow )
                // The shadow starts fully transparent, and getShadowView exposes it so its alpha
                // can be changed from outside.
                alpha = 0f
            }

            ContextHelper.addView( this , shadow )

            // A 6dp full-width strip added after the toolbar, so it follows it in the root
            // container.
            addWithSize( shadow , LayoutParamsHelper.matchParent() , DimenUtils.dpToPx( this.context , 6 ) )

            ///////////////////////////////// END - Shadow /////////////////////////////////
        }

        // Called only after the whole tree, shadow included, has been built.
        ContextHelper.setContentView( context , root )

        (root as LinearLayout).apply {
            // Replaces the root's params with full width and content height.
            layoutParams = ViewGroup.MarginLayoutParams( LayoutParamsHelper.matchParent() , LayoutParamsHelper.wrapContent() )
        }

    }

    private fun navigateBack(context : Context , it : View )
    {
        Navigator.goBack( context )
    }

    override fun getRootView() : View
    {
        return root
    }

    override fun getShadowView() : View
    {
        return shadow
    }

    ///////////////////////////////// END - Methods /////////////////////////////////

}
