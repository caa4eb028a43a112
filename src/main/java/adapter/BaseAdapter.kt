package adapter

import androidx.recyclerview.widget.DiffUtil

/** A BaseListAdapter over lists handed to submitList, compared with [diffCallback]. */
abstract class BaseAdapter<T>(diffCallback: DiffUtil.ItemCallback<T>) : BaseListAdapter<T>(diffCallback)

/** A BaseListAdapter over lists handed to submitList, compared with [diffCallback]. */
abstract class BaseItemAdapter<T>(diffCallback: DiffUtil.ItemCallback<T>) : BaseListAdapter<T>(diffCallback)
