/*
 * Activity result contract that launches the caller's intent unchanged and reports whether the
 * result was RESULT_OK.
 */
package com.norletor.mahak.module.content.ui.view.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.Intrinsics;

public final class PassThroughIntentContract extends ActivityResultContract<Intent, Boolean> {

    @Override
    public Intent createIntent(Context context, Intent obj) {
        return withInput(context, obj);
    }

    public Intent withInput(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        return input;
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        // RESULT_CANCELED and every other code map to false; the returned intent data is ignored.
        return Boolean.valueOf(resultCode == Activity.RESULT_OK);
    }
}
