/*
 * Syncs one school's data and exposes its stored classroom contacts filtered by the query. On
 * creation it calls fetch, which sets NoConnection, Loading, then Success or Error on the
 * inherited state. Observers get contact lists from a flow that switches to a new repository query
 * each time the query changes.
 */
package viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.school.data.db.SchoolRepository
import app.config.AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.launchMain
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.viewmodel.ProducerViewModelFactory
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import school.contact.ClassroomContact
import app.data.sync.SchoolSync

class SchoolViewModel(val schoolId: Long): BaseViewModel() {
    companion object {
        fun get(activity: FragmentActivity, schoolId: Long): SchoolViewModel {
            // The factory builds the model with this schoolId only when viewModelFor needs a new
            // instance.
            return activity.viewModelFor(SchoolViewModel::class, ProducerViewModelFactory { create(schoolId) })
        }

        private fun create(schoolId: Long): SchoolViewModel {
            return SchoolViewModel(schoolId)
        }
    }

    /**
     * Declared before init so the flow exists before the first fetch. The base class init has
     * already run, so queryFlow is ready.
     */
    private val itemsFlow = createItemsFlow()

    init {
        fetch()
    }

    /**
     * transformLatest cancels the previous repository flow when a new query arrives. The first
     * value passed is the initial null query.
     */
    private fun createItemsFlow() = queryFlow.transformLatest { query ->
        emitAll(SchoolRepository.getItems(schoolId, query))
    }

    override fun fetch() {
        if (!AppConfig.isNetworkAvailable()) {
            // NoConnection is the state that makes the base class fetch again once the network is
            // back.
            state.setValue(FetchState.NoConnection())
            return
        }

        launchInLifecycleScope {
            state.setValue(FetchState.Loading())
            // Loading is set before the sync starts, and the result sets either Success or Error
            // with the message and the errors string.
            val respond = SchoolSync(schoolId).syncSchool()
            if (respond.isSuccess)
                state.setValue(FetchState.Success())
            else
                state.setValue(FetchState.Error(respond.message, respond.errorsAsString))
        }
    }

    fun observeItems(owner: LifecycleOwner, command: (items: List<ClassroomContact>) -> Unit) {
        // Collection is bound to the owner's lifecycle scope and ends when that scope is
        // cancelled. Each call starts its own collection of the flow.
        owner.lifecycleScope.launchMain {
            itemsFlow.collect { items ->
                withMainContext {
                    command(items)
                }
            }
        }
    }
}
