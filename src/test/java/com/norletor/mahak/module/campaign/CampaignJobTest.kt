/*
 * Opens the campaign screens in three ways (ActionHandlerCampaign, ActionDispatcher strings and
 * deep links routed by ActivityMain) and checks each the same way. The started intent is taken
 * from the application's started-activity queue and its target class is compared, then the
 * activity is built with that intent and searched for the expected text.
 */
package com.norletor.mahak.module.campaign

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.ActionDispatcher
import app.deeplink.router.DeepLinkRouterHub
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.campaign.ui.view.campaign.ActionHandlerCampaign
import com.norletor.mahak.module.campaign.ui.view.campaign.ActivityCampaign
import com.norletor.mahak.module.campaign.ui.view.campaigns.ActivityCampaigns
import com.norletor.mahak.view.main.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The CAMPAIGN and MISSION actions and the campaign deep links open the campaign screens with what the stand-in serves; CAMPAIGN_WORK is taken and opens nothing. */
@RunWith(RobolectricTestRunner::class)
class CampaignJobTest : AppJobTest() {

    @Test
    fun campaignActionOpensTheCampaign() {
        val app = RuntimeEnvironment.getApplication()
        // The value "301" picks the campaign, and the trailing lambda is the failure callback,
        // which fails the test by throwing.
        ActionHandlerCampaign().handle(app, Action.CAMPAIGN.id, "301", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityCampaign::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityCampaign::class.java, intent).setup().get()
        // Every path that opens campaign 301 expects this same title.
        Harness.assertShows(activity, "نقاشی بهار")
    }

    @Test
    fun missionActionOpensTheCampaignScreen() {
        val app = RuntimeEnvironment.getApplication()
        // ActionDispatcher parses an "id:value" string, so this reaches campaign 301 through the
        // MISSION action id.
        ActionDispatcher.execute(app, "${Action.MISSION.id}:301") { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityCampaign::class.java.name, intent.component!!.className)
        Harness.assertShows(Robolectric.buildActivity(ActivityCampaign::class.java, intent).setup().get(), "نقاشی بهار")
    }

    @Test
    fun campaignWorkActionIsTakenAndOpensNothing() {
        val app = RuntimeEnvironment.getApplication()
        // The campaign handler takes CAMPAIGN_WORK (no later handler sees it) and only logs it.
        ActionDispatcher.execute(app, "${Action.CAMPAIGN_WORK.id}:311") { throw AssertionError(it) }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** The main screen opened by [link] (a VIEW intent, as the system delivers it) hands it to DeepLinkRouterHub; the screen the link starts, resolved by its intent action. */
    private fun openLink(link: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        // Only onCreate runs, which is enough here for the link to be routed and an activity
        // started.
        Robolectric.buildActivity(ActivityMain::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create()
        // Other started intents may come first, so the queue is drained until the campaign action
        // shows up, and first throws if the queue empties without one.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action?.startsWith("com.norletor.mahak.action.VIEW_CAMPAIGN") == true }
        // The intent carries only an action, so its class is set from what the package manager
        // resolves, which lets callers compare and build it.
        return intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    }

    @Test
    fun campaignDeepLinkOpensTheCampaign() {
        val intent = openLink(DeepLinkRouterHub.instance.buildDeepLink("campaigns", 301L))
        assertEquals(ActivityCampaign::class.java.name, intent.component!!.className)
        Harness.assertShows(Robolectric.buildActivity(ActivityCampaign::class.java, intent).setup().get(), "نقاشی بهار")
    }

    @Test
    fun campaignsDeepLinkOpensTheList() {
        // A null id yields the link for the whole list instead of a single campaign.
        val intent = openLink(DeepLinkRouterHub.instance.buildDeepLink("campaigns", null))
        assertEquals(ActivityCampaigns::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(ActivityCampaigns::class.java, intent).setup().get()
        // Both campaigns of the stand-in are listed.
        fun rv(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { rv(g.getChildAt(it)) } }
        // The list fills asynchronously, so the test polls until the first RecyclerView found
        // depth-first holds two items.
        assertTrue(Harness.waitUntil { rv(list.window.decorView)?.adapter?.itemCount == 2 })
    }
}
