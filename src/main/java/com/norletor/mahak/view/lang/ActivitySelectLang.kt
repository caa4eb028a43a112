/*
 * Shows the app config's languages in a RecyclerView below a title. Tapping a row passes the
 * language to LanguageViewModel.setLanguage and closes the screen. The fromSplash flag comes from
 * the start intent, and it turns finishWithTransition into a no-op.
 */
package com.norletor.mahak.view.lang

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseThemedActivity
import app.config.ResourceIds
import app.sync2.LanguageViewModel
import com.norletor.mahak.core.data.model.AppConfig
import language.LangAdapter
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Lists the languages of the app config; the chosen one is stored in AppPrefs ("lang"), where the
 * splash and the themed screens read it back.
 */
class ActivitySelectLang : BaseThemedActivity() {

    private var fromSplash = false
    private lateinit var viewModel: LanguageViewModel
    private lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // False when the extra is missing, so a plain start can be left as usual.
        fromSplash = intent.getBooleanExtra(EXTRA_FROM_SPLASH, false)
        setContentView(verticalLayout {
            textView(ResourceIds.selectLanguage) {
                textSize = 20f
                gravity = Gravity.CENTER
                padding = dip(16)
            }.lparams(matchParent, wrapContent)
            listView = ankoView({ RecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
            }.lparams(matchParent, 0, 1f)
        })
        viewModel = LanguageViewModel.getInstance(this)
        viewModel.observeLanguages(this) { langs ->
            listView.adapter = LangAdapter(langs ?: mutableListOf<AppConfig.Lang>(), ::onSelectLang)
        }
    }

    private fun onSelectLang(lang: AppConfig.Lang) {
        viewModel.setLanguage(lang)
        // This uses finishAfterTransition, which is not overridden, so choosing a language closes
        // the screen even when it came from the splash.
        finishAfterTransition()
    }

    /** Opened by the splash, the screen stays until a language is chosen. */
    override fun finishWithTransition() {
        if (!fromSplash) super.finishWithTransition()
    }

    companion object {
        private const val EXTRA_FROM_SPLASH = "extra.FROM_SPLASH"

        /**
         * fromSplash defaults to false, for opening from anywhere other than the splash.
         */
        fun start(context: Context, fromSplash: Boolean = false) {
            context.startActivity(
                Intent(context, ActivitySelectLang::class.java).putExtra(EXTRA_FROM_SPLASH, fromSplash)
            )
        }
    }
}
