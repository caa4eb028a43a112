/*
 * Keeps one lazily built CampaignDatabase in a singleton and exposes its DAOs as save, delete,
 * observe and paging calls for campaigns, winners and works. Every call goes through loadDatabase,
 * so the database is created from the AppConfig2 context on first use. Work queries return
 * WorkEntry rows, which are mapped to Work models either inside LiveData.map or through toModels.
 * Multi-step writes run inside withTransaction, so each group of deletes and inserts commits or
 * rolls back as one unit.
 */
package com.norletor.mahak.module.campaign.data.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.room.InvalidationTracker
import androidx.paging.PagingSource
import com.norletor.mahak.module.campaign.model.WinnersData
import app.config.AppConfig2
import app.campaign.model.Campaign
import app.campaign.model.Work
import entity.CampaignWork
import app.work4.WorkEntry
import app.work4.WorkType
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import paging.RoomPagingSource as OffsetPagingSource

object CampaignRepository {

    /**
     * Kotlin's lazy is synchronized by default, so callers racing on first access still share a
     * single database instance.
     */
    private val databaseHolder = lazy { createDatabase() }

    private fun createDatabase(): CampaignDatabase {
        val context = AppConfig2.instance.context
        return CampaignDatabase.create(context)
    }

    private fun loadDatabase(): CampaignDatabase = databaseHolder.value

    fun pagingSourceFor(userId: Long): PagingSource<Int, Campaign> {
        return loadDatabase().campaignDao().observeByUser(userId)
    }

    fun getDatabase(): RoomDatabase = loadDatabase()

    /**
     * Registered observers are told when the tables they watch change, and nothing in this object
     * removes them again.
     */
    fun addObserver(observer: InvalidationTracker.Observer) {
        loadDatabase().invalidationTracker.addObserver(observer)
    }

    suspend fun saveDetail(detail: Campaign) {
        loadDatabase().campaignDao().insert(detail)
    }

    suspend fun saveDetails(campaigns: List<Campaign>) {
        loadDatabase().campaignDao().insertAll(campaigns)
    }

    suspend fun saveCampaign(winners: WinnersData) {
        loadDatabase().workRemoteKeyDao().insertWinners(winners)
    }

    /**
     * This returns whatever the DAO lookup for this user and id gives back and writes nothing.
     */
    suspend fun upsertLink(userId: Long, id: Long) =
        loadDatabase().campaignDao().getByUserAndId(userId, id)

    suspend fun deleteLink(userId: Long, id: Long) {
        loadDatabase().campaignDao().deleteByUserAndId(userId, id)
    }

    suspend fun deleteCampaign(campaignId: Long) {
        loadDatabase().workRemoteKeyDao().deleteWinners(campaignId)
    }

    /**
     * The delete and the insert commit together, so readers never see the campaign removed without
     * the new rows in place.
     */
    suspend fun replaceEntries(campaignId: Long, works: List<Campaign>) {
        loadDatabase().withTransaction {
            loadDatabase().campaignDao().deleteById(campaignId)
            loadDatabase().campaignDao().insertAll(works)
        }
    }

    /**
     * This passes the constant 3 as the second query argument, while observeAll, observeFiltered
     * and observeSorted pass 1, 2 and 4 to the same query.
     */
    fun observeItemsOfKindThree(campaignId: Long, kind: Int, after: Int): LiveData<List<Work>> {
        // LiveData.map runs the conversion on the main thread each time the query emits a new
        // list.
        return loadDatabase().workDao().observeWorkCount(campaignId, 3, kind, after).map {
            it.map { item ->
                toModelFromRange(item)
            }
        }
    }

    private fun toModelFromRange(it: WorkEntry) = it.toWork()

    fun observeCampaign(campaignId: Long): LiveData<WinnersData?> {
        return loadDatabase().workRemoteKeyDao().observeWinners(campaignId)
    }

    fun observeLink(userId: Long, id: Long): LiveData<Campaign?> {
        return loadDatabase().campaignDao().observeByUserAndId(userId, id)
    }

    fun observeAll(campaignId: Long, kind: Int, after: Int): LiveData<List<Work>> {
        return loadDatabase().workDao().observeWorkCount(campaignId, 1, kind, after).map {
            it.map { item ->
                item.toWork()
            }
        }
    }

    /**
     * When the query finds no row, the safe call emits null instead of a Work.
     */
    fun observeModel(campaignId: Long): LiveData<Work?> {
        return loadDatabase().workDao().observeWorksByCampaign(campaignId).map {
            it?.toWork()
        }
    }

    fun observePages(campaignId: Long, kind: Int, after: Int): LiveData<List<Work>> {
        return loadDatabase().workDao().observeRemoteKeys(campaignId, kind, after).map {
            it.map { item ->
                item.toWork()
            }
        }
    }

    /**
     * Because the source is tied to the Work and WorkType tables, a change to either table
     * invalidates it and the pager reloads.
     */
    fun pagingSource(campaignId: Long, page: Int): PagingSource<Int, Work> {
        val database = loadDatabase()
        val tableNames = arrayOf(
            "Work",
            "WorkType"
        )
        return object : OffsetPagingSource<Work>(database, 0, *tableNames) {

            // The offset and limit from the paging source are passed on as fetchItems' listSize
            // and pageSize, in that order.
            override suspend fun loadItems(offset: Int, limit: Int): List<Work> {
                return fetchItems(campaignId, page, offset, limit)
            }

            // The source uses this total to know where the last page ends.
            override suspend fun countItems(): Int {
                return fetchPage(campaignId, page)
            }
        }
    }

    suspend fun fetchItems(
        campaignId: Long,
        page: Int,
        listSize: Int,
        pageSize: Int
    ): List<Work> {
        // Kinds 2 and 3 are read with a separate query
        val workFactory =
            if (page == 2 || page == 3) {
                // For example, page 2 or 3 is read through updateRemoteKeyPages, and any other
                // value such as 1 or 4 goes through updateWorkStatus. Both results are mapped by
                // toModels.
                loadDatabase().workDao().updateRemoteKeyPages(campaignId, page, listSize, pageSize)
            } else {
                loadDatabase().workDao().updateWorkStatus(campaignId, page, listSize, pageSize)
            }
        return workFactory.toModels()
    }

    suspend fun fetchPage(campaignId: Long, page: Int): Int {
        return loadDatabase().workDao().countWorks(campaignId, page)
    }

    fun observeSorted(campaignId: Long, kind: Int, after: Int): LiveData<List<Work>> {
        return loadDatabase().workDao().observeWorkCount(campaignId, 4, kind, after).map {
            it.toModels()
        }
    }

    /**
     * fetchItems, observeSorted and observeFiltered all share this mapper.
     */
    private fun List<WorkEntry>.toModels(): List<Work> = map { it.toWork() }

    suspend fun savePage(work: Work) {
        val workEntry = WorkEntry.factory.fromWork(work)
        loadDatabase().workDao().insertWorkRemoteKey(workEntry)
    }

    /**
     * The works, their campaign links and their type rows are written in one transaction, and
     * nothing is deleted first. For example, three works under page 2 produce three WorkEntry,
     * three CampaignWork and three WorkType rows.
     */
    suspend fun replacePages(campaignId: Long, page: Int, pages: List<Work>) {
        loadDatabase().withTransaction {
            val workEntries = pages.map { WorkEntry.factory.fromWork(it) }
            loadDatabase().workDao().insertWorks(workEntries)
            val campaignWorks = pages.map {
                CampaignWork(campaignId, it.id)
            }
            loadDatabase().campaignWorkDao().insertAll(campaignWorks)
            val workTypes = pages.map { WorkType(it.id, page) }
            loadDatabase().workTypeDao().insertAll(workTypes)
        }
    }

    /**
     * If saveCampaign throws, the whole transaction rolls back, so the old winners are only gone
     * once the new ones are stored.
     */
    suspend fun updateCampaign(campaignId: Long, winners: WinnersData) {
        loadDatabase().withTransaction {
            deleteCampaign(campaignId)
            saveCampaign(winners)
        }
    }

    suspend fun replacePagesOf(campaignId: Long, page: Int, pages: List<Work>) {
        loadDatabase().withTransaction {
            val campaignLinks = pages.map {
                CampaignWork(campaignId, it.id)
            }

            loadDatabase().campaignWorkDao().insertAll(campaignLinks)
            // Removes the works stored under this type before the new ones are written
            val oldWorkTypes = loadDatabase().workTypeDao().findById(page)
            // Each stale WorkType row's workId is passed to deleteWorksByCampaign, which means one
            // delete per old work.
            oldWorkTypes.forEach {
                loadDatabase().workDao().deleteWorksByCampaign(it.workId)
            }
            // The type rows are cleared only after their work ids have been read, because findById
            // is the only link from this type to the old works.
            loadDatabase().workTypeDao().deleteById(page)
            val works = pages.map { WorkEntry.factory.fromWork(it) }
            // The new works and type rows are inserted after the deletes, so the deletes above
            // cannot remove them.
            loadDatabase().workDao().insertWorks(works)
            val workType = pages.map {
                WorkType(it.id, page)
            }
            loadDatabase().workTypeDao().insertAll(workType)
        }
    }

    fun observeFiltered(campaignId: Long, kind: Int, after: Int): LiveData<List<Work>> {
        return loadDatabase().workDao().observeWorkCount(campaignId, 2, kind, after).map {
            it.toModels()
        }
    }
}
