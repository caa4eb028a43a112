package activity

import androidx.lifecycle.LifecycleOwner

// Written for the payment screens (subscription page), from their callers.

/** A screen whose code-built UI follows its view model's flows by itself, in the screen's lifecycle. */
interface LifecycleActivity : LifecycleOwner
