/*
 * Suspending helper that returns the account count from the user repository.
 */
package app.base.ui

import com.norletor.mahak.core.data.db.user.UserRepository

suspend fun invokeScoped() = UserRepository.countAccounts()
