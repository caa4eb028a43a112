/*
 * Supplies paging for a config-based page whose items come from PageItemLoader, giving the loader
 * a callback that picks a default PageConfig by config id. The two overrides of PagerViewModel
 * build the paging source and the pager function for a page id. The companion functions obtain an
 * instance through viewModelFor, scoped either to a fragment or to an activity.
 */
package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.extensions.viewModelFor
import app.media.MediaRepository
import app.page.model.PageConfig
import app.page.model.PageItemData
import app.pages.PageItemLoader
import app.viewmodel.ProducerViewModelFactory
import androidx.paging.PagingSource
import app.page.model.PageWithElements
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData

/**
 * PagerViewModel whose page items fall back to a default page configuration
 * chosen by config id.
 */
class ConfigPageViewModel(
    configId : Int,
    pageId: Long
) : PagerViewModel(configId, pageId) {

    override fun createPageSource(userData: UserData, pageId: Long, lang: String, configId: Int): PagingSource<Int, Any> {
        // getDefaultConfig is passed as a function reference, so the loader can ask for a fallback
        // config per config id; pageSize comes from the base class.
        return PageItemLoader(configId, userData, pageSize, pageId, lang, true, ::getDefaultConfig)
    }

    /**
     * pageId is captured by the returned suspend lambda, so each call on it goes to
     * MediaRepository.deleteMedia for that same page.
     */
    override fun createPager(pageId: Long): suspend (Int, Int) -> Respond<PageWithElements> = { position, quantity ->
        MediaRepository.deleteMedia(pageId)
    }

    // Config id 1 uses the plain default, any other id the banner default.
    private fun getDefaultConfig(configId : Int) : PageConfig {

        return when (configId) {
            // Only an exact 1 maps to DEFAULT; 0, negative ids and every other value get
            // DEFAULT_BANNER.
            1 -> PageConfig.DEFAULT
            else -> PageConfig.DEFAULT_BANNER
        }
    }

    companion object {

        /**
         * The factory lambda captures configId and pageId for the instance it builds, with the
         * fragment as the scope owner.
         */
        fun getForFragment(fragment: Fragment, configId: Int, pageId: Long): ConfigPageViewModel =
            fragment.viewModelFor(ConfigPageViewModel::class, ProducerViewModelFactory { ConfigPageViewModel(configId, pageId) })

        /**
         * Same as getForFragment, but the activity is the scope owner.
         */
        fun getForActivity(activity: FragmentActivity, configId: Int, pageId: Long): ConfigPageViewModel =
            activity.viewModelFor(ConfigPageViewModel::class, ProducerViewModelFactory { ConfigPageViewModel(configId, pageId) })
    }
}
