package com.norletor.mahak.module.campaign

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import app.base.ui.StringResourceIds
import app.resources.ids.StringIds
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.campaign.ui.view.campaign.ActionHandlerCampaign
import com.norletor.mahak.module.campaign.ui.view.campaign.ActivityCampaign
import com.norletor.mahak.module.campaign.ui.view.campaign.voice.ActivityCampaignRecordVoice
import com.norletor.mahak.module.campaign.ui.view.works.ActivityWorkSets
import com.norletor.mahak.module.campaign.ui.view.works.ActivityWorks
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.rec
import strings.Strings
import testsupport.AppJobTest
import testsupport.Harness

/** The works of a campaign: its works section and "all works", a work rated there, its work sets, the media-type sheet, and a voice recorded for an open campaign, up to its publish step. */
@RunWith(RobolectricTestRunner::class)
class CampaignWorksJobTest : AppJobTest() {

    /** Campaign screens left started would refresh on the next test's session and rewrite the works stored for every campaign: stopped after each test. */
    private val screens = mutableListOf<ActivityController<ActivityCampaign>>()

    @After fun stopScreens() = screens.forEach { it.pause().stop() }

    private fun campaign(id: String): ActivityCampaign {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerCampaign().handle(app, Action.CAMPAIGN.id, id, 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        return Robolectric.buildActivity(ActivityCampaign::class.java, shadowOf(app).nextStartedActivity).setup().also { screens += it }.get()
    }

    private fun text(v: View, text: String, button: Boolean = false): TextView? = when {
        v is TextView && v.text.toString() == text && (!button || v is Button) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it), text, button) }
        else -> null
    }

    private fun list(v: View): RecyclerView? =
        v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    private fun shownText(a: Activity, text: String): TextView? = text(a.window.decorView, text)?.takeIf { it.isShown }

    @Test
    fun worksSectionOpensAllWorks() {
        val activity = campaign("302")
        assertTrue(Harness.waitUntil { shownText(activity, activity.getString(Strings.works)) != null })
        // The shade over the works grid opens all the works.
        val grid = (shownText(activity, activity.getString(Strings.works))!!.parent as ViewGroup).getChildAt(1) as ViewGroup
        grid.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityWorks::class.java.name, intent.component!!.className)
        // Both published works of the campaign are listed.
        val works = Robolectric.buildActivity(ActivityWorks::class.java, intent).setup().get()
        assertTrue(Harness.waitUntil { list(works.window.decorView)?.adapter?.itemCount == 2 })
    }

    @Test
    fun workSetsListTheCampaignWorks() {
        val activity = campaign("302")
        assertTrue(Harness.waitUntil { activity.ui.campaign != null })
        activity.openWorkSets(activity.ui.campaign!!, false)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityWorkSets::class.java.name, intent.component!!.className)
        // The work sets name both authors of the campaign's works.
        Harness.assertShows(Robolectric.buildActivity(ActivityWorkSets::class.java, intent).setup().get(), "مریم", "علی")
    }

    /** Signs in the teacher of the stand-in's data, with a complete profile (city, gender) that may post at once. */
    private fun signIn() = runBlocking {
        Harness.server.state.users.values.first { it["mobile"] == "9120000001" }.putAll(rec("city" to "تهران", "gender" to 1))
        val phone = "09120000001"
        AccountApi.requestSmsCode(phone, "sig", null)
        BaseAuthCommand.saveSession(null, AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!)
    }

    /** An open campaign [id] of post type [type], added to the stand-in's data. */
    private fun openCampaign(id: Int, type: Int) {
        val now = Harness.server.state.now()
        Harness.server.state.list("campaigns") += rec("id" to id, "title" to "صدای پاییز", "desc" to "صدایت را بفرست", "type" to type,
            "work_type" to 2, "commenting_state" to 1, "created_at" to now, "starts_at" to now - 60, "expires_at" to now + 86400, "result_date" to now + 2 * 86400)
    }

    @Test
    fun voiceRecordedForAnOpenCampaignIsPublished() {
        signIn()
        openCampaign(303, 2)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = campaign("303")
        assertTrue(Harness.waitUntil { shownText(activity, activity.getString(Strings.postFileType2)) != null })
        (shownText(activity, activity.getString(Strings.postFileType2))!!.parent as View).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityCampaignRecordVoice::class.java.name, intent.component!!.className)

        // Tap to record, a second later tap to stop: the publish page follows. Robolectric's MediaRecorder
        // writes no file, so the job is followed up to the recorded file handed back to the campaign screen.
        val voice = Robolectric.buildActivity(ActivityCampaignRecordVoice::class.java, intent).setup().get()
        val button = (shownText(voice, voice.getString(StringResourceIds.recordingMessage))!!.parent as ViewGroup).getChildAt(0)
        button.performClick()
        // The recorder times its recording by the wall clock, which Robolectric's looper clock does not move.
        Thread.sleep(1200)
        button.performClick()
        assertTrue(Harness.waitUntil { text(voice.window.decorView, voice.getString(Strings.publishAction), true)?.isShown == true })
        text(voice.window.decorView, voice.getString(Strings.publishAction), true)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(voice).resultCode)
        assertEquals("campaign-voice.m4a", shadowOf(voice).resultIntent.data!!.lastPathSegment)
        assertTrue(voice.isFinishing)
    }

    @Test
    fun mediaTypeSheetPicksTheKindOfWork() {
        signIn()
        // Post type 3: the kind of work is picked on the media-type sheet.
        openCampaign(304, 3)
        val activity = campaign("304")
        assertTrue(Harness.waitUntil { shownText(activity, activity.getString(Strings.postFileType3)) != null })
        (shownText(activity, activity.getString(Strings.postFileType3))!!.parent as View).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.norletor.mahak.module.campaign.ui.view.campaign.SheetCampaignWorkMediaTypePicker", intent.component!!.className)

        @Suppress("UNCHECKED_CAST")
        val sheet = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // The third cell (type 2) goes on to recording a voice.
        (shownText(sheet, sheet.getString(StringIds.thirdTypeLabel))!!.parent as View).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).resultCode)
        shadowOf(activity).receiveResult(intent, shadowOf(sheet).resultCode, shadowOf(sheet).resultIntent)
        assertEquals(ActivityCampaignRecordVoice::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun star(v: View, rate: Int): View? = when {
        v is TextView && v.text.toString() == "$rate" && (v.parent as View).hasOnClickListeners() -> v.parent as View
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { star(v.getChildAt(it), rate) }
        else -> null
    }

    @Test
    fun workRatedInTheWorksList() {
        signIn()
        val activity = campaign("302")
        assertTrue(Harness.waitUntil { activity.ui.campaign != null })
        activity.openWorks(activity.ui.campaign!!)
        val works = Robolectric.buildActivity(ActivityWorks::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = list(works.window.decorView)!!
        assertTrue(Harness.waitUntil { list.adapter?.itemCount == 2 && list.childCount == 2 })
        // A tap on the older work (311, the pupil's) opens the big view from it, with its rating stars.
        list.getChildAt(1).performClick()
        val big = Robolectric.buildActivity(ActivityWorks::class.java, shadowOf(works).nextStartedActivity).setup().get()
        assertTrue(Harness.waitUntil { list(big.window.decorView)?.getChildAt(0)?.let { star(it, 4) } != null })
        star(list(big.window.decorView)!!.getChildAt(0), 4)!!.performClick()
        val me = Harness.server.state.users.values.first { it["mobile"] == "9120000001" }["user_id"]
        assertTrue(Harness.waitUntil { Harness.server.state.list("rates").any { it["target_type"] == 8L && it["target_id"] == 311L && it["user_id"] == me && it["rate"] == 4 } })
    }
}
