/*
 * Shows the donation sheet as an activity. onCreate builds a PaymentViewModel for
 * Paymentable.DONATE through a factory, hands it to SheetDonateUI and displays that UI's
 * rootLayout.
 */
package com.norletor.mahak.view.other.donate

import android.os.Bundle
import com.norletor.mahak.R
import com.norletor.mahak.model.Paymentable
import app.base.BaseActivity
import extensions.obtainViewModel
import viewmodel.PaymentViewModel
import viewmodel.PaymentViewModelCreator
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class SheetDonate : BaseActivity() {

    private lateinit var ui: SheetDonateUI
    private lateinit var viewModel : PaymentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val donate = Paymentable.DONATE
        val factory = ViewModelFactory(PaymentViewModelCreator(donate))
        viewModel = obtainViewModel(this, PaymentViewModel::class, factory) as PaymentViewModel
        ui = SheetDonateUI(this,viewModel)
        setContentView(ui.rootLayout)
    }

    /**
     * ui is lateinit, so calling this before onCreate throws UninitializedPropertyAccessException.
     */
    override fun dismissUi() = ui.hideSheet()
    override fun getThemeResId(uiMode: Int): Int = R.style.DialogActivityThemeWithShadow
}
