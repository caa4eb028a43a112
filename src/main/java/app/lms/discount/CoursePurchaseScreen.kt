/*
 * Builds the course purchase screen: a scrolling column with the product image, title, collapsible
 * description, discount row and price, plus a pay button pinned over its bottom and a
 * discount-code sheet shown on demand. The public entry point collects the view model's product
 * and passes its flows and methods down as plain lambdas, so the inner composables only read State
 * or Flow values and invoke callbacks. The pay button writes its measured height into shared
 * state, and the column reserves that much space at its end. Payment goes either to direct payment
 * or to market payment, depending on the product's payment type. Discount codes are submitted with
 * the product's order id.
 */
package app.lms.discount

import androidx.compose.animation.animateContentSize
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources.ids.DrawableIds
import app.resources.ids.StringIds
import app.extensions.formatThousands
import ui.general.DividerUI
import app.ui.common.LinearProgressUI
import app.ui.common.FooterBox
import app.ui.common.OutlinedTextButton
import app.ui.common.TextButton
import app.ui.common.screenBase
import app.ui.theme.color08
import app.ui.theme.color16
import app.player.PaymentViewModel
import app.lms.discount.LmsDiscountSheetUI as LmsDiscountSheet
import app.payment.ui3.priceCurrencyUnitLabel
import app.log.AppLogger
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.DiscountResponse
import com.norletor.mahak.module.payment.model.Price
import com.norletor.mahak.module.payment.model.Product
import kotlinx.coroutines.flow.Flow

@Composable
fun CoursePurchaseScreen(
    viewModel: PaymentViewModel,
    payWithMarket: (cafeBazaar: String, orderId: Long) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The no-argument collectAsState is the StateFlow overload, so the first composition already
    // sees the flow's current product. The State object itself is passed down, and children read
    // product.value.
    val product = viewModel.productFlow.collectAsState()
    // The wiring is not one-to-one by name. Deleting a discount calls fetchProductDetails with the
    // order id. The discount row's loading flag follows productFetchState, so its spinner tracks
    // that refetch. The pay button calls fetchDiscountApply.
    CoursePurchaseUI(
        product = product,
        discountStateFlow = viewModel.discountStateFlow,
        discountFetchStateFlow = viewModel.discountFetchState,
        discountApplyResultFlow = viewModel.productFetchState,
        onSubmitDiscount = viewModel::applyDiscountCode,
        onDeleteDiscount = viewModel::fetchProductDetails,
        purchaseFetchStateFlow = viewModel.purchaseFetchStateFlow,
        onPayWithMarket = payWithMarket,
        onPay = viewModel::fetchDiscountApply,
        onResetDiscount = viewModel::resetDiscountFetch,
        onBackPressed = onBackPressed,
    )
}

/**
 * Lays out the screen from the collected product and the three discount-related flows. Nothing is
 * drawn from the product until product.value is non-null, apart from an empty title and a blank
 * image.
 */
@Composable
private fun CoursePurchaseUI(
    product: State<Product?>,
    discountStateFlow: Flow<DiscountResponse?>,
    discountFetchStateFlow: Flow<FetchState>,
    discountApplyResultFlow: Flow<FetchState>,
    onSubmitDiscount: (orderId: Long, discountCode: String) -> Unit,
    onDeleteDiscount: (orderId: Long) -> Unit,
    purchaseFetchStateFlow: Flow<FetchState>,
    onPayWithMarket: (cafeBazaar: String, orderId: Long) -> Unit,
    onPay: (orderId: Long) -> Unit,
    onResetDiscount: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Starts as null until the flow emits, and null makes DiscountUI show the plain "discount
    // code" button instead of the applied-discount pill.
    val discountState = discountStateFlow.collectAsState(null)
    val discountFetchState =
        discountFetchStateFlow.collectAsState(FetchState.Idle())
    val discountApplyState =
        discountApplyResultFlow.collectAsState(FetchState.Idle())

    // rememberSaveable keeps the sheet open across configuration changes. The pay-button height
    // below is plain remember and is re-measured instead.
    val showDiscountDialog = rememberSaveable { mutableStateOf(false) }
    // height of the pay button in dp, reserved at the end of the scrolling content
    val widthDp = remember { mutableStateOf(52) }
    val density = LocalDensity.current
    val scrollState = rememberScrollState()
    screenBase(product.value?.title.orEmpty(), onBackPressed = onBackPressed) {
        // The image height is a fixed fraction of the screen width, e.g. a 360dp-wide screen gives
        // 360 × 0.545 = 196.2dp. It ignores the 16dp side padding, so the aspect ratio is only
        // approximate.
        val imageHeight = LocalConfiguration.current.screenWidthDp * 0.545f
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val padding = Modifier.padding(horizontal = 24.dp, vertical = 0.dp)
            Spacer(modifier = Modifier.height(20.dp))
            AsyncImage(
                model = product.value?.pic,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(imageHeight.dp)
                    .clip(RoundedCornerShape(20.dp))
            )
            Spacer(modifier = Modifier.height(33.dp))
            Text(
                text = product.value?.title.orEmpty(),
                modifier = padding,
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(27.dp))
            // The description block, with its expand arrow, is left out entirely when the product
            // has no description.
            product.value?.description?.let { DescUI(it) }
            DividerUI(Modifier.padding(horizontal = 31.dp, vertical = 30.dp))
            // The discount row needs both a product and a price. Its delete callback captures this
            // product's orderId at composition time.
            product.value?.let { product ->
                product.price?.let { price ->
                    DiscountUI(
                        price = price,
                        discountState = discountState,
                        onShowDialog = { showDiscountDialog.value = true },
                        onDelete = { onDeleteDiscount(product.orderId) },
                        discountApplyState
                    )
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
            product.value?.price?.let {
                PriceUI(
                    padding,
                    it
                )
            }
            Spacer(modifier = Modifier.height(36.dp))
            // This spacer equals the pay button's measured height. Without it, the last rows could
            // not scroll out from under the button, which is aligned over the column rather than
            // placed after it.
            Spacer(modifier = Modifier.height(widthDp.value.dp))
        }
        // align(BottomCenter) places the button in the box scope that screenBase provides, on top
        // of the scrolling column.
        PayButtonUI(
            Modifier
                .align(Alignment.BottomCenter)
                .onSizeChanged {
                    // Converts the measured pixel height to dp, e.g. 147px at density 2.625 gives
                    // 56dp, and toInt truncates fractions. Because onSizeChanged comes before
                    // navigationBarsPadding in the chain, the measured size includes the
                    // navigation-bar inset. Until the first measurement, the reserved space uses
                    // the initial 52.
                    widthDp.value = (it.height / density.density).toInt()
                }
                .navigationBarsPadding(),
            purchaseFetchStateFlow
        ) {
            // The product is read when the button is clicked, not when it is composed, so the
            // latest order id and payment type are used.
            handlePayment(product, onPay, onPayWithMarket)
        }
        // The sheet forwards the entered code together with the current product's order id.
        // Dismissing it calls the reset callback first and then clears the flag.
        if (showDiscountDialog.value) {
            LmsDiscountSheet(
                discountFetchState,
                { submitDiscountCode(product, onSubmitDiscount, it) },
                { dismissDiscountDialog(onResetDiscount, showDiscountDialog) }
            )
        }
    }
}

/**
 * Shows the payable amount and currency label. When salePrice exists, it also shows the original
 * price struck through before the amount and a percentage badge after it.
 */
@Composable
fun PriceUI(
    modifier: Modifier = Modifier,
    price: Price
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The struck-through original price exists only when there is a sale price. Without one,
        // only the plain price is shown below.
        price.salePrice?.let {
            Row(
                modifier = Modifier
                    .drawWithContent {
                        // strike-through line across the original price
                        val strokeWidth = 1.dp.toPx()
                        val verticalCenter = size.height / 2
                        val halfStroke = strokeWidth / 2
                        // The content is drawn first so the line lands on top of the text.
                        // drawWithContent precedes the 3dp padding, so the line spans the padded
                        // width and runs 3dp past the text on each side.
                        drawContent()
                        // The line is a rounded rectangle one stroke high, centred vertically,
                        // with corner radius half the stroke so its ends are round. At density 3
                        // the stroke is 3px, and its top sits 1.5px above the centre.
                        drawRoundRect(
                            color = color08,
                            topLeft = Offset(
                                x = 0f,
                                y = verticalCenter - halfStroke
                            ),
                            size = Size(
                                width = size.width,
                                height = strokeWidth
                            ),
                            cornerRadius = CornerRadius(halfStroke, halfStroke)
                        )
                    }
                    .padding(horizontal = 3.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = price.price.formatThousands(),
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = price.priceCurrencyUnitLabel(),
                    maxLines = 1
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        // The bold amount is the sale price when present, otherwise the normal price. The
        // struck-through price above shows only the original.
        Text(
            text = price.salePrice?.formatThousands() ?: price.price.formatThousands(),
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(
            text = price.priceCurrencyUnitLabel(),
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
        price.salePrice?.let {
            Row {
                Spacer(modifier = Modifier.width(12.dp))
                // The badge is the fraction taken off the original price, computed in Float. For
                // example, price 200000 and sale 150000 give 1 − 0.75 = 0.25, shown as "%25".
                // toInt truncates, so a third off shows "%33".
                val off = 1 - it.toFloat().div(price.price)
                Text(
                    text = "%" + (off * 100).toInt(),
                    modifier = Modifier
                        .background(color16, RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
    }
}

/**
 * Collects the purchase fetch state and turns it into a loading flag for the pay button. While
 * loading, the button is disabled and shows its progress state, which blocks repeat taps.
 */
@Composable
private fun PayButtonUI(
    modifier: Modifier,
    fetchState: Flow<FetchState>,
    onClick: () -> Unit
) {
    val fetch = fetchState.collectAsState(FetchState.Idle())
    val loading = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<FetchState?>(null) }

    // Keyed on the fetch value, so this reruns on every state change. Only Loading sets loading to
    // true, and every other state clears it.
    LaunchedEffect(fetch.value) {
        when (val state = fetch.value) {
            is FetchState.Error -> {
                loading.value = false
                errorState.value = state
            }

            is FetchState.Idle -> {
                errorState.value = null
                loading.value = false
            }

            is FetchState.Loading -> {
                errorState.value = null
                loading.value = true
            }

            is FetchState.NoConnection -> {
                errorState.value = null
                loading.value = false
            }

            is FetchState.Success -> {
                errorState.value = null
                loading.value = false
            }
        }
    }
    FooterBox(
        Modifier.fillMaxWidth().then(modifier)
    ) {
        TextButton(
            text = stringResource(StringIds.pay),
            modifier = Modifier.fillMaxWidth(),
            enabled = !loading.value,
            loading = loading.value,
            onClick = onClick
        )
    }
}

/**
 * Shows either a button that opens the discount sheet, when no discount is applied, or a bordered
 * pill with the discount message and a remove button.
 */
@Composable
internal fun DiscountUI(
    price: Price,
    discountState: State<DiscountResponse?>,
    onShowDialog: () -> Unit,
    onDelete: () -> Unit,
    discountApplyState: State<FetchState>
) {
    val margin =
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 48.dp)
    val loading = remember { mutableStateOf(false) }
    // Recomputed on every recomposition from discountApplyState, so the remembered holder always
    // mirrors whether that fetch is Loading.
    loading.value = discountApplyState.value is FetchState.Loading
    // The remove icon animates from 24dp down to 16dp while loading, leaving room for the 32dp
    // progress indicator drawn in the same box.
    val cubeSize by animateDpAsState(
        if (loading.value) 16.dp else 24.dp
    )

    Box(modifier = margin, contentAlignment = Alignment.CenterStart) {
        val discount = discountState.value
        if (discount == null) {
            OutlinedTextButton(
                text = stringResource(StringIds.discountCode),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                onClick = onShowDialog
            )
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(1.dp, MaterialTheme.colorScheme.outline, shape = CircleShape)
                    .clip(CircleShape)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The server's message is shown when present. Otherwise a formatted "discount
                // applied" string is built from the discount's sale price, using the currency
                // label of the product's own price.
                discount.message?.let { message ->
                    Text(
                        text = message,
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 8.dp),
                        style = MaterialTheme.typography.titleSmall
                    )
                } ?: Text(
                    text = stringResource(
                        StringIds.discountApplied,
                        "${discount.price.salePrice.formatThousands()} ${price.priceCurrencyUnitLabel()}"
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    style = MaterialTheme.typography.titleSmall
                )
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable(enabled = !loading.value, onClick = onDelete),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(DrawableIds.removeDiscount),
                        contentDescription = null,
                        modifier = Modifier.size(cubeSize)
                    )
                    if (loading.value)
                        LinearProgressUI(modifier = Modifier.size(32.dp))
                }
            }
        }
    }
}

/**
 * Does nothing while the product is null. Only the exact string "direct" selects onPay. Any other
 * payment type, including an empty one, goes to market payment with the product code and order id.
 */
private fun handlePayment(
    product: State<Product?>,
    onPay: (orderId: Long) -> Unit,
    onPayWithMarket: (String, Long) -> Unit
) {
    product.value?.let {
        if (it.payment.type == "direct")
            onPay(it.orderId)
        else
            onPayWithMarket(it.code, it.orderId)
    }
}

/**
 * Shows the description centred and, when it takes more than three lines, collapses it to three
 * with an arrow that toggles it.
 */
@Composable
private fun DescUI(
    description: String
) {
    val textLayoutDone = remember { mutableStateOf(false) }
    val isLongText = remember { mutableStateOf(true) }
    // Both flags start true, so the first layout runs with maxLines 1000 and reports the full line
    // count.
    val isExpanded = remember { mutableStateOf(true) }

    // animateContentSize animates the height change when the description switches between 3 lines
    // and full length.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = description,
            onTextLayout = { textLayoutResult ->
                if (!textLayoutDone.value) {
                    textLayoutDone.value = true
                    val count = textLayoutResult.lineCount
                    isLongText.value = count > 3
                    isExpanded.value = count <= 3
                }
                AppLogger.debug("text layout line count:${textLayoutResult.lineCount}")
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Clip,
            maxLines = if (isExpanded.value) 1000 else 3,
            style = MaterialTheme.typography.bodyMedium
        )
        if (isLongText.value) {
            AppLogger.debug("description is long text")
            Image(
                painter = painterResource(DrawableIds.expandArrow),
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .rotate(if (isExpanded.value) -180f else 0f)
                    .clickable {
                        isExpanded.value = !isExpanded.value
                    }
                    .padding(4.dp)
            )
        }
    }
}

/**
 * Does nothing if the product is still null. Otherwise it pairs the entered code with the
 * product's order id.
 */
private fun submitDiscountCode(
    product: State<Product?>,
    onSubmitDiscount: (orderId: Long, discountCode: String) -> Unit,
    it: String
) = product.value?.let { product -> onSubmitDiscount(product.orderId, it) }

private fun dismissDiscountDialog(
    onResetDiscount: () -> Unit,
    showDiscountDialog: MutableState<Boolean>,
) {
    // Calls the reset callback before hiding the sheet, so that call happens on every dismissal,
    // including after a successful submit.
    onResetDiscount()
    showDiscountDialog.value = false
}
