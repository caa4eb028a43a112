/*
 * Lets a ViewModelProvider build its ViewModel from a supplied lambda.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class ProducerViewModelFactory(
    private val producer: () -> ViewModel
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and because the cast is unchecked, a wrong type fails only where
        // the caller uses the result.
        return producer() as T
    }
}
