/*
 * Builds the main screen in code as a DrawerLayout. Its content is a column with the fragment
 * container above the footer, and DrawerUI is the start drawer. Each onPagesMenuLoaded rebuilds
 * the footer tabs. Each tab carries its item's id as its tag, and onTabSelected compares these
 * tags to mark the chosen tab, then passes the item to the view model and to selectPage.
 */
package com.norletor.mahak.view.main

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.action.ActionDispatcher
import app.config.ViewIds
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.model.MainFooterItem
import com.norletor.mahak.view.search.ActivitySearch
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The main screen: the tab pages above a footer with one tab per footer item, and the drawer.
 */
class ActivityMain : MainActivityBase() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var footer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DrawerLayout treats its first child as the content and the child with START gravity as
        // the drawer, so the order of these two addView calls matters.
        drawerLayout = DrawerLayout(this)
        drawerLayout.addView(verticalLayout {
            frameLayout {
                id = ViewIds.fragmentContainer
            }.lparams(matchParent, 0, 1f)
            footer = linearLayout {
                visibility = View.GONE
            }.lparams(matchParent, dip(FOOTER_HEIGHT))
        }, DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT))
        // The drawer is four fifths of the screen width; on a 1080-pixel-wide screen it is 864
        // pixels.
        drawerLayout.addView(
            DrawerUI(this, this, viewModel).rootView,
            DrawerLayout.LayoutParams(resources.displayMetrics.widthPixels * 4 / 5, DrawerLayout.LayoutParams.MATCH_PARENT, GravityCompat.START)
        )
        setContentView(drawerLayout)
        checkRateApp()
    }

    /** Back first closes an open drawer. */
    override fun isExitBlocked(): Boolean {
        // With the drawer closed, false lets the base class handle back as usual.
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) return false
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onAccountReady(account: Account) {
        viewModel.restoreLastPlayback(this)
    }

    /**
     * One tab per item; the tab of the last selected item is selected again, else the home item,
     * else the first. With a single item no footer is shown.
     */
    override fun onPagesMenuLoaded(items: List<MainFooterItem>?, playbackPosition: Long) {
        // Cleared first, so a repeated load does not add a second set of tabs.
        footer.removeAllViews()
        val list = items.orEmpty()
        footer.visibility = if (list.size > 1) View.VISIBLE else View.GONE
        // Pages are told 56 while the footer shows and 0 while it is hidden.
        setSelectedTab(if (list.size > 1) FOOTER_HEIGHT else 0)
        list.forEach { item -> footer.addView(createTab(item), LinearLayout.LayoutParams(0, matchParent, 1f)) }
        // The stored position is matched against the item ids. For items with ids 3 and 7 and a
        // position of 7, tab 7 is chosen. An empty list returns here and selects nothing.
        val selected = list.firstOrNull { it.id == playbackPosition }
            ?: list.firstOrNull { it.isHome == 1 } ?: list.firstOrNull() ?: return
        onTabSelected(selected)
    }

    private fun createTab(item: MainFooterItem): View = verticalLayout {
        // The tag is what onTabSelected compares, so the ids must be unique within a footer.
        tag = item.id
        gravity = Gravity.CENTER
        imageView {
            setImageDrawable(item.drawable)
        }.lparams(dip(28), dip(28))
        textView {
            text = item.title
            textSize = 11f
            gravity = Gravity.CENTER
            maxLines = 1
        }.lparams(wrapContent, wrapContent)
        setOnClickListener { onTabSelected(item) }
    }

    private fun onTabSelected(item: MainFooterItem) {
        for (i in 0 until footer.childCount) {
            // Every tab is updated, so the previously selected tab is cleared.
            footer.getChildAt(i).isSelected = footer.getChildAt(i).tag == item.id
        }
        viewModel.selectFooterItem(item)
        selectPage(item)
    }

    /** The avatar in the page toolbar opens the drawer. */
    fun onProfileClick() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    fun openSearch() {
        ActivitySearch.start(this)
    }

    fun openBarcodeScanner() {
        // Runs the QRCODE action with nothing after the colon, and the completion callback does
        // nothing.
        ActionDispatcher.execute(this, "${Action.QRCODE.id}:") {}
    }

    companion object {
        /** Height of the footer in dp; pages keep this much room at their bottom. */
        private const val FOOTER_HEIGHT = 56
    }
}
