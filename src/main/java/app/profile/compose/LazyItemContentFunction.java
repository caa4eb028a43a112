/*
 * Draws one row of the profile form list. Given a lazy item scope and an index, it reads the
 * ProfileForm.Field at that index from items and chooses a field composable by the field's type
 * string. Avatar and age-group fields get their own callbacks, pickAvatar and choseAgeGroup. Text,
 * date, city and gender fields share onValueChange, and the date and city pickers also receive
 * div. The untyped invoke unboxes the index and flag arguments and forwards to drawItem.
 */
package app.profile.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import profile.model.ProfileForm;

import user.profile.component.AgeGroupFieldKt;
import user.profile.component.AvatarFieldKt;
import fields.CityPickerFieldKt;
import user.profile.component.DatePickerFieldKt;
import user.profile.component.GenderFieldKt;
import user.profile.component.TextFieldKt;

import app.log.AppLogger;

import androidx.compose.foundation.lazy.LazyItemScope;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

public final class LazyItemContentFunction extends Lambda implements Function4 {
    final List items;
    final Function1 pickAvatar;
    final Function1 onValueChange;
    final boolean div;
    final Function1 choseAgeGroup;

    public LazyItemContentFunction(List items, Function1 pickAvatar, Function1 onValueChange, boolean div, Function1 choseAgeGroup) {
        super(4);
        this.items = items;
        this.pickAvatar = pickAvatar;
        this.onValueChange = onValueChange;
        this.div = div;
        this.choseAgeGroup = choseAgeGroup;
    }

    public final void drawItem(LazyItemScope scope, int it, Composer composer, int changed) {
        int $dirty;
        // Builds $dirty from the caller's flags. If the scope bits (mask 6) are unset, the
        // composer is asked whether scope changed, adding 4 for changed or 2 for same. The index
        // bits (mask 0x30) get 32 or 16 the same way.
        if ((changed & 6) == 0) {
            $dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            $dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            $dirty |= composer.changed(it) ? 32 : 16;
        }
        // The body is skipped only when $dirty masked by 0x93 equals 146 (0x92), with the index
        // slot showing 16 (unchanged) and bit 0 clear. For example, 0x92 skips, but 0xA2 (index
        // changed) masks to 0x82 and draws.
        if (composer.shouldExecute(($dirty & 0x93) != 146, $dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, $dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            ProfileForm.Field item = (ProfileForm.Field) this.items.get(it);
            // The outer replace group wraps the whole switch, and each branch opens its own group
            // with a distinct key. So when a row's type changes, its content is replaced instead
            // of reusing slots laid out for another composable.
            composer.startReplaceGroup(-1397339899);
            // Logs the field label on every executed pass, before the type is examined.
            AppLogger.INSTANCE.tag("ProfileFormScreen").debug("Field is before create: " + item.getLabel());
            String str = item.getType();
            // A switch on a String throws NullPointerException if getType returns null.
            switch (str) {
                case "avatar":
                    composer.startReplaceGroup(-1430544056);
                    AvatarFieldKt.AvatarField(item, this.pickAvatar, composer, 0);
                    composer.endReplaceGroup();
                    break;
                // A "picture" field opens and closes an empty group, so the row is composed but
                // shows nothing.
                case "picture":
                    composer.startReplaceGroup(-1396633162);
                    composer.endReplaceGroup();
                    break;
                case "date-picker":
                    composer.startReplaceGroup(-1430538746);
                    DatePickerFieldKt.DatePickerField(item, this.onValueChange, this.div, composer, 0, 0);
                    composer.endReplaceGroup();
                    break;
                case "text":
                    composer.startReplaceGroup(-1430541431);
                    TextFieldKt.TextField(item, this.onValueChange, composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "city-picker":
                    composer.startReplaceGroup(-1430532384);
                    CityPickerFieldKt.CityPickerField(item, this.onValueChange, this.div, composer, 0, 0);
                    composer.endReplaceGroup();
                    break;
                case "gender-choice":
                    composer.startReplaceGroup(-1430535125);
                    GenderFieldKt.GenderField(item, this.onValueChange, composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "age-group-picker":
                    composer.startReplaceGroup(-1430528851);
                    AgeGroupFieldKt.AgeGroupField(item, this.choseAgeGroup, composer, 0);
                    composer.endReplaceGroup();
                    break;
                // Any unrecognised type also gets an empty group under its own key, so it draws
                // nothing and does not fail.
                default:
                    composer.startReplaceGroup(-1401385896);
                    composer.endReplaceGroup();
                    break;
            }
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Returns early so that skipToGroupEnd runs only on the skip path.
            return;
        }
        composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object scope, Object index, Object composerArg, Object changedArg) {
        drawItem((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
