/*
 * Renders a read-only, scrollable order-details screen from two observed states: the order, which
 * may be null, and its fetch state. The column lists item titles, the status label, a two-column
 * table of id, date, price and payment, and an address card. Every value falls back to an empty
 * string while the order or a nested field is null, so the layout keeps its shape before data
 * arrives. Inside the outer Box, the fetch-state overlay and the toolbar are declared after the
 * column, so they draw on top of it. The toolbar follows the scroll offset through a mirrored
 * state.
 */
package orderinfo

import app.payment.ui3.orderCurrencyUnitLabel
import app.payment.ui3.statusLabel
import app.action.formatDate
import ui.general.DashedHorizontalDivider
import ui.general.FetchStateUI
import ui.general.LmsToolbar
import ui.general.Table
import ui.general.TimeAgoKt.getTimeFormat
import app.extensions.formatThousands
import app.ids.resources.StringIds
import app.ids.resources.ViewIds
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.core.data.model.FetchState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composable function for displaying an overview of an order.
 *
 * This function is responsible for displaying the details of an order, including the order id, date, total price,
 * total payment, and shipping address. It also includes a list of order items and a status indicator.
 *
 * @param orderState The current state of the order.
 * @param orderFetchState The current fetch state of the order data.
 * @param exit A callback function to handle the exit action.
 */
@Composable
fun OrderInfoUI(
    orderState: State<Order?>,
    orderFetchState: State<FetchState>,
    exit: () -> Unit,
) {
    // State to manage the scroll position of the content.
    val scrollState = rememberScrollState()
    // Separate State that the toolbar reads; remember seeds it only once from the first scroll
    // offset, so it has to be refreshed by the effect below.
    val scrollValue = remember { mutableStateOf(scrollState.value) }

    // Update scrollValue whenever scrollState changes.
    LaunchedEffect(scrollState.value) {
        // The effect is keyed on the current offset, so each scroll change restarts it and copies
        // the new value into scrollValue.
        scrollValue.value = scrollState.value
    }

    // Main container with a background color.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        // Column to hold the content of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            // Leaves a 68dp band at the top of the scrolling content; LmsToolbar is drawn later in
            // the same Box and therefore sits over this area.
            Spacer(modifier = Modifier.height(68.dp))
            // Screen title.
            Text(
                text = stringResource(StringIds.orderInfoTitle),
                fontSize = 18.sp,
                color = MaterialTheme.colorScheme.onSurface,
                fontFamily = FontFamily(Font(ViewIds.titleFont)),
                modifier = Modifier.padding(
                    vertical = 0.dp,
                    horizontal = 24.dp
                ),
            )

            // Dashed horizontal divider.
            Spacer(modifier = Modifier.height(32.dp))
            DashedHorizontalDivider()

            // List of order items.
            Spacer(modifier = Modifier.height(20.dp))
            // A null order, null items or an empty list renders no rows here, leaving only the
            // spacers between the two dividers; each item title becomes its own Text line.
            orderState.value?.items?.forEach { orderItem ->
                Text(
                    text = orderItem.title,
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontFamily = FontFamily(Font(ViewIds.bodyFont)),
                    modifier = Modifier.padding(
                        vertical = 0.dp,
                        horizontal = 24.dp
                    ),
                )
            }

            // Dashed horizontal divider and status.
            Spacer(modifier = Modifier.height(20.dp))
            DashedHorizontalDivider()
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 24.dp,
                        vertical = 15.dp
                    ),
                contentAlignment = Alignment.Center
            ) {
                // statusLabel is an imported extension on the order; the status text is blank
                // while the order is null.
                val state = orderState.value?.statusLabel ?: ""
                // Status indicator with text.
                Text(
                    text = state,
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.secondary,
                    fontFamily = FontFamily(Font(ViewIds.bodyFont))
                )
            }
            DashedHorizontalDivider()

            // Table section with order details.
            Spacer(modifier = Modifier.height(28.dp))
            // The content lambda receives a column and row index: column 0 holds the fixed labels
            // and column 1 the matching values, so row n of each column must describe the same
            // field; heightIn caps the table at 1000dp.
            Table(
                modifier = Modifier.fillMaxWidth().heightIn(max = 1000.dp).padding(horizontal = 24.dp),
                columnCount = 2,
                rowCount = 4,
                horizontalSpacing = 24.dp,
                verticalSpacing = 20.dp,
                content = { column, row ->
                    if (column == 0) {
                        // The when has no else branch, so any row index outside 0..3 leaves that
                        // label cell empty.
                        when (row) {
                            0 -> { TableTitleUI(stringResource(StringIds.orderIdTitle)) }
                            1 -> { TableTitleUI(stringResource(StringIds.orderDateTitle)) }
                            2 -> { TableTitleUI(stringResource(StringIds.totalPriceTitle)) }
                            3 -> { TableTitleUI(stringResource(StringIds.totalPaymentTitle)) }
                        }
                    } else if (column == 1) {
                        // Each value cell reads orderState directly, so the table recomposes with
                        // the order and shows blanks until it is loaded.
                        when (row) {
                            0 -> {
                                // Display order id.
                                val value = orderState.value?.id?.toString() ?: ""
                                TableValueUI(value)
                            }

                            1 -> {
                                // Display creation time followed by its date.
                                val value = orderState.value?.let { order ->
                                    val millis = order.createdAt * 1000
                                    // createdAt is multiplied by 1000 above, treating it as
                                    // seconds; for example createdAt = 1_000 gives millis =
                                    // 1_000_000, which is then formatted as both a time and a
                                    // date.
                                    val formatter = getTimeFormat()
                                    val timeStr = formatter.format(millis)
                                    // The time comes first and the date second, joined by two
                                    // spaces, e.g. "<time>  <date>".
                                    val dateStr = millis.formatDate()
                                    "$timeStr  $dateStr"
                                } ?: ""
                                TableValueUI(value)
                            }

                            // The sale total wins whenever it is non-null: totalSalePrice = 90
                            // with totalPrice = 100 shows 90. Only a null sale total falls back to
                            // totalPrice; the chosen amount is formatted with formatThousands and
                            // followed by the currency label after one space.
                            2 -> {
                                // Display total price, preferring the sale price when present.
                                val value = orderState.value?.price?.let { price ->
                                    val amount = price.totalSalePrice ?: price.totalPrice
                                    "${amount.formatThousands()} ${price.orderCurrencyUnitLabel}"
                                } ?: ""
                                TableValueUI(value)
                            }

                            // Unlike the price row, totalPayment has no fallback; the whole cell
                            // is blank only when the order or its price is null.
                            3 -> {
                                // Display total payment.
                                val value = orderState.value?.price?.let { price ->
                                    "${price.totalPayment.formatThousands()} ${price.orderCurrencyUnitLabel}"
                                } ?: ""
                                TableValueUI(value)
                            }
                        }
                    }
                }
            )

            // Address section.
            Spacer(modifier = Modifier.height(30.dp))
            // Modifier order matters here: the outer horizontal padding comes first, then the
            // border and clip share the same 8dp rounded shape, and the inner 16dp padding last
            // keeps the text inset inside the border.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .border(1.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                Text(
                    text = stringResource(StringIds.addressTitle),
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontFamily = FontFamily(Font(ViewIds.bodyFont)),
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The address text is nested two levels deep, so it stays blank when either the
                // order or its address is null.
                val address = orderState.value?.address?.address ?: ""
                Text(
                    text = address,
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontFamily = FontFamily(Font(ViewIds.bodyFont))
                )
            }
        }

        // Fetch state UI; the order counts as empty while it is null.
        val orderEmptyState = remember { mutableStateOf(orderState.value == null) }
        // Reassigned on every recomposition so the flag tracks the current order; the remember
        // initializer alone would keep the value from the first composition.
        orderEmptyState.value = orderState.value == null
        // Drawn after the content column, so whatever FetchStateUI shows for the fetch state or
        // the empty flag appears over the details.
        FetchStateUI(orderFetchState, emptyListState = orderEmptyState)

        // Toolbar driven by the scroll position.
        LmsToolbar(scrollValue, exit)
    }
}
/**
 * Label style for the table's first column, sharing font and size with TableValueUI but using the
 * onSurface color.
 */
@Composable
private fun TableTitleUI(text: String) {
    Text(
        text = text,
        fontSize = 12.sp,
        color = MaterialTheme.colorScheme.onSurface,
        fontFamily = FontFamily(Font(ViewIds.tableFont))
    )
}
/**
 * Value style for the table's second column; only the onPrimaryContainer color sets it apart from
 * the labels.
 */
@Composable
private fun TableValueUI(text: String) {
    Text(
        text = text,
        fontSize = 12.sp,
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        fontFamily = FontFamily(Font(ViewIds.tableFont))
    )
}
