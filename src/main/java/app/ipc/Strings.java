/*
 * Fills %s placeholders in a template leniently. The first loop turns every argument into a
 * string: null becomes "null", and a failing toString is logged and replaced by a marker. The
 * second loop substitutes those strings left to right, and any arguments left over are appended in
 * brackets. For example, ("a %s b", 1, 2) gives "a 1 b [2]".
 */
package app.ipc;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Strings {
    public static String lenientFormat(String template, Object... args) {
        int argIndex = 0;
        int i = 0;
        while(true) {
            int length = args.length;
            if(i >= length) {
                // The capacity guesses about 16 characters per argument. The builder still grows
                // if that is too small.
                StringBuilder builder = new StringBuilder(template.length() + (length * 16));
                int templateStart = 0;
                int length2;
                while(true) {
                    length2 = args.length;
                    if(argIndex >= length2) {
                        break;
                    }
                    // The search resumes just past the previous placeholder. Once the arguments
                    // run out, any remaining %s stays in the text as it is.
                    int placeholderStart = template.indexOf("%s", templateStart);
                    if(placeholderStart == -1) {
                        break;
                    }
                    builder.append(template, templateStart, placeholderStart);
                    builder.append(args[argIndex]);
                    argIndex++;
                    templateStart = placeholderStart + 2;
                }
                builder.append(template, templateStart, template.length());
                // Arguments without a placeholder are appended in brackets
                if(argIndex < length2) {
                    builder.append(" [");
                    builder.append(args[argIndex]);
                    for(int extra = argIndex + 1; extra < args.length; extra++) {
                        builder.append(", ");
                        builder.append(args[extra]);
                    }
                    builder.append(']');
                }
                return builder.toString();
            }
            Object obj = args[i];
            String str = "null";
            if(obj != null) {
                try {
                    str = obj.toString();
                } catch(Exception e) {
                    // The identity is the class name plus the hex identity hash, which avoids
                    // calling the failing toString again.
                    String identity = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for " + identity, (Throwable) e);
                    str = "<" + identity + " threw " + e.getClass().getName() + '>';
                }
            }
            // The caller's args array is overwritten in place with the string forms, so an array
            // passed in directly is changed.
            args[i] = str;
            i++;
        }
    }
}
