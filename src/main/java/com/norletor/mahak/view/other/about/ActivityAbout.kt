/*
 * Builds the about page in code: the toolbar, a progress wheel, the picture, the description and a
 * row of social link icons. onCreate creates the views first and then observes AboutViewModel.
 * showAbout redraws the content each time a value arrives, and the status observer switches the
 * wheel on and off.
 */
package com.norletor.mahak.view.other.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.base.ui.BaseThemedActivity
import app.base.ui.ThemeResIds
import app.extensions.openUrl
import app.sync2.AboutViewModel
import coil3.load
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.model.About
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * The about page (AboutViewModel: stored copy first, then the server's): picture, text and the
 * social links, each icon opening its link.
 */
class ActivityAbout : BaseThemedActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityAbout::class.java))
        }
    }

    /**
     * Set in createView; onCreate runs it before registering any observer, so the callbacks never
     * see these views unset.
     */
    private lateinit var imgPic: ImageView
    private lateinit var txtDescription: TextView
    private lateinit var links: LinearLayout
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView())
        AboutViewModel.getInstance(this).apply {
            observeAbout(this@ActivityAbout) { showAbout(it) }
            // Only FetchState.Loading shows the wheel; every other state hides it.
            observeStatus(this@ActivityAbout) { progress.visibility = if (it is FetchState.Loading) View.VISIBLE else View.GONE }
        }
    }

    private fun createView(): View {
        val padding = dip(16)
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            backgroundColorResource = ThemeResIds.colorBackground
            addView(ToolbarSimpleUI(context, getString(R.string.about)).rootView())
            progress = ProgressBar(context).apply { visibility = View.GONE }
            // Placed between the toolbar and the picture, so while loading the wheel appears above
            // the content.
            addView(progress, LinearLayout.LayoutParams(wrapContent, wrapContent).apply { gravity = Gravity.CENTER_HORIZONTAL })
            // adjustViewBounds lets the full-width picture take its height from the image's aspect
            // ratio.
            imgPic = ImageView(context).apply { adjustViewBounds = true }
            addView(imgPic, LinearLayout.LayoutParams(matchParent, wrapContent))
            txtDescription = TextView(context).apply { setPadding(padding, padding, padding, padding) }
            addView(txtDescription, LinearLayout.LayoutParams(matchParent, wrapContent))
            links = LinearLayout(context).apply { gravity = Gravity.CENTER }
            addView(links, LinearLayout.LayoutParams(matchParent, wrapContent))
        }
    }

    private fun showAbout(about: About?) {
        // The picture and the text are set before the null check, so a null value still replaces
        // what was shown before.
        imgPic.load(about?.pic)
        txtDescription.text = about?.description
        // The links are cleared on every call, so repeated updates do not pile up icons.
        links.removeAllViews()
        if (about == null) return
        // There are three fixed icon and link pairs, and a pair is kept only when its icon is
        // non-null and its link is non-empty; for example, with slink2 empty only the first and
        // third icons appear.
        listOf(about.sicon1 to about.slink1, about.sicon2 to about.slink2, about.sicon3 to about.slink3)
            .filter { (icon, link) -> icon != null && !link.isNullOrEmpty() }
            .forEach { (icon, link) ->
                val size = dip(40)
                links.addView(ImageView(this).apply {
                    load(icon)
                    // The filter has already dropped null links, so the !! holds here.
                    setOnClickListener { openUrl(context, link!!) }
                }, LinearLayout.LayoutParams(size, size).apply { setMargins(dip(8), dip(8), dip(8), dip(8)) })
            }
    }
}
