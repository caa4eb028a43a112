package com.norletor.mahak.module.school.ui.view.evaluation;

import school.model.Evaluation;
import school.EvaluationItem;

/**
 * Load results and user input delivered to the evaluation screen.
 */
public interface EvaluationScreen {
    void onEvaluationLoaded(Evaluation evaluation);
    void onLoadFailed();
    void onRetry();
    void onItemClick(EvaluationItem.Entry entry);
}
