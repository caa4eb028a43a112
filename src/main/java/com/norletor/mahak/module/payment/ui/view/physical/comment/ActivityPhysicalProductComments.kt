/*
 * Shows the comments of one physical product in a Compose screen. Callers open it through start
 * with a product id. onCreate reads that id back from the intent, gets the view model for it and
 * then sets the content. The composables nest as theme, then background surface, then the comments
 * UI, and the innermost one reads the shared viewModel field.
 */
package com.norletor.mahak.module.payment.ui.view.physical.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import app.base.ui.BaseThemedActivity
import app.physical.comment.PhysicalProductCommentsUI
import app.theme.colors.PaymentTheme
import app.payment.ProductCommentsViewModel

class ActivityPhysicalProductComments : BaseThemedActivity() {
    private lateinit var viewModel: ProductCommentsViewModel

    companion object {
        /**
         * start writes this key and onCreate reads it, so the two must stay in step.
         */
        private const val EXTRA_PRODUCT_ID = "extra.comment.PRODUCT_ID"

        fun start(context: Context, productId: Long) {
            context.startActivity(
                Intent(context, ActivityPhysicalProductComments::class.java)
                    .putExtra(EXTRA_PRODUCT_ID, productId)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // If the activity is launched without start, the extra is missing and the id falls back to
        // 0.
        val productId = intent.getLongExtra(EXTRA_PRODUCT_ID, 0L)
        // This must run before setContent, because buildCommentList reads the lateinit field and
        // would throw UninitializedPropertyAccessException if it were still unset.
        viewModel = ProductCommentsViewModel.obtain(this, productId)
        setContent {
            buildScreen()
        }
    }

    @Composable
    private fun buildScreen() {
        PaymentTheme {
            buildSurface()
        }
    }

    @Composable
    private fun buildSurface() {
        Surface(
            color = MaterialTheme.colorScheme.background
        ) {
            buildCommentList()
        }
    }

    @Composable
    private fun buildCommentList() {
        PhysicalProductCommentsUI(viewModel)
    }
}
