/*
 * Flat copy of a campaign Work that can be turned back into a Work. Factory.fromWork maps each
 * Work value onto a field here, often under a different name. toWork passes those fields to the
 * Work constructor. Alias getters such as getType, getUrl or getPic return the field that holds
 * the Work value of that name. ownerId and score are derived on the way in.
 */
package app.work4;

import app.campaign.model.Work;

import com.norletor.mahak.core.data.model.Rate;

public final class WorkEntry {

    /**
     * Holds the Work's creation time, taken from getCreatedAt.
     */
    private long progress;
    /**
     * Holds the Work's description text, taken from getDescription.
     */
    private final String path;
    /**
     * Holds the Work's getILiked value.
     */
    private Integer endPage;
    private final long workId;
    /**
     * Holds the Work's like count.
     */
    private Integer startPage;
    /**
     * Holds the Work's thumbnail, which getPic returns.
     */
    private final String description;
    /**
     * Holds the Work's publish state.
     */
    private final int priority;
    private Rate rate;
    /**
     * Copied from the rate's score, or 0 when the Work has no rate.
     */
    private final int score;
    private String title;
    /**
     * Holds the Work's type.
     */
    private final int pages;
    /**
     * Holds the Work's url.
     */
    private final String name;
    private final Work.User user;

    /**
     * Id of the user this work belongs to.
     * */
    private final long ownerId;

    /**
     * Converts this entry back to a {@link Work}.
     * */
    public Work toWork() {
        // score and ownerId are not passed, because Work receives the rate and the user they were
        // derived from.
        return new Work(
                workId,
                user,
                title,
                path,
                pages,
                name,
                description,
                priority,
                rate,
                startPage,
                endPage,
                progress);
    }

    public long getProgress() {
        return progress;
    }

    public String getPath() {
        return path;
    }

    public Integer getEndPage() {
        return endPage;
    }

    public long getWorkId() {
        return workId;
    }

    public Integer getStartPage() {
        return startPage;
    }

    /**
     * Returns path because fromWork stores the Work's description there; the description field
     * holds the thumbnail instead.
     */
    public String getDescription() {
        return path;
    }

    public int getType() { return pages; }

    public String getUrl() { return name; }

    public String getPic() { return description; }

    public int getPublishState() { return priority; }

    public Integer getLikeCount() { return startPage; }

    public Integer getILiked() { return endPage; }

    public long getCreatedAt() { return progress; }

    public int getPriority() {
        return priority;
    }

    public Rate getRate() {
        return rate;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public int getPages() {
        return pages;
    }

    public String getName() {
        return name;
    }

    public Work.User getUser() {
        return user;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public WorkEntry(
            long workId,
            Work.User user,
            long ownerId,
            String title,
            String path,
            int pages,
            String name,
            String description,
            int priority,
            Rate rate,
            int score,
            Integer startPage,
            Integer endPage,
            long progress) {
        this.workId = workId;
        this.user = user;
        this.ownerId = ownerId;
        this.title = title;
        this.path = path;
        this.pages = pages;
        this.name = name;
        this.description = description;
        this.priority = priority;
        this.rate = rate;
        this.score = score;
        this.startPage = startPage;
        this.endPage = endPage;
        this.progress = progress;
    }

    /**
     * Factory's constructor is private, so this is the only instance.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {

        private Factory() {
        }

        /**
         * work.getUser() must not be null, because its user id becomes ownerId.
         */
        public WorkEntry fromWork(Work work) {
            return new WorkEntry(
                    work.getId(),
                    work.getUser(),
                    work.getUser().getUserId(),
                    work.getTitle(),
                    work.getDescription(),
                    work.getType(),
                    work.getUrl(),
                    work.getThumbnail(),
                    work.getPublishState(),
                    work.getRate(),
                    work.getRate() != null
                            ? work.getRate().getScore()
                            : 0,
                    work.getLikeCount(),
                    work.getILiked(),
                    work.getCreatedAt()
            );
        }
    }
}
