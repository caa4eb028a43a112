/*
 * Singleton facade over one shared CourseService for course, quiz, enrollment and certificate
 * requests. Most methods forward their arguments unchanged and return the service's result, which
 * may be the coroutine suspension marker. The certificate downloads work differently. They build
 * an absolute URL from a format string and the configured base URL, pick a local target file from
 * CourseFileStore, and wrap the caller's Function3 in FunctionCallback so the service can report
 * progress through CopyListener.
 */
package app.api;

import app.config.AppConfig2;

import app.storage.CourseFileStore;

import app.util.CopyListener;

import kotlin.Function;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class CourseApi {
    public static final CourseApi INSTANCE = new CourseApi();
    /**
     * Has two %s slots, filled in order with the two ids. The trailing slash stays, so resolveUrl
     * only adds the base URL in front.
     */
    private static final String coursePathFormat = "lms/courses/%s/certificates/%s/download/";
    /**
     * Same layout as coursePathFormat, but under lms/master-courses; used by
     * buildMasterCertificatePath.
     */
    private static final String masterCoursePathFormat = "lms/master-courses/%s/certificates/%s/download/";
    private static CourseService service = new CourseService();

    private CourseApi() {
    }

    /**
     * This and the other plain wrappers pass ids and files straight through, with no range or null
     * check at this level.
     */
    public final Object fetchCourse(long j, Continuation continuation) {
        return service.fetchCourse(j, continuation);
    }

    public final Object uploadCourseMaterial(long j, long j2, long j3, File file, Continuation continuation) {
        return service.uploadCourseMaterial(j, j2, j3, file, continuation);
    }

    public final Object fetchCourseStats(long j, Continuation continuation) {
        return service.fetchCourseStats(j, continuation);
    }

    public final Object assignGroups(long j, long j2, List list, Continuation continuation) {
        return service.assignGroups(j, j2, list, continuation);
    }

    public final Object fetchTranscript(long j, Continuation continuation) {
        return service.fetchTranscript(j, continuation);
    }

    public final Object removeEnrollment(long j, long j2, Continuation continuation) {
        return service.removeEnrollment(j, j2, continuation);
    }

    public final Object fetchEnrollment(long j, long j2, Continuation continuation) {
        return service.fetchEnrollment(j, j2, continuation);
    }

    public final Object reorderModules(long j, List list, Continuation continuation) {
        return service.reorderModules(j, list, continuation);
    }

    public final Object uploadAttachment(long j, long j2, File file, Continuation continuation) {
        return service.uploadAttachment(j, j2, file, continuation);
    }

    public final Object markCompleted(long j, long j2, long j3, Continuation continuation) {
        return service.markCompleted(j, j2, j3, continuation);
    }

    public final Object syncEnrollments(long j, long j2, long j3, List list, Continuation continuation) {
        return service.syncEnrollments(j, j2, j3, list, continuation);
    }

    public final Object uploadSubmission(long j, long j2, long j3, long j4, File file, Continuation continuation) {
        return service.uploadSubmission(j, j2, j3, j4, file, continuation);
    }

    public final Object resetAttempts(long j, long j2, long j3, Continuation continuation) {
        return service.resetAttempts(j, j2, j3, continuation);
    }

    public final Object saveGradeReport(long j, long j2, long j3, long j4, long j5, long j6, Continuation continuation) {
        return service.saveGradeReport(j, j2, j3, j4, j5, j6, continuation);
    }

    public final Object fetchQuizResult(long j, long j2, Continuation continuation) {
        return service.fetchQuizResult(j, j2, continuation);
    }

    public final Object fetchQuizAttempts(long j, long j2, Continuation continuation) {
        return service.fetchQuizAttempts(j, j2, continuation);
    }

    public final Object fetchLesson(long j, Continuation continuation) {
        return service.fetchLesson(j, continuation);
    }

    public final Object fetchAllCourses(Continuation continuation) {
        return service.fetchAllCourses(continuation);
    }

    public final Object fetchCourseById(long j, Continuation continuation) {
        return service.fetchCourseById(j, continuation);
    }

    public final Object searchCourses(String str, Continuation continuation) {
        return service.searchCourses(str, continuation);
    }

    /**
     * Adapts a Kotlin Function3 to CopyListener so a lambda can receive copy progress.
     * FunctionAdapter exposes the wrapped function so equality can compare it.
     */
    static final class FunctionCallback implements CopyListener, FunctionAdapter {
        private final Function3 function;

        FunctionCallback(Function3 function) {
            // Fails at construction if function is null, rather than later on the first progress
            // call.
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        @Override
        public final Object onProgress(long j, Long l, Continuation continuation) {
            // Boxes the first count to a Long. The second arrives already as a nullable Long and
            // is passed on as is, null included. The function's return value, possibly the
            // suspension marker, goes back to the caller.
            return this.function.invoke(Long.valueOf(j), l, continuation);
        }

        @Override
        public final Function<?> getFunctionDelegate() {
            return this.function;
        }

        /**
         * Two adapters are equal when the other object is both a CopyListener and a
         * FunctionAdapter and the wrapped functions are equal. So wrapping the same lambda twice
         * gives equal listeners, while a bare CopyListener is never equal.
         */
        public final boolean equals(Object obj) {
            if ((obj instanceof CopyListener) && (obj instanceof FunctionAdapter)) {
                return Intrinsics.areEqual((Object) getFunctionDelegate(), (Object) ((FunctionAdapter) obj).getFunctionDelegate());
            }
            return false;
        }

        /**
         * Hashes the wrapped function, which keeps hashCode consistent with equals.
         */
        public final int hashCode() {
            return getFunctionDelegate().hashCode();
        }
    }

    public final Object downloadCertificate(long j, long j2, Function3 function3, Continuation continuation) {
        String buildCertificatePath = buildCertificatePath(j, j2);
        // The target file is chosen from the app context and j alone; j2 affects only the URL.
        File certificateFile = CourseFileStore.instance.certificateFile(AppConfig2.instance.getContext(), j);
        // A new FunctionCallback is made for each call, and progress updates reach function3
        // through it.
        return service.downloadFile(buildCertificatePath, certificateFile, new FunctionCallback(function3), continuation);
    }

    public final Object downloadMasterCertificate(long j, long j2, Function3 function3, Continuation continuation) {
        String buildMasterCertificatePath = buildMasterCertificatePath(j, j2);
        // Mirrors downloadCertificate, using the master-course path and the master certificate
        // file.
        File masterCertificateFile = CourseFileStore.instance.masterCertificateFile(AppConfig2.instance.getContext(), j);
        return service.downloadFile(buildMasterCertificatePath, masterCertificateFile, new FunctionCallback(function3), continuation);
    }

    public final Object deleteCertificate(long j, long j2, Continuation continuation) {
        return service.deleteCertificate(j, j2, continuation);
    }

    /**
     * l is a nullable Long and is forwarded as is, so a null value reaches the service unchanged.
     */
    public final Object updateCourseField(long j, String str, Long l, Continuation continuation) {
        return service.updateCourseField(j, str, l, continuation);
    }

    public final Object fetchCourseOutline(long j, Continuation continuation) {
        return service.fetchCourseOutline(j, continuation);
    }

    public final Object fetchCertificate(long j, Continuation continuation) {
        return service.fetchCertificate(j, continuation);
    }

    public final Object fetchPagedCertificates(long j, int i, int i2, Continuation continuation) {
        return service.fetchPagedCertificates(j, i, i2, continuation);
    }

    public final Object fetchProgress(long j, long j2, Continuation continuation) {
        return service.fetchProgress(j, j2, continuation);
    }

    public final Object cancelCertificate(long j, Continuation continuation) {
        return service.cancelCertificate(j, continuation);
    }

    public final String buildCertificatePath(long j, long j2) {
        // Worked case: j = 12 and j2 = 5 format to lms/courses/12/certificates/5/download/ under
        // the fixed English locale.
        String format = String.format(Locale.ENGLISH, coursePathFormat, Arrays.copyOf(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        // resolveUrl adds a slash only when the base URL lacks a trailing one. A base ending in
        // api gives api/lms/courses/..., and a base ending in api/ gives the same result without a
        // double slash.
        return UploadUtilsKt.resolveUrl(format);
    }

    public final Object fetchCertificateStatus(long j, long j2, Continuation continuation) {
        return service.fetchCertificateStatus(j, j2, continuation);
    }

    public final Object updateCertificate(long j, long j2, long j3, Continuation continuation) {
        return service.updateCertificate(j, j2, j3, continuation);
    }

    public final Object revokeCertificate(long j, long j2, Continuation continuation) {
        return service.revokeCertificate(j, j2, continuation);
    }

    public final Object fetchCertificateHistory(long j, Continuation continuation) {
        return service.fetchCertificateHistory(j, continuation);
    }

    public final String buildMasterCertificatePath(long j, long j2) {
        String format = String.format(Locale.ENGLISH, masterCoursePathFormat, Arrays.copyOf(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, 2));
        // Same steps as buildCertificatePath: ids 3 and 9 give
        // lms/master-courses/3/certificates/9/download/ before the base URL is added.
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return UploadUtilsKt.resolveUrl(format);
    }
}
