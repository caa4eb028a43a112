/*
 * Opens campaign screens through ActionHandlerCampaign and inspects them by searching the view
 * tree: the campaigns list and a tap on its first row, the winners of campaign 302, and a comment
 * posted on campaign 301 after signing in. Small recursive helpers find the first visible
 * EditText, the first RecyclerView, a visible TextView with given text, and the comment button by
 * its shape.
 */
package com.norletor.mahak.module.campaign

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.campaign.ui.view.campaign.ActionHandlerCampaign
import com.norletor.mahak.module.campaign.ui.view.campaign.ActivityCampaign
import com.norletor.mahak.module.campaign.ui.view.campaign.ActivityCampaignComments
import com.norletor.mahak.module.campaign.ui.view.campaigns.ActivityCampaigns
import com.norletor.mahak.module.campaign.ui.view.winners.ActivityCampaignWinners
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.norletor.mahak.R
import testsupport.AppJobTest
import testsupport.Harness

/** Campaign jobs from their actions: the campaigns list, the winners of an ended campaign, a comment posted on a campaign. */
@RunWith(RobolectricTestRunner::class)
class CampaignJobsTest : AppJobTest() {

    /**
     * Passes the action id, value and optional title to the handler and returns the intent it
     * started, and any failure callback aborts the test.
     */
    private fun open(action: Action, value: String, title: String? = null): android.content.Intent {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerCampaign().handle(app, action.id, value, 0, null, 0, 0, title, null, null, null, 0, 0) { throw AssertionError(it) }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Searches depth-first, skipping hidden EditTexts but still searching inside hidden groups.
     */
    private fun field(v: View): EditText? = when {
        v is EditText && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { field(v.getChildAt(it)) }
        else -> null
    }

    private fun list(v: View): RecyclerView? =
        v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    /**
     * True only when this view is shown and either it is a TextView with exactly this text or one
     * of its children matches, so a hidden parent ends the search.
     */
    private fun shown(v: View, text: String): Boolean =
        v.isShown && (v is TextView && v.text.toString() == text || v is ViewGroup && (0 until v.childCount).any { shown(v.getChildAt(it), text) })

    /**
     * Matches the first shown clickable group with exactly two children whose first child is a
     * TextView reading "0", the count for a campaign with no comments yet.
     */
    private fun commentButton(v: View): View? = when {
        !v.isShown -> null
        v is ViewGroup && v.hasOnClickListeners() && v.childCount == 2 && (v.getChildAt(0) as? TextView)?.text.toString() == "0" -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { commentButton(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun campaignsActionListsTheCampaigns() {
        val intent = open(Action.CAMPAIGNS, "0")
        assertEquals(ActivityCampaigns::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ActivityCampaigns::class.java, intent).setup().get()
        // Each row is the campaign's picture, newest first; the list is not empty, so no "no campaigns" text.
        val list = list(activity.window.decorView)!!
        // Also waits until both items are laid out as children, since the first child is clicked
        // next.
        assertTrue(Harness.waitUntil { list.adapter?.itemCount == 2 && list.childCount == 2 })
        assertFalse(shown(activity.window.decorView, activity.getString(app.base.ui.StringResourceIds.emptyCampaigns)))
        // The list activity starts ActivityCampaign, so the intent is read from that activity's
        // queue.
        list.getChildAt(0).performClick()
        val campaign = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityCampaign::class.java.name, campaign.component!!.className)
        Harness.assertShows(Robolectric.buildActivity(ActivityCampaign::class.java, campaign).setup().get(), "نقاشی بهار")
    }

    @Test
    fun winnersActionShowsTheBestRatedAuthor() {
        // The third argument is passed to the handler as the title.
        val intent = open(Action.CAMPAIGN_WINNERS, "302", "قصه‌گویی")
        assertEquals(ActivityCampaignWinners::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ActivityCampaignWinners::class.java, intent).setup().get()
        Harness.assertShows(activity, "علی احمدی")
    }

    @Test
    fun commentPostedOnACampaignIsListed() {
        // Signs in through the SMS code flow and saves the session, so the comment below is posted
        // by a signed-in user.
        runBlocking {
            val phone = "09120000001"
            AccountApi.requestSmsCode(phone, "sig", null)
            BaseAuthCommand.saveSession(null, AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!)
        }
        val campaign = Robolectric.buildActivity(ActivityCampaign::class.java, open(Action.CAMPAIGN, "301")).setup().get()
        Harness.assertShows(campaign, "نقاشی بهار")
        // The comment button: the comment count beside the comment icon, shown while commenting is open.
        assertTrue(Harness.waitUntil { commentButton(campaign.window.decorView) != null })
        // Looked up again after waiting, because the view found inside waitUntil is not kept.
        commentButton(campaign.window.decorView)!!.performClick()
        val intent = shadowOf(campaign).nextStartedActivity
        assertEquals(ActivityCampaignComments::class.java.name, intent.component!!.className)

        val comments = Robolectric.buildActivity(ActivityCampaignComments::class.java, intent).setup().get()
        val edit = field(comments.window.decorView)!!
        edit.setText("نقاشی قشنگی شد")
        (edit.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
        // The toast confirms the post has finished before the server state is read.
        assertTrue(Harness.waitUntil { ShadowToast.getTextOfLatestToast() == comments.getString(R.string.comment_submitted) })
        // The server stores the campaign id under _target as a Long, so 301L and not 301 must
        // match.
        assertTrue(Harness.server.state.list("comments").any { it["text"] == "نقاشی قشنگی شد" && it["_target"] == 301L })
        // The comments opened again list it.
        Harness.assertShows(Robolectric.buildActivity(ActivityCampaignComments::class.java, intent).setup().get(), "نقاشی قشنگی شد")
    }
}
