/*
 * Singleton that passes a ReportPost and its continuation unchanged to one shared
 * PotentialViolationReporter and returns whatever that call returns.
 */
package app.report;

import com.norletor.mahak.core.data.model.ReportPost;

import kotlin.coroutines.Continuation;

public final class ReportRepository {
    public static final ReportRepository INSTANCE = new ReportRepository();
    private static final PotentialViolationReporter service = new PotentialViolationReporter();

    private ReportRepository() {
    }

    public final Object reportPost(ReportPost reportPost, Continuation continuation) {
        return service.reportPotentialViolation(reportPost, continuation);
    }
}
