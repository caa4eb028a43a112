/*
 * Shows a checkout screen for a course certificate: the public CertificatePaymentScreen turns the
 * discount, discount-fetch, discount-delete and payment flows into Compose state and hands them to
 * a private overload that lays out the page. The page has a certificate info card, an optional
 * address, a discount section, and a footer pinned to the bottom with the total and the pay
 * button. A local selectedCertificate state decides whether the discount sheet is shown. The
 * discount section's callback sets it, and the sheet's dismiss callback resets the fetch state and
 * then clears it. A successful payment response calls exit with its data, while both back paths
 * call exit with null.
 */
package app.address

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.model.DiscountResponse
import com.norletor.mahak.module.payment.model.Price
import app.lms.discount.DiscountUI
import app.certificate.model.Certificate
import app.payment.ui.DiscountSheetUI
import app.payment.ui3.priceCurrencyUnitLabel
import app.resources.ids.DrawableIds
import app.resources.ids.StringIds
import androidx.compose.material3.Text as MaterialText
import app.ui.theme.CertificateIconTint
import app.ui.common.AnimatedFadeContent
import app.ui.common.FooterBox
import app.ui.common.ScreenBase
import app.ui.common.TextButton
import app.ui.common.roundBackground
import app.ui.common.roundInnerBackground
import app.extensions.formatThousands
import app.ids.resources.StringIds as ResStringIds
import app.ui.theme.DisabledButtonColor
import kotlinx.coroutines.flow.Flow

/**
 * Entry point. Every flow is collected with a starting value (null for data, FetchState.Idle for
 * states), so the page draws at once, before any flow emits.
 */
@Composable
fun CertificatePaymentScreen(
    courseTitle: String,
    certificate: Certificate,
    submitDiscount: (String) -> Unit,
    flowDiscount: Flow<Any?>,
    flowDiscountFetchState: Flow<FetchState>,
    deleteDiscount: () -> Unit,
    flowDiscountDeleteState: Flow<FetchState>,
    resetDiscountFetchState: () -> Unit,
    pay: () -> Unit,
    flowCertPaymentState: Flow<FetchState>,
    flowCertPayment: Flow<Respond<*>?>,
    exit: (Any?) -> Unit
) {
    val discount = flowDiscount.collectAsState(null)
    val discountFetchState = flowDiscountFetchState.collectAsState(FetchState.Idle())
    val discountDeleteState = flowDiscountDeleteState.collectAsState(FetchState.Idle())
    // Holds the certificate whose discount sheet is open, and null when no sheet is shown.
    val selectedCertificate = remember {
        mutableStateOf<Certificate?>(null)
    }
    // Assigns rather than toggles, so calling it again while the sheet is open keeps it open.
    val showDiscount = { selectedCertificate.value = certificate }
    val certPaymentState = flowCertPaymentState.collectAsState(FetchState.Idle())
    val certPayment = flowCertPayment.collectAsState(null)

    // Restarts only when the collected response changes. A null value or a response whose
    // isSuccess is false leaves the screen open, so only a successful payment ends it through
    // exit.
    LaunchedEffect(certPayment.value) {
        certPayment.value?.let { respond ->
            if (respond.isSuccess) {
                exit(respond.data)
            }
        }
    }

    // Passes the State holders themselves rather than their values, so the private overload reads
    // them where they are used.
    CertificatePaymentScreen(
        courseTitle,
        certificate,
        showDiscount,
        discount,
        discountFetchState,
        deleteDiscount,
        discountDeleteState,
        pay,
        certPaymentState,
        exit
    )

    // Shows the discount sheet only while selectedCertificate is non-null. Submitting forwards the
    // typed code to submitDiscount, and the result comes back through discountFetchState.
    AnimatedFadeContent(selectedCertificate.value) { selected ->
        if (selected != null) {
            DiscountSheetUI(
                discountFetchState,
                { submitDiscount(it) },
                {
                    // Resets the fetch state before hiding the sheet, so a reopened sheet starts
                    // from Idle instead of the last request's result.
                    resetDiscountFetchState()
                    selectedCertificate.value = null
                }
            )
        }
    }
}

/**
 * Lays out the page from already-collected state. Its own state covers scrolling and the pay
 * button's enabled flag.
 */
@Composable
private fun CertificatePaymentScreen(
    courseTitle: String,
    certificate: Certificate,
    showDiscount: () -> Unit,
    discount: State<Any?>,
    discountFetchState: State<FetchState>,
    deleteDiscount: () -> Unit,
    discountDeleteState: State<FetchState>,
    pay: () -> Unit,
    certPaymentState: State<FetchState>,
    exit: (Any?) -> Unit
) {
    // System back gives exit the same null result as the toolbar back action passed to ScreenBase.
    BackHandler { exit(null) }

    val scrollState = rememberScrollState()
    val scrollPosition = remember { mutableStateOf(scrollState.value) }
    val enabled = remember { mutableStateOf(true) }

    // Copies the current scroll offset into scrollPosition each time the offset changes.
    LaunchedEffect(scrollState.value) {
        scrollPosition.value = scrollState.value
    }

    // The pay button stays disabled while any of the requests is loading.
    LaunchedEffect(certPaymentState.value, discountFetchState.value, discountDeleteState.value) {
        // For example, with payment Idle, discount fetch Loading and delete Idle, this is false;
        // when the fetch turns to a non-loading state, it becomes true again.
        enabled.value = certPaymentState.value !is FetchState.Loading &&
                discountFetchState.value !is FetchState.Loading &&
                discountDeleteState.value !is FetchState.Loading
    }

    ScreenBase(
        title = "",
        onBackPressed = { exit(null) }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = 15.dp),
        ) {
            Spacer(Modifier.height(20.dp))
            CertificateInfoUI(courseTitle = courseTitle, certificate = certificate)

            // The address block appears only when the certificate has an address, and a null
            // address text shows as an empty string.
            certificate.address?.let {
                Spacer(Modifier.height(24.dp))
                Text(text = it.address.orEmpty())
            }

            // Opens the discount sheet, or shows the applied discount with its delete control. The
            // discount flow carries the DiscountResponse of the applied code, or null.
            Spacer(Modifier.height(24.dp))
            @Suppress("UNCHECKED_CAST")
            val appliedDiscount = discount as State<DiscountResponse?>
            // DiscountUI gets the certificate's base price and the applied discount. showDiscount
            // opens the sheet, and deleteDiscount removes the code while discountDeleteState
            // reports its progress.
            DiscountUI(certificate.price, appliedDiscount, showDiscount, deleteDiscount, discountDeleteState)

            // The tall bottom spacer lets the last content scroll clear of the footer, which is
            // aligned to the bottom over the scrolling column.
            Spacer(Modifier.height(140.dp))
        }
        // The total uses the discount's sale price when the discount value is a DiscountResponse,
        // and the certificate's own price otherwise. For example, a price of 500000 with a
        // discount whose salePrice is 400000 gives a footer total of 400000, formatted by
        // formatThousands.
        FooterUI(
            modifier = Modifier.align(Alignment.BottomCenter),
            price = (discount.value as? DiscountResponse)?.let { certificate.price.copy(salePrice = it.price.salePrice) } ?: certificate.price,
            enabled = enabled.value
        ) {
            pay()
        }
    }
}

/**
 * Draws the total row above the pay button. onPay runs only through the button, which follows
 * enabled.
 */
@Composable
private fun FooterUI(modifier: Modifier, price: Price, enabled: Boolean, onPay: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .then(modifier)
    ) {
        Row(
            Modifier
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .then(modifier),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(ResStringIds.total_price),
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            // The weighted spacer pushes the amount to the trailing edge. When salePrice is null,
            // the amount below falls back to price.
            Spacer(Modifier.weight(1f))
            // The footer total uses the sale price, which can differ from the base price shown in the
            // info card above, for example after a discount (the applied discount's sale price).
            MaterialText(
                text = (price.salePrice ?: price.price).formatThousands(),
                fontSize = 24.sp,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.width(4.dp))
            Text(text = priceCurrencyUnitLabel(price), style = MaterialTheme.typography.bodyMedium)
        }
        // The box colour follows the same enabled flag as the button, so the disabled look and the
        // disabled click change together.
        FooterBox(
            color = if (enabled) MaterialTheme.colorScheme.primary else DisabledButtonColor
        ) {
            TextButton(text = stringResource(ResStringIds.pay), enabled = enabled, onClick = onPay)
        }
    }
}

/**
 * Only a type equal to the exact string "virtual" selects the virtual title and price label. Any
 * other value, such as "physical" or a different casing, uses the physical strings.
 */
@Composable
private fun CertificateInfoUI(
    courseTitle: String,
    certificate: Certificate
) {
    val isVirtual = certificate.type == "virtual"
    Column(
        Modifier
            .fillMaxWidth()
            .roundBackground()
            .padding(10.dp)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .roundInnerBackground()
                .padding(10.dp)
        ) {
            Icon(
                painter = painterResource(DrawableIds.ic_certificate),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CertificateIconTint
            )
            Spacer(Modifier.width(4.dp))
            val title = if (isVirtual) {
                stringResource(StringIds.virtual_certificate_title, courseTitle)
            } else {
                stringResource(StringIds.physical_certificate_title, courseTitle)
            }
            Text(text = title, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
        Spacer(Modifier.height(4.dp))
        Row(
            Modifier.padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val priceLabel = if (isVirtual) {
                stringResource(StringIds.virtual_certificate_price_label)
            } else {
                stringResource(StringIds.physical_certificate_price_label)
            }
            Text(text = priceLabel, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.width(4.dp))
            // Shows the base price without any discount, while the footer shows the sale price.
            MaterialText(
                text = certificate.price.price.formatThousands(),
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = priceCurrencyUnitLabel(certificate.price),
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
