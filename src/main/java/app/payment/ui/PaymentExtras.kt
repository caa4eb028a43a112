package app.payment.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.IntentCompat
import com.norletor.mahak.model.Paymentable

/**
 * Opens the payment screen [screen] for a Paymentable, which it reads back with [fromIntent]; the
 * result is true only when that screen finished with RESULT_OK.
 */
class PaymentExtras(private val screen: Class<out Activity>) : ActivityResultContract<Paymentable, Boolean>() {

    override fun createIntent(context: Context, input: Paymentable): Intent =
        Intent(context, screen).putExtra(EXTRA_PAYMENTABLE, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK

    companion object {
        private const val EXTRA_PAYMENTABLE = "extra.PAYMENTABLE"

        fun fromIntent(intent: Intent): Paymentable? =
            IntentCompat.getParcelableExtra(intent, EXTRA_PAYMENTABLE, Paymentable::class.java)
    }
}
