/*
 * Abstract subclass of SignInCallbacksStub that adds nothing; onResolveAccount stays
 * unimplemented.
 */
package auth.signin;

public abstract class SignInCallbacksBase extends SignInCallbacksStub {
}
