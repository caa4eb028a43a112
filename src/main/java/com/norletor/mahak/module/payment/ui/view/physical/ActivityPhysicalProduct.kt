/*
 * Shows a physical product screen in Compose for a product id passed in the launching intent.
 * onCreate builds the view model and collects its detail, order, load-state and item-action flows
 * as Compose state. It hands that state and a set of callbacks to renderPhysicalProduct. The cart
 * callbacks forward to matching view model calls, and the order and comments callbacks open other
 * screens. Returning from the order screen reloads the order.
 */
package com.norletor.mahak.module.payment.ui.view.physical

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.ui.view.order.ActivitySyroTor
import com.norletor.mahak.module.payment.ui.view.physical.comment.ActivityPhysicalProductComments
import app.base.ui.BaseThemedActivity
import screen.renderPhysicalProduct
import app.theme.colors.PaymentTheme
import app.payment.PhysicalProductViewModel

class ActivityPhysicalProduct : BaseThemedActivity() {

    // Refresh the order once the order screen returns
    private val orderLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // This runs on every result, cancelled or not, since the result itself is never read. The
        // launcher is registered as a property so it exists before the activity starts.
        viewModel.reloadOrder()
    }

    /**
     * This is assigned in onCreate before setContent, because every callback and the launcher
     * result read it.
     */
    private lateinit var viewModel: PhysicalProductViewModel

    companion object {
        private const val EXTRA_PRODUCT_ID = "extra.PRODUCT_ID"

        /**
         * Puts the product id under EXTRA_PRODUCT_ID, the same key onCreate reads back.
         */
        fun start(context: Context, productId: Long) {
            val launcherIntent = Intent(context, ActivityPhysicalProduct::class.java)
            launcherIntent.putExtra(EXTRA_PRODUCT_ID, productId)
            context.startActivity(launcherIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, the product id falls back to 0 and is passed on unchanged.
        val productId = intent.getLongExtra(EXTRA_PRODUCT_ID, 0)
        viewModel = PhysicalProductViewModel.create(this, productId)
        setContent {
            PaymentTheme {
                // Flows collected with an initial value of null render as null until their first
                // emission. Those collected without one are StateFlows that supply their own
                // current value.
                val detailFlow = viewModel.detailFlow.collectAsState(null)
                val detailLoadStateFlow = viewModel.detailLoadStateFlow.collectAsState()
                val orderStateFlow = viewModel.orderStateFlow.collectAsState(null)
                val orderLoadStateFlow = viewModel.orderLoadStateFlow.collectAsState()
                val itemActionFlow = viewModel.itemActionStateFlow.collectAsState()
                // The composable calls these function references on user actions and recomposes
                // whenever any collected state changes.
                renderPhysicalProduct(
                    productId,
                    detailModel = detailFlow,
                    detailLoadState = detailLoadStateFlow,
                    orderListModel = orderStateFlow,
                    orderLoadState = orderLoadStateFlow,
                    itemActionState = itemActionFlow,
                    onOrderClickListener = ::addProductToOrder,
                    onAddItemListener = ::increaseOrderItemCount,
                    onRemoveItemListener = ::decreasOrderItemCount,
                    onDeleteItemListener = ::deleteOrderItem,
                    onGoToOrderListener = ::goToOrderPage,
                    onCommentsListener = ::goToCommentsPage,
                    onBackPressedDispatcher = ::doOnBackPressed)
            }
        }
    }

    /**
     * Adding, incrementing, decrementing and removing items all go straight to the view model, and
     * the screen sees the results through the order flows it collects.
     */
    private fun addProductToOrder() {
        viewModel.addItem()
    }

    private fun increaseOrderItemCount(item: Order.Item) {
        viewModel.incrementItem(item)
    }

    private fun decreasOrderItemCount(item: Order.Item) {
        viewModel.decrementItem(item)
    }

    private fun deleteOrderItem(item: Order.Item) {
        viewModel.removeItem(item)
    }

    private fun goToCommentsPage(productId: Long) {
        ActivityPhysicalProductComments.start(this, productId)
    }

    private fun goToOrderPage(orderId: Long) {
        // This goes through orderLauncher rather than startActivity, so the launcher callback
        // reloads the order when the order screen returns.
        orderLauncher.launch(ActivitySyroTor.createIntent(this))
    }
}
