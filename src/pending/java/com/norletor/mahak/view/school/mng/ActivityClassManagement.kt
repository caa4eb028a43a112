/*
 * Reads the page and class ids from the launching intent and builds the UI, handing it onSelectTab
 * as the tab callback. Each tab selection packs both ids into a new bundle, sets it as the
 * arguments of the matching fragment and swaps that fragment into the frame_content container.
 * Each tab fragment is created on its first selection and then reused, so selecting a tab again
 * overwrites its arguments and replaces the container with the same instance.
 */
package com.norletor.mahak.view.school.mng

import accesslevels.FragmentAccessLevels
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.base.BaseActivity
import com.norletor.mahak.R
import groups.FragmentGroup
import app.log.AppLogger
import members.FragmentMembers
import minifiles.FragmentMiniFiles
import passages.FragmentPassages
import questions.FragmentQuestion
import schooltabs.BaseTabFragment
import schooltabs.SchoolTab

class ActivityClassManagement : BaseActivity() {

    lateinit var ui: ActivityClassManagementUI

    override fun themeRes(mode: Int): Int = R.style.AppTheme_NoActionBar

    var classId = 0L
    var pageId = 0L

    /**
     * Lazy delegates build each fragment only when its tab is first chosen. Later selections get
     * the same instance, not a new one.
     */
    val firstTab by lazy { FragmentAccessLevels() }
    val secondTab by lazy { FragmentMembers() }
    val thirdTab by lazy { FragmentGroup() }
    val fourthTab by lazy { FragmentQuestion() }
    val fifthTab by lazy { FragmentPassages() }
    val sixthTab by lazy { FragmentMiniFiles() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both ids fall back to 0 when the extra is missing. They must be set before any tab
        // selection, because onSelectTab copies them into fragment arguments.
        pageId = intent.getLongExtra("extra.PAGE_ID", 0L)
        classId = intent.getLongExtra("extra.CLASS_ID", 0L)

        AppLogger.e("pageId:$pageId, classId:" + classId)

        // The UI passes this callback on to its toolbar, which reports each tab choice.
        ui = ActivityClassManagementUI(this) {
            onSelectTab(it)
        }

        setContentView(ui.content)
    }

    private fun onSelectTab(tab: SchoolTab) {
        // The keys match the intent extras read in onCreate, so every fragment gets the ids under
        // the same names the activity received them. A new bundle is built on every call.
        val data = arrayOf(
            "extra.PAGE_ID" to pageId
            ,
            "extra.CLASS_ID" to classId
        )
        val args = bundleOf(*data)

        when (tab) {
            is SchoolTab.AccessLevels -> {
                firstTab.let {
                    it.arguments = args
                    showFragment(it)
                }
            }
            is SchoolTab.Members -> {
                secondTab.let {
                    it.arguments = args
                    showFragment(it)
                }
            }
            is SchoolTab.Group -> {
                thirdTab.let {
                    it.arguments = args
                    showFragment(it)
                }
            }
            is SchoolTab.Question -> {
                fourthTab.let {
                    it.arguments = args
                    showFragment(it)
                }
            }
            is SchoolTab.Passages -> {
                fifthTab.let {
                    it.arguments = args
                    showFragment(it)
                }
            }
            is SchoolTab.MiniFiles -> {
                sixthTab.let {
                    it.arguments = args
                    showFragment(it)
                }
            }
        }
    }

    /**
     * replace removes whatever fragment is in frame_content, so only one tab fragment is attached
     * at a time. The ktx commit helper queues the transaction instead of running it at once.
     */
    fun showFragment(fragment: BaseTabFragment) {
        supportFragmentManager.commit {
            replace(com.norletor.mahak.R.id.frame_content, fragment)
        }
    }
}
