/*
 * Holds one content entry as mutable fields, each with a plain getter and setter, and turns it
 * into the Content transfer type through toDto. ContentMapper.fromDto runs the other way, reading
 * each field back from the same Content property that toDto writes it to, so the two methods are
 * mirror lists and must be changed together. Many pairs join unlike names, such as rank with type
 * and type with totalCount. Boxed and list fields start as null, primitive ones at zero, and label
 * as an empty string.
 */
package app.content.model;

import com.norletor.mahak.component.player.model.Stream;
import com.norletor.mahak.core.data.model.Rate;
import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.model.Pricing;

import java.util.List;

import app.content.model2.Content;

import player.interactive.InteractiveVideo;

import kotlin.jvm.internal.Intrinsics;

public class ContentItem {
    /**
     * Exchanged with Content's offset; stays 0 until set.
     */
    private int count;
    private long id;
    /**
     * Nullable, unlike id; carried as Content's elementId under the same name.
     */
    private Long elementId;
    /**
     * Raw List with no element type, so nothing here checks what it holds; exchanged with
     * Content's banners.
     */
    private List images;
    /**
     * Nullable; exchanged with Content's commentingExpire.
     */
    private Long timestamp;
    /**
     * Exchanged with Content's nextId, while endTime pairs with prevId.
     */
    private Long startTime;
    /**
     * Exchanged with Content's playlist.
     */
    private List categories;
    /**
     * Exchanged with Content's hasPainting; null until set.
     */
    private Integer progress;
    /**
     * Goes to Content's type property, not to the field below that is named type.
     */
    private int rank;
    /**
     * Exchanged with Content's attachments.
     */
    private List cast;
    private String title;
    private Stream stream;
    /**
     * Exchanged with Content's authors.
     */
    private List seasons;
    private Pricing pricing;
    /**
     * Exchanged with Content's morepics.
     */
    private List items;
    /**
     * Exchanged with Content's tags.
     */
    private List trailers;
    /**
     * Exchanged with Content's commentingState.
     */
    private int views;
    /**
     * Starts empty and setLabel rejects null, so this class never stores null here; exchanged with
     * Content's lang.
     */
    private String label = "";
    /**
     * Exchanged with Content's createdAt.
     */
    private long size;
    private String pic;
    /**
     * Exchanged with Content's unfavourable.
     */
    private int position;
    /**
     * Exchanged with Content's totalCount, while Content's own type property carries rank.
     */
    private int type;
    /**
     * Exchanged with Content's priority.
     */
    private int duration;
    /**
     * Exchanged with Content's paintCount.
     */
    private Integer score;
    private Long endTime;
    private String desc;
    /**
     * Exchanged with Content's downloadCount.
     */
    private Integer episodeCount;
    private Rate rate;
    private InteractiveVideo interactiveVideo;
    /**
     * Exchanged with Content's hasVoiceRecording.
     */
    private Integer quality;
    /**
     * Exchanged with Content's iLiked.
     */
    private Integer year;
    /**
     * Exchanged with Content's text.
     */
    private String subtitle;
    /**
     * Exchanged with Content's intro.
     */
    private List reviews;
    /**
     * Exchanged with Content's commentCount.
     */
    private Integer runtime;

    public final Rate getRate() {
        return this.rate;
    }

    public final Stream getStream() {
        return this.stream;
    }

    public final List getTrailers() {
        return this.trailers;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final int getRank() {
        return this.rank;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setCast(List cast) {
        this.cast = cast;
    }

    public final void setSeasons(List seasons) {
        this.seasons = seasons;
    }

    public final void setImages(List images) {
        this.images = images;
    }

    public final void setScore(Integer score) {
        this.score = score;
    }

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setViews(int views) {
        this.views = views;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setEpisodeCount(Integer episodeCount) {
        this.episodeCount = episodeCount;
    }

    public final void setElementId(Long elementId) {
        this.elementId = elementId;
    }

    public final void setProgress(Integer progress) {
        this.progress = progress;
    }

    public final void setQuality(Integer quality) {
        this.quality = quality;
    }

    public final void setYear(Integer year) {
        this.year = year;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setInteractiveVideo(InteractiveVideo interactiveVideo) {
        this.interactiveVideo = interactiveVideo;
    }

    public final void setReviews(List reviews) {
        this.reviews = reviews;
    }

    public final void setLabel(String label) {
        // A null argument throws here before the assignment, so label keeps its previous value
        // when the call fails.
        Intrinsics.checkNotNullParameter(label, "<set-?>");
        this.label = label;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final List getCast() {
        return this.cast;
    }

    public final void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public final List getSeasons() {
        return this.seasons;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final List getImages() {
        return this.images;
    }

    public final void setRuntime(Integer runtime) {
        this.runtime = runtime;
    }

    public final Integer getScore() {
        return this.score;
    }

    public final void setPic(String pic) {
        this.pic = pic;
    }

    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final void setCategories(List categories) {
        this.categories = categories;
    }

    public final int getViews() {
        return this.views;
    }

    public final void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setPricing(Pricing pricing) {
        this.pricing = pricing;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final Integer getEpisodeCount() {
        return this.episodeCount;
    }

    public final void setRate(Rate rate) {
        this.rate = rate;
    }

    public final Long getElementId() {
        return this.elementId;
    }

    public final void setStream(Stream stream) {
        this.stream = stream;
    }

    public final Integer getProgress() {
        return this.progress;
    }

    public final void setTrailers(List trailers) {
        this.trailers = trailers;
    }

    public final Integer getQuality() {
        return this.quality;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final Integer getYear() {
        return this.year;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final long getId() {
        return this.id;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final InteractiveVideo getInteractiveVideo() {
        return this.interactiveVideo;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final List getReviews() {
        return this.reviews;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getLabel() {
        return this.label;
    }

    public final List getItems() {
        return this.items;
    }

    public final Long getStartTime() {
        return this.startTime;
    }

    public final int getCount() {
        return this.count;
    }

    public final Integer getRuntime() {
        return this.runtime;
    }

    public final String getPic() {
        return this.pic;
    }

    public final List getCategories() {
        return this.categories;
    }

    public final Long getEndTime() {
        return this.endTime;
    }

    public final Pricing getPricing() {
        return this.pricing;
    }

    public final int getDuration() {
        return this.duration;
    }

    /**
     * Builds a new Content on every call and sets each of this item's fields on it once, plus the
     * given userData, which ContentItem itself never stores and fromDto does not bring back.
     * Lists, stream, rate, pricing and the interactive video are passed as the same references
     * this item holds.
     */
    public final Content toDto(UserData userData) {
        Content content = new Content();
        content.setId(this.id);
        content.setUserData(userData);
        content.setTitle(this.title);
        content.setDesc(this.desc);
        content.setElementId(this.elementId);
        content.setPlaylist(this.categories);
        content.setText(this.subtitle);
        content.setPic(this.pic);
        content.setType(this.rank);
        content.setPriority(this.duration);
        content.setAuthors(this.seasons);
        content.setAttachments(this.cast);
        content.setTags(this.trailers);
        content.setBanners(this.images);
        content.setRate(this.rate);
        content.setIntro(this.reviews);
        content.setStream(this.stream);
        content.setILiked(this.year);
        content.setDownloadCount(this.episodeCount);
        content.setCommentCount(this.runtime);
        content.setPaintCount(this.score);
        content.setCommentingState(this.views);
        content.setCommentingExpire(this.timestamp);
        content.setHasPainting(this.progress);
        content.setHasVoiceRecording(this.quality);
        content.setPricing(this.pricing);
        content.setCreatedAt(this.size);
        content.setLang(this.label);
        content.setUnfavourable(this.position);
        content.setNextId(this.startTime);
        content.setPrevId(this.endTime);
        content.setTotalCount(this.type);
        content.setOffset(this.count);
        content.setMorepics(this.items);
        content.setInteractiveVideo(this.interactiveVideo);
        return content;
    }
}
