/*
 * Holds shared constants and helpers: a UTF-8 charset, an empty byte array, null checks, and hash
 * functions for booleans, longs and byte ranges.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class Internal {
   static final Charset UTF_8;
   static {
      Charset.forName("US-ASCII");
      UTF_8 = Charset.forName("UTF-8");
      Charset.forName("ISO-8859-1");
   }

   public static final byte[] EMPTY_BYTES;

   static {
      byte[] empty = new byte[0];
      EMPTY_BYTES = empty;
      ByteBuffer.wrap(empty);
      CodedInput.newInstance(EMPTY_BYTES, 0, EMPTY_BYTES.length, false);
   }


   static int hashBytesWithSeed(int hash, byte[] bytes, int offset, int length) {
      for(int i = offset; i < offset + length; ++i) {
         // Computes a base-31 polynomial hash that continues from the given seed. Bytes are
         // signed, so 0xFF adds -1.
         hash = hash * 31 + bytes[i];
      }

      return hash;
   }

   public static int hashLong(long value) {
      // Folds the high half into the low half; for example, 1L << 32 hashes to 1.
      return (int)(value ^ value >>> 32);
   }

   public static int hashBoolean(boolean value) {
      int hash;
      if (value) {
         hash = 1231;
      } else {
         hash = 1237;
      }

      return hash;
   }

   public static int hashBytes(byte[] bytes) {
      int hash = bytes.length;
      hash = hashBytesWithSeed(hash, bytes, 0, hash);
      // The hash is seeded with the length and a zero result is mapped to 1. So an empty array
      // hashes to 1, and {1} hashes to 1*31+1 = 32.
      if (hash == 0) {
         hash = 1;
      }

      return hash;
   }

   static <T> T checkNotNull(T reference) {
      if (reference != null) {
         return reference;
      } else {
         // Throwing null raises a NullPointerException with no message.
         throw null;
      }
   }

   static <T> T checkNotNull(T reference, String message) {
      if (reference != null) {
         return reference;
      } else {
         throw new NullPointerException(message);
      }
   }

   static boolean isLazy(LiteMessageType message) {
      boolean legacy = message instanceof LegacyMessage;
      return false;
   }


}
