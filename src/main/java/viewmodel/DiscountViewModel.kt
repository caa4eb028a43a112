package viewmodel

import app.certificate.model.Certificate
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.model.DiscountResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Used by ActivityCertificateMasterCourse: paying for a master course's certificate, as the course
 * certificate's DiscountViewModel does, under the names that activity reads.
 */
class DiscountViewModel(masterCourseId: Long, certificate: Certificate) :
    certificate.DiscountViewModel(masterCourseId, certificate, master = true) {
    /** State of submitting a discount code. */
    val discountState: Flow<FetchState> get() = discountCode()
    /** State of removing the discount. */
    val discountFetchState: Flow<FetchState> get() = applied()
    /** The answer to paying, null until one came. */
    val paymentState: Flow<Respond<*>?> get() = paymentState()
    /** The discount applied, or null. */
    val discountPrice: Flow<Any?> get() = discountState()
    /** The price left to pay once the discount is applied, or null without one. */
    val priceAfterDiscount: Flow<Int?> get() = discountState().map { (it as? DiscountResponse)?.price?.salePrice }
}
