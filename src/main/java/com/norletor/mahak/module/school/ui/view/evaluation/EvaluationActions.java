/*
 * Callbacks for choosing an evaluation history item and for submitting.
 */
package com.norletor.mahak.module.school.ui.view.evaluation;

import school.model.Evaluation;

public interface EvaluationActions {
    void onEvaluationSelected(Evaluation.History item);
    void onSubmit();
}
