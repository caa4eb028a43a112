/*
 * Base activity that lists school tips and opens a chosen tip in a fragment. onCreate builds the
 * UI and an adapter over the activity's own tips list. Subclasses feed data through showTips and
 * loading status through showFetchState, and both need onCreate to have run first. Clicking a tip
 * hands it to one lazily created TipController, which replaces the fragment container and is
 * pushed on the back stack.
 */
package com.norletor.mahak.module.school.ui.view.tips;

import android.os.Bundle;

import app.base.ui.BaseThemedActivity;
import app.config.ViewIds;

import com.norletor.mahak.core.data.model.FetchState;
import com.norletor.mahak.module.school.model.SchoolTip;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import tip.TipController;
import tip.TipsAdapter;

import kotlin.jvm.internal.Intrinsics;

public abstract class TipsActivity extends BaseThemedActivity {
    private ActivityTipsUI ui;
    /**
     * The adapter holds this same list object, so showTips changes it in place and never replaces
     * it.
     */
    private final List<SchoolTip> tips = new ArrayList();
    /**
     * Created on first use and then reused for every tip that is opened.
     */
    private final Lazy controllerLazy = LazyKt.lazy(() -> createController());
   private TipsAdapter adapter;

    public static Unit onTipClick(TipsActivity activity, SchoolTip tip) {
        return handleTipClick(activity, tip);
    }

    private static final TipController createController() {
        return new TipController();
   }


    private final TipController getController() {
        return (TipController)this.controllerLazy.getValue();
   }

    private static final Unit handleTipClick(TipsActivity activity,  SchoolTip it) {
        Intrinsics.checkNotNullParameter(it, "it");
        activity.openTip(it);
        return Unit.INSTANCE;
   }

    private final void openTip( SchoolTip tip) {
        this.getController().setTip(tip);
        // Adding the transaction to the back stack with no name lets the back button return to the
        // list.
        this.getSupportFragmentManager().beginTransaction().replace (ViewIds.fragmentContainer, this.getController(), "SchoolTip").addToBackStack((String)null).commit();
   }

    protected final void showFetchState( FetchState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // While loading, the spinner shows only when no tips are held yet. With 3 tips already
        // listed it stays hidden and the old list remains visible. Any state other than Loading
        // hides it.
        if (state instanceof FetchState.Loading) {
            ActivityTipsUI currentUi = this.ui;
            if (currentUi == null) {
                // Reached only if onCreate has not run yet. This call throws, so the null
                // assignment after it never takes effect.
                Intrinsics.throwUninitializedPropertyAccessException("ui");
                currentUi = null;
            }

            currentUi.setProgressVisible(tips.isEmpty());
       } else {
            ActivityTipsUI currentUi = this.ui;
            if (currentUi == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ui");
                currentUi = null;
            }

            currentUi.setProgressVisible(false);
       }

   }

    protected final void showTips( List tips) {
        Intrinsics.checkNotNullParameter(tips, "tips");
        // An empty result leaves the progress state as it was, so a spinner started by Loading
        // keeps showing.
        if (!tips.isEmpty()) {
            ActivityTipsUI currentUi = this.ui;
            if (currentUi == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ui");
                currentUi = null;
            }

            currentUi.setProgressVisible(false);
       }

        this.tips.clear();
        this.tips.addAll(tips);
        TipsAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            currentAdapter = null;
       }

        // A full refresh is needed because the whole list was replaced, not changed item by item.
        currentAdapter.notifyDataSetChanged();
   }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ui = new ActivityTipsUI(this);
        ActivityTipsUI currentUi = this.ui;
        ActivityTipsUI contentUi = currentUi;
        if (currentUi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            contentUi = null;
       }

        this.setContentView(contentUi.getView());
        // The lambda goes through onTipClick, which returns Unit for the click callback.
        this.adapter = new TipsAdapter(this.tips, item -> onTipClick(this, (SchoolTip) item));
        currentUi =this.ui;
        if (currentUi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            currentUi = null;
       }
          currentUi.getRecyclerView().setAdapter(adapter);
   }
}
