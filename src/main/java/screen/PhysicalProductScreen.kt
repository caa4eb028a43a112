/*
 * Draws a physical product's page from states the caller owns: the product, the current order and
 * three fetch states. The order's line for this product is found by productId, and whether one
 * exists decides the bottom bar. With a line, the bar is a quantity row plus a go-to-order button.
 * Without one, it is an add-to-order button that is disabled while an order request runs. The
 * toolbar is fed a copy of the scroll position.
 */
package screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.extensions.formatThousands
import app.ids.resources.StringIds
import app.payment.ui3.itemCurrencyUnitLabel
import coil3.compose.AsyncImage
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.model.PhysicalProduct
import syrotor.renderSyroTor
import ui.general.FetchStateUI
import ui.general.LmsToolbar

/**
 * The page of a product sent by post: its picture, price and description, a way to its comments,
 * and at the bottom either the button that adds it to the order or, once it is in the order, its
 * line with + / − / delete and the way to the order.
 */
@Composable
fun renderPhysicalProduct(
    productId: Long,
    detailModel: State<PhysicalProduct?>,
    detailLoadState: State<FetchState>,
    orderListModel: State<Order?>,
    orderLoadState: State<FetchState>,
    itemActionState: State<FetchState>,
    onOrderClickListener: () -> Unit,
    onAddItemListener: (Order.Item) -> Unit,
    onRemoveItemListener: (Order.Item) -> Unit,
    onDeleteItemListener: (Order.Item) -> Unit,
    onGoToOrderListener: (Long) -> Unit,
    onCommentsListener: (Long) -> Unit,
    onBackPressedDispatcher: () -> Unit,
) {
    // System back uses the same callback as the toolbar.
    BackHandler { onBackPressedDispatcher() }
    val scrollState = rememberScrollState()
    // LmsToolbar takes a MutableState, so the scroll offset is copied into this one each time it
    // changes.
    val scrollValue = remember { mutableStateOf(scrollState.value) }
    LaunchedEffect(scrollState.value) { scrollValue.value = scrollState.value }
    val product = detailModel.value
    val order = orderListModel.value
    // This is null when there is no order yet or when this product isn't in it. For example, an
    // order with items for products 3 and 7 gives null for productId 5.
    val line = order?.items?.firstOrNull { it.productId == productId }
    // Busy while an item action or the order itself is loading. It only disables the add button.
    val busy = itemActionState.value is FetchState.Loading || orderLoadState.value is FetchState.Loading

    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
            // Leaves room for the toolbar, which is drawn over the column last.
            Spacer(Modifier.height(52.dp))
            product?.let {
                AsyncImage(
                    model = it.pic,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                )
                Text(it.title, Modifier.padding(horizontal = 24.dp, vertical = 16.dp), color = MaterialTheme.colorScheme.onSurface, fontSize = 18.sp)
                // The sale price wins when it is set. For example, price 120000 with salePrice
                // 99000 shows 99000 with thousands separators, followed by the currency label.
                Text(
                    "${(it.price.salePrice ?: it.price.price).formatThousands()} ${it.price.itemCurrencyUnitLabel}",
                    Modifier.padding(horizontal = 24.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 16.sp,
                )
                it.description?.let { description ->
                    Text(description, Modifier.padding(24.dp), color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
                }
                Text(
                    stringResource(R.string.all_comments),
                    Modifier.fillMaxWidth().clickable { onCommentsListener(productId) }.padding(24.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                )
            }
            // Keeps the end of the content above the bottom bar.
            Spacer(Modifier.height(140.dp))
        }
        // The state is remembered once and then overwritten on every composition, so it tracks
        // whether the product is still missing.
        val empty = remember { mutableStateOf(product == null) }
        empty.value = product == null
        // Shows the detail request's state, given whether the product is still missing.
        FetchStateUI(detailLoadState, empty)

        // No bottom bar is drawn at all until the product has loaded.
        if (product != null) Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(MaterialTheme.colorScheme.background)) {
            if (line != null && order != null) {
                line.renderSyroTor(onAddItemListener, onRemoveItemListener, onDeleteItemListener, itemActionState)
                // This button is always enabled, so the order can be opened while a quantity
                // change is still running.
                BottomButton(stringResource(R.string.go_to_order), enabled = true) { onGoToOrderListener(order.id) }
            } else {
                BottomButton(stringResource(R.string.add_to_order), enabled = !busy, onClick = onOrderClickListener)
            }
        }
        // Drawn last so it stays above both the content and the bottom bar.
        LmsToolbar(scrollValue, onBackPressedDispatcher)
    }
}

@Composable
private fun BottomButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(64.dp).background(MaterialTheme.colorScheme.secondary)
            .clickable(enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
    ) {
        // A disabled button keeps its size and background; only its text drops to half opacity.
        Text(text, color = MaterialTheme.colorScheme.onSecondary.copy(alpha = if (enabled) 1f else 0.5f), fontSize = 18.sp)
    }
}
