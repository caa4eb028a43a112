/*
 * Gives a campaign list screen its data for one campaign: streams read from local repositories,
 * plus fetch-state streams for two network refreshes. Observing the campaign feed starts both
 * refreshes. Its switchMap calls refreshCampaignsData and loadCampaigns each time distinct user
 * data arrives while the feed has an active observer. The two refreshes can also be run again
 * through the public refresh methods. Each observe method ties its callback to a LifecycleOwner,
 * so delivery stops with that owner.
 */
package app.campaign4

import app.campaign.model.Campaign
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.campaign.CampaignDetailLoader
import app.campaign.CampaignListLoader
import app.campaign.CampaignPageLoader
import app.campaign.model.Work
import app.campaign2.CampaignService.INSTANCE as CampaignService
import app.config.AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.UploadCallback
import com.norletor.mahak.module.campaign.data.db.CampaignRepository
import com.norletor.mahak.module.talvobex.data.db.TalvoBexRepository
import java.io.File

/**
 * The constructor's userId goes to the list loaders, while the page loader and the campaign feed
 * take the id from stored user data.
 */
class CampaignListViewModel(
	val userId: Long,
	val campaignId: Long,
) : ViewModel() {

	/**
	 * Latest stored user, which may be null; getUserCampaigns and observeCampaign both handle that
	 * case.
	 */
	private val userDataLiveData = UserRepository.instance.getLatestUserData()
	/**
	 * Starts as an empty list, so observers get a non-null value before the first comment fetch
	 * finishes.
	 */
	private val campaignsLiveData = MutableLiveData<List<Work>>(emptyList())
	/**
	 * Fetch state of loadCampaigns; it holds no value until that method first runs.
	 */
	private val ratingsStateLiveData = MutableLiveData<FetchState>()
	/**
	 * Fetch state of refreshCampaignsData, set by the same rules as the ratings state.
	 */
	private val campaignsStateLivieData = MutableLiveData<FetchState>()


	/**
	 * Overwritten with the total count of each comment fetch; the screen can also read or set it.
	 */
	var listPosition = 0

	val user: UserData?
		get() = userDataLiveData.value

	/**
	 * The first distinctUntilChanged stops equal user data from re-running both network refreshes;
	 * the second drops equal campaign values from the repository.
	 */
	private val campaignFlow =
		userDataLiveData
			.distinctUntilChanged()
			.switchMap {
				observeCampaign(it)
			}

			.distinctUntilChanged()


	private val pagesFlow =
		CampaignRepository.observePages(campaignId, 9, 0)
			.distinctUntilChanged()

	private val campaignsFlow =
		CampaignRepository.observeSorted(campaignId, 15, 0)
			.distinctUntilChanged()

	/**
	 * Recomputed on each user data emission, so a new age group swaps in a new source stream.
	 */
	private val userCampaignsFlow = userDataLiveData.switchMap {
		getUserCampaigns(it)
	}
		.distinctUntilChanged()

	private fun getUserCampaigns(
		userData: UserData?
	): LiveData<Any> {
		// No user, no age group, or a null from toIntOrNull all give an empty list instead of media
		// guide items.
		if (userData == null) {
			return MutableLiveData(emptyList<Any>())
		}
		val ageGroup = userData.ageGroup
		if (ageGroup == null || ageGroup.toIntOrNull() == null)
			return MutableLiveData(emptyList<Any>())

		val items =
			TalvoBexRepository.observeTalvoBex(
				"campaign",
				campaignId,
				AppPrefs.lang,
				viewModelScope

			)
			?: return MutableLiveData(emptyList<Any>())

		return items as LiveData<Any>
	}


	/**
	 * Both refreshes start on every call, and then the user's campaign link is watched; null user
	 * data falls back to id 0, e.g. observeLink(0, campaignId).
	 */
	private fun observeCampaign(
		userData: UserData?
	): LiveData<Campaign?> {
		refreshCampaignsData()
		loadCampaigns()
		val userId = userData?.userId ?: 0L
		return CampaignRepository.observeLink(userId, campaignId)

	}



	private fun refreshCampaignsData() {

		// With no network the state is set at once and nothing is launched, so observers see
		// NoConnection straight away.
		if (!AppConfig2.instance.isNetworkAvailable) {
			campaignsStateLivieData.value = FetchState.NoConnection()
			return
		}
		campaignsStateLivieData.value = FetchState.Loading()

		// Inside the coroutine the state is posted rather than set, because postValue may be
		// called from any thread.
		launchInLifecycleScope {

			// Reads the stored user again instead of the LiveData value; if none is found, the
			// coroutine ends before any load.
			val userData = UserRepository.instance.getUserData() ?: return@launchInLifecycleScope

			val pageLoader = CampaignPageLoader(userData.userId, campaignId)
			val result = pageLoader.load()

			campaignsStateLivieData.postValue(
				if (result.isSuccess) {
					FetchState.Success()
				} else {
					FetchState.Error(result.message, result.errorsAsString)
				}
			)

			// These loads run after the page state is posted, so observers see Success or Error
			// before they finish, and their results are not checked.
			CampaignListLoader(userId, campaignId, 4, 10, 0).load()
			CampaignListLoader(userId, campaignId, 0, 10, 0).load()


			CampaignDetailLoader(campaignId).load()


		}


	}


	private fun loadCampaigns() {
		if (!AppConfig2.instance.isNetworkAvailable) {
			ratingsStateLiveData.value = FetchState.NoConnection()
			return
		}
		ratingsStateLiveData.value = FetchState.Loading()

		launchInLifecycleScope {
			// Only checks that a user is present; the fetch itself takes just campaignId.
			userDataLiveData.value ?: return@launchInLifecycleScope

			val result = CampaignService.fetchComments(campaignId, 0, 4)

			ratingsStateLiveData.postValue(
				if (result.isSuccess) {
					FetchState.Success()
				} else {
					FetchState.Error(result.message, result.errorsAsString)
				}
			)

			// This runs whatever the result, so a fetch with null data still posts an empty list.
			listPosition = result.totalCount
			val items: List<Work>? = result.data as List<Work>?

			val data = items ?: emptyList()
			campaignsLiveData.postValue(data)


		}
	}

	/**
	 * Observing this stream is what triggers the network refreshes in observeCampaign.
	 */
	fun observeCampaignFeed(owner: LifecycleOwner, callback: (Any?) -> Unit) {
		campaignFlow.observe(owner, callback)

	}

	fun observeUserCampaigns(owner: LifecycleOwner, callback: (Any?) -> Unit) {
		userCampaignsFlow.observe(owner, callback)
	}

	fun observeRatingsState(owner: LifecycleOwner, callback: (FetchState?) -> Unit) {
		ratingsStateLiveData.observe(owner, callback)

	}

	fun observeCampaigns(owner: LifecycleOwner, callback: (List<Work>?) -> Unit) {
		campaignsLiveData.observe(owner, callback)

	}

	fun observeFetchState(owner: LifecycleOwner, callback: (FetchState?) -> Unit) {
		campaignsStateLivieData.observe(owner, callback)

	}

	fun observeCampaignPages(owner: LifecycleOwner, function: (List<Work>?) -> Unit) {
		pagesFlow.observe(owner, function)

	}

	fun observeRatingPages(owner: LifecycleOwner, function: (List<Work>?) -> Unit) {
		campaignsFlow.observe(owner, function)

	}


	/**
	 * Reruns only the comment fetch, without waiting for a change in user data.
	 */
	fun refreshCampaigns() {
		loadCampaigns()
	}

	/**
	 * Reruns only the page and list loads, without waiting for a change in user data.
	 */
	fun refreshCampaignPages() {
		refreshCampaignsData()
	}

	fun uploadFiles(
		items: List<File>,
		category: Int,
		title: String?,
		description: String?,
		callback: UploadCallback,
	) {

		launchInLifecycleScope {

			// A null title or description is sent as an empty string, and the category goes as
			// decimal text, e.g. 3 becomes "3".
			val params =
				hashMapOf(
					"campaign_id" to campaignId.toString(),
					"type" to category.toString(),
					"title" to (title ?: ""),
					"description" to (description ?: ""),
				)

			CampaignService.uploadCampaignFile(items, params, callback)

		}
	}

	companion object {

		private fun newInstance(
			userId: Long,
			campaignId: Long,
		) =
			CampaignListViewModel(
				userId,
				campaignId,
			)

		/**
		 * Because newInstance is private, this is how callers obtain an instance; the factory
		 * builds it with the given ids.
		 */
		fun create(
			activity: FragmentActivity,
			userId: Long,
			campaignId: Long,
		): CampaignListViewModel {
			val factory = ProducerViewModelFactory {
				newInstance(userId, campaignId)
			}

			return activity.viewModelFor(CampaignListViewModel::class, factory)

		}

	}

}
