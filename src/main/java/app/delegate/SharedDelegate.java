/*
 * Routes each code-based user call through one UserApiClient that is built on first use and then
 * shared by every caller, because the holder is static. Each method hands back exactly what the
 * client returns, which under the Kotlin suspend convention is either a result or a suspension
 * marker.
 */
package app.delegate;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.coroutines.Continuation;

/**
 * Forwards code-related user calls to a lazily created, shared UserApiClient.
 */
public final class SharedDelegate {

  public static final SharedDelegate instance = new SharedDelegate();

  // Lazily created shared UserApiClient instance
  private static final Lazy<UserApiClient> clientHolder =
   LazyKt.lazy(() -> createClient());

  private SharedDelegate() {

  }

  /**
   * LazyKt.lazy without a mode argument is synchronized, so concurrent first calls still build
   * just one client.
   */
  private UserApiClient getClient() {
    return clientHolder.getValue();
  }

  public Object addSchoolUserByCode(String code, Continuation continuation) {
    return getClient().addSchoolUserByCode(code, continuation);
  }

  public Object upgradeUserByCode(String code, Continuation continuation) {
    return getClient().upgradeUserByCode(code, continuation);
  }

  public Object setOrganizationCode(String code, Continuation continuation) {
    return getClient().setOrganizationCode(code, continuation);
  }

  public Object setReferralCode(String code, Continuation continuation) {
    return getClient().setReferralCode(code, continuation);
  }

  private static final UserApiClient createClient() {
    return new UserApiClient();
  }
}
