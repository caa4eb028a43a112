/*
 * Callbacks for an evaluation screen: a loaded Evaluation, a failed load, a retry, and a tapped
 * report user entry.
 */
package com.norletor.mahak.module.school.ui.view.evaluation;

import school.model.Evaluation;
import com.norletor.mahak.module.school.model.EvaluationReport;

public interface EvaluationScreen {
    void onEvaluationLoaded(Evaluation evaluation);
    void onLoadFailed();
    void onRetry();
    void onItemClick(EvaluationReport.User entry);
}
