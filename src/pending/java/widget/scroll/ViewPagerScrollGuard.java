/*
 * Holds a ViewPager3, its ScrollEventAdapter and a RecyclerView, and answers whether scrolling is
 * in progress. Only scrollEventAdapter is consulted: isScrolling passes straight through to it.
 * viewPager and scrollEventAdapter pass through Intrinsics.i in the constructor, while
 * recyclerView is stored as given.
 */
package widget.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.norletor.mahak.module.widget.viewpager3.ScrollEventAdapter;
import com.norletor.mahak.module.widget.viewpager3.ViewPager3;

import wi.Intrinsics;

public final class ViewPagerScrollGuard {
   private final ViewPager3 viewPager;
   private final ScrollEventAdapter scrollEventAdapter;
   private final RecyclerView recyclerView;

   public ViewPagerScrollGuard(ViewPager3 viewPager, ScrollEventAdapter scrollEventAdapter, RecyclerView recyclerView) {
      Intrinsics.i(viewPager, "viewPager");
      Intrinsics.i(scrollEventAdapter, "scrollEventAdapter");
      this.viewPager = viewPager;
      this.scrollEventAdapter = scrollEventAdapter;
      this.recyclerView = recyclerView;
   }

   public final boolean isScrolling() {
      return this.scrollEventAdapter.isScrolling();
   }
}
