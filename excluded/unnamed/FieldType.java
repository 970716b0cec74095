/*
 * Enumerates field kinds with per-kind defaults, which the constructor does not store.
 */
package unnamed;

public enum FieldType {
   INT(0),
   LONG(0L),
   FLOAT(0.0F),
   DOUBLE(0.0D),
   BOOLEAN(false),
   STRING(""),
   BYTE_STRING(ByteSequence.EMPTY),
   ENUM(null),
   MESSAGE(null);

   private FieldType(Object defaultValue) {
   }
}
