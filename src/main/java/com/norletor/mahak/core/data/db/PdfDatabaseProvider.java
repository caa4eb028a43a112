/*
 * Gives singleton access to the PDF read-state table. The database is opened lazily on the first
 * query or insert. Each call forwards to the DAO as a suspending call and returns either its
 * result or the coroutine suspension marker.
 */
package com.norletor.mahak.core.data.db;

import android.app.Application;

import app.config.AppConfig2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;

import app.pdf.state.PdfReadState;

public final class PdfDatabaseProvider {
    public static final PdfDatabaseProvider INSTANCE = new PdfDatabaseProvider();
    /**
     * Read when the class initializes, so AppConfig2.context must be set before this class is
     * first used.
     */
    private static final Application application = AppConfig2.context;
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create the database
     * only once.
     */
    private static final Lazy database = LazyKt.lazy(PdfDatabaseProvider::createDatabase);

    private PdfDatabaseProvider() {
    }

    private PdfDatabase getDatabase() {
        return (PdfDatabase) database.getValue();
    }

    private static PdfDatabase createDatabase() {
        return PdfDatabase.Companion.getInstance(application);
    }

    public final Object queryByKey(String uri, Continuation continuation) {
        return getDatabase().getPdfReadStateDao().getReadState(uri, continuation);
    }

    public final Object insertItem(PdfReadState pdfReadState, Continuation continuation) {
        return getDatabase().getPdfReadStateDao().insert(pdfReadState, continuation);
    }
}
