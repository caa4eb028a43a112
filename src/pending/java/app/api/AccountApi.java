/*
 * Singleton facade that forwards account calls to one shared ApiUser. Each method passes its
 * arguments unchanged and returns the service's result, which may be the coroutine suspension
 * marker. The $default companions implement Kotlin default arguments: a bit set in the mask
 * replaces one trailing parameter with null before the real method is called.
 */
package app.api;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public final class AccountApi {
    public static final AccountApi INSTANCE = new AccountApi();
    private static final ApiUser service = new ApiUser();

    private AccountApi() {
    }

    /**
     * Forwards only the continuation, to service.deleteChild. The service method reached is the
     * one named in each body, so check the body rather than the wrapper name when tracing a
     * request.
     */
    public final Object fetchProfile(Continuation continuation) {
        return service.deleteChild(continuation);
    }

    public final Object fetchUserById(long j, Continuation continuation) {
        return service.removeChild(j, continuation);
    }

    public final Object fetchCurrentUser(Continuation continuation) {
        return service.getChildren(continuation);
    }

    public final Object fetchUserByEmail(String str, Continuation continuation) {
        return service.getUserData(str, continuation);
    }

    public final Object logout(Continuation continuation) {
        return service.getProfile(continuation);
    }

    public final Object updateProfile(String str, String str2, String str3, String str4, Continuation continuation) {
        return service.verifyMobile(str, str2, str3, str4, continuation);
    }

    /**
     * Kotlin default-argument bridge in which bit 8 of the mask stands for the fourth String. A
     * mask of 8 calls updateProfile with str4 null, while a mask of 0 passes str4 through.
     */
    public static Object updateProfile$default(AccountApi accountApi, String str, String str2, String str3, String str4, Continuation continuation, int i, Object obj) {
        if ((i & 8) != 0) {
            str4 = null;
        }
        return accountApi.updateProfile(str, str2, str3, str4, continuation);
    }

    public final Object resetPassword(String str, String str2, String str3, Continuation continuation) {
        return service.resetPassword(str, str2, str3, continuation);
    }

    public final Object syncDevices(List list, Map map, Continuation continuation) {
        return service.editProfile(list, map, continuation);
    }

    public final Object changePassword(String str, String str2, String str3, String str4, Continuation continuation) {
        return service.register(str, str2, str3, str4, continuation);
    }

    /**
     * Same mask rule as updateProfile$default: only bit 8 is checked, and it nulls str4 before
     * changePassword forwards to service.register.
     */
    public static Object changePassword$default(AccountApi accountApi, String str, String str2, String str3, String str4, Continuation continuation, int i, Object obj) {
        if ((i & 8) != 0) {
            str4 = null;
        }
        return accountApi.changePassword(str, str2, str3, str4, continuation);
    }

    public final Object verifyOtp(String str, String str2, String str3, Continuation continuation) {
        return service.signInWithGoogle(str, str2, str3, continuation);
    }

    /**
     * Here bit 4 marks the third String. For example, a mask of 4 sends str3 as null to verifyOtp,
     * which forwards to service.signInWithGoogle.
     */
    public static Object verifyOtp$default(AccountApi accountApi, String str, String str2, String str3, Continuation continuation, int i, Object obj) {
        if ((i & 4) != 0) {
            str3 = null;
        }
        return accountApi.verifyOtp(str, str2, str3, continuation);
    }

    public final Object login(String str, String str2, String str3, Continuation continuation) {
        return service.login(str, str2, str3, continuation);
    }

    /**
     * Bit 4 nulls str3 in the same way before login is called.
     */
    public static Object login$default(AccountApi accountApi, String str, String str2, String str3, Continuation continuation, int i, Object obj) {
        if ((i & 4) != 0) {
            str3 = null;
        }
        return accountApi.login(str, str2, str3, continuation);
    }

    public final Object register(String str, String str2, Continuation continuation) {
        return service.loginAsGuest(str, str2, continuation);
    }

    /**
     * Bit 2 stands for the second String, so a mask of 2 calls register with str2 null, which then
     * reaches service.loginAsGuest.
     */
    public static Object register$default(AccountApi accountApi, String str, String str2, Continuation continuation, int i, Object obj) {
        if ((i & 2) != 0) {
            str2 = null;
        }
        return accountApi.register(str, str2, continuation);
    }

    /**
     * All nine values go to service.addChild in the order received; no argument is checked here.
     */
    public final Object createSession(String str, String str2, int i, String str3, long j, String str4, String str5, String str6, String str7, Continuation continuation) {
        return service.addChild(str, str2, i, str3, j, str4, str5, str6, str7, continuation);
    }

    public final Object fetchNotifications(String str, long j, Continuation continuation) {
        return service.terminateSession(str, j, continuation);
    }

    public final Object uploadAvatar(File file, Map map, Continuation continuation) {
        return service.uploadAvatar(file, map, continuation);
    }
}
