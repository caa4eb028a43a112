/*
 * Opens the tips screen and feeds it from TipsViewModel. The tip list and fetch state are observed
 * with this activity as lifecycle owner, and each update is forwarded to setTips or setFetchState
 * inherited from ActivityTipsBase.
 */
package com.norletor.mahak.view.other.tips

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Tip
import app.sync2.TipsViewModel

class ActivityAppTips : ActivityTipsBase() {

    lateinit var viewModel: TipsViewModel

    companion object {

        /**
         * The intent carries no extras, since the view model supplies all of the screen's data.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityAppTips::class.java))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = TipsViewModel.get(this)

        viewModel.apply {

            observeTips(this@ActivityAppTips) { onTipsLoaded(this@ActivityAppTips, it) }

            observeState(this@ActivityAppTips) { onFetchStateChanged(this@ActivityAppTips, it) }

        }

    }

    /**
     * Both handlers receive the activity explicitly, and it is the same instance as this.
     */
    private fun onTipsLoaded(tips: ActivityAppTips, list: List<Tip>) {
        tips.setTips(list)
    }

    private fun onFetchStateChanged(tips: ActivityAppTips, state: FetchState) {
        tips.setFetchState(state)
    }
}
