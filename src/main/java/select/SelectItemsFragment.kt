package select

import androidx.fragment.app.Fragment

// Written for the school part (issue 8) from its caller ActivitySelectPageContents (the first commit has none).

/** A list of one type of items ([T]) the picker offers, read through a view model ([VM]). */
abstract class SelectItemsFragment<T, VM> : Fragment()
