/*
 * Defines the five tabs of the management pager and maps each pager position to the fragment shown
 * there. TABS holds one instance of each tab subclass in pager order, and Companion.createFragment
 * follows the same order in its switch. For example, position 2 gets a ContentTab title and a
 * MngContentFragment. Each tab subclass only supplies its title, which it resolves from a string
 * resource through the given Context. The tab count that getTabs reports and the cases in
 * createFragment must stay in step, or some position will either throw or show the wrong page.
 */
package com.norletor.mahak.module.school.ui.view.mng;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.campaign5.CampaignListFragment;
import app.school.mng.MngContentFragment;
import ui.school.mng.MngElementsFragment;
import app.config.ResourceIds;
import app.slides.SlideMngFragment;
import app.school.student.StudentManagementFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tabs used inside the management screen ViewPager.
 *
 */
public abstract class ManagementTab {
  /**
   * The nested subclasses use this public entry and pass null. The marker value is ignored, and
   * construction goes on to the private no-argument constructor.
   */
  public ManagementTab(DefaultConstructorMarker constructorMarker) {
    this();
  }

  private ManagementTab() {
  }

  /**
   * Returns the shared array of all tabs.
   */
  public static final ManagementTab[] getAllTabs() {
    // Returns the TABS field itself rather than a copy, so writing into the returned array changes
    // the tabs that every caller sees.
    return TABS;
  }

  /**
   * Returns a localized title for this tab item.
   *
   * @param context context used for resolving string resources.
   * @return human readable tab title.
   */
  public abstract String getTitle(Context context);
  public static final class Companion {
    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    private Companion() {
    }

    /**
     * All management tabs in the order they should appear inside the pager.
     */
    public final ManagementTab[] getTabs() {
      return ManagementTab.getAllTabs();
    }


    /**
     * Positions 0 to 4 each get a new fragment on every call. Any other value, including a
     * negative one, throws IllegalArgumentException. No arguments are set here;
     * ManagementPagerAdapter attaches the bundle after this returns.
     */
    public final Fragment createFragment(int position) {
      switch (position){
        case 0:
          return new MngElementsFragment();
        case 1:
          return new CampaignListFragment();
        case 2:
          return new MngContentFragment();
        case 3:
          return new SlideMngFragment();
        case 4:
          return new StudentManagementFragment();
        default:
          throw new IllegalArgumentException("position is wrong!");
      }
    }

  }

  public static final class CampaignTab extends ManagementTab {
    public CampaignTab() {
      super(null);
    }

    @Override
    public String getTitle(Context context) {
      // Throws at once if context is null. The check after getString throws if it returns null, so
      // callers always receive a non-null title. The other tab subclasses follow the same pattern.
      Intrinsics.checkNotNullParameter(context, "context");
      String string = context.getString(ResourceIds.campaignTabTitle);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      return string;
  }
}

  public static final class ContentTab extends ManagementTab {
    public ContentTab() {
      super(null);
    }

    @Override
    public String getTitle(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String string = context.getString(ResourceIds.contentTabTitle);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      return string;
  }
}

  public static final class ElementsTab extends ManagementTab {
    public ElementsTab() {
      super(null);
    }

    @Override
    public String getTitle(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String string = context.getString(ResourceIds.elementsTabTitle);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      return string;
  }
}

  public static final class StudentTab extends ManagementTab {
    public StudentTab() {
      super(null);
    }

    @Override
    public String getTitle(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String string = context.getString(ResourceIds.studentTabTitle);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      return string;
  }
}

  public static final class SlidesTab extends ManagementTab {
    @Override
    public String getTitle(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String string = context.getString(ResourceIds.slidesTabTitle);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      return string;
  }
    public SlidesTab() {
      super(null);
    }
}

  /**
   * The single Companion instance through which the pager adapter reaches getTabs and
   * createFragment.
   */
  public static final ManagementTab.Companion Companion = new Companion(null);

  /**
   * Built once during class initialisation. The array order is the pager order and must match the
   * switch in createFragment.
   */
  private static final ManagementTab[] TABS = {new ElementsTab(), new CampaignTab(), new ContentTab(),
          new SlidesTab(), new StudentTab()};



}
