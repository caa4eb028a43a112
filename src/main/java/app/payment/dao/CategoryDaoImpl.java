/*
 * Room DAO implementation that holds an insert adapter for Category rows. The adapter writes id,
 * name and the parent category into CategoryEntity, and it turns the parent into text through the
 * shared Converters instance first.
 */
package app.payment.dao;

import app.database2.Converters;

import com.norletor.mahak.module.payment.model.Category;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class CategoryDaoImpl implements CategoryDao {
    public static final Companion Companion = new Companion();
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfCategory;

    /**
     * One Converters instance per DAO; the adapter's bind method reaches it through the enclosing
     * instance.
     */
    private final Converters __converters = new Converters();

    public CategoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfCategory = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (Category) entity);
            }

            @Override
            protected String createQuery() {
                // OR REPLACE makes an insert that conflicts with an existing row overwrite that
                // row instead of failing.
                return "INSERT OR REPLACE INTO `CategoryEntity` (`id`,`name`,`parent`) VALUES (?,?,?)";
            }

            protected void bind(SQLiteStatement statement, Category entity) {
                statement.bindLong(1, entity.getId());
                statement.bindText(2, entity.getName());
                Category _tmpParent = entity.getParent();
                // Whenever the converter yields null, column 3 gets SQL NULL rather than text.
                String _tmp = __converters.encodeCategory(_tmpParent);
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmp);
                }
            }
        };
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns Kotlin's shared immutable empty list.
         */
        public final List getEmptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
