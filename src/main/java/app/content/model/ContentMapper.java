/*
 * Turns a Content transfer object into a new ContentItem by copying each Content property into the
 * ContentItem field that ContentItem.toDto writes back to that same property, so the two methods
 * mirror each other and must change together. The UserData that toDto attaches is not carried
 * over.
 */
package app.content.model;

import app.content.model2.Content;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContentMapper {
    public static final ContentItem fromDto(Content content) {
        // A null content throws here, before any ContentItem is created.
        Intrinsics.checkNotNullParameter(content, "<this>");
        ContentItem contentItem = new ContentItem();
        contentItem.setId(content.getId());
        contentItem.setTitle(content.getTitle());
        contentItem.setDesc(content.getDesc());
        contentItem.setElementId(content.getElementId());
        contentItem.setCategories(content.getPlaylist());
        contentItem.setSubtitle(content.getText());
        contentItem.setPic(content.getPic());
        contentItem.setRank(content.getType());
        contentItem.setDuration(content.getPriority());
        contentItem.setSeasons(content.getAuthors());
        contentItem.setCast(content.getAttachments());
        contentItem.setTrailers(content.getTags());
        contentItem.setImages(content.getBanners());
        contentItem.setRate(content.getRate());
        contentItem.setReviews(content.getIntro());
        contentItem.setStream(content.getStream());
        contentItem.setYear(content.getILiked());
        contentItem.setEpisodeCount(content.getDownloadCount());
        contentItem.setRuntime(content.getCommentCount());
        contentItem.setScore(content.getPaintCount());
        contentItem.setViews(content.getCommentingState());
        contentItem.setTimestamp(content.getCommentingExpire());
        contentItem.setProgress(content.getHasPainting());
        contentItem.setQuality(content.getHasVoiceRecording());
        contentItem.setPricing(content.getPricing());
        contentItem.setSize(content.getCreatedAt());
        // ContentItem.setLabel rejects null, so a Content whose lang is null makes this call throw
        // and the partly filled item is dropped.
        contentItem.setLabel(content.getLang());
        contentItem.setPosition(content.getUnfavourable());
        contentItem.setStartTime(content.getNextId());
        contentItem.setEndTime(content.getPrevId());
        contentItem.setType(content.getTotalCount());
        contentItem.setCount(content.getOffset());
        contentItem.setItems(content.getMorepics());
        contentItem.setInteractiveVideo(content.getInteractiveVideo());
        return contentItem;
    }
}
