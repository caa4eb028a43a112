package pager

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of a ViewPager2 made of fragments of [activity]; subclasses say how many and which. */
abstract class BasePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity)
