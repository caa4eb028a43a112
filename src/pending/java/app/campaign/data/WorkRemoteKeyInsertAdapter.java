package app.campaign.data;

import android.support.v4.media.session.b_2;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import app.campaign.model.WorkRemoteKey;

import kotlin.jvm.internal.Intrinsics;

public final class WorkRemoteKeyInsertAdapter extends EntityInsertAdapter {
    WorkRemoteKeyInsertAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        b_2.a(entity);
        bind(statement, (WorkRemoteKey) null);
    }

    @Override
    protected String createQuery() {
        // The column order fixes the bind indexes: 1 workId, 2 campaignId, 3 workSetType, 4
        // prevKey, 5 nextKey. OR REPLACE overwrites a clashing row.
        return "INSERT OR REPLACE INTO `WorkRemoteKey` (`workId`,`campaignId`,`workSetType`,`prevKey`,`nextKey`) VALUES (?,?,?,?,?)";
    }

    protected void bind(SQLiteStatement statement, WorkRemoteKey entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        throw null;
    }
}
