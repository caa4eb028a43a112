/*
 * Sits between the raw voice list and the view model's MediatorLiveData and forwards a list only
 * on the first call or when its voices differ by userId from the last forwarded one. The first
 * forwarded list also starts the one-time user sync, guarded by the view model's voicesLoaded
 * flag.
 */
package app.content.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import diff.isDifferent
import app.log.AppLogger
import app.content.model2.Metadata

class VoicesObserver(
	private val mediator: MediatorLiveData<List<Metadata>>,
	private val viewModel: ReaderViewModel,
) : Observer<List<Metadata>> {

	private val voices = mutableListOf<Metadata>()
	private var isFirstRequest = true

	override fun onChanged(value: List<Metadata>) {
		onVoicesChanged(value)
	}

	fun onVoicesChanged(newVoices: List<Metadata>) {
		AppLogger.logger.log(buildString {
			append("on changed voices:")
			append(" isFirstRequest:$isFirstRequest")
			append(" oldVoicesSize:${voices.size}")
			append(" newVoicesSize:${newVoices.size}")
		})
		// Lists are compared through sameVoice, so a voice whose title changed but whose userId
		// stayed the same does not count as new.
		if (isFirstRequest || isDifferent(voices, newVoices) { first, second -> sameVoice(first, second) }) {
			AppLogger.logger.log("has new voice")
			isFirstRequest = false
			voices.clear()
			voices.addAll(newVoices)
			// A copy is posted so that clearing voices later cannot change a list that has already
			// been delivered.
			mediator.postValue(voices.toList())
			if (!viewModel.voicesLoaded) {
				viewModel.voicesLoaded = true
				viewModel.fetchUserAndSync()
			}
		}
	}

	private fun sameVoice(first: Metadata, second: Metadata): Boolean {
		AppLogger.logger.log(
			"equal condition: first=${first.title}${first.userId}" +
				"  second=${second.title}${second.userId}"
		)
		return first.userId == second.userId
	}
}
