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

    /**
     * Only status 1 counts as active; every other value does not.
     */
    public final boolean isActive() {
        return getStatus() == 1;
    }

    /**
     * انواع مجاز محتوا
     */
    public static final class AllowedTypes {
        public static final AllowedTypes INSTANCE = new AllowedTypes();

        private AllowedTypes() {
        }

        private static final Integer[] types = new Integer[]{0, 1, 3, 4};

        /**
         * Returns the shared static array itself, so a write into it changes the list for every
         * caller.
         */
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
         * Built once when the class loads, from the three Action ids.
         */
        private static final Long[] ids = {Action.LESSON.getId(), Action.CAMPAIGN.getId(), Action.CONTENT.getId()};

        public final Long[] getIds() {
            return ids;
        }
    }
}
