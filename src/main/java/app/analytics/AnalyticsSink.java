/*
 * Receives lesson view, click and error events, plus named events with key, code and detail
 * strings.
 */
package app.analytics;

import school.model.Lesson;

public interface AnalyticsSink {
    void trackView(Lesson lesson);
    void trackClick(Lesson lesson);
    void trackError(Lesson lesson);
    void logEvent(String name, String key, String code, String detail);
}
