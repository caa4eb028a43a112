/*
 * DiffUtil callback for Contact lists: two items are the same entry when their ids match, and
 * their contents match when Contact.equals says so. The Object overrides cast to Contact, so any
 * other element type throws ClassCastException.
 */
package app.contact;

import androidx.recyclerview.widget.DiffUtil;

import com.norletor.mahak.model.Contact;

import kotlin.jvm.internal.Intrinsics;

public final class ContactDiffCallback extends DiffUtil.ItemCallback {

  @Override
  public boolean areContentsTheSame(final Object o1, final Object o2) {
   return this.hasSameContent((Contact) o1, (Contact) o2);
  }

  @Override
  public boolean areItemsTheSame(final Object o1, final Object o2) {
   return this.hasSameId((Contact) o1, (Contact) o2);
  }

  public boolean hasSameContent(Contact oldItem, Contact newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");

    // Rests on Contact.equals, so every field it compares affects whether a row is redrawn.
    return Intrinsics.areEqual(oldItem, newItem);
  }

  public boolean hasSameId(Contact oldItem, Contact newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");

    // An id change makes DiffUtil treat the row as removed and inserted, not updated.
    return (oldItem.getId() == newItem.getId());
  }
}
