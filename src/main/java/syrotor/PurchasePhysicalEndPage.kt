/*
 * Renders the final checkout screen for a physical purchase with Jetpack Compose. The screen is a
 * scrolling column with the price breakdown, the delivery address, an address note and a discount
 * row. A pay footer and a toolbar sit over that column. PurchasePhysicalEndPageUI is the public
 * entry point: it reads the order, the discount and the three request states from Compose State
 * objects and passes plain values down to the private composables. Every user action leaves
 * through the callbacks passed in. The pay and discount-delete buttons stop taking clicks while
 * the matching request state is FetchState.Loading.
 */
package syrotor

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.Order
import app.ids.resources.DrawableIds
import app.ids.resources.FontIds
import app.ids.resources.StringIds
import app.extensions.NumberFormatKt.formatThousands
import app.payment.ui3.orderCurrencyUnitLabel as itemCurrencyUnitLabel
import app.sheet.AppTheme
import androidx.compose.material3.Text as MaterialText
import ui.general.CircularProgressUI
import ui.general.DashedHorizontalDivider
import ui.general.LmsToolbar

/**
 * Shows the applied discount with a delete button, or a tappable "add discount code" box when
 * discount.value is null.
 */
@Composable
private fun DiscountUI(
    order: Order,
    discount: State<Order?>,
    showDiscountSheet: () -> Unit,
    deleteDiscount: (Order) -> Unit,
    deleteDiscountState: State<Any?>
) {
    // The remembered holder is reassigned on every recomposition, so it always mirrors whether the
    // delete request is currently Loading.
    var isLoadingVisible by remember { mutableStateOf(false) }
    isLoadingVisible = deleteDiscountState.value is FetchState.Loading
    // While a delete is loading, the icon animates from 24dp down to 16dp so the 32dp spinner
    // drawn over it encircles it.
    val iconSize by animateDpAsState(if (isLoadingVisible) 16.dp else 24.dp)
    Box(modifier = Modifier.fillMaxWidth())
    {
        // Inside this block, this@run is the discounted order and order is still the page's order.
        // Row returns Unit, which is non-null, so the elvis branch runs only when discount.value
        // is null.
        discount.value?.run {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(AppTheme.colors.surface, RoundedCornerShape(4.dp))
                        .border(1.dp, AppTheme.colors.border, RoundedCornerShape(4.dp))
                        .clip(RoundedCornerShape(4.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The discount amount is the discounted order's total price minus what is left to
                // pay plus postage. Example: totalPrice 100000, totalPayment 85000 and postalPrice
                // 5000 give 100000 - 90000 = 10000. A null postage counts as 0.
                val eaten =
                    this@run.price.totalPrice - ((this@run.price.totalPayment) + (this@run.price.postalPrice ?: 0))
                // The currency label comes from the page order's price, not from the discounted
                // order.
                MaterialText(
                    text = stringResource(StringIds.discountAppliedAmount,
                        formatThousands(eaten) + " " + order.price.itemCurrencyUnitLabel
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    color = AppTheme.colors.text,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(FontIds.regular))
                )
                Box(
                    modifier =
                        Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .clickable(enabled = !isLoadingVisible) {
                                // Clicks are ignored while the delete is Loading, so a second
                                // delete cannot be sent from this button during that time. The
                                // page order is passed, not the discount result.
                                deleteDiscount(order)
                            },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(DrawableIds.icDelete),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize)
                    )
                    // The spinner is drawn in the same centred Box, on top of the shrunken icon.
                    if (isLoadingVisible)
                        CircularProgressUI(
                            modifier = Modifier.size(32.dp)
                        )
                }
            }
        } ?: Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(1.dp, AppTheme.colors.border, RoundedCornerShape(4.dp))
                    .clip(RoundedCornerShape(4.dp))
                    .clickable {
                        // Opening the sheet is left to the caller. When an applied discount then
                        // arrives, the component switches to the other branch.
                        showDiscountSheet()
                    },
            contentAlignment = Alignment.Center
        ) {
            MaterialText(
                text = stringResource(StringIds.addDiscountCode),
                color = AppTheme.colors.text,
                fontSize = 18.sp,
                fontFamily = FontFamily(Font(FontIds.medium))
            )
        }
    }
}

/**
 * Bottom bar made of a dashed divider, a total-payable row and a full-width pay button. The
 * caller's modifier, which carries the alignment, is chained after the bar's own modifiers.
 */
@Composable
private fun FooterUI(modifier: Modifier, price: Order.Price, enabled: Boolean, onPay: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .then(modifier)
    ) {
        DashedHorizontalDivider()
        Row(modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 3.dp)
            .then(modifier), verticalAlignment = Alignment.CenterVertically) {
            MaterialText(
                stringResource(StringIds.totalPayable),
                fontSize = 12.sp,
                color = AppTheme.colors.text,
                fontFamily = FontFamily(Font(FontIds.bold)),
                maxLines = 1
            )
            Spacer(modifier = Modifier.weight(1f))
            // Shows price.totalPayment in the large number font, followed by its currency label.
            MaterialText(
                formatThousands(price.totalPayment),
                fontSize = 24.sp,
                color = AppTheme.colors.text,
                fontFamily = FontFamily(Font(FontIds.numberBold)),
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(4.dp))
            MaterialText(
                price.itemCurrencyUnitLabel,
                fontSize = 14.sp,
                color = AppTheme.colors.text,
                fontFamily = FontFamily(Font(FontIds.number)),
                maxLines = 1
            )
        }
        // When enabled is false, taps are ignored. onPay takes no argument, so the caller binds
        // which order is paid.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(AppTheme.colors.primary)
            .clickable(enabled = enabled) { onPay() },
            contentAlignment = Alignment.Center) {
            MaterialText(
                stringResource(StringIds.pay),
                fontSize = 18.sp,
                color = Color.White,
                fontFamily = FontFamily(Font(FontIds.medium))
            )
        }
    }
}

/**
 * One label/value line. The weighted Spacer pushes the value to the far end of the row.
 */
@Composable
private fun PurchaseDetailRow(
    label: String,
    value: String,
    labelColor: androidx.compose.ui.graphics.Color,
    valueColor: androidx.compose.ui.graphics.Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MaterialText(
            text = label,
            fontSize = 12.sp,
            color = labelColor,
            fontFamily = FontFamily(Font(FontIds.regular)),
            maxLines = 1
        )
        Spacer(modifier = Modifier.weight(1f))
        MaterialText(
            text = value,
            fontSize = 12.sp,
            color = valueColor,
            fontFamily = FontFamily(Font(FontIds.regular)),
            maxLines = 1
        )
    }
}

/**
 * Price breakdown of three rows: total price, product discount and postage. Each amount is
 * formatted with thousands separators and followed by its currency label.
 */
@Composable
private fun PurchaseDetailsUI(price: Order.Price) {
    Column(modifier = Modifier.fillMaxWidth())
    {
        MaterialText(
            text = stringResource(StringIds.purchaseDetails),
            fontSize = 13.sp,
            color = AppTheme.colors.text,
            fontFamily = FontFamily(Font(FontIds.bold))
        )
        Spacer(modifier = Modifier.height(11.dp))
        // A fixed colour, not taken from AppTheme, shared by every label and by the
        // non-highlighted values.
        val rowColor = Color(0xFF003633)
        PurchaseDetailRow(
            label = stringResource(StringIds.totalPrice),
            value = "${formatThousands(price.totalPrice)} ${price.itemCurrencyUnitLabel}",
            labelColor = rowColor,
            valueColor = rowColor
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The product discount is totalPrice minus totalSalePrice. Example: 120000 - 100000 shows
        // 20000. A null totalSalePrice is replaced by 0 before subtracting.
        PurchaseDetailRow(
            label = stringResource(StringIds.productDiscount),
            value = "${formatThousands(price.totalPrice - (price.totalSalePrice ?: 0))} ${price.itemCurrencyUnitLabel}",
            labelColor = rowColor,
            valueColor = AppTheme.colors.highlight,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // A null postalPrice is shown as 0.
        PurchaseDetailRow(
            label = stringResource(StringIds.postalCost),
            value = "${formatThousands(price.postalPrice ?: 0)} ${price.itemCurrencyUnitLabel}",
            labelColor = rowColor,
            valueColor = rowColor
        )
    }
}

/**
 * Public screen composable. It observes the states it receives and draws content only for whatever
 * parts of the order are present.
 */
@Composable
fun PurchasePhysicalEndPageUI(
    order: State<Order?>,
    showDiscountSheet: () -> Unit,
    discount: State<Order?>, discountState: State<Any?>,
    deleteDiscount: (Order) -> Unit, deleteDiscountState: State<Any?>,
    pay: (Order) -> Unit, payState: State<Any?>,
    exit: () -> Unit,
) {
    // The system back gesture calls exit, the same callback as the toolbar's back button.
    BackHandler { exit() }
    val scrollState = rememberScrollState()
    // Scroll offset handed to the toolbar
    val scrollValue = remember { mutableStateOf(scrollState.value) }
    // Starts as true and is first recomputed after composition, when the effect below runs.
    var isPayEnabled by remember { mutableStateOf(true) }
    // The effect is keyed on the scroll offset, so it runs again on each change and copies the new
    // value into the state handed to the toolbar.
    LaunchedEffect(scrollState.value) {
        scrollValue.value = scrollState.value
    }
    // Pay stays disabled while any request is still loading
    LaunchedEffect(payState.value, discountState.value, deleteDiscountState.value) {
        // The effect is keyed on all three request values, so any one of them entering or leaving
        // Loading recomputes this flag.
        isPayEnabled = payState.value !is FetchState.Loading &&
                discountState.value !is FetchState.Loading &&
                deleteDiscountState.value !is FetchState.Loading
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(AppTheme.colors.background)) {
        // Only this column scrolls. The footer and the toolbar are later children of the Box, so
        // they stay in place and draw over it.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = 24.dp)) {
            // Top space. The toolbar is the Box's last child, so it is drawn over the top of this
            // column.
            Spacer(modifier = Modifier.height(60.dp))
            // The breakdown is skipped while the order or its price is null.
            order.value?.price?.run {
                PurchaseDetailsUI(this)
            }
            Spacer(modifier = Modifier.height(10.dp))
            MaterialText(
                text = order.value?.address?.address ?: "",
                fontSize = 14.sp,
                color = AppTheme.colors.text,
                fontFamily = FontFamily(Font(FontIds.medium))
            )
            Spacer(modifier = Modifier.height(20.dp))
            MaterialText(
                text = stringResource(StringIds.addressNoteTitle),
                fontSize = 14.sp,
                color = AppTheme.colors.text,
                fontFamily = FontFamily(Font(FontIds.bold))
            )
            Spacer(modifier = Modifier.height(12.dp))
            MaterialText(
                text = stringResource(StringIds.addressNoteMessage),
                fontSize = 12.sp,
                color = AppTheme.colors.text,
                fontFamily = FontFamily(Font(FontIds.regular))
            )
            Spacer(modifier = Modifier.height(80.dp))
            // The discount section appears only after the order has loaded, because DiscountUI
            // needs the order for deletes and for the currency label.
            order.value?.apply {
                DiscountUI(this, discount, showDiscountSheet, deleteDiscount, deleteDiscountState)
            }
            // Bottom space that lets the last content scroll clear of the footer, which overlays
            // the column.
            Spacer(modifier = Modifier.height(140.dp))
        }
        // The footer appears only while an order is present.
        order.value?.run {
            FooterUI(Modifier.align(Alignment.BottomCenter), this.price, isPayEnabled) {
                // Pays the order captured at this composition.
                pay(this)
            }
        }
        // Composed last so it draws above the scrolling content. It reads scrollValue, not
        // scrollState.
        LmsToolbar(scrollValue, onBackClick = exit)
    }
}
