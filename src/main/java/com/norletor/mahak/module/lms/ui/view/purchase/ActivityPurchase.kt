/*
 * Hosts a purchase sheet for one course: it reads the course id and product code from the
 * launching intent, builds a PaymentViewModel for them and renders a Compose screen that follows
 * the view model's fetch state. Payment takes one of two paths chosen in payWithMarket. One is a
 * discount-apply request whose response either ends the sheet as purchased or opens a direct
 * payment link. The other is a pre-check followed by an in-market purchase whose result comes back
 * through the BaseSheet callbacks and is passed to the view model for verification. The caller
 * learns of success only through RESULT_OK, which PurchaseContract turns into a Boolean for
 * launchers made by registerLauncher.
 */
package com.norletor.mahak.module.lms.ui.view.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import base.BaseSheet
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.MarketPurchaseInfo
import com.norletor.mahak.module.payment.model.MarketPurchasePreCheck
import app.config.AppConfig2 as AppConfig
import core.R
import app.certificate.model.Course2 as Course
import ui.general.ErrorUI as ErrorView
import app.action.AppUtils
import app.log.AppLogger
import app.network.ApiConfig
import ui.general.CircularProgressUI
import app.lms.discount.CoursePurchaseScreen as coursePurchaseScreen
import app.ui.theme.AppTheme
import app.player.PaymentViewModel

class ActivityPurchase : BaseSheet() {

    /**
     * Assigned in onCreate before setContent, so every composable below can read it; reading it
     * before that point throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PaymentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // These extra keys must match the ones written by PurchaseContract.createIntent; a missing
        // id falls back to 0, and a missing code becomes an empty string rather than null.
        val courseId = intent.getLongExtra("extra.COURSE_ID", 0L)
        val productCode = intent.getStringExtra("extra.PRODUCT_CODE").orEmpty()

        viewModel = PaymentViewModel.create(this, productId = courseId, productCode = productCode)

        setContent {
            buildRootContent()
        }
    }

    @Composable
    private fun buildRootContent() {
        AppTheme(dynamicColor = false) {
            buildPurchaseScreen()
        }
    }

    @Composable
    private fun buildPurchaseScreen() {
        // Each flow is collected as Compose state so any change recomposes: the fetch state picks
        // the visible content, the discount result drives direct payment, and the purchase state
        // signals a verified purchase.
        val fetchState = viewModel.fetchStateFlow.collectAsState()
        val discountApplyState = viewModel.discountApplyResultFlow.collectAsState()
        val verifyState = viewModel.purchaseStateFlow.collectAsState()

        if (verifyState.value is FetchState.Success) {
            AppLogger.log("payment verify is successfully")
            setResult(Activity.RESULT_OK)
            finishAfterTransition()
        }

        // Keyed on the response, so the effect reruns only when a new discount result arrives, and
        // a null result does nothing; a purchased response closes with RESULT_OK, otherwise a
        // non-null directUrl is opened.
        LaunchedEffect(discountApplyState.value) {
            discountApplyState.value?.let { response ->
                if (response.purchased == true) {
                    setResult(Activity.RESULT_OK)
                    finishAfterTransition()
                } else {
                    response.directUrl?.let { directUrl ->
                        startDirectPayment(directUrl)
                    }
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.Center
        ) {
            // Animates between fetch states, for example from the Loading spinner to the purchase
            // screen once the state becomes Success.
            AnimatedContent(
                targetState = fetchState.value,
                contentAlignment = Alignment.Center
            ) { state ->
                buildFetchStateContent(state)
            }
        }
    }

    @Composable
    private fun buildFetchStateContent(fetchState: FetchState) {
        // Idle draws nothing, and an Error whose message is null also leaves the box empty.
        when (fetchState) {
            is FetchState.Idle -> Unit

            is FetchState.Loading -> {
                CircularProgressUI(
                    modifier = Modifier.size(32.dp)
                )
            }

            is FetchState.Success -> {
                // The purchase screen calls back into this activity through these references to
                // start a market payment or to close the sheet.
                coursePurchaseScreen(
                    viewModel = viewModel,
                    payWithMarket = ::payWithMarket,
                    onBackPressed = ::doOnBackPressed
                )
            }

            is FetchState.NoConnection -> {
                ErrorView(message = stringResource(id = R.string.screen_no_connection_lbl))
            }

            is FetchState.Error -> {
                fetchState.message?.let { message ->
                    ErrorView(message = message)
                }
            }
        }
    }

    private fun payWithMarket(productCode: String, orderId: Long) {
        // When the GOOGLE store slug equals this literal, the order goes through discount apply
        // and its result is handled by the LaunchedEffect in buildPurchaseScreen; otherwise the
        // pre-check below runs.
        val isGoogleMarket = "myket" == AppConfig.MarketStore.GOOGLE.slug
        if (isGoogleMarket) {
            viewModel.fetchDiscountApply(orderId)
            return
        }

        // A failed pre-check does nothing here. An already purchased product closes with
        // RESULT_OK; otherwise the market purchase starts with whatever dynamic discount token the
        // pre-check returned, possibly null.
        viewModel.verifyPurchaseWith(orderId, callback = { result: Respond<MarketPurchasePreCheck> ->
            if (result.isSuccess) {
                if (result.data?.purchased == true) {
                    AppLogger.log("this product has already purchased")
                    setResult(Activity.RESULT_OK)
                    finishAfterTransition()
                } else {
                    val dynamicDiscountToken = result.data?.dynamicDiscountToken

                    AppLogger.log("purchasing product by market with productCode:$productCode, publicKey:${ApiConfig.getMarketPublicKey()}, and dynamicDiscountToken:$dynamicDiscountToken")
                    purchaseByMarket(productCode, orderId, dynamicDiscountToken, null)
                }
            }
        })
    }

    private fun startDirectPayment(link: String) {
        AppLogger.log("direct payment link:$link")
        // A launch that throws, for example when no app can handle the link, is caught instead of
        // crashing; the sheet finishes only after a successful launch, and the discount state is
        // reset in both cases.
        runCatching {
            startActivity(AppUtils.createViewIntent(link))
        }.onSuccess {
            finishAfterTransition()
        }
        viewModel.resetDiscount()
    }

    override fun onMarketPurchased(info: MarketPurchaseInfo) {
        AppLogger.log("market purchased successfully. verifying...")
        // Verification success later arrives through purchaseStateFlow, which makes
        // buildPurchaseScreen set RESULT_OK and close the sheet.
        viewModel.submitPurchase(info)
    }

    override fun onPurchaseFailed(error: Throwable) {
    }

    override fun onPaymentFailed(error: Throwable) {
    }

    /**
     * Shows the error message, if any, then closes without setting a result, so the launcher
     * receives false.
     */
    override fun onPurchaseError(error: Throwable) {
        error.message?.let { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        finishAfterTransition()
    }

    override fun onPurchaseInfo(info: MarketPurchaseInfo) {
        // Takes the same route as onMarketPurchased, sending the info to the view model for
        // verification.
        viewModel.submitPurchase(info)
    }

    override fun onClose() {
        finishAfterTransition()
    }

    /**
     * Maps a Course to the launch intent and the result code back to a Boolean: RESULT_OK (-1)
     * gives true, while RESULT_CANCELED (0), from a back press or an error close, gives false.
     */
    class PurchaseContract : ActivityResultContract<Course, Boolean>() {

        override fun createIntent(context: Context, input: Course): Intent {
            return Intent(context, ActivityPurchase::class.java)
                .putExtra("extra.COURSE_ID", input.id)
                .putExtra("extra.PRODUCT_CODE", input.productCode)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }

    companion object {

        /**
         * registerForActivityResult must be called before the activity reaches STARTED, so this
         * belongs in the host's creation; the callback gets true only when the sheet finished with
         * RESULT_OK.
         */
        fun registerLauncher(activity: AppCompatActivity, callback: (Boolean) -> Unit): ActivityResultLauncher<Course> {
            return activity.registerForActivityResult(PurchaseContract()) { isPurchased ->
                callback(isPurchased)
            }
        }
    }
}
