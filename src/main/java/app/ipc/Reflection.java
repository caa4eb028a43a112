package app.ipc;

public abstract class Reflection {

    // Always invokes the static method "isIsolated", whatever name is passed.
    public static Object callIsolated(Class<?> receiver, String name, Object... args) {
        return invokeReflective(receiver, "isIsolated", null, false, args);
    }

    /**
     * Looks up only methods declared on receiver itself and calls them statically with a null
     * receiver.
     */
    private static Object invokeReflective(Class<?> receiver, String name, Object args, boolean flag, Object... formal) {
        try {
            int length = formal.length;
            Class[] parameterTypes = new Class[length];
            Object[] values = new Object[length];
            // Argument types and values cannot be read, so any passed argument fails here.
            if (formal.length > 0) {
                Object argument = formal[0];
                ((Object) null).getClass();
                throw null;
            }
            return receiver.getDeclaredMethod(name, parameterTypes).invoke(null, values);
        } catch (Throwable undeclared) {
            // Throws whatever was caught unchanged, including an InvocationTargetException that
            // wraps the target's own exception.
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked cast lets checked exceptions pass undeclared; the return type only allows
     * "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
