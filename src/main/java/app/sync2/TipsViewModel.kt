/*
 * Loads tips from ApiGateway once, when the ViewModel is created, stamps each tip with type 0 and
 * the saved language, and stores them through ContentRepository. The screen never reads the
 * network response directly: observeTips follows the stored rank-0 list from ContentRepository,
 * while observeState reports only the progress of the fetch.
 */
package app.sync2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import app.api.ApiGateway
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Tip
import app.config.AppConfig2
import app.extensions.isNetworkAvailable
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.db.migrations.ContentRepository

class TipsViewModel : ViewModel() {

    companion object {

        fun get(activity: FragmentActivity) =
            ProducerViewModelFactory { create() }
                .let { activity.viewModelFor(TipsViewModel::class, factory = it) }

        private fun create() = TipsViewModel()

    }

    private val state: MutableLiveData<FetchState> = MutableLiveData()
    private val tipsSource = createTipsSource()

    /**
     * The fetch starts at construction, before any observer is attached; LiveData keeps the last
     * posted state for observers that attach later.
     */
    init {
        this.loadTips()
    }

    private fun loadTips() {

        // When offline, the fetch is skipped entirely and no state is posted, so state observers
        // receive no value.
        if (!AppConfig2.context.isNetworkAvailable()) return

        launchInLifecycleScope {

                this@TipsViewModel.state.postValue(FetchState.LOADING)

                ApiGateway.fetchTips().let {

                    this@TipsViewModel.state.postValue(
                        when {
                            it.isSuccess -> FetchState.FINISHED
                            else -> FetchState.FAILED
                        }
                    )

                    // Only a successful response is saved; a null or empty list skips the save and
                    // leaves storage untouched.
                    if (it.isSuccess)
                        (it.data as List<Tip>?)?.let { rawTips ->
                            if (rawTips.isEmpty()) return@let

                            // The language is read once and applied to every tip in this batch.
                            val lang = AppPrefs.lang

                            rawTips.forEach { tip ->
                                tip.apply {
                                    this.type = 0
                                    this.lang = lang
                                }
                            }

                            ContentRepository
                                .saveSearchItems(rawTips)
                        }
                }
            }

    }

    /**
     * distinctUntilChanged suppresses repeated emissions of an equal list, so observers fire only
     * when the stored content changes.
     */
    private fun createTipsSource() : LiveData<List<Tip>> {
        return ContentRepository
            .observeByRank(0)
            .distinctUntilChanged() as LiveData<List<Tip>>
    }

    fun observeState(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        this.state.observe(owner, Observer(command))
    }

    fun observeTips(owner: LifecycleOwner, command: (List<Tip>) -> Unit) {
        this.tipsSource.observe(owner, Observer(command))
    }

}
