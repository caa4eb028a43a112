/*
 * Holds the schema migrations for versions 1 through 4 and hands each one out as a new Migration
 * object from the singleton's factory methods. Each migration drops the tables it names and
 * recreates them empty, so rows in those tables are lost rather than converted. Tables a migration
 * doesn't name are left untouched. When Room chains these migrations, a database at version 1
 * passes through 1→2, 2→3 and 3→4 in that order.
 */
package app.database2;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseMigrations {
    public static final DatabaseMigrations INSTANCE = new DatabaseMigrations();

    public static final class Migration1To2 extends Migration {
        Migration1To2() {
            super(1, 2);
        }

        @Override
        public void migrate(SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("DROP TABLE IF EXISTS `CommentEntity`");
            // The composite primary key lets the same comment id appear once per product.
            // recommended and title may be null, while the other columns are required.
            db.execSQL("CREATE TABLE CommentEntity ( `id` INTEGER NOT NULL, `productId` INTEGER NOT NULL , `title` TEXT , `comment` TEXT NOT NULL , `commentedAt` INTEGER NOT NULL , `recommended` INTEGER , `purchased` INTEGER NOT NULL , `status` INTEGER NOT NULL , `user` TEXT NOT NULL , PRIMARY KEY(`id`, `productId`))");
        }
    }

    public static final class Migration2To3 extends Migration {
        Migration2To3() {
            super(2, 3);
        }

        @Override
        public void migrate(SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("DROP TABLE IF EXISTS `DonateEntity`");
            // IF NOT EXISTS has no effect right after the DROP. Every column except id is
            // nullable, including the amounts JSON text.
            db.execSQL("CREATE TABLE IF NOT EXISTS `DonateEntity` ( `id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `pic` TEXT, `video` TEXT, `extraPic` TEXT, `amounts` TEXT, PRIMARY KEY(`id`))");
        }
    }

    public static final class Migration3To4 extends Migration {
        Migration3To4() {
            super(3, 4);
        }

        @Override
        public void migrate(SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("DROP TABLE IF EXISTS `CategoryEntity`");
            db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryEntity` ( `id` INTEGER NOT NULL, `name` TEXT NOT NULL , `parentId` INTEGER, `parentName` TEXT , PRIMARY KEY(`id`))");
            db.execSQL("DROP TABLE IF EXISTS `ShoppingCartEntity`");
            // price must hold text, but address, discountCode and items may be null.
            db.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingCartEntity` ( `id` INTEGER NOT NULL, `status` INTEGER NOT NULL , `address` TEXT , `discountCode` TEXT , `price` TEXT NOT NULL , `createdAt` INTEGER NOT NULL , `items` TEXT , PRIMARY KEY(`id`))");
            db.execSQL("DROP TABLE IF EXISTS `SearchHistoryEntity`");
            // Unlike the other tables, this one declares its primary key inline on the id column.
            db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` ( `id` INTEGER NOT NULL PRIMARY KEY , `keyword` TEXT NOT NULL, `keywordId` INTEGER NOT NULL, `type` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
            // The unique index means a second row with the same keyword, keywordId and type breaks
            // the constraint. The insert's conflict strategy decides whether that row is rejected
            // or replaces the old one.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SearchHistoryEntity_keyword_keywordId_type` ON `SearchHistoryEntity` (`keyword`, `keywordId`, `type`)");
        }
    }

    private DatabaseMigrations() {
    }

    /**
     * Each call builds a fresh Migration. The nested constructors are package-private, so code
     * outside this package has to obtain migrations through these methods.
     */
    public final Migration migration1To2() {
        return new Migration1To2();
    }

    public final Migration migration2To3() {
        return new Migration2To3();
    }

    public final Migration migration3To4() {
        return new Migration3To4();
    }
}
