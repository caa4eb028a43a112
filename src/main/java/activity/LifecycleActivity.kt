package activity

import androidx.lifecycle.LifecycleOwner

// Used by the payment screens (subscription page).

/** A screen whose code-built UI follows its view model's flows by itself, in the screen's lifecycle. */
interface LifecycleActivity : LifecycleOwner
