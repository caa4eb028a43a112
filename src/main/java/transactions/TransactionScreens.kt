/*
 * Draws two purchase screens: a list fed by the view model's story and fetch-state flows, and a
 * detail page for one transaction. The list screen stacks three layers in one Box: the rows, the
 * centred fetch status, and a solid header. The header is drawn last, so the rows scroll under it.
 * A tapped row goes to the caller's showTransaction, and each screen leaves through its exit
 * callback. Both screens multiply purchasedAt by 1000 before formatting, so the value is read as
 * seconds.
 */
package transactions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.action.formatDate
import app.config.ResourceIds
import app.extensions.formatThousands
import app.ids.resources.DrawableIds
import app.ids.resources.FontIds
import app.ids.resources.StringIds
import app.payment.StoryListViewModel
import app.payment.ui3.orderCurrencyUnitLabel
import app.payment.ui3.statusLabel
import com.norletor.mahak.module.payment.model.Order
import com.norletor.mahak.module.payment.model.Transaction
import ui.general.DashedHorizontalDivider
import ui.general.FetchStateUI
import ui.general.LmsToolbar
import ui.general.Table
import ui.general.TimeAgoKt.getTimeFormat

// The transaction screens ActivityTransactions names, as the decompiled TransactionsUI.java and
// TransactionUIKt.java draw them (those call name-mangled Compose functions and stay out).

/** The user's purchases, newest first as the server sends them; a tap hands one to [showTransaction]. */
@Composable
fun showTransactions(viewModel: StoryListViewModel, showTransaction: (Transaction) -> Unit, exit: () -> Unit) {
    // collectAsState recomposes this screen each time stories emits a new list.
    val transactions = viewModel.stories.collectAsState()
    val fetchState = viewModel.fetchState.collectAsState()
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // The 132dp top padding leaves room for the header Column that is drawn over the list at
        // the end of the Box.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 132.dp, bottom = 24.dp)) {
            // LazyColumn needs unique keys, so orderId must not repeat within the list. Keying on
            // it keeps each row's state with its order when the list changes.
            items(transactions.value, key = { it.orderId }) { transaction -> TransactionItem(transaction, showTransaction) }
        }
        // The state is remembered once and then overwritten on every recomposition. FetchStateUI
        // therefore keeps reading the same State object, while its value follows the current list.
        val empty = remember { mutableStateOf(transactions.value.isEmpty()) }
        empty.value = transactions.value.isEmpty()
        // While the list is empty this shows the spinner, the no-connection text or the error
        // message; once rows exist it shows nothing.
        FetchStateUI(fetchState, empty)
        // Drawn after the list so it sits on top, and its own background hides the rows that
        // scroll beneath it.
        Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background)) {
            // Passing null as the scroll height keeps the toolbar's fading background and shadow
            // hidden.
            LmsToolbar(null, exit)
            Text(
                stringResource(ResourceIds.toolbarTitle),
                Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 24.sp,
                fontFamily = FontFamily(Font(FontIds.titleFont)),
            )
        }
    }
}

/** One row: order number and purchase date above the title, an icon at the end. */
@Composable
private fun TransactionItem(transaction: Transaction, showTransaction: (Transaction) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { showTransaction(transaction) }.padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width that the trailing icon leaves.
        Column(Modifier.weight(1f)) {
            Row {
                Text(transaction.orderId.toString(), color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontFamily = FontFamily(Font(FontIds.detailFont)))
                // The weighted spacer pushes the date to the far end of the row, away from the
                // order number.
                Spacer(Modifier.weight(1f))
                // Seconds become milliseconds before formatDate; for example, 90 becomes 90000.
                Text((transaction.purchasedAt * 1000).formatDate(), color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontFamily = FontFamily(Font(FontIds.detailFont)))
            }
            Text(transaction.title, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontFamily = FontFamily(Font(FontIds.headerFont)))
        }
        Image(painterResource(DrawableIds.itemIcon), null, Modifier.padding(start = 16.dp))
    }
}

/** One purchase: its title, its order's status for a posted product, and a table of its numbers. */
@Composable
fun renderTransaction(transaction: Transaction, exit: () -> Unit) {
    // While this screen is composed, the back gesture runs exit instead of the default back
    // handling.
    BackHandler { exit() }
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // Leaves room at the top for the exit button, which is drawn over the column at the
            // end of the Box.
            Spacer(Modifier.height(68.dp))
            Text(
                transaction.title,
                Modifier.padding(horizontal = 24.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontFamily = FontFamily(Font(FontIds.titleFont)),
            )
            Spacer(Modifier.height(20.dp))
            // Only transactions whose type is "physical" get the status block between dashed
            // dividers; all others go straight to the table.
            if (transaction.type == "physical") {
                DashedHorizontalDivider()
                // statusLabel is read from an Order built only for this, from the transaction's
                // id, status and price. With no orderStatus the text is empty, but both dividers
                // still show.
                val status = transaction.orderStatus?.let { Order(transaction.orderId, it, price = transaction.price).statusLabel } ?: ""
                Text(
                    status,
                    Modifier.fillMaxWidth().padding(15.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(FontIds.statusFont)),
                )
                DashedHorizontalDivider()
                Spacer(Modifier.height(28.dp))
            }
            // Four rows of two columns, with labels in column 0 and values in column 1. Table is a
            // LazyColumn, and it cannot take unbounded height inside verticalScroll, so heightIn
            // gives it a finite maximum.
            Table(
                modifier = Modifier.fillMaxWidth().heightIn(max = 1000.dp).padding(horizontal = 24.dp),
                columnCount = 2,
                rowCount = 4,
                horizontalSpacing = 24.dp,
                verticalSpacing = 20.dp,
            ) { column, row ->
                val price = transaction.price
                // The else branches stand for row 3; with rowCount 4, no higher row reaches them.
                val text = if (column == 0) when (row) {
                    0 -> stringResource(StringIds.orderIdTitle)
                    1 -> stringResource(StringIds.purchaseDateTitle)
                    2 -> stringResource(StringIds.priceTitle)
                    else -> stringResource(StringIds.paymentTitle)
                } else when (row) {
                    0 -> transaction.orderId.toString()
                    // Time and then date, separated by two spaces, both formatted from the same
                    // millisecond value.
                    1 -> (transaction.purchasedAt * 1000).let { getTimeFormat().format(it) + "  " + it.formatDate() }
                    // The sale price is shown when present, and the full price only when
                    // totalSalePrice is null. For example, totalSalePrice 80000 with totalPrice
                    // 100000 shows 80000 run through formatThousands, followed by the currency
                    // label.
                    2 -> "${(price.totalSalePrice ?: price.totalPrice).formatThousands()} ${price.orderCurrencyUnitLabel}"
                    else -> "${price.totalPayment.formatThousands()} ${price.orderCurrencyUnitLabel}"
                }
                Text(
                    text,
                    color = if (column == 0) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onPrimaryContainer,
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(FontIds.tableFont)),
                )
            }
        }
        // Drawn last so it stays above the scrolling column. The first 8dp padding offsets the
        // button, and clip and clickable come after size, so the ripple and the tap area are the
        // 36dp circle.
        Image(
            painterResource(DrawableIds.exitIcon),
            null,
            Modifier.padding(8.dp).size(36.dp).clip(CircleShape).clickable(onClick = exit).padding(8.dp),
        )
    }
}
