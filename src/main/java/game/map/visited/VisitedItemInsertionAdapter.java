/*
 * Binds a BookmarkEntry's map id and item id, in column order, into an insert into
 * GameMapVisitedItem.
 */
package game.map.visited;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import app.data.BookmarkEntry;

public final class VisitedItemInsertionAdapter extends EntityInsertAdapter<BookmarkEntry> {
    VisitedItemInsertionAdapter() {}

    @Override
    protected String createQuery() {
        // A row that clashes with a unique constraint replaces the existing row instead of making
        // the insert fail.
        return "INSERT OR REPLACE INTO `GameMapVisitedItem` (`gameMapId`,`itemId`) VALUES (?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, BookmarkEntry entity) {
        statement.bindLong(1, entity.getGameMapId());
        statement.bindLong(2, entity.getItemId());
    }
}
