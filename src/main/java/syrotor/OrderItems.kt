/*
 * Builds the order page in Compose. renderSyroTor draws FragmentOrderUI with LmsToolbar on top of
 * it. Each order line shows the sale price when one is set, or else the list price, next to its
 * count controls. All of a line's controls follow the FetchState passed in and switch off while it
 * is Loading. The footer shows the order's total, and tapping its bottom bar calls next.
 */
package syrotor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.extensions.formatThousands
import app.ids.resources.DrawableIds
import app.ids.resources.StringIds
import app.payment.ui3.itemCurrencyUnitLabel
import app.payment.ui3.orderCurrencyUnitLabel
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.Order
import order.FragmentOrderUI
import ui.general.DashedHorizontalDivider
import ui.general.LmsToolbar

// The order page's pieces its callers name: a line of the order, the price footer, and the page
// as the order activity shows it.

/** One line of the order with its count; +, − and delete are off while a change is running. */
@Composable
fun Order.Item.renderSyroTor(
    plus: (Order.Item) -> Unit,
    minus: (Order.Item) -> Unit,
    delete: (Order.Item) -> Unit,
    itemCountChangeState: State<FetchState>,
) {
    // Only FetchState.Loading counts as busy, and any other state leaves the controls on. The
    // state is passed in, so lines that share one state lock and unlock together.
    val busy = itemCountChangeState.value is FetchState.Loading
    // Inside Row's content lambda, this is the RowScope. Capturing the receiver here lets the
    // click handlers pass on the Order.Item.
    val item = this
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image is loaded asynchronously from pic and clipped to 4dp rounded corners.
        AsyncImage(model = pic, contentDescription = null, modifier = Modifier.size(56.dp).clip(RoundedCornerShape(4.dp)))
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width the image and controls leave, so a long
        // title wraps instead of pushing the buttons off the row.
        Column(Modifier.weight(1f)) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
            // salePrice is used when it is not null, otherwise price. For example, price 120000
            // with salePrice 90000 shows 90000, formatted by formatThousands and followed by the
            // item currency label.
            Text(
                "${(price.salePrice ?: price.price).formatThousands()} ${price.itemCurrencyUnitLabel}",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = 12.sp,
            )
        }
        // Minus is off when number is 1, so this button never takes the count below 1: with number
        // 2 it is on, and with 1 it is off. Removing a line is left to delete.
        CountButton("−", enabled = !busy && number > 1) { minus(item) }
        Text(number.toString(), Modifier.padding(horizontal = 8.dp), color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp)
        // Plus has no upper limit here; it is off only while busy.
        CountButton("+", enabled = !busy) { plus(item) }
        Spacer(Modifier.width(8.dp))
        // clip comes before clickable, so the ripple is round. padding comes after it, so the icon
        // draws in the inner 24dp while the whole 32dp circle takes taps.
        Image(
            painter = painterResource(DrawableIds.icDelete),
            contentDescription = null,
            modifier = Modifier.size(32.dp).clip(CircleShape).clickable(enabled = !busy) { delete(item) }.padding(4.dp),
        )
    }
}

/**
 * A 32dp circle with a border in the primary color. The border keeps its color when the button is
 * off; only the label fades.
 */
@Composable
private fun CountButton(label: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier.size(32.dp).clip(CircleShape)
            .border(1.dp, MaterialTheme.colorScheme.primary, CircleShape)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // A disabled button shows its label at 30% opacity.
        Text(label, color = MaterialTheme.colorScheme.onSurface.copy(alpha = if (enabled) 1f else 0.3f), fontSize = 16.sp)
    }
}

/** The order's total to pay and the button that goes on to the address step. */
@Composable
fun renderOrderFooter(modifier: Modifier, price: Order.Price, next: () -> Unit) {
    // The column fills its own background, so anything behind the footer does not show through.
    Column(modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background)) {
        DashedHorizontalDivider()
        Row(Modifier.padding(horizontal = 24.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(StringIds.totalPayable), color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp)
            Spacer(Modifier.weight(1f))
            // Unlike a line's price, the total is shown as totalPayment with no fallback, and it
            // uses the order currency label instead of the item one.
            Text(price.totalPayment.formatThousands(), color = MaterialTheme.colorScheme.onSurface, fontSize = 24.sp)
            Spacer(Modifier.width(4.dp))
            Text(price.orderCurrencyUnitLabel, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
        }
        // The whole 64dp bar takes taps and calls next each time. This footer reads no fetch
        // state.
        Box(
            modifier = Modifier.fillMaxWidth().height(64.dp).background(MaterialTheme.colorScheme.secondary).clickable(onClick = next),
            contentAlignment = Alignment.Center,
        ) {
            Text(stringResource(StringIds.next), color = MaterialTheme.colorScheme.onSecondary, fontSize = 18.sp)
        }
    }
}

/** The order page of the order activity: the order's lines and footer under a back toolbar. */
@Composable
fun renderSyroTor(
    orderState: State<Order?>,
    orderFetchState: State<FetchState>,
    plusItem: (Order, Order.Item) -> Unit,
    minusItem: (Order, Order.Item) -> Unit,
    deleteItem: (Order, Order.Item) -> Unit,
    itemCountChangeState: State<FetchState>,
    next: () -> Unit,
    exit: () -> Unit,
) {
    // Box draws its children in order, so the toolbar added second sits over the top of the order
    // content.
    Box(Modifier.fillMaxSize()) {
        FragmentOrderUI(orderState, orderFetchState, plusItem, minusItem, deleteItem, itemCountChangeState, next)
        // remember keeps this state at 0 across recompositions, and nothing here changes it. exit
        // is passed in as the toolbar's back action.
        LmsToolbar(remember { mutableStateOf(0) }, exit)
    }
}
