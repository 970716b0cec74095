/*
 * Converts bytes into a C-style escaped string: quotes, backslash and the control characters that
 * have short C escapes get a backslash and a letter, printable ASCII passes through, and every
 * other byte becomes a three-digit octal escape. escapeString and escape adapt their input to the
 * private ByteSequence view, and escapeBytes walks that view once, in order.
 */
package unnamed;

final class CEscaper {
    private interface ByteSequence {
        byte byteAt(int i);

        int size();
    }

    static String escapeString(String raw) {
        return escape(ByteString.copyFrom(raw));
    }

    static String escape(final ByteString byteString) {
        return escapeBytes(new ByteSequence() {
            @Override
            public byte byteAt(int index) {
                return byteString.byteAt(index);
            }

            @Override
            public int size() {
                return byteString.size();
            }
        });
    }

    /**
     * The capacity is only a starting size; escapes make the output longer, e.g. the single byte 7
     * becomes the two characters backslash and a.
     */
    static String escapeBytes(ByteSequence byteString) {
        StringBuilder builder = new StringBuilder(byteString.size());
        int indexByteAt = 0;
        while (indexByteAt < byteString.size()) {
            byte b = byteString.byteAt(indexByteAt);
            // Bytes 34, 39 and 92 are the double quote, single quote and backslash; each gets a
            // backslash prefix before the switch handles the remaining bytes.
            if (b != 34) {
                if (b != 39) {
                    if (b != 92) {
                        switch (b) {
                            case 7:
                                builder.append("\\a");
                                break;
                            case 8:
                                builder.append("\\b");
                                break;
                            case 9:
                                builder.append("\\t");
                                break;
                            case 10:
                                builder.append("\\n");
                                break;
                            case 11:
                                builder.append("\\v");
                                break;
                            case 12:
                                builder.append("\\f");
                                break;
                            case 13:
                                builder.append("\\r");
                                break;
                            default:
                                // Byte 127 and bytes 128 to 255, which are negative as Java bytes,
                                // fail this range test and fall to the octal branch.
                                if (b >= 32 && b <= 126) {
                                    builder.append((char) b);
                                    break;
                                } else {
                                    // octal escape for non-printable bytes
                                    builder.append('\\');
                                    // The promotion to int sign-extends negative bytes, and the
                                    // masks keep only the low eight bits as three octal digits;
                                    // e.g. byte 200 (stored as -56) yields 3, 1 and 0, giving
                                    // \310, and byte 0 gives \000.
                                    builder.append((char) (((b >>> 6) & 3) + 48));
                                    builder.append((char) (((b >>> 3) & 7) + 48));
                                    builder.append((char) ((b & 7) + 48));
                                    break;
                                }
                        }
                    } else {
                        builder.append("\\\\");
                    }
                } else {
                    builder.append("\\'");
                }
            } else {
                builder.append("\\\"");
            }
            indexByteAt++;
        }
        return builder.toString();
    }
}
