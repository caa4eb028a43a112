/*
 * Replaces the items with the list stored under key; a null or unknown key leaves the items empty.
 */
package app.exam

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal suspend fun <T> reloadItems(items: SnapshotStateList<T>, key: String?, itemsByKey: SnapshotStateMap<String, List<T>>) {
    items.clear()
    key?.let { items.addAll(itemsByKey[it] ?: emptyList()) }
}
