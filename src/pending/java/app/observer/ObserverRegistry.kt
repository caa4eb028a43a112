/*
 * Keeps two multi-value maps: lookupSet, queried and emptied item by item, and observerSet, keyed
 * by TextbookRepository. Emptying lookupSet also clears observerSet. addObserver hands each value
 * stored for a key to b_2.a and removes from lookupSet the entries whose source() equals that key,
 * using KeyMatcher.
 */
package app.observer

import android.support.v4.media.session.b_2
import collection.MutableObjectArrayList
import collection.ObjectArrayList
import multimap.MultiValueMapOps

internal class ObserverRegistry {

	private val lookupSet = MultiValueMapOps.create()
	private val observerSet = MultiValueMapOps.create()

	fun clearAll() {
		MultiValueMapOps.clear(lookupSet)
		MultiValueMapOps.clear(observerSet)
	}

	fun containsItem(item: ContentKey): Boolean {
		return MultiValueMapOps.contains(lookupSet, item)
	}

	/**
	 * Once the last lookup entry is removed, observerSet is cleared as well, so the two maps empty
	 * together.
	 */
	fun removeAndReturn(item: ContentKey): PlayLecturePortraitUI? {
		val result = MultiValueMapOps.remove(lookupSet, item) as PlayLecturePortraitUI?
		val empty = MultiValueMapOps.isEmpty(lookupSet)
		if (empty) {
			MultiValueMapOps.clear(observerSet)
		}
		return result
	}

	fun addObserver(functionKey: TextbookRepository) {
		val value = observerSet.get(functionKey)
		if (value != null) {
			// A key may map to one value or to a MutableObjectArrayList of values. Both forms go
			// through the same call and removal.
			if (value is MutableObjectArrayList) {
				val list = value as ObjectArrayList
				for (i in 0 until list.size) {
					val res = list.content[i]
					b_2.a(res!!)
					MultiValueMapOps.removeValueIf(lookupSet, null, KeyMatcher(functionKey))
				}
			} else {
				b_2.a(value)
				MultiValueMapOps.removeValueIf(lookupSet, null, KeyMatcher(functionKey))
			}
		}
	}

	// Matches the values that belong to the given key
	private class KeyMatcher(private val observer: TextbookRepository) : (PlayLecturePortraitUI) -> Boolean {
		override fun invoke(result: PlayLecturePortraitUI): Boolean = result.source() == observer
	}
}
