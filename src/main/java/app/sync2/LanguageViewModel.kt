/*
 * Builds the list of languages stored in preferences on an IO coroutine, marks the one whose code
 * matches the stored language as selected, and posts the list to observers. setLanguage writes the
 * chosen code, its hCode and a selected flag to preferences. It does not touch the languages
 * LiveData, so the isSelected flags reflect the preferences at the time the ViewModel was created.
 */
package app.sync2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.viewModelFor
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LanguageViewModel : ViewModel() {

    companion object {
        fun getInstance(activity: FragmentActivity): LanguageViewModel {
            return activity.viewModelFor(LanguageViewModel::class, ProducerViewModelFactory {
                createInstance()
            })
        }

        private fun createInstance(): LanguageViewModel {
            return LanguageViewModel()
        }

    }

    /**
     * Initialised during construction, so preferences are read once per instance.
     */
    private val languages = createLanguages()

    private fun createLanguages(): LiveData<MutableList<AppConfig.Lang>?> {
        val languages = MutableLiveData<MutableList<AppConfig.Lang>?>()
        viewModelScope.launch(Dispatchers.IO) {
            // If the stored list is null, null is posted and observers receive null.
            val languagesList = AppPrefs.langs as MutableList<AppConfig.Lang>?
            val lang: String? = AppPrefs.lang
            // Mark the currently stored language as selected
            if (languagesList != null) {
                for (language in languagesList) {
                    // Each entry is set true or false. For example, with the stored lang "en" and
                    // codes [en, fr], en becomes true and fr false. If lang is null, no entry with
                    // a non-null code is selected.
                    language.isSelected = language.code == lang
                }
            }
            // postValue is required here because this runs on Dispatchers.IO, and setValue off the
            // main thread throws.
            languages.postValue(languagesList)
        }
        return languages
    }

    fun setLanguage(lang: AppConfig.Lang) {
        // Records that a language has been chosen explicitly, alongside the code written next.
        AppPrefs.setLangSelected(true)
        AppPrefs.setLang(lang.code)
        AppPrefs.setLangH(lang.hCode)
    }

    fun observeLanguages(owner: LifecycleOwner, command: (MutableList<AppConfig.Lang>?) -> Unit) {
        languages.observe(owner, Observer(command))
    }
}
