/*
 * Callback contract for a slide being moved to a position or being selected.
 */
package app.slides;

import app.page.model.Slide;

public interface ItemListener {
   void onItemMoved(Slide slide, int position);

   void onItemSelected(Slide slide);
}
