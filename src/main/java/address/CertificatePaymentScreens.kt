package address

import androidx.compose.runtime.Composable
import app.address.CertificatePaymentScreen
import app.certificate.model.Certificate
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.model.PaymentResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// The certificate payment page in the form the master-course certificate activity calls it; hands
// on to the course certificate's CertificatePaymentScreen. That screen works the discounted price
// out from the discount itself, so [priceAfterDiscount] is not read, and shows [currency] where
// the course version shows the course title. The pay button's state follows the payment's answer.
@Composable
fun certificatePaymentScreen(
    currency: String,
    certificate: Certificate,
    onSubmitDiscount: (String) -> Unit,
    discountFetchState: Flow<FetchState>,
    discountCodeFetchState: Flow<FetchState>,
    onDeleteDiscount: () -> Unit,
    paymentFetchState: Flow<Respond<*>?>,
    onDiscountFetchStateChange: () -> Unit,
    onPay: () -> Unit,
    discountAmount: Flow<Any?>,
    @Suppress("UNUSED_PARAMETER") priceAfterDiscount: Flow<Int?>,
    onSelect: (PaymentResponse?) -> Unit,
) = CertificatePaymentScreen(
    currency, certificate, onSubmitDiscount, discountAmount, discountFetchState, onDeleteDiscount, discountCodeFetchState,
    onDiscountFetchStateChange, onPay,
    paymentFetchState.map { r -> if (r == null) FetchState.Idle() else if (r.isSuccess) FetchState.Success() else FetchState.Error(r.message, r.errorsAsString) },
    paymentFetchState
) { onSelect(it as? PaymentResponse) }
