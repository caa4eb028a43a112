/*
 * Declares the callbacks a textbook screen implements: item and button clicks, dialogs, refresh
 * and loading indicators, page switching, and opening payment.
 */
package com.norletor.mahak.module.school.ui.view.textbook;



import school.model.Textbook;

import android.view.View;

import com.norletor.mahak.core.data.model.Attachment;
import com.norletor.mahak.model.Paymentable;
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionUI;

public interface TextbookView {


    void onItemClick(View view, int position);

      void showDialog(String string, String title, String message, String positiveButtonLabel);


    void setRefreshing(boolean refreshing);

    void showLoading();
    void hideLoading();
    void showPage(int position);

    void openPayment(Paymentable paymentable);
    /**
     * Receives the button's current state together with the chapter, the attachment and the
     * ButtonActionUI instance supplied by the caller.
     */
    void onClickButton(ButtonActionUI.ButtonState state, Textbook schoolChapter, Attachment file, ButtonActionUI listener);
}
