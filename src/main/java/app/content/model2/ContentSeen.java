/*
 * Holds one immutable record of an id, a type, a time, a page and a float progress. equals,
 * hashCode and toString all cover the same five fields, so two records match only when every field
 * matches.
 */
package app.content.model2;

public final class ContentSeen {
    private final long id;
    private final int type;
    private final long time;
    private final int page;
    private final float progress;

    public ContentSeen(long id, int type, long time, int page, float progress) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.page = page;
        this.progress = progress;
    }

    public final long getId() {
        return this.id;
    }

    public final int getType() {
        return this.type;
    }

    public final long getTime() {
        return this.time;
    }

    public final int getPage() {
        return this.page;
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContentSeen)) {
            return false;
        }
        ContentSeen contentSeen = (ContentSeen) other;
        if (this.id != contentSeen.id) {
            return false;
        }
        if (this.type != contentSeen.type) {
            return false;
        }
        if (this.time != contentSeen.time) {
            return false;
        }
        if (this.page != contentSeen.page) {
            return false;
        }
        // Float.compare, unlike ==, treats a NaN progress as equal to itself and tells 0.0 apart
        // from -0.0, which keeps equals in step with Float.hashCode.
        return Float.compare(this.progress, contentSeen.progress) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the five field hashes in declaration order with the multiplier 31; int overflow
        // simply wraps around, which is harmless for a hash.
        return (((((((Long.hashCode(this.id) * 31) + Integer.hashCode(this.type)) * 31) + Long.hashCode(this.time)) * 31) + Integer.hashCode(this.page)) * 31) + Float.hashCode(this.progress);
    }

    @Override
    public String toString() {
        return "ContentSeen(id=" + this.id + ", type=" + this.type + ", time=" + this.time + ", page=" + this.page + ", progress=" + this.progress + ")";
    }
}
