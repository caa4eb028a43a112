/*
 * Supplies Room with the upsert statement and column binding for Student rows: createQuery gives
 * the INSERT OR REPLACE text, and bind fills its twelve placeholders from one entity, so a row
 * that clashes on a unique key is overwritten.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.norletor.mahak.module.school.model.Student;

public final class StudentInsertAdapter extends EntityInsertAdapter<Student> {

    /**
     * Package-private, so only code in app.dao, such as StudentDaoImpl, creates the adapter.
     */
    StudentInsertAdapter() {
    }

    // An id of 0 is written as NULL through nullif.
    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `Student` (`id`,`userId`,`firstName`,`lastName`,`username`,`gender`,`email`,`mobile`,`avatar`,`birthDate`,`priority`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, Student entity) {
        // Placeholder positions 1 to 12 follow the column list in createQuery; reordering one side
        // without the other writes values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        // Each nullable string takes the bindNull branch when absent, so a missing value is stored
        // as SQL NULL.
        String firstName = entity.getFirstName();
        if (firstName == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, firstName);
        }
        String lastName = entity.getLastName();
        if (lastName == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, lastName);
        }
        String username = entity.getUsername();
        if (username == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, username);
        }
        statement.bindLong(6, entity.getGender());
        String email = entity.getEmail();
        if (email == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, email);
        }
        String mobile = entity.getMobile();
        if (mobile == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, mobile);
        }
        String avatar = entity.getAvatar();
        if (avatar == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, avatar);
        }
        // birthDate is a boxed Long that may be null; only a present value is unboxed for
        // bindLong, which avoids a NullPointerException on a missing date.
        Long birthDate = entity.getBirthDate();
        if (birthDate == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, birthDate);
        }
        // priority and createdAt are primitives and are always bound as numbers.
        statement.bindLong(11, entity.getPriority());
        statement.bindLong(12, entity.getCreatedAt());
    }
}
