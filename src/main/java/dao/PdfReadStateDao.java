/*
 * Suspending access to stored PDF reading positions: look one up by uri, or insert one and get a
 * row id.
 */
package dao;

import app.pdf.state.PdfReadState;

import kotlin.coroutines.Continuation;

public interface PdfReadStateDao {

    Object getReadState(String uri, Continuation<? super PdfReadState> continuation);

    Object insert(PdfReadState pdfReadState, Continuation<? super Long> continuation);
}
