/*
 * Backs a campaign screen that shows a paged list of works with their rates, the campaign itself,
 * the user and a chosen view size. The paged list is rebuilt from a mediator-backed Pager each
 * time the account list emits, and loaded pages are cached in viewModelScope. Submitting a rate
 * saves the updated work locally, and only then reports back on the main thread.
 */
package app.campaign4

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.base.BaseViewModel
import app.campaign.db.CampaignWorkMediator
import app.campaign.model.Work
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.campaign.data.db.CampaignRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CampaignViewModel(
	val userId: Long,
	val campaignId: Long,
	val campaignTitle: String,
	val sourceId: Long,
	private val rateType: Int,
	private val initialPage: Int,
) : BaseViewModel() {

	private val userDataLiveData = UserRepository.instance.getLatestUserData()
	/**
	 * Starts at SMALL until the screen picks another size.
	 */
	private val viewTypeLiveData = MutableLiveData(Work.Size2.SMALL)

	private val campaignFlow =
		userDataLiveData.switchMap {
			// With no user, an empty MutableLiveData is returned, so observers receive nothing
			// rather than a null campaign until a user appears.
			if (it == null) {
				MutableLiveData()
			} else {
				CampaignRepository.observeLink(it.userId, campaignId)
			}
		}


	/**
	 * Built inside run so one PagingConfig is shared by every account emission: pages of 10, a
	 * first load of 10, and no placeholder rows.
	 */
	private val ratesFlow = run {
		val pagingConfig = PagingConfig(pageSize = 10, enablePlaceholders = false, initialLoadSize = 10)
		UserRepository.instance.getAccountsLiveData().switchMap {
			getRates(pagingConfig, it)
		}
	}

	/**
	 * Each call creates a new Pager starting at initialPage; cachedIn keeps the loaded pages in
	 * viewModelScope, so a new observer reuses them instead of loading again.
	 */
	private fun getRates(opt: PagingConfig, account: Account): LiveData<PagingData<Work>> {
		return Pager(opt, initialPage) {
			CampaignWorkMediator(userId, campaignId, rateType)
		}.liveData.distinctUntilChanged().cachedIn(viewModelScope)
	}

	/**
	 * Skips the assignment when the size is unchanged, so observers are not notified again.
	 */
	fun setViewType(value: Work.Size2) {
		if (viewTypeLiveData.value != value) {
			viewTypeLiveData.value = value
		}
	}

	fun submitRate(context: Context, item: Work, like: Int, callback: (Respond<Any?>) -> Unit) {

		// Delegates to a submitRate overload with 8 and the work id; the nested lambda handles the
		// response.
		submitRate(context, 8, item.id, like) { respond ->
			val rate = respond.data as Rate?
			if (rate != null) {
				// copy leaves the caller's item untouched, and flagged is cleared on the copy
				// before it is saved.
				val w = item.copy(rate = rate)
				w.flagged = false

				// The save runs on IO, and the callback then switches to Main so the caller can
				// touch views; it fires only after the save, when the response holds a Rate.
				launchIoInLifecycleScope {
					CampaignRepository.savePage(w)

					withContext(Dispatchers.Main) {
						callback(respond)
					}

				}

			}

		}

	}



	fun observeRates(owner: LifecycleOwner, callback: (PagingData<Work>?) -> Unit) {
		ratesFlow.observe(owner, callback)

	}

	fun observeViewType(owner: LifecycleOwner, callback: (Work.Size2?) -> Unit) {
		viewTypeLiveData.observe(owner, callback)

	}

	fun observeCampaign(owner: LifecycleOwner, callback: (app.campaign.model.Campaign?) -> Unit) {
		campaignFlow.observe(owner, callback)
	}

	fun observeUser(owner: LifecycleOwner, callback: (UserData?) -> Unit) {
		userDataLiveData.observe(owner, callback)

	}


	companion object {

		private fun newInstance(
			userId: Long,
			campaignId: Long,
			campaignTitle: String,
			sourceId: Long,
			rateType: Int,
			initialPage: Int,
		) =
			CampaignViewModel(
				userId,
				campaignId,
				campaignTitle,
				sourceId,
				rateType,
				initialPage
			)

		/**
		 * Builds through a factory that passes all six arguments to the private newInstance.
		 */
		fun create(
			activity: FragmentActivity,
			userId: Long,
			campaignId: Long,
			campaignTitle: String,
			sourceId: Long,
			rateType: Int,
			initialPage: Int,
		): CampaignViewModel {
			val factory = ProducerViewModelFactory {
				newInstance(userId, campaignId, campaignTitle, sourceId, rateType, initialPage)
			}

			return activity.viewModelFor(CampaignViewModel::class, factory)

		}

	}

}
