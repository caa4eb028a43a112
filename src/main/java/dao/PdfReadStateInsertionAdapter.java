/*
 * Binds a PdfReadState's uri, page and progress to an INSERT OR REPLACE, so a row that clashes on
 * a unique key is replaced instead of causing an error.
 */
package dao;

import app.pdf.state.PdfReadState;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class PdfReadStateInsertionAdapter extends EntityInsertAdapter<PdfReadState> {
    PdfReadStateInsertionAdapter() {
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `PdfReadState` (`uri`,`page`,`progress`) VALUES (?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, PdfReadState entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindText(1, entity.getUri());
        statement.bindLong(2, entity.getPage());
        // progress is widened from float to double for bindDouble.
        statement.bindDouble(3, entity.getProgress());
    }
}
