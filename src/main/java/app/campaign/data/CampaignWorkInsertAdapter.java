/*
 * Maps a CampaignWork entity onto an INSERT OR REPLACE statement, binding campaignId to the first
 * placeholder and workId to the second.
 */
package app.campaign.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import entity.CampaignWork;

import kotlin.jvm.internal.Intrinsics;

public final class CampaignWorkInsertAdapter extends EntityInsertAdapter {
    CampaignWorkInsertAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (CampaignWork) entity);
    }

    @Override
    protected String createQuery() {
        // OR REPLACE makes a row that collides on a unique key overwrite the existing row instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `CampaignWork` (`campaignId`,`workId`) VALUES (?,?)";
    }

    protected void bind(SQLiteStatement statement, CampaignWork entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getCampaignId());
        statement.bindLong(2, entity.getWorkId());
    }
}
