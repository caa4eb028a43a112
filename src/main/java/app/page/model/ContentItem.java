/*
 * Defines an abstract page content record read through getters, with setters only for language,
 * page id and page type. Two helpers build on the getters: getPageId reads the updatedAt value,
 * and isActive tests the status. Two nested holders each expose a fixed array through a single
 * shared instance, one of permitted type codes and one of action ids.
 */
package app.page.model;

import com.norletor.mahak.core.data.model.Action;

public abstract class ContentItem {
    public abstract long getId();
    public abstract long getCreatedAt();
    public abstract long getUpdatedAt();
    public abstract int getStatus();
    public abstract String getSlug();
    public abstract int getType();
    public abstract String getUrl();
    public abstract String getTitle();
    public abstract long getFid();
    public abstract int getPageType();
    public abstract int getElementType();
    public abstract String getEntityType();
    public abstract int getPriority();
    public abstract int getTotalCount();
    public abstract long getConfigId();
    public abstract int getViewType();
    public abstract String getEAllPic();
    public abstract int getPublishState();
    public abstract String getLang();
    public abstract String getEBgPic();
    public abstract String getEBgColor();
    public abstract int getItemCount();
    public abstract void setLang(String lang);
    public abstract void setPageId(long pageId);
    public abstract void setPageType(int pageType);

    /**
     * The page id is kept under updatedAt.
     */
    public long getPageId() {
        // Reads getUpdatedAt, not anything written by setPageId, so the two agree only if the
        // subclass stores them in the same place.
        return getUpdatedAt();
    }

    public final boolean isActive() {
        // Only status 1 counts as active; 0 and every other value return false.
        return getStatus() == 1;
    }

    /**
     * انواع مجاز محتوا
     */
    public static final class AllowedTypes {
        public static final AllowedTypes INSTANCE = new AllowedTypes();

        private AllowedTypes() {
        }

        /**
         * getTypes returns this same array on every call, so an element written by one caller is
         * seen by all later callers.
         */
        private static final Integer[] types = new Integer[]{0, 1, 3, 4};

        public final Integer[] getTypes() {
            return types;
        }
    }

    /**
     * شناسه‌های انواع اکشن
     */
    public static final class ActionTypeIds {
        public static final ActionTypeIds INSTANCE = new ActionTypeIds();

        private ActionTypeIds() {
        }

        /**
         * Filled once when the class loads, from the ids the three Action constants report at that
         * moment.
         */
        private static final Long[] ids = {Action.LESSON.getId(), Action.CAMPAIGN.getId(), Action.CONTENT.getId()};

        public final Long[] getIds() {
            return ids;
        }
    }
}
