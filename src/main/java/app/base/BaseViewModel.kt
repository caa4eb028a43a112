package app.base

import androidx.lifecycle.ViewModel

/** Base of the app's plain view models (created through a factory, no Application). */
abstract class BaseViewModel : ViewModel()
