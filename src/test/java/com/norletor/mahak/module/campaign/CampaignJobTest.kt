package com.norletor.mahak.module.campaign

import android.app.Application
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.campaign.ui.view.campaign.ActionHandlerCampaign
import com.norletor.mahak.module.campaign.ui.view.campaign.ActivityCampaign
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The CAMPAIGN action opens the campaign screen, which shows the campaign the stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class CampaignJobTest : AppJobTest() {

    @Test
    fun campaignActionOpensTheCampaign() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerCampaign().handle(app, Action.CAMPAIGN.id, "301", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityCampaign::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityCampaign::class.java, intent).setup().get()
        Harness.assertShows(activity, "نقاشی بهار")
    }
}
