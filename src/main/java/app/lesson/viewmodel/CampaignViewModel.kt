/*
 * Holds the campaign for one school, class and owner. Loading starts when the view model is built:
 * it reads from SchoolRepository in an IO scope and posts the result to LiveData, which callers
 * attach to through observe. submitCampaign sends edits to ServiceGateway. On success with a
 * CampaignItem payload, it may upload an image, then saves the returned campaign locally and
 * reloads page elements before passing the response to the callback on the main context.
 */
package app.lesson.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.pageload.PageElementsLoader
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import school.model.CampaignItem
import java.io.File

class CampaignViewModel(
    schoolId: Long,
    classId: Long,
    private val ownerId: Long) : ListViewModel(schoolId, classId) {

    companion object {
        /**
         * Builds the view model through ProducerViewModelFactory so the activity-scoped instance
         * receives all three ids, with memberId becoming ownerId.
         */
        fun get(activity: FragmentActivity, schoolId: Long, classId: Long, memberId: Long) : CampaignViewModel{
            val factory = ProducerViewModelFactory { CampaignViewModel(schoolId, classId, memberId) }
            return activity.viewModelFor(CampaignViewModel::class, factory)
        }
    }

    /**
     * Set once per instance, so the fetch runs at construction and later observers get the latest
     * posted value rather than starting a new load.
     */
    private val state = loadCampaign()

    private fun loadCampaign() : LiveData<CampaignItem?> {
        val result = MutableLiveData<CampaignItem?>()
        launchIoInLifecycleScope {
            val userId = UserRepository.instance.deleteAccount()
            // Falls back to an empty campaign when none is stored or it cannot be converted
            result.postValue(SchoolRepository.instance
                .fetchCampaign(userId, schoolId, ownerId)
                ?.let { CampaignItem.fromCampaign(it) }
                ?: CampaignItem.createEmpty())
        }
        return result
    }

    fun submitCampaign(campaign: CampaignItem, file: File?, callback: (Respond<Any?>) -> Unit) {
        launchInLifecycleScope {
            val respond = ServiceGateway.instance.updateCampaign(schoolId, campaign)
            if (respond.isSuccess) {
                val userId = UserRepository.instance.deleteAccount()
                // Only a CampaignItem payload is saved locally and triggers the page reload, but
                // any other data still reaches the callback unchanged.
                respond.data.also { data ->
                    if (data is CampaignItem) {
                        if (file != null) ServiceGateway.instance
                            .uploadCampaignImage(schoolId, data.id, file) { newPic ->
                                if (newPic != null) { data.pic = newPic }
                            }
                        SchoolRepository.instance.saveCampaigns(userId, schoolId, listOf(data.toCampaign(userId)))
                        PageElementsLoader(userId, schoolId).getPageElements()
                    }
                }
            }
            // The callback runs whether or not the update succeeded, so callers must check
            // isSuccess themselves.
            withMainContext { callback(respond) }
        }
    }

    fun observe(owner: LifecycleOwner, command: (CampaignItem?) -> Unit) {
        state.observe(owner, command)
    }
}
