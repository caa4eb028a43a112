package com.norletor.mahak.module.payment

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.content.ui.util.ActionHandlerContent
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
import com.norletor.mahak.module.payment.ui.view.purchase.SheetPaymentSingle
import com.norletor.mahak.module.payment.ui.view.wallet.ActivityWallet
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import stubs.server.rec
import testsupport.AppJobTest
import testsupport.Harness

/** Buying one item (a priced content) in the single-purchase sheet: with too little in the wallet it offers the wallet, whose
 *  charge opens its payment page (unpaid) and whose gift code raises the balance; with enough, the child-protect sum comes first. */
@RunWith(RobolectricTestRunner::class)
class WalletJobTest : AppJobTest() {

    // The activity's windows: its own and its dialogs'.
    private fun roots(a: Activity): List<View> = (listOf(a.window.decorView) + ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
        .filter { v -> generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.any { it === a } }).distinct()
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    private fun views(a: Activity) = roots(a).flatMap { all(it) }.filter { v -> generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE } }
    private fun find(a: Activity, text: String) = views(a).filterIsInstance<TextView>().lastOrNull { it.text.toString() == text }
    private fun shown(a: Activity) = views(a).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }
    private fun waitFor(a: Activity, vararg texts: String) = assertTrue("expected ${texts.toList()}, shown: ${shown(a)}",
        Harness.waitUntil(clock = true) { texts.all { t -> shown(a).any { it.contains(t) } } })
    private fun click(a: Activity, text: String) {
        assertTrue("no $text in ${shown(a)}", Harness.waitUntil(clock = true) { find(a, text)?.let { v -> generateSequence<View>(v) { it.parent as? View }.any { it.hasOnClickListeners() && it.isEnabled } } == true })
        generateSequence<View>(find(a, text)!!) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        Harness.waitUntil(clock = true) { true }
    }
    private inline fun <reified T : Activity> next(from: Activity): T {
        var intent: Intent? = null
        assertTrue(Harness.waitUntil(clock = true) { shadowOf(from).nextStartedActivity.also { intent = it } != null })
        assertEquals(T::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
    private fun paymentPage(from: Activity): String {
        var intent: Intent? = null
        assertTrue(Harness.waitUntil(clock = true) { shadowOf(from).nextStartedActivity.also { intent = it } != null })
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        return intent!!.dataString!!
    }

    /** Signed in; content 101 sold (for 5,000) through a store's billing, not the web (direct_payment 0). Opens its pay sheet from the content screen. */
    private fun openPaySheet(): SheetPaymentSingle {
        runBlocking {
            val phone = "09120000001"
            AccountApi.requestSmsCode(phone, "sig", null)
            BaseAuthCommand.saveSession(null, AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!)
        }
        val s = Harness.server.state
        s.list("products") += rec("id" to 1405L, "title" to "قصهٔ ماه", "price" to 5000L, "product_code" to "content-101")
        s.find("contents", 101)!!["pricing"] = rec("title" to "قصهٔ ماه", "price" to 5000, "show_price" to 5000, "off" to 0, "currency_unit" to "toman",
            "product_code" to "content-101", "direct_payment" to 0, "state" to 1)
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerContent().handle(app, Action.CONTENT.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val content = Robolectric.buildActivity(ActivityContent::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The content's pay bar shows the price; its button opens the sheet.
        waitFor(content, "5,000")
        click(content, "با قیمت")
        // The sheet shows the wallet's balance in the user's unit.
        return next<SheetPaymentSingle>(content).also { waitFor(it, it.getString(config.StringRes.walletBalance) + ": 0 toman") }
    }

    /** The sheet's pay with too little in the wallet: its prompt opens the wallet, which shows the balance and the charges. */
    private fun openWallet(sheet: SheetPaymentSingle): ActivityWallet {
        click(sheet, "پرداخت")
        click(sheet, "شارژ کیف پول")
        val wallet = next<ActivityWallet>(sheet)
        waitFor(wallet, "اعتبار کیف پول", "10,000", "50,000")
        return wallet
    }

    @Test
    fun chargingTheWalletOpensItsPaymentPageAndStaysUnpaid() {
        val wallet = openWallet(openPaySheet())
        click(wallet, "10,000")
        click(wallet, "پرداخت")
        val page = paymentPage(wallet)
        val order = Harness.server.state.list("orders").single { it["kind"] == "wallet" }
        assertEquals("${Harness.server.baseUrl}pay/${order["id"]}", page)
        assertTrue(order["_paid"] != true)
    }

    @Test
    fun aGiftCodeCoversThePriceAndTheChildProtectSumComesBeforePaying() {
        val sheet = openPaySheet()
        val wallet = openWallet(sheet)
        click(wallet, "کد هدیه را وارد کنید")
        Harness.waitUntil(clock = true) { views(wallet).any { it is EditText } }
        views(wallet).filterIsInstance<EditText>().last().setText("GIFT5000")
        click(wallet, "کد هدیه")
        waitFor(wallet, "5,000")
        wallet.finish()
        // Back on the sheet the wallet now covers the price: a sum to answer guards the purchase.
        click(sheet, "پرداخت")
        waitFor(sheet, "حفاظت از کودک")
        val sum = shown(sheet).single { it.endsWith("= ?") }.removeSuffix("= ?").split("+").sumOf { it.trim().toInt() }
        views(sheet).filterIsInstance<EditText>().last().setText(sum.toString())
        click(sheet, "تأیید")
        val page = paymentPage(sheet)
        val order = Harness.server.state.list("orders").single { o -> (o["items"] as List<*>).any { (it as Map<*, *>)["product_id"] == 1405L } }
        assertEquals("${Harness.server.baseUrl}pay/${order["id"]}", page)
        assertTrue(order["_paid"] != true)
    }

    @Test
    fun chargesOfAWalletOpenedOfflineLoadOnceTheNetworkIsBack() {
        val sheet = openPaySheet()
        click(sheet, "پرداخت")
        click(sheet, "شارژ کیف پول")
        // Wi-Fi goes off before the wallet opens: it has no charges to show.
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val wallet = next<ActivityWallet>(sheet)
        Harness.waitUntil(clock = true) { true }
        assertTrue(shown(wallet).none { it.contains("50,000") })
        // Wi-Fi comes back: the system tells the registered callbacks, and the charges load.
        Harness.onWifi(app)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        waitFor(wallet, "10,000", "50,000")
    }
}
