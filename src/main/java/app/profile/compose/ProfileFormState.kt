package app.profile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import profile.model.ProfileForm

/**
 * The profile form screen's view of the loaded form: its [fields] (none until a form comes) and
 * whether it is [valid] to save, that is, loaded with a value in every required field.
 */
class ProfileFormState(val fields: State<List<ProfileForm.Field>>, val valid: State<Boolean>)

/** A [ProfileFormState] that follows [form]. */
@Composable
fun rememberProfileFormState(form: State<ProfileForm?>): ProfileFormState = remember(form) {
    ProfileFormState(
        derivedStateOf { form.value?.fields.orEmpty() },
        derivedStateOf {
            val fields = form.value?.fields
            fields != null && fields.all { field ->
                !field.rules.required || field.clientValue != null || !field.value.isNullOrEmpty()
            }
        },
    )
}
