/*
 * Shows a product's purchase page and hands the pay tap back to the caller. The product comes as a
 * State that the caller owns, so the page redraws when it changes. The view model's purchase and
 * verify flows only drive the pay button's busy look. Every action (back, discount code, pay) goes
 * out through a callback, and the screen starts no purchase itself.
 */
package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lms.discount.PriceUI
import app.player.PurchaseViewModel
import app.resources.ids.StringIds
import app.ui.common.FooterBox
import app.ui.common.OutlinedTextButton
import app.ui.common.TextButton
import app.ui.common.screenBase
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.Product

/**
 * The purchase page of a master course: the product, its price, a discount code button and the pay button. "direct" payment
 * types and market ones both go to [onPurchaseRequestClicked] with the product's code and order; the activity tells them apart.
 */
@Composable
fun MasterCoursePurchaseScreen(
    viewModel: PurchaseViewModel,
    product: State<Product?>,
    onClickDiscountCode: () -> Unit,
    onPurchaseRequestClicked: (productCode: String, orderId: Long) -> Unit,
    onBackClicked: () -> Unit,
) {
    // Both flows are collected so that a change in either one redraws the screen. loading is true
    // while either is in FetchState.Loading, so verify still loading after the purchase has
    // finished keeps the button busy.
    val purchaseState = viewModel.purchaseStateFlow.collectAsState()
    val verifyState = viewModel.verifyStateFlow.collectAsState()
    val loading = purchaseState.value is FetchState.Loading || verifyState.value is FetchState.Loading
    // The title falls back to an empty string until the product has loaded. The body is laid out
    // inside screenBase, whose scope is what lets the footer use align below.
    screenBase(product.value?.title.orEmpty(), onBackPressed = onBackClicked) {
        // The 96dp bottom padding keeps the last rows clear of the footer, which is drawn over the
        // bottom of the screen.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 96.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            AsyncImage(
                model = product.value?.pic,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(196.dp).clip(RoundedCornerShape(20.dp))
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = product.value?.title.orEmpty(),
                modifier = Modifier.padding(horizontal = 24.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            // The description and its spacer appear only when the product has a description, so no
            // empty gap is left without one.
            product.value?.description?.let {
                Spacer(modifier = Modifier.height(16.dp))
                Text(text = it, modifier = Modifier.padding(horizontal = 24.dp), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(modifier = Modifier.height(24.dp))
            OutlinedTextButton(
                text = stringResource(StringIds.discountCode),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 48.dp).height(48.dp),
                onClick = onClickDiscountCode
            )
            Spacer(modifier = Modifier.height(32.dp))
            // No price row is drawn while the product or its price is null.
            product.value?.price?.let { PriceUI(Modifier.padding(horizontal = 24.dp), it) }
        }
        // The footer sits on top of the scrolling column and is lifted above the navigation bar.
        FooterBox(Modifier.align(Alignment.BottomCenter).navigationBarsPadding()) {
            // The button is disabled and shows progress while either request loads, so a second
            // tap can't send another request. With no product yet, a tap does nothing.
            TextButton(
                text = stringResource(StringIds.pay),
                modifier = Modifier.fillMaxWidth(),
                enabled = !loading,
                loading = loading,
                onClick = { product.value?.let { onPurchaseRequestClicked(it.code, it.orderId) } }
            )
        }
    }
}
