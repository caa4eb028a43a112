/*
 * Wraps android.util.Log so each call builds the tag "TRuntime." plus the given tag and asks
 * Log.isLoggable whether that level is on before formatting and logging. Below API 26 the built
 * tag is cut to 23 characters; from API 26 on it is used whole.
 */
package app.util.log;

import android.os.Build;
import android.util.Log;

public abstract class TLog {
   // Tags are cut to 23 characters, the limit on platforms before API 26
   private static String tagFor(String prefix, String appendix) {
      String tag = prefix + appendix;
      String tagFor = tag;
      // With the 9-character prefix, a 14-character tag gives 23 and is kept, while a 17-character
      // tag gives 26 and loses its last 3.
      if (tag.length() > 23) {
         String truncated = tag.substring(0, 23);
         tagFor = truncated;
      }

      return tagFor;
   }

   public static void debug(String tag, String format, Object arg) {
      String lt = logTag(tag);
      // Levels are android.util.Log constants: 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR.
      if (Log.isLoggable(lt, 3)) {
         String message = String.format(format, arg);
         Log.d(lt, message);
      }
   }

   public static void debugFormat(String tag, String format, Object... args) {
      String lt = logTag(tag);
      if (Log.isLoggable(lt, 3)) {
         String message = String.format(format, args);
         Log.d(lt, message);
      }
   }

   public static void error(String tag, String format, Throwable t) {
      String lt = logTag(tag);
      if (Log.isLoggable(lt, 6)) {
         // Here the format string is logged as the message without String.format, and Log.e
         // appends the throwable's stack trace.
         Log.e(lt, format, t);
      }
   }

   private static String logTag(String tag) {
      String retTag;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
         retTag = tagFor("TRuntime.", tag);
      } else {
         retTag = "TRuntime." + tag;
      }

      return retTag;
   }

   public static void info(String tag, String format, Object arg) {
      String lt = logTag(tag);
      if (Log.isLoggable(lt, 4)) {
         String message = String.format(format, arg);
         Log.i(lt, message);
      }
   }

   public static void warn(String tag, String format, Object arg) {
      String lt = logTag(tag);
      if (Log.isLoggable(lt, 5)) {
         String message = String.format(format, arg);
         Log.w(lt, message);
      }
   }
}
