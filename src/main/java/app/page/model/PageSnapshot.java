/*
 * Exposes a page snapshot through abstract getters and converts it to a Page with toPageInfo,
 * which calls each of the nine getters once.
 */
package app.page.model;

import com.norletor.mahak.model.PageFooter;

public abstract class PageSnapshot {
    public abstract long getTimestamp();
    public abstract int getLevel();
    public abstract String getName();
    public abstract Page.Story getKind();
    public abstract long getDuration();
    public abstract Page.Config getStatusType();
    public abstract Fab getAuthor();
    public abstract PageFooter getCover();
    public abstract PageHeader getStats();

    public final Page toPageInfo() {
        // Arguments do not follow the getter order: duration comes before name, and they are
        // passed as stats, cover, author, then kind.
        return new Page(getTimestamp(), getLevel(), getDuration(), getName(), getStatusType(), getStats(), getCover(), getAuthor(), getKind());
    }
}
