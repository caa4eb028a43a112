/*
 * Exercises the shop product opened by the PHYSICAL_PRODUCT action for product 1401: posting a
 * comment from its comments screen, and adding it to the user's cart order. Each test signs in
 * first, then opens the product, and checks the effect in the server's stored state, not only on
 * screen. next waits for the activity a screen starts, checks its class and builds it from that
 * intent; the imported testsupport helpers assertShows, click and type act on a screen's shown
 * texts.
 */
package com.norletor.mahak.module.payment

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.payment.ui.core.ActionHandlerPayment
import com.norletor.mahak.module.payment.ui.view.physical.ActivityPhysicalProduct
import com.norletor.mahak.module.payment.ui.view.physical.comment.ActivityPhysicalProductComments
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import testsupport.AppJobTest
import testsupport.Harness
import testsupport.assertShows
import testsupport.click
import testsupport.nodes
import testsupport.shown
import testsupport.text
import testsupport.type

/** The PHYSICAL_PRODUCT action opens a shop product; from it the user comments on it and adds it to the order. */
@RunWith(RobolectricTestRunner::class)
class PhysicalProductJobTest : AppJobTest() {

    /**
     * reified T lets one call site give both the expected class name and the type of the built
     * activity, as in next<ActivityPhysicalProductComments>.
     */
    private inline fun <reified T : Activity> next(from: Activity): T {
        var intent: Intent? = null
        // The wait's result is not asserted; if nothing starts, intent stays null and the
        // class-name check below fails instead.
        Harness.waitUntil { shadowOf(from).nextStartedActivity.also { intent = it } != null }
        assertEquals(T::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
    /** Signed in by an SMS code, as the login screen does (the stand-in keeps its users for the whole class). */
    private fun signIn(phone: String = "09120000001") = runBlocking {
        AccountApi.requestSmsCode(phone, "sig", null)
        // The code is read from the server's record of the last SMS to this phone, and
        // resetPassword returns the session data that saveSession stores.
        val jwt = AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!
        BaseAuthCommand.saveSession(null, jwt)
        // The user id is returned so tests can match server records to this user.
        jwt.userId
    }
    private fun openProduct(): ActivityPhysicalProduct {
        val app = RuntimeEnvironment.getApplication()
        // The product id goes in as the string "1401"; the server-state checks compare with 1401L.
        ActionHandlerPayment().handle(app, Action.PHYSICAL_PRODUCT.id, "1401", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityPhysicalProduct::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ActivityPhysicalProduct::class.java, intent).setup().get()
    }

    @Test
    fun aCommentIsPostedOnTheProduct() {
        val userId = signIn()
        val product = openProduct()
        assertShows(product, "کتاب الفبا (چاپی)", "50,000 تومان")
        click(product, "همه نظرها")
        // The comments screen is started by the product screen, so next reads it from the product
        // activity's shadow, not the application's.
        val comments = next<ActivityPhysicalProductComments>(product)
        type(comments, "کتاب خوبی است")
        click(comments, "ارسال")
        // _product is read as Number and converted with toLong, so any integral type stored for it
        // matches 1401.
        assertTrue(Harness.waitUntil { Harness.server.state.list("productComments").any { it["comment"] == "کتاب خوبی است" && (it["_product"] as Number).toLong() == 1401L } })
    }

    @Test
    fun theProductIsAddedToTheOrder() {
        val userId = signIn()
        val product = openProduct()
        assertShows(product, "کتاب الفبا (چاپی)")
        click(product, "افزودن به سفارش")
        // The stand-in's open order (the cart) holds the product once.
        assertTrue(Harness.waitUntil {
            // Long literals are used (1401L, 1L); a value stored as Int would not equal them under
            // Any comparison, so the check depends on the stored types being Long.
            Harness.server.state.list("orders").any { o -> o["user_id"] == userId && o["kind"] == "cart" &&
                (o["items"] as List<*>).any { (it as Map<*, *>)["product_id"] == 1401L && it["number"] == 1L } }
        })
    }
}
