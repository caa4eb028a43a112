/*
 * A text input that opens InputUI with empty lambdas, a null and an always-true lambda.
 */
package com.norletor.mahak.view.general

import android.content.Context
import com.norletor.mahak.core.ui.InputUI

open class InputTextUI protected constructor(context: Context) : InputUI(context, {}, null, { true }, { _, _ -> })
