/*
 * Hosts a purchase screen for a master course, started through PurchaseContract and reporting true
 * to the caller only when it finishes with RESULT_OK. onCreate builds a PurchaseViewModel from the
 * course id and product code extras and renders Compose content from its flows: the product fetch
 * state picks the screen, a spinner or an error, while purchase state or already-purchased data
 * closes the activity. Tapping purchase goes through payWithMarket, and BaseSheet's market
 * callbacks hand results back to the view model.
 */
package com.norletor.mahak.module.lms.ui.view.course.master.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.AppConfig2 as AppConfig
import app.R
import base.BaseSheet
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.model.MarketPurchaseInfo
import ui.general.ErrorUI as CommonMessage
import app.lms.discount.LmsDiscountSheetUI as LmsDiscountSheet
import app.log.AppLogger
import market.MarketConfig
import app.certificate.model.Course
import ui.general.CircularProgressUI
import screen.MasterCoursePurchaseScreen
import app.ui.theme.AppTheme
import app.action.AppUtils.createViewIntent
import app.player.PurchaseViewModel

class ActivityPurchaseMasterCourse : BaseSheet() {
    companion object {
        /**
         * The callback gets true only when the activity ended with RESULT_OK; as with any
         * registerForActivityResult call, this must run before the host activity reaches the
         * STARTED state.
         */
        fun register(activity: AppCompatActivity, callback: (Boolean) -> Unit): ActivityResultLauncher<Course> =
            activity.registerForActivityResult(PurchaseContract(), callback)
    }

    class PurchaseContract : ActivityResultContract<Course, Boolean>() {
        /**
         * The two extra keys must match the ones onCreate reads, or the screen gets id 0 and no
         * product code.
         */
        override fun createIntent(context: Context, input: Course) =
            Intent(context, ActivityPurchaseMasterCourse::class.java)
                .putExtra("extra.MASTER_COURSE_ID", input.id)
                .putExtra("extra.MASTER_COURSE_PRODUCT_CODE", input.productCode)

        /**
         * The returned intent is ignored, so callers learn only whether the purchase completed,
         * not any purchase details.
         */
        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ) = (resultCode == Activity.RESULT_OK)
    }


    private lateinit var viewModel: PurchaseViewModel

    /**
     * Forwards the market receipt to the view model; the activity closes later only through
     * purchaseStateFlow or purchaseData reacting in the composition.
     */
    override fun onPurchaseSucceeded(info: MarketPurchaseInfo) {
        AppLogger.log("market purchased successfully. verifying...")
        viewModel.submitPurchase(info)
    }

    override fun onPurchaseError(error: Throwable) {
        // Errors without a message are dropped silently, with no alert shown.
        error.message?.let { message ->
            alert {
                setTitle(R.string.app__name)
                setMessage(message)
            }
        }
    }

    override fun onPurchaseFailed(error: Throwable) {
    }

    override fun onVerifyFailed(error: Throwable) {
    }

    override fun onVerifySucceeded(info: MarketPurchaseInfo) {
        viewModel.submitPurchase(info)
    }

    override fun onSheetDismissed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A missing id falls back to 0 rather than stopping.
        val masterId = intent.getLongExtra("extra.MASTER_COURSE_ID", 0)
        // Without a product code onCreate returns here, so no content is set and viewModel stays
        // uninitialized.
        val productCode = intent.getStringExtra("extra.MASTER_COURSE_PRODUCT_CODE") ?: return

        viewModel = PurchaseViewModel.getInstance(this, masterId, productCode)

        setContent {
            AppTheme(dynamicColor = false) {
                val product = viewModel.productDataFlow.collectAsState()
                // Kept saveable so an open discount sheet survives configuration changes.
                val isDiscountDialogShown = rememberSaveable { mutableStateOf(false) }
                // This flow needs an explicit initial value, so the discount sheet starts from
                // Idle until the view model emits.
                val discountFetchState = viewModel.discountFetchStateFlow.collectAsState(FetchState.Idle())
                val productFetchState = viewModel.productFetchStateFlow.collectAsState()
                val purchaseData = viewModel.purchaseDataFlow.collectAsState()
                val purchaseFetchState = viewModel.purchaseStateFlow.collectAsState()

                // Checked on every recomposition; once the purchase state is Success, the activity
                // records RESULT_OK and closes.
                when (purchaseFetchState.value) {
                    is FetchState.Success -> {
                        // Course is successfully purchased
                        AppLogger.log("payment verify is successfully")
                        setResult(RESULT_OK)
                        finishAfterTransition()
                    }
                    else -> {}
                }

                // Keyed on the purchase data, so it reruns each time a new value arrives:
                // purchased data closes with success, otherwise a direct URL, if any, is opened.
                LaunchedEffect(purchaseData.value) {
                    purchaseData.value?.let { data ->
                        if (data.purchased == true) {
                            setResult(RESULT_OK)
                            finishAfterTransition()
                        } else {
                            data.directUrl?.let { uri ->
                                openDirectPaymentLink(uri)
                            }
                        }
                    }
                }

                val modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.background)

                Box(modifier) {
                    // Animates between states whenever the product fetch state changes, for
                    // example from Loading to Success.
                    AnimatedContent(
                        targetState = productFetchState.value,
                        contentAlignment = Alignment.TopStart
                    ) { state ->
                        when (state) {
                            is FetchState.Success -> {
                                // The screen supplies the product code and order id that
                                // payWithMarket needs.
                                MasterCoursePurchaseScreen(
                                    viewModel = viewModel,
                                    product = product,
                                    onClickDiscountCode = {
                                        isDiscountDialogShown.value = true
                                    },
                                    onPurchaseRequestClicked = ::payWithMarket,
                                    onBackClicked = ::doOnBackPressed
                                )
                            }

                            is FetchState.Loading -> CircularProgressUI(
                                modifier = Modifier.size(32.dp)
                            )

                            is FetchState.Error -> state.message?.let { message ->
                                CommonMessage(message = message)
                            }

                            is FetchState.NoConnection -> CommonMessage(message = stringResource(id = R.string.app_err_no_connection))
                            is FetchState.Idle -> {}
                        }
                    }
                }
                if (isDiscountDialogShown.value) {
                    LmsDiscountSheet(
                        submitState = discountFetchState,
                        submitDiscount = { discountCode -> product.value?.let { viewModel.applyDiscountCode(it.orderId, discountCode) } },
                        onDismissRequest = {
                            viewModel.resetDiscountState()
                            isDiscountDialogShown.value = false
                        }
                    )
                }
            }
        }
    }

    private fun payWithMarket(productCode: String, orderId: Long) {
        // Compares the slug of the GOOGLE store entry with "myket" to choose between direct
        // verification and the payment-status path.
        val isMyketStore = "myket" == AppConfig.MarketStore.GOOGLE.slug
        if (isMyketStore) {
            viewModel.verifyPurchase(orderId)
        } else {
            // Only successful responses lead to any action; for a failed response this callback
            // does nothing.
            viewModel.fetchPaymentStatus(orderId, { response ->
                if (response.isSuccess) {
                    // If the server reports the order as already purchased, the activity closes
                    // with success and no market flow starts.
                    if (response.data?.purchased == true) {
                        AppLogger.log("this product has already purchased")
                        setResult(RESULT_OK)
                        finishAfterTransition()
                    } else {
                        val dynamicDiscountToken = response.data?.dynamicDiscountToken
                        AppLogger.log("purchasing product by market with productCode:$productCode, publicKey:${MarketConfig.publicKey}, and dynamicDiscountToken:$dynamicDiscountToken")
                        // The dynamic discount token may be null and is passed as is; the last
                        // argument is always null here.
                        purchaseByMarket(productCode, orderId, dynamicDiscountToken, null)
                    }
                }
            })
        }
    }

    private fun openDirectPaymentLink(link: String) {
        AppLogger.log("direct payment link:$link")
        // The failure from startActivity is captured, for example when no app can open the link,
        // so that case does not crash the activity.
        runCatching {
            startActivity(createViewIntent(link))
        }.onSuccess {
            // The activity closes only when the link actually opened.
            finishAfterTransition()
        }
        // Runs whether or not the link opened, clearing the purchase data in the view model.
        viewModel.clearPurchaseData()
    }
}
