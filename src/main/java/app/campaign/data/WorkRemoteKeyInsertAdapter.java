/*
 * Binds a WorkRemoteKey to an INSERT OR REPLACE into WorkRemoteKey. The five placeholders are
 * filled in the order of the column list: workId, campaignId, workSetType, prevKey, nextKey.
 */
package app.campaign.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import app.campaign.model.WorkRemoteKey;

import kotlin.jvm.internal.Intrinsics;

public final class WorkRemoteKeyInsertAdapter extends EntityInsertAdapter {
    WorkRemoteKeyInsertAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // Casts the untyped entity so the typed bind below is used; an entity of any other type
        // throws ClassCastException.
        bind(statement, (WorkRemoteKey) entity);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `WorkRemoteKey` (`workId`,`campaignId`,`workSetType`,`prevKey`,`nextKey`) VALUES (?,?,?,?,?)";
    }

    protected void bind(SQLiteStatement statement, WorkRemoteKey entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getWorkId());
        statement.bindLong(2, entity.getCampaignId());
        statement.bindLong(3, entity.getWorkSetType());
        // prevKey and nextKey are boxed values that may be null, so a missing key is stored as SQL
        // NULL instead of being unboxed, which would throw.
        if (entity.getPrevKey() == null) statement.bindNull(4); else statement.bindLong(4, entity.getPrevKey());
        if (entity.getNextKey() == null) statement.bindNull(5); else statement.bindLong(5, entity.getNextKey());
    }
}
