package com.norletor.mahak.module.school.ui.view.mng;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pager.BasePagerAdapter;

/**
 * Pager adapter for the management screen, creating one fragment per {@link ManagementTab}.
 *
 * @param fragmentActivity host activity in which fragments are shown.
 */
public final class ManagementPagerAdapter extends BasePagerAdapter {
  private final long firstId;
  private final long secondId;

  public ManagementPagerAdapter(FragmentActivity fragmentActivity, long firstId, long secondId) {
    super(fragmentActivity);
    this.firstId = firstId;
      this.secondId = secondId;
}
  // Every tab fragment receives both ids as its arguments.
  @Override
  public Fragment createFragment(int position) {
    Bundle bundle = ManagementFragment.Companion.createArguments(firstId, secondId);
    // Positions outside 0..4 make createFragment throw, so the item count below must stay equal to
    // the number of cases there.
    Fragment fragment = ManagementTab.Companion.createFragment(position);
    fragment.setArguments(bundle);
    return fragment;
}
  @Override
  public int getItemCount() {
    // The count comes from the tabs array, so a new tab also needs a matching case in
    // ManagementTab.Companion.createFragment, or its position throws.
    return ManagementTab.Companion.getTabs().length;
}
}
