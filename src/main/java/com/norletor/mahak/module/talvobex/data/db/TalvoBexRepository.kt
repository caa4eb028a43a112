/*
 * Stores page guides (TalvoBex) in Room and hands them out in one language at a time. save
 * replaces the whole table. Every reader turns a stored entity into a guide by taking its first
 * media entry whose lang equals the requested one, and drops entities that have none. getTalvoBex
 * gives a cold Flow, observeTalvoBex and observeByCategory chain a DAO LiveData through switchMap
 * into LiveData filled on the caller's scope, and getGuide maps a single event once.
 */
package com.norletor.mahak.module.talvobex.data.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.room.withTransaction
import app.config.AppConfig2
import app.extensions.launchIo
import app.talvobex.model.TalvoBex
import app.talvobex.model.MediaGuides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import talvobex.entity.TalvoBexEntity
import talvobex.entity.toEntity

/**
 * A singleton, so the one lazily opened database below is shared by every caller.
 */
object TalvoBexRepository {

        /**
         * The database opens on first use, so AppConfig2.context must be set before any call here.
         */
        private val database by lazy {
            TalvoBexDatabase.get(AppConfig2.context)
        }

        /* ---------------------------------------------
         * map entities to guides in the given language
         * ---------------------------------------------
         */

        private fun CoroutineScope.liveSince(
            lang: String,
            entities: List<TalvoBexEntity>
        ): LiveData<List<TalvoBex>> {

            // The LiveData starts with no value, so observers get nothing until the coroutine
            // below posts; if the scope is cancelled first, nothing is ever posted.
            val result = MutableLiveData<List<TalvoBex>>()

            // The mapping runs in the caller's scope through launchIo, away from the main thread.
            launchIo {

                // Example: an entity with media for "fa" and "en", asked for "en", gives one guide
                // carrying the "en" url, type and duration. Asked for "de", it is left out, so the
                // result can be shorter than entities or empty.
                val mediaGuides =
                    entities.mapNotNull { content ->

                        content.media
                            .firstOrNull { it.lang == lang }
                            ?.let { media ->

                                TalvoBex(
                                    id = content.entityId,
                                    pageId = content.pageId,
                                    pageType = content.pageType,
                                    item = content.item,
                                    media = TalvoBex.Media(
                                        url = media.url,
                                        type = media.type,
                                        duration = media.duration,
                                        lang = media.lang
                                    ),
                                    event = content.event
                                )
                            }
                    }

                // postValue is needed because this runs off the main thread, where
                // LiveData.setValue would throw.
                result.postValue(mediaGuides)
            }

            // Returned at once, before the mapping finishes; switchMap observes it in place of the
            // LiveData built for the previous table contents.
            return result
        }

        /* ---------------------------------------------
         * map entities to guides in the given language
         * ---------------------------------------------
         */

        private fun CoroutineScope.liveFor(
            lang: String,
            entities: List<TalvoBexEntity>
        ): LiveData<List<TalvoBex>> {

            // This is the same mapping as liveSince, here serving observeByCategory, and each
            // table change builds a fresh LiveData.
            val result = MutableLiveData<List<TalvoBex>>()

            launchIo {

                val mediaGuides =
                    entities.mapNotNull { content ->

                        content.media
                            .firstOrNull { it.lang == lang }
                            ?.let { media ->

                                TalvoBex(
                                    id = content.entityId,
                                    pageId = content.pageId,
                                    pageType = content.pageType,
                                    item = content.item,
                                    media = TalvoBex.Media(
                                        url = media.url,
                                        type = media.type,
                                        duration = media.duration,
                                        lang = media.lang
                                    ),
                                    event = content.event
                                )
                            }
                    }

                // Posted from the IO coroutine for the same reason as in liveSince.
                result.postValue(mediaGuides)
            }

            return result
        }

        /* ---------------------------------------------
         * replace database content with the given guides
         * ---------------------------------------------
         */

        suspend fun save(list: List<MediaGuides>) {

            // The delete and the inserts form one unit: observers see the old rows or the new
            // ones, never an empty table between them, and an exception from any insert rolls back
            // to the old rows.
            database.withTransaction {

                // Everything is removed first, so guides missing from list disappear, and an empty
                // list leaves the table empty.
                database.talvoBexDao.deleteAll()

                // Each guide is converted with toEntity and inserted one at a time, in list order.
                list.forEach { remote ->
                    database.talvoBexDao.insert(remote.toEntity())
                }
            }
        }

        /* ---------------------------------------------
         * fetch page content live
         * ---------------------------------------------
         */

        fun getTalvoBex(
            pageType: String,
            lang: String
        ): Flow<List<TalvoBex>> = flow {

            // The flow is cold, so each collector opens its own DAO collection, which lasts until
            // that collector is cancelled; the mapping runs in the collector's context.
            database.talvoBexDao
                .flowByPageType(pageType)
                .collect { entities ->

                    val mediaGuides =
                        entities.mapNotNull { content ->

                            content.media
                                .firstOrNull { it.lang == lang }
                                ?.let { media ->

                                    TalvoBex(
                                        id = content.entityId,
                                        pageId = content.pageId,
                                        pageType = content.pageType,
                                        item = content.item,
                                        media = TalvoBex.Media(
                                            url = media.url,
                                            type = media.type,
                                            duration = media.duration,
                                            lang = media.lang
                                        ),
                                        event = content.event
                                    )
                                }
                        }

                    // One list goes out per DAO emission, even when every entity lacked the
                    // language and the list is empty.
                    emit(mediaGuides)
                }
        }

        /* ---------------------------------------------
         * fetch live content since one content id
         * ---------------------------------------------
         */

        fun observeTalvoBex(
            pageType: String,
            id: Long,
            lang: String,
            scope: CoroutineScope
        ): LiveData<List<TalvoBex>> =
            database.talvoBexDao
                .liveByPageTypeAndId(pageType, id)
                .switchMap { entities ->
                    scope.liveSince(lang, entities)
                }

        /* ---------------------------------------------
         * fetch live content of one page type
         * ---------------------------------------------
         */

        fun observeByCategory(
            pageType: String,
            lang: String,
            scope: CoroutineScope
        ): LiveData<List<TalvoBex>> =
            database.talvoBexDao
                .liveByPageType(pageType)
                .switchMap { entities ->
                    scope.liveFor(lang, entities)
                }

        /* ---------------------------------------------
         * find one guide by event in the given language
         * ---------------------------------------------
         */

        suspend fun getGuide(
            event: String?,
            lang: String?
        ): TalvoBex? {

            // When no entity matches the event, the method returns null without looking at the
            // language.
            val content =
                database.talvoBexDao.getByEvent(event)
                    ?: return null

            val media =
                content.media.firstOrNull {
                    // The two values are compared with ==, so a null lang finds a media entry only
                    // if that entry's lang is also null.
                    it.lang == lang
                }

            // The entity exists but has no media in this language. The caller gets the same null
            // as for an unknown event.
            if (media == null) {
                return null
            }

            // The guide is built the same way as in the list readers, with its id taken from
            // entityId.
            return TalvoBex(
                id = content.entityId,
                pageId = content.pageId,
                pageType = content.pageType,
                item = content.item,
                media = TalvoBex.Media(
                    url = media.url,
                    type = media.type,
                    duration = media.duration,
                    lang = media.lang
                ), event = content.event,
            )
        }
    }
