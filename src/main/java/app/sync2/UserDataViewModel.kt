/*
 * Loads and updates content records that link the signed-in main user to one member, given by
 * userId. Loading starts at construction and posts its result to liveData, which callers receive
 * through observe. syncUser writes a status for the same pair. Both calls do nothing when no main
 * user is stored.
 */
package app.sync2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.migrations.ContentRepository
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserDataViewModel(val userId: Long) : ViewModel() {

    companion object {

        fun get(activity: FragmentActivity ,userId : Long) : UserDataViewModel{
            return activity.viewModelFor(UserDataViewModel::class, ProducerViewModelFactory { create(userId) })
        }

        private fun create(userId : Long) = UserDataViewModel(userId)

    }

    /**
     * Holds whatever removeRange returns; postValue is used because the value is written from an
     * IO coroutine.
     */
    private val liveData = MutableLiveData<Any>()

    init {
        // Loading starts during construction, so an observer added later receives the value once
        // it is posted.
        loadUser()
    }

    private fun loadUser() {
        viewModelScope.launch(Dispatchers.IO) {

            // With no main user, nothing is posted and observers get no value.
            val mainUser = UserRepository.getUserData() ?: return@launch

            liveData.postValue(
                ContentRepository.removeRange(
                    mainUser.userId,
                    userId,
                )
            )
        }
    }

    fun syncUser() {
        viewModelScope.launch (Dispatchers.IO){

            val mainUser = UserRepository.getUserData() ?: return@launch

            // The arguments follow the same order as in loadUser, the main user's id and then the
            // member's id.
            ContentRepository.updateStatus(
                mainUser.userId,
                userId,
                1,
            )
        }
    }

    fun observe(owner: LifecycleOwner ,command: (Any?) -> Unit){
        liveData.observe(owner ,command)
    }
}
