package app.delegate

import com.norletor.mahak.core.data.model.Respond

// The presenter-code sheet's submits (app.auth.AuthViewModel), one per kind of code, handed on to
// SharedDelegate's client calls (profile part).

/** A "P" code: upgrades the user's level. */
suspend fun SharedDelegate.submitOffCode(code: String): Respond<Any?> =
    upgradeUserByCode(code) as Respond<Any?>

/** An "M" code: joins the user to the class the code names. */
suspend fun SharedDelegate.submitMorabbiCode(code: String): Respond<Any?> =
    addSchoolUserByCode(code) as Respond<Any?>

/** An "S" or six-character code: sets the user's organization. */
suspend fun SharedDelegate.submitOrganizationCode(code: String): Respond<Any?> =
    setOrganizationCode(code) as Respond<Any?>

/** Any other code is a presenter's (referrer's) code. */
suspend fun SharedDelegate.submitPresenterCode(code: String): Respond<Any?> =
    setReferralCode(code) as Respond<Any?>
