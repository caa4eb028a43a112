/*
 * Lays out the order screen as one vertically scrolling column: a top spacer, the order's items, a
 * fetch-state area, a price footer and a bottom spacer. Every input arrives as a State, so reading
 * .value here makes the composable recompose when the order, its fetch state or the item-count
 * fetch state changes. The plus, minus and delete lambdas only forward the current order and item
 * to the caller.
 */
package order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.Order
import syrotor.renderOrderFooter
import syrotor.renderSyroTor
import ui.general.FetchStateUI

@Composable
fun FragmentOrderUI(
    orderState: State<Order?>,
    orderFetchState: State<FetchState>,
    plusItem: (Order, Order.Item) -> Unit,
    minusItem: (Order, Order.Item) -> Unit,
    deleteItem: (Order, Order.Item) -> Unit,
    itemCountChangeState: State<FetchState>,
    next: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // Mirrors the scroll position into a remembered state.
    val scrollPosition = remember { mutableStateOf(scrollState.value) }
    // The effect is keyed on scrollState.value, so each new offset restarts it and copies that
    // offset across.
    LaunchedEffect(scrollState.value) {
        scrollPosition.value = scrollState.value
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(64.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Nothing is listed while the order or its items list is null. Each lambda captures
            // the order read here, so a tap reports that order together with the item passed back
            // to it.
            orderState.value?.let { order ->
                order.items?.forEach { item ->
                    item.renderSyroTor(
                        { plusItem(order, it) },
                        { minusItem(order, it) },
                        { deleteItem(order, it) },
                        itemCountChangeState
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // True while no order is available.
            val orderMissing = remember { mutableStateOf(orderState.value == null) }
            // This runs on every recomposition, so the flag follows the latest order. The remember
            // initializer runs only once and would otherwise keep the first value.
            orderMissing.value = orderState.value == null
            // FetchStateUI receives the fetch state along with whether an order is present.
            FetchStateUI(orderFetchState, orderMissing)
        }
        // The footer is only shown for an order with items.
        orderState.value?.takeIf { !it.items.isNullOrEmpty() }?.price?.let { price ->
            renderOrderFooter(Modifier, price, next)
        }
        Spacer(Modifier.height(72.dp))
    }
}
