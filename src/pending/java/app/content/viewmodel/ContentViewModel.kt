/*
 * Tracks the loading of one content item through three network requests and exposes their progress
 * alongside cached content and user data. Each request runs once at construction and again only
 * after a reconnect, and only if it had stopped with NoConnection. The current account feeds the
 * user data source, and that in turn feeds the cached content source. The NetworkMonitor is
 * registered in init and unregistered in onCleared, and observers subscribe through the observe
 * methods.
 */
package app.content.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.K_2
import androidx.lifecycle.j0_2
import androidx.lifecycle.l0_2
import androidx.lifecycle.y_2
import app.api.RecordUploader
import app.config.AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.launchMainCoroutine
import app.extensions.viewModelFor
import app.helper.NetworkMonitor
import app.sync.RemoteContentFetch
import app.sync.UserContentSync
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import media.player.VoicePlayer

class ContentViewModel(
  application: Application,
  val contentId: Long,
  private val pageCount: Int,
  val startMillis: Long,
  val maxAgeMillis: Long,
) : BaseAccountActivity() {

  /**
   * One state per request. Each fetch sets NoConnection when AppConfig reports no network, sets
   * Loading before it starts, then sets Success or Error from the response. The retry collector in
   * init looks for the NoConnection marker.
   */
  private val featuredState = K_2<FetchState>()
  private val recentState = K_2<FetchState>()
  private val popularState = K_2<FetchState>()
  /**
   * Receives every value emitted by the monitor's networkState, both true and false.
   */
  private val favoritesState = K_2<Boolean?>()

  private val accountSource = UserRepository.getAccountsLiveData()

  /**
   * Re-resolves user data each time the account changes; a null account is looked up as user id 0.
   */
  private val userSource = j0_2.i(
    getAccountLiveData(),
    { accountSourceFor(it) },
  )

  // Data returned by the record status request
  private val dataState = K_2<UserData>()

  val connectivity = VoicePlayer(application)
  private val jobs = NetworkMonitor()


  /**
   * Keyed by contentId alone, so it does not follow account changes.
   */
  private val pageSource = ContentCacheDao.getContentLiveData(
    contentId
  )

  /**
   * Must stay below userSource, because property initializers run top to bottom and
   * createContentSource reads userSource.
   */
  private val contentSource = createContentSource()

  init {
    // The monitor is registered before its networkState is collected.
    jobs.register()
    launchInLifecycleScope {
      // Retry every request that was skipped while offline once the network is back
      jobs.networkState.collect { isOnline ->
        favoritesState.q(isOnline)
        // Only a true emission triggers retries, so a request that is Loading, Success or Error is
        // never rerun from here.
        if (isOnline) {
          if (featuredState.f() is FetchState.NoConnection) {
            fetchFeatured()
          }
          if (popularState.f() is FetchState.NoConnection) {
            fetchPopular()
          }
          if (recentState.f() is FetchState.NoConnection) {
            fetchFeed()
          }
        }
      }
    }
    // If there is no network here, these first fetches end as NoConnection and are picked up by
    // the collector above.
    this.fetchFeatured()
    this.fetchPopular()
    this.fetchFeed()
  }

  /**
   * Falls back to 0 before any user data exists, the same id used for a null input in the source
   * mappings below.
   */
  fun getCurrentUserId() = userSource.f()?.userId ?: 0L

  private fun createContentSource() =
    j0_2.i(
      userSource,
      { contentSourceFor(it) },
    )

  /**
   * Keyed by user id and contentId, so switching accounts re-queries the cache for the new user.
   */
  private fun contentSourceFor(state: UserData?) =
    ContentCacheDao.getUserContentLiveData(
      state?.userId ?: 0L,
      contentId,
    )

  private fun accountSourceFor(state: Account?) =
    UserRepository.getUserDataById(state?.userId ?: 0L)

  override fun getAccountLiveData() = accountSource


  private fun fetchFeed() {
    if (!AppConfig.isNetworkAvailable()) {
      this.recentState.q(
        FetchState.NoConnection()
      )
      return
    }

    this.recentState.q(FetchState.Loading())
    launchMainCoroutine(l0_2.a(this)) {
      val respond = RecordUploader.updateRecordStatus(
        1,
        contentId,
        3,
        0,
      )
      // The response data is published before the state and whether or not the request succeeded.
      this@ContentViewModel.dataState.n(respond.data)
      this@ContentViewModel.recentState.n(
        if (respond.isSuccess)
          FetchState.Success()
        else
          FetchState.Error(
            respond.message,
            respond.errorsAsString,
          )
      )
    }
  }

  private fun fetchFeatured() {
    if (!AppConfig.isNetworkAvailable()) {
      this.featuredState.q(
        FetchState.NoConnection()
      )
      return
    }
    this.featuredState.q(FetchState.Loading())
    launchInLifecycleScope {
      val sync = RemoteContentFetch(
        contentId,
      )
      val respond = sync.execute()
      this@ContentViewModel.featuredState.n(
        if (respond.isSuccess)
          FetchState.Success()
        else
          FetchState.Error(
            respond.message,
            respond.errorsAsString,
          )
      )
    }
  }

  private fun fetchPopular() {
    if (!AppConfig.isNetworkAvailable()) {
      this.popularState.q(
        FetchState.NoConnection()
      )
      return
    }
    this.popularState.q(FetchState.Loading())
    launchMainCoroutine(l0_2.a(this)) {
      val sync = UserContentSync(
        contentId,
      )
      val respond = sync.execute()
      this@ContentViewModel.popularState.n(
        if (respond.isSuccess)
          FetchState.Success()
        else
          FetchState.Error(
            respond.message,
            respond.errorsAsString,
          )
      )
    }
  }

  /**
   * Refresh data.
   */
  fun refresh() {
    // Only the record status request reruns here; the other two are repeated only through the
    // reconnect retry.
    this.fetchFeed()
  }

  fun observeData(owner: y_2, command: (UserData?) -> Unit) {
    dataState.j(owner, command)
  }

  fun observePage(owner: y_2, command: (Int?) -> Unit) {
    pageSource.j(owner, command)
  }

  fun observeRecent(owner: y_2, command: (FetchState?) -> Unit) {
    recentState.j(owner, command)
  }

  fun observeFeatured(owner: y_2, command: (FetchState?) -> Unit) {
    featuredState.j(owner, command)
  }

  fun observePopular(owner: y_2, command: (FetchState?) -> Unit) {
    popularState.j(owner, command)
  }

  fun observeContent(owner: y_2, command: (ContentCacheData?) -> Unit) {
    contentSource.j(owner, command)
  }

  fun observeUser(owner: y_2, command: (UserData?) -> Unit) {
    userSource.j(owner, command)
  }

  override fun reload() {}

  override fun onCleared() {
    // Releases the monitor registered in init before the base cleanup runs.
    jobs.unregister()
    super.onCleared()
  }


  companion object Factory {

    /**
     * The factory lambda builds the view model from these arguments, using the activity's
     * application.
     */
    fun obtain(
      activity: FragmentActivity,
      contentId: Long,
      pageCount: Int,
      startMillis: Long,
      maxAgeMillis: Long,
    ): ContentViewModel {
      return activity.viewModelFor(
        ContentViewModel::class,
        ProducerViewModelFactory {
          ContentViewModel(
            application = activity.application,
            contentId = contentId,
            pageCount = pageCount,
            startMillis = startMillis,
            maxAgeMillis = maxAgeMillis,
          )
        },
      )
    }
  }
}
