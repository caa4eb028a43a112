/*
 * Resets five tables at the 80 to 81 step: work, WorkWinner, WorkTop, WorkMy and remote_key. Each
 * is dropped with all its rows and then created empty, so no row from these tables survives the
 * upgrade. The four work tables share the same sixteen columns and the id, parentId, pageId key.
 * Room checks each table against its own entity after migrate, so a change to one of these layouts
 * must match that table's entity.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WorkTablesMigration extends Migration {
    WorkTablesMigration() {
        super(80, 81);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {

        // Each DROP with IF EXISTS lets the step run where the table is absent, and the drop
        // forces the following CREATE IF NOT EXISTS to build the new layout rather than keep an
        // older one.
        db.execSQL("DROP TABLE IF EXISTS work");
        db.execSQL("CREATE TABLE IF NOT EXISTS `work` (" +
                "`id` INTEGER NOT NULL, " +
                "`user` TEXT NOT NULL, " +
                "`userId` INTEGER NOT NULL, " +
                "`parentId` INTEGER NOT NULL, " +
                "`pageId` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`description` TEXT, " +
                "`type` INTEGER NOT NULL, " +
                "`url` TEXT, " +
                "`pic` TEXT, " +
                "`publishState` INTEGER NOT NULL, " +
                "`createdAt` INTEGER NOT NULL, " +
                "`score` INTEGER NOT NULL, " +
                "`rate` TEXT, " +
                "`likeCount` INTEGER, " +
                "`iLiked` INTEGER, " +
                "PRIMARY KEY(`id`, `parentId`, `pageId`)" +
                ")"
        );

        // WorkWinner, WorkTop and WorkMy below repeat the work layout column for column, with the
        // same drop-then-create order.
        db.execSQL("DROP TABLE IF EXISTS WorkWinner");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkWinner` (" +
                "`id` INTEGER NOT NULL, " +
                "`user` TEXT NOT NULL, " +
                "`userId` INTEGER NOT NULL, " +
                "`parentId` INTEGER NOT NULL, " +
                "`pageId` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`description` TEXT, " +
                "`type` INTEGER NOT NULL, " +
                "`url` TEXT, " +
                "`pic` TEXT, " +
                "`publishState` INTEGER NOT NULL, " +
                "`createdAt` INTEGER NOT NULL, " +
                "`score` INTEGER NOT NULL, " +
                "`rate` TEXT, " +
                "`likeCount` INTEGER, " +
                "`iLiked` INTEGER, " +
                "PRIMARY KEY(`id`, `parentId`, `pageId`)" +
                ")"
        );

        db.execSQL("DROP TABLE IF EXISTS WorkTop");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTop` (" +
                "`id` INTEGER NOT NULL, " +
                "`user` TEXT NOT NULL, " +
                "`userId` INTEGER NOT NULL, " +
                "`parentId` INTEGER NOT NULL, " +
                "`pageId` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`description` TEXT, " +
                "`type` INTEGER NOT NULL, " +
                "`url` TEXT, " +
                "`pic` TEXT, " +
                "`publishState` INTEGER NOT NULL, " +
                "`createdAt` INTEGER NOT NULL, " +
                "`score` INTEGER NOT NULL, " +
                "`rate` TEXT, " +
                "`likeCount` INTEGER, " +
                "`iLiked` INTEGER, " +
                "PRIMARY KEY(`id`, `parentId`, `pageId`)" +
                ")"
        );

        db.execSQL("DROP TABLE IF EXISTS WorkMy");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkMy` (" +
                "`id` INTEGER NOT NULL, " +
                "`user` TEXT NOT NULL, " +
                "`userId` INTEGER NOT NULL, " +
                "`parentId` INTEGER NOT NULL, " +
                "`pageId` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`description` TEXT, " +
                "`type` INTEGER NOT NULL, " +
                "`url` TEXT, " +
                "`pic` TEXT, " +
                "`publishState` INTEGER NOT NULL, " +
                "`createdAt` INTEGER NOT NULL, " +
                "`score` INTEGER NOT NULL, " +
                "`rate` TEXT, " +
                "`likeCount` INTEGER, " +
                "`iLiked` INTEGER, " +
                "PRIMARY KEY(`id`, `parentId`, `pageId`)" +
                ")"
        );

        // remote_key is emptied as well, so all stored prevKey and nextKey values are gone after
        // the upgrade.
        db.execSQL("DROP TABLE IF EXISTS remote_key");
        // Dropping the table already removes its indexes; this statement makes sure no index under
        // the old name remains, and IF EXISTS makes it a no-op when there is none.
        db.execSQL("DROP INDEX IF EXISTS `index_remote_key_id_type`");
        // Here id alone is the primary key, so each id occurs at most once whatever its type and
        // pageId; prevKey and nextKey may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `remote_key` (" +
                "`id` INTEGER NOT NULL, " +
                "`type` INTEGER NOT NULL, " +
                "`pageId` INTEGER NOT NULL, " +
                "`prevKey` INTEGER, " +
                "`nextKey` INTEGER, " +
                "PRIMARY KEY(`id`)" +
                ")"
        );
        // Built on the newly created, empty table, so it cannot fail on existing rows; its name
        // and columns must match what Room expects for remote_key.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_remote_key_id_type_pageId` ON `remote_key` (`id`, `type`, `pageId`)");
    }
}
