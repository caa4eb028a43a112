/*
 * Reads the genders string array from resources during composition and returns it. The read is
 * wrapped in trace start and end events only while composition tracing is active.
 */
package app.profile.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import resources.ArrayIds;

public abstract class GenderNamesKt {
    public static final String[] genderNames(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-802876187, changed, -1, "com.example.app.module.user.profile.view.GenderNames (GenderNames.kt:7)");
        }


        String[] names = StringResources_androidKt.stringArrayResource(ArrayIds.genders, composer, 0);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return names;
    }
}
