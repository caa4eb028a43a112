/*
 * Supplies a paged LiveData for one userId and removes content for that user. The paged data is
 * built at construction and rebuilt whenever the current account emits. observeResult forwards
 * each emitted value to the caller. fetchResult runs a remote delete in a coroutine, refreshes
 * locally on success, and then calls back on the main context.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import paging.MarkReadOp
import app.pageload.PageElementsLoader
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory

class AccountViewModel2(val userId:Long): ViewModel(){
    companion object AccountViewModelFactory{
        fun get(activity: FragmentActivity, userId:Long):AccountViewModel2{
            val factory = ProducerViewModelFactory { AccountViewModel2(userId) }
            return activity.viewModelFor(AccountViewModel2::class,factory)
        }
    }
    /**
     * Built eagerly at construction, before any observer attaches.
     */
    private val _data = createAccountData()

    /**
     * Despite the name, sends a remote content delete for userId and contentId. Campaign fetch and
     * page-element reload run only on success. The result always reaches the callback.
     */
    fun fetchResult(contentId:Long,callback:(Respond<Any?>)->Unit){
        launchInLifecycleScope {
            val result = ServiceGateway.instance.deleteContent(userId,contentId)
            if(result.isSuccess()){
                val id = UserRepository.instance.deleteAccount()
                SchoolRepository.instance.fetchCampaigns(id,userId,contentId)
                PageElementsLoader(id,userId).getPageElements()
            }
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
    private fun createAccountData() =
        // page size 15, prefetch distance 5, no placeholders, initial load 15
        b4.M_2(15, 5, false, 15).let { config ->
            UserRepository.instance.accountsLiveData.switchMap { account->
                val id = account?.userId ?: 0L
                // Kept as a lambda so a new paging source can be created on each request.
                val dataSource = {
                    SchoolRepository.instance.accountPagingSource(id, userId)
                }
                // MarkReadOp is built from the resolved account id and userId, so each account
                // change replaces it together with the source.
                return@switchMap b4.g_2.a(Wj.i_2.m(b4.L_2(config,0, MarkReadOp(id,userId),dataSource).a()), viewModelScope).asLiveData()
            }
        }
}
