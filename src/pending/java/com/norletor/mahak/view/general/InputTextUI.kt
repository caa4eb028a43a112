package com.norletor.mahak.view.general

import com.norletor.mahak.core.ui.InputUI

/**
 * Open so subclasses can build on it. The protected constructor stops direct instantiation.
 */
open class InputTextUI protected constructor() : InputUI(null, null, 0, null, null)
