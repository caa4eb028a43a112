/*
 * Writes typed fields into an Android Parcel in a tag-length layout. Each field begins with an int
 * tag holding the field id in the low 16 bits and the body size in the high 16 bits. Fixed-size
 * values carry their real size in that tag. Variable-size values put 0xffff there instead and
 * follow the tag with a length int, which is filled in after the body has been written. A nullable
 * value writes nothing when writeNull is false, and a tag of size 0 when writeNull is true.
 * Callers bracket a whole object with beginHeaderDefault and endHeader and write the fields in
 * between.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {
   // Writes a presence flag followed by the parcelable's byte length and body
   private static void writeLengthPrefixedParcelable(Parcel parcel, Parcelable parcelable, int flags) {
      int lengthPosition = parcel.dataPosition();
      parcel.writeInt(1);
      int startPosition = parcel.dataPosition();
      parcelable.writeToParcel(parcel, flags);
      int endPosition = parcel.dataPosition();
      // The int written earlier is only a placeholder. It is overwritten here with endPosition -
      // startPosition, and the position then returns to the end of the body.
      parcel.setDataPosition(lengthPosition);
      parcel.writeInt(endPosition - startPosition);
      parcel.setDataPosition(endPosition);
   }

   public static int beginHeaderDefault(Parcel parcel) {
      // Begins an outer header with a fixed id. The returned position must be passed to endHeader
      // after all fields have been written.
      return beginHeader(parcel, 20293);
   }

   // Writes the field id with a 0xffff size marker and a length placeholder; returns the body start
   private static int beginHeader(Parcel parcel, int id) {
      // -65536 is 0xFFFF0000, so the high half of the tag reads as the 0xffff size marker. The id
      // must fit in 16 bits, because any higher bits are lost under the marker.
      parcel.writeInt(id | -65536);
      parcel.writeInt(0);
      // The returned start is the first byte of the body; the length placeholder sits 4 bytes
      // before it, which finishHeader relies on.
      return parcel.dataPosition();
   }

   // Fills in the length placeholder written by beginHeader
   private static void finishHeader(Parcel parcel, int start) {
      int end = parcel.dataPosition();
      // Example: tag at 100, placeholder at 104, start at 108, body ending at 120. The value 12 is
      // written at 104, and the position goes back to 120 so that later writes append.
      parcel.setDataPosition(start - 4);
      parcel.writeInt(end - start);
      parcel.setDataPosition(end);
   }

   public static void endHeader(Parcel parcel, int start) {
      finishHeader(parcel, start);
   }

   private static void writeTag(Parcel parcel, int id, int size) {
      // Example: id 3 with size 4 gives 3 | 4 << 16 = 0x00040003 = 262147. The size must stay
      // below 0xffff, because that value marks a separate length int.
      parcel.writeInt(id | size << 16);
   }

   public static void writeBoolean(Parcel parcel, int id, boolean value) {
      writeTag(parcel, id, 4);
      // Booleans occupy a full 4-byte int: 1 for true and 0 for false.
      parcel.writeInt(value ? 1 : 0);
   }

   public static void writeBooleanObject(Parcel parcel, int id, Boolean value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            // A size of 0 with no body marks an explicit null. When writeNull is false, the field
            // is left out entirely.
            writeTag(parcel, id, 0);
         }

      } else {
         writeTag(parcel, id, 4);
         parcel.writeInt(value.booleanValue() ? 1 : 0);
      }
   }

   public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         // Variable-size bodies go between beginHeader and finishHeader, so their byte length is
         // recorded however the Parcel encodes them.
         parcel.writeBundle(value);
         finishHeader(parcel, start);
      }
   }

   public static void writeByteArray(Parcel parcel, int id, byte[] value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         parcel.writeByteArray(value);
         finishHeader(parcel, start);
      }
   }

   public static void writeDouble(Parcel parcel, int id, double value) {
      // Doubles and longs declare size 8 in their tags.
      writeTag(parcel, id, 8);
      parcel.writeDouble(value);
   }

   public static void writeDoubleObject(Parcel parcel, int id, Double value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         writeTag(parcel, id, 8);
         parcel.writeDouble(value);
      }
   }

   public static void writeFloat(Parcel parcel, int id, float value) {
      writeTag(parcel, id, 4);
      parcel.writeFloat(value);
   }

   public static void writeFloatArray(Parcel parcel, int id, float[] value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         parcel.writeFloatArray(value);
         finishHeader(parcel, start);
      }
   }

   public static void writeFloatObject(Parcel parcel, int id, Float value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         writeTag(parcel, id, 4);
         parcel.writeFloat(value);
      }
   }

   public static void writeBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         parcel.writeStrongBinder(value);
         finishHeader(parcel, start);
      }
   }

   public static void writeInt(Parcel parcel, int id, int value) {
      writeTag(parcel, id, 4);
      parcel.writeInt(value);
   }

   public static void writeIntArray(Parcel parcel, int id, int[] value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         parcel.writeIntArray(value);
         finishHeader(parcel, start);
      }
   }

   public static void writeIntList(Parcel parcel, int id, List value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         // Writes the count first and then each element as a plain int. Each Integer is unboxed,
         // so a null element throws NullPointerException.
         int start = beginHeader(parcel, id);
         int size = value.size();
         parcel.writeInt(size);

         for(int index = 0; index < size; ++index) {
            parcel.writeInt((Integer)value.get(index));
         }

         finishHeader(parcel, start);
      }
   }

   public static void writeLong(Parcel parcel, int id, long value) {
      writeTag(parcel, id, 8);
      parcel.writeLong(value);
   }

   public static void writeLongObject(Parcel parcel, int id, Long value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         writeTag(parcel, id, 8);
         parcel.writeLong(value);
      }
   }

   public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         // Unlike array and list elements, this body has no inner length int; the header length
         // alone bounds it.
         value.writeToParcel(parcel, flags);
         finishHeader(parcel, start);
      }
   }

   public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         parcel.writeString(value);
         finishHeader(parcel, start);
      }
   }

   public static void writeStringArray(Parcel parcel, int id, String[] value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         parcel.writeStringArray(value);
         finishHeader(parcel, start);
      }
   }

   public static void writeStringList(Parcel parcel, int id, List value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         parcel.writeStringList(value);
         finishHeader(parcel, start);
      }
   }

   public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] value, int flags, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         int length = value.length;
         // The element count comes first. Each element is then either a single 0 for null, or a
         // length-prefixed body written by writeLengthPrefixedParcelable.
         parcel.writeInt(length);

         for(int index = 0; index < length; ++index) {
            Parcelable item = value[index];
            if (item == null) {
               parcel.writeInt(0);
            } else {
               // Example: an item whose body spans 16 bytes is written as the int 16 followed by
               // those 16 bytes.
               writeLengthPrefixedParcelable(parcel, item, flags);
            }
         }

         finishHeader(parcel, start);
      }
   }

   public static void writeParcelableList(Parcel parcel, int id, List value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeTag(parcel, id, 0);
         }

      } else {
         int start = beginHeader(parcel, id);
         int size = value.size();
         parcel.writeInt(size);

         for(int index = 0; index < size; ++index) {
            Parcelable item = (Parcelable)value.get(index);
            if (item == null) {
               parcel.writeInt(0);
            } else {
               // List elements always use flags 0, whereas writeParcelableArray passes the
               // caller's flags through.
               writeLengthPrefixedParcelable(parcel, item, 0);
            }
         }

         finishHeader(parcel, start);
      }
   }
}
