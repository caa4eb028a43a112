package com.norletor.mahak.view.other.tips

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseThemedActivity
import app.tips.TipFragment
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Tip

/**
 * The app tips screen: the list of tips (ActivityTipsUI, one ItemTipUI row a tip); a tapped tip
 * opens in a TipFragment over the list, and Back returns to the list. A subclass feeds it through
 * setTips and setFetchState.
 */
abstract class ActivityTipsBase : BaseThemedActivity() {

    private lateinit var ui: ActivityTipsUI
    private val tips = mutableListOf<Tip>()
    private val adapter = TipsAdapter()
    /** One fragment, reused for every tip opened. */
    private val tipFragment by lazy { TipFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityTipsUI(this)
        setContentView(ui.getRoot())
        ui.recyclerView.adapter = adapter
    }

    fun setTips(list: List<Tip>) {
        tips.clear()
        tips.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /** While loading, the progress shows only while no tip is listed yet. */
    fun setFetchState(state: FetchState) {
        ui.setProgressVisible(state is FetchState.Loading && tips.isEmpty())
    }

    private fun openTip(tip: Tip) {
        tipFragment.submitTip(tip)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, tipFragment, "tip")
            .addToBackStack(null)
            .commit()
    }

    private inner class TipsAdapter : RecyclerView.Adapter<TipsAdapter.Holder>() {

        inner class Holder(val item: ItemTipUI) : RecyclerView.ViewHolder(item.getRootView())

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val item = ItemTipUI(parent.context) { openTip(it) }
            item.getRootView().layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(item)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) = holder.item.setTip(tips[position])

        override fun getItemCount(): Int = tips.size
    }
}
