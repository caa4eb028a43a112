/*
 * Decides whether a LinearLayoutManager's attached children block scrolling. isContiguous collects
 * each child's start and end edges along one axis, margins included, sorts them by start, and
 * checks that they form an unbroken run covering the origin. hasAnimatingChild walks every child's
 * view tree looking for a LayoutTransition that is changing the layout. isScrollBlocked combines
 * the two checks and is the only public entry point.
 */
package widget.scroll;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;

import vi.Function2;

import wi.DefaultConstructorMarker;
import wi.Intrinsics;

public final class ChildLayoutChecker {
   private final LinearLayoutManager mLayoutManager;
   private static final ViewGroup.MarginLayoutParams sDefaultLayoutParams;
   public static final ChildLayoutChecker.Companion Companion = new ChildLayoutChecker.Companion((DefaultConstructorMarker)null);

   public ChildLayoutChecker(LinearLayoutManager mLayoutManager) {
      Intrinsics.i(mLayoutManager, "mLayoutManager");
      this.mLayoutManager = mLayoutManager;
   }

   // True when the children, sorted by start edge, touch each other end to start
   // and the first one begins at or before the origin.
   private final boolean isContiguous() {
      // With no children the layout counts as contiguous.
      int childCount = this.mLayoutManager.a0();
      if (childCount == 0) {
         return true;
      } else {
         // The axis is picked once: when C2() returns 0 the left and right edges are used,
         // otherwise top and bottom.
         final boolean mIsHorizontal = this.mLayoutManager.C2() == 0;
         int[][] childBounds = new int[childCount][];

         for(int i = 0; i < childCount; ++i) {
            childBounds[i] = new int[2];
         }

         int index;
         for(index = 0; index < childCount; ++index) {
            View child = this.mLayoutManager.Z(index);
            if (child == null) {
               // Every index below the child count must give a view; a null one stops the check
               // with an exception.
               throw new IllegalStateException("null view contained in the view hierarchy");
            }

            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            ViewGroup.MarginLayoutParams mlp = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams)layoutParams : sDefaultLayoutParams;
            // startBounds and endBounds point to the same pair, index 0 holding the start edge
            // minus its margin and index 1 the end edge plus its margin.
            int[] startBounds = childBounds[index];
            int edge;
            if (mIsHorizontal) {
               edge = child.getLeft();
            } else {
               edge = child.getTop();
            }

            int margin;
            if (mIsHorizontal) {
               margin = mlp.leftMargin;
            } else {
               margin = mlp.topMargin;
            }

            startBounds[0] = edge - margin;
            int[] endBounds = childBounds[index];
            if (mIsHorizontal) {
               edge = child.getRight();
            } else {
               edge = child.getBottom();
            }

            if (mIsHorizontal) {
               margin = mlp.rightMargin;
            } else {
               margin = mlp.bottomMargin;
            }

            endBounds[1] = edge + margin;
         }

         Function2 comparator = (first, second) -> ChildLayoutChecker.compareStarts((int[])first, (int[])second);
         // Sorting by start edge lets the gap check below compare only neighbours.
         Arrays.sort(childBounds, (first, second) -> ChildLayoutChecker.compareWith(comparator, first, second));

         for(index = 1; index < childCount; ++index) {
            // Any gap or overlap between neighbours, such as an end of 100 followed by a start of
            // 110, makes the run broken.
            if (childBounds[index - 1][1] != childBounds[index][0]) {
               return false;
            }
         }

         // Example: children at [-30, 70] and [70, 170] give a first size of 100; -30 is at most 0
         // and 170 is at least 100, so the result is true.
         int firstChildSize = childBounds[0][1] - childBounds[0][0];
         return childBounds[0][0] <= 0 && childBounds[childCount - 1][1] >= firstChildSize;
      }
   }

   private final boolean hasAnimatingChild() {
      int childCount = this.mLayoutManager.a0();

      for(int i = 0; i < childCount; ++i) {
         if (Companion.isChangingLayout(Companion, this.mLayoutManager.Z(i))) {
            return true;
         }
      }

      return false;
   }

   public final boolean isScrollBlocked() {
      // Reads as (not contiguous or at most one child) ? hasAnimatingChild() : false, so the
      // result is true only when one of those holds and some child tree has a changing layout.
      return !this.isContiguous() || this.mLayoutManager.a0() <= 1 ? this.hasAnimatingChild() : false;
   }

   private static final int compareStarts(int[] o1, int[] o2) {
      // Negative, zero or positive as the first start edge lies before, at or after the second.
      return o1[0] - o2[0];
   }

   private static final int compareWith(Function2 comparator, Object first, Object second) {
      return ((Number)comparator.w(first, second)).intValue();
   }

   static {
      ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -1);
      params.setMargins(0, 0, 0, 0);
      sDefaultLayoutParams = params;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public static final boolean isChangingLayout(ChildLayoutChecker.Companion companion, View view) {
         return companion.hasChangingLayout(view);
      }

      // Looks through the view tree for a layout transition that is changing the layout.
      private final boolean hasChangingLayout(View view) {
         // Depth-first search that returns at the first ViewGroup whose transition is changing the
         // layout; a plain View ends its branch with false.
         if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            LayoutTransition layoutTransition = group.getLayoutTransition();
            if (layoutTransition != null && layoutTransition.isChangingLayout()) {
               return true;
            }
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
               if (hasChangingLayout(group.getChildAt(i))) {
                  return true;
               }
            }
         }
         return false;
      }
   }
}
