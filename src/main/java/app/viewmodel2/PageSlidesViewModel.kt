/*
 * Supplies a paged LiveData for one pageId and removes slides from that page. The paged data is
 * built once at construction. It is rebuilt whenever the current account emits, keyed by that
 * account's userId and pageId. observeResult only forwards each emitted value to a caller's
 * lambda. deleteSlide runs in a coroutine: a remote delete, then on success a local refresh and a
 * page-element reload, then the callback on the main context.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import paging.UpdateStatusOp
import app.pageload.PageElementsLoader
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory

/**
 * One instance per pageId and classId pair, both fixed at construction.
 */
class PageSlidesViewModel(val pageId:Long,val classId:Long):ViewModel() {
    companion object SchoolViewModelFactory{
        fun get(activity: FragmentActivity, pageId:Long,classId:Long):PageSlidesViewModel{
            val factory = ProducerViewModelFactory { PageSlidesViewModel(pageId,classId) }
            return activity.viewModelFor(PageSlidesViewModel::class,factory)
        }
    }
    /**
     * Built eagerly, so the account LiveData and paging pipeline exist before any observer
     * attaches.
     */
    private val _data = createSchoolData()

    fun deleteSlide(slideId : Long, callback:(Respond<Any?>)->Unit){
        launchInLifecycleScope {
            val result = ServiceGateway.instance.deleteSlide(pageId,slideId)
            // Local refresh runs only on success, and it finishes before the callback because each
            // step runs in turn in the same coroutine.
            if(result.isSuccess){
                val id = UserRepository.instance.deleteAccount()
                SchoolRepository.instance.fetchSlides(id,pageId,slideId)
                PageElementsLoader(id,pageId).getPageElements()
            }
            // The callback gets the remote result whether or not it succeeded, so callers must
            // check it themselves.
            withMainContext {
                callback(result)
            }
        }
    }

    fun observeResult(owner:LifecycleOwner,command:(Any)->Unit){
        _data.observe(owner){
            command(it)
        }
    }
    @OptIn(ExperimentalPagingApi::class)
    private fun createSchoolData() =
        // page size 15, prefetch distance 5, no placeholders, initial load 15
        PagingConfig(15, 5, false, 15).let { config ->
            UserRepository.instance.getAccountsLiveData().switchMap { account->
                val id = account?.userId ?: 0L
                // Passed as a factory so the Pager can request a fresh paging source whenever it
                // needs one, such as after invalidation, rather than reusing one instance.
                val dataSource = {
                    SchoolRepository.instance.schoolPagingSource(id, pageId)
                }
                // Initial key is 0 and UpdateStatusOp fills the remote mediator slot. cachedIn
                // keeps loaded pages while the ViewModel lives. switchMap drops the previous
                // stream on each account change, and a null account gives id 0.
                return@switchMap Pager(config,0, UpdateStatusOp(id,pageId),dataSource).flow.cachedIn(viewModelScope).asLiveData()
            }
        }
}
