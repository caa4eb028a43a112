/*
 * Abstract read-only model record: confidence, duration, language, model name, source and
 * threshold, all reference types that may be null.
 */
package app.encoding;

public abstract class ModelInfo {

    public abstract Float getConfidence();

    public abstract Long getDurationMs();

    public abstract String getLanguage();

    public abstract String getModelName();

    public abstract ModelSource getSource();

    public abstract Float getThreshold();
}
