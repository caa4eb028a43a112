package views

import android.view.ViewManager
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.BaseItemView
import helpers.ViewHelper
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import scroll.ObservableRecyclerView

// Anko-style builders the main page's list screen uses (view.main.FragmentMainPageUI).

/** Adds a SwipeRefreshLayout to this parent and runs [init] on it. */
inline fun ViewManager.swipeRefreshLayout(init: SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout =
    ankoView({ SwipeRefreshLayout(it) }, 0, init)

/** Adds an ObservableRecyclerView to this parent and runs [init] on it. */
inline fun ViewManager.observableRecyclerView(init: ObservableRecyclerView.() -> Unit = {}): ObservableRecyclerView =
    ankoView({ ObservableRecyclerView(it) }, 0, init)

/** Adds [ui]'s root view to this frame; [init] fills in its FrameLayout params (gravity, margins). */
inline fun <T : BaseItemView> _FrameLayout.includeUI(ui: T, crossinline init: FrameLayout.LayoutParams.() -> Unit = {}): T =
    ViewHelper.includeUI(this, ui) { (this as FrameLayout.LayoutParams).init() }

/** Adapter position of the first item the list shows (0 when it shows none). */
val ObservableRecyclerView.currentPostion: Int
    get() = (layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.findFirstVisibleItemPosition()?.takeIf { it >= 0 } ?: 0
