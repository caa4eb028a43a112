package com.norletor.mahak.module.content.ui.view.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import g.a_2;

import wi.t_2;

/**
 * Launches the given Intent unchanged; the result is true only for RESULT_OK.
 */
public final class PassThroughIntentContract extends a_2 {

    @Override
    public Intent a(Context context, Object obj) {
        return withInput(context, (Intent) obj);
    }

    public Intent withInput(Context context, Intent input) {
        t_2.i(context, "context");
        t_2.i(input, "input");

        return input;
    }

    @Override
    public Boolean c(int resultCode, Intent intent) {
        // Any other code, including cancellation, gives false; the returned intent is ignored.
        return Boolean.valueOf(resultCode == Activity.RESULT_OK);
    }
}
