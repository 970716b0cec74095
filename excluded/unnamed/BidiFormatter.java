/*
 * Wraps text with Unicode bidirectional control characters so that it sits correctly inside a
 * surrounding context of fixed direction. A formatter holds that context direction, a flag mask
 * and a default heuristic. unicodeWrap asks the heuristic for the text's overall direction and
 * adds an embedding pair when that direction differs from the context. Depending on the isolate
 * argument and the flags, it also adds left-to-right or right-to-left marks, chosen by scanning
 * the text's first and last strong characters with DirectionalityEstimator. Builder takes the
 * context from the default locale and reuses one of two shared instances when the settings are the
 * defaults.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.view.View;

import java.util.Locale;

public final class BidiFormatter {
    /**
     * Heuristic used by the one-argument unicodeWrap and wrapString, and the one build compares
     * against to decide whether a shared instance can be returned.
     */
    static final TextDirectionHeuristic DEFAULT_TEXT_DIRECTION_HEURISTIC = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
    /**
     * Left-to-right mark, U+200E; the mark methods emit it only when the formatter's context is
     * LTR.
     */
    private static final String LRM_STRING = Character.toString('\u200e');
    /**
     * Right-to-left mark, U+200F; the mark methods emit it only when the formatter's context is
     * RTL.
     */
    private static final String RLM_STRING = Character.toString('\u200f');
    /**
     * Shared instances for the two context directions, with flags 2 (stereo reset on) and the
     * default heuristic; Builder.build hands these out instead of allocating.
     */
    static final BidiFormatter LTR_INSTANCE = new BidiFormatter(false, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);
    static final BidiFormatter RTL_INSTANCE = new BidiFormatter(true, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);

    /**
     * Bit mask of options; only bit value 2, stereo reset, is read, by isStereoReset.
     */
    private final int flags;
    /**
     * Direction of the surrounding context, true for RTL; unicodeWrap compares the text's
     * direction with it, and the mark methods pick LRM or RLM from it.
     */
    private final boolean isRtl;
    private final TextDirectionHeuristic textDirectionHeuristic;

    BidiFormatter(boolean isRtlContext, int flags, TextDirectionHeuristic textDirectionHeuristic) {
        this.isRtl = isRtlContext;
        this.flags = flags;
        this.textDirectionHeuristic = textDirectionHeuristic;
    }

    /**
     * Returns -1 for LTR, 1 for RTL, or 0 when nothing decides; each call builds a fresh estimator
     * because the estimator keeps a cursor.
     */
    private static int getEntryDirection(CharSequence str) {
        return new DirectionalityEstimator(str, false).getFirstStrongDirection();
    }

    /**
     * Same encoding as getEntryDirection, but for the end of the text.
     */
    private static int getExitDirection(CharSequence str) {
        return new DirectionalityEstimator(str, false).getLastStrongDirection();
    }

    /**
     * Builds from the current default locale on every call, so a locale change takes effect on the
     * next call.
     */
    public static BidiFormatter getInstance() {
        return new Builder().build();
    }

    static boolean isRtlLocale(Locale locale) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Chooses the mark that follows the text. The local isRtl is the text's direction and
     * this.isRtl is the context's. In an LTR context an LRM is needed when the heuristic calls the
     * text RTL or its exit direction is 1. In an RTL context an RLM is needed in the mirror case.
     * Otherwise the mark is empty. Example: in an LTR context, text the heuristic calls LTR but
     * whose last strong character is RTL still gets an LRM.
     */
    private String getTrailingMark(CharSequence str, TextDirectionHeuristic heuristic) {
        final boolean isRtl = heuristic.isRtl(str, 0, str.length());
        final String trailing;

        if (!this.isRtl && (isRtl || getExitDirection(str) == 1)) {
            trailing = LRM_STRING;
        } else if (this.isRtl && (!isRtl || getExitDirection(str) == -1)) {
            trailing = RLM_STRING;
        } else {
            trailing = "";
        }

        return trailing;
    }

    /**
     * Mirror of getTrailingMark for the start of the text, testing the entry direction instead of
     * the exit direction.
     */
    private String getLeadingMark(CharSequence str, TextDirectionHeuristic heuristic) {
        final boolean isRtl = heuristic.isRtl(str, 0, str.length());
        final String leading;

        if (!this.isRtl && (isRtl || getEntryDirection(str) == 1)) {
            leading = LRM_STRING;
        } else if (this.isRtl && (!isRtl || getEntryDirection(str) == -1)) {
            leading = RLM_STRING;
        } else {
            leading = "";
        }
        return leading;
    }

    /**
     * Both shared instances and the default Builder set this bit, so by default unicodeWrap
     * considers a leading mark.
     */
    public boolean isStereoReset() {
        return (flags & 2) != 0;
    }

    public CharSequence unicodeWrap(CharSequence str) {
        return unicodeWrap(str, textDirectionHeuristic, true);
    }

    /**
     * Null input gives null. Otherwise the result has up to three parts: an optional leading mark,
     * the text (embedded when its direction differs from the context), and an optional trailing
     * mark. Example: in an LTR context, text the heuristic calls RTL is placed between U+202B and
     * U+202C, and the marks around it come from getLeadingMark and getTrailingMark.
     */
    public CharSequence unicodeWrap(CharSequence str, TextDirectionHeuristic heuristic, boolean isolate) {
        if (str == null) {
            return null;
        }

        // The text's direction is computed once over its whole length; it decides both the
        // embedding and which fixed heuristic the mark methods receive.
        final boolean isRTL = heuristic.isRtl(str, 0, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();

        // A leading mark needs stereo reset and isolation together, while the trailing mark below
        // needs only isolation.
        if (isStereoReset() && isolate) {
            TextDirectionHeuristic leadingDirection = isRTL
                    ? TextDirectionHeuristicsCompat.RTL
                    : TextDirectionHeuristicsCompat.LTR;
            result.append(getLeadingMark(str, leadingDirection));
        }

        // Same-direction text needs no embedding and is appended unchanged.
        if (isRTL != isRtl) {
            // Embedding marks: RLE or LRE before the text, PDF after it
            result.append(isRTL ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            result.append(str);
        }

        if (isolate) {
            TextDirectionHeuristic trailingDirection = isRTL
                    ? TextDirectionHeuristicsCompat.RTL
                    : TextDirectionHeuristicsCompat.LTR;
            result.append(getTrailingMark(str, trailingDirection));
        }

        return result;
    }

    public String wrapString(String str) {
        return wrapString(str, textDirectionHeuristic, true);
    }

    /**
     * Null is checked here before unicodeWrap is called, and the result is converted to a plain
     * String.
     */
    public String wrapString(String str, TextDirectionHeuristic heuristic, boolean isolate) {
        if (str == null) {
            return null;
        }
        return unicodeWrap(str, heuristic, isolate).toString();
    }

    /**
     * Collects the context direction, flags and heuristic for a formatter; the constructor fills
     * them from the current default locale.
     */
    public static final class Builder {
        private boolean isRtl;
        private int flags;
        private TextDirectionHeuristic heuristic;

        public Builder() {
            initialize(isRtlLocale(Locale.getDefault()));
        }

        private static BidiFormatter getInstance(boolean rtlContext) {
            return rtlContext ? BidiFormatter.RTL_INSTANCE : BidiFormatter.LTR_INSTANCE;
        }

        private void initialize(boolean rtlContext) {
            this.isRtl = rtlContext;
            this.heuristic = BidiFormatter.DEFAULT_TEXT_DIRECTION_HEURISTIC;
            this.flags = 2;
        }

        /**
         * With flags 2 and the default heuristic, the shared LTR or RTL instance is returned, so
         * default formatters are the same object; any other settings get a new instance.
         */
        public BidiFormatter build() {
            return this.flags == 2 && (this.heuristic == BidiFormatter.DEFAULT_TEXT_DIRECTION_HEURISTIC) ? getInstance(this.isRtl) : new BidiFormatter(this.isRtl, this.flags, this.heuristic);
        }

    }

    /**
     * Walks a character sequence one code point at a time, forward or backward, using charIndex as
     * the cursor. Each step is classified by its Character directionality constant. In HTML mode a
     * whole tag or entity counts as one step and is reported as whitespace (12). An estimator
     * supports one scan at a time; getFirstStrongDirection and getLastStrongDirection reset the
     * cursor themselves.
     */
    private static class DirectionalityEstimator {
        /**
         * Directionality of every char below U+0700 (1792 entries), filled once in the static
         * block; higher chars are looked up through Character each time.
         */
        private static final byte[] DIR_TYPE_CACHE = new byte[1792];

        private int charIndex;

        private final boolean isHtml;
        private final CharSequence text;

        static {
            for (int i = 0; i < 1792; i++) {
                DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        DirectionalityEstimator(CharSequence charSequence, boolean isHtml) {
            this.text = charSequence;
            this.isHtml = isHtml;
            this.length = charSequence.length();
        }

        private static byte getCachedDirectionality(char c) {
            return c < '\u0700' ? DIR_TYPE_CACHE[c] : Character.getDirectionality(c);
        }

        /**
         * Runs after a ';' has been stepped over backward. It scans back for '&' so the span
         * counts as one entity, reporting whitespace (12) with the cursor on the '&'. If another
         * ';' or the start comes first, the span is no entity: the cursor is restored and the ';'
         * is reported as other neutral (13). Example: stepping back over &amp; ends at '&' with
         * 12.
         */
        private byte skipEntityBackward() {
            final int startIndex = this.charIndex;

            while (this.charIndex > 0) {
                this.lastChar = this.text.charAt(--this.charIndex);

                if (lastChar == 38)
                    return 12;

                if (lastChar == 59)
                    break;
            }

            this.charIndex = startIndex;
            this.lastChar = 59;
            return 13;
        }

        /**
         * Runs after a '&' has been stepped over. It consumes through the next ';' and reports
         * whitespace. Without a ';' it consumes the rest of the text and still reports whitespace,
         * unlike the backward scan, which restores the cursor.
         */
        private byte skipEntityForward() {
            while (this.charIndex < this.length) {
                CharSequence charSequence = this.text;
                int i = this.charIndex;
                this.charIndex = i + 1;
                this.lastChar = charSequence.charAt(i);

                if (this.lastChar == 59)
                    return 12;
            }

            return 12;
        }

        /**
         * Runs after a '>' has been stepped over backward. It scans back to the opening '<',
         * skipping quoted attribute values, and reports the tag as whitespace (12). Meeting
         * another '>' or the start first means there is no tag: the cursor is restored and the '>'
         * is reported as other neutral (13).
         */
        private byte skipTagBackward() {
            final int startIndex = this.charIndex;

            while (this.charIndex > 0) {
                this.lastChar = this.text.charAt(--this.charIndex);

                if (this.lastChar == 60)
                    return 12;

                if (this.lastChar == 62)
                    break;

                if (this.lastChar == 34 || this.lastChar == 39) {
                    final char quote = this.lastChar;
                    // Skip the quoted attribute value
                    while (this.charIndex > 0 && (this.lastChar = this.text.charAt(--this.charIndex)) != quote) {
                    }
                }
            }

            this.charIndex = startIndex;
            this.lastChar = 62;
            return 13;
        }

        /**
         * Forward counterpart: consumes from just after '<' through the closing '>', skipping
         * quoted values, so <a title="x>y"> is one step. An unclosed tag restores the cursor and
         * reports the '<' as other neutral (13).
         */
        private byte skipTagForward() {
            final int startIndex = this.charIndex;

            while (this.charIndex < this.length) {
                this.lastChar = this.text.charAt(this.charIndex++);

                if (this.lastChar == 62) {
                    return 12;
                }

                if (this.lastChar == 34 || this.lastChar == 39) {
                    final char quote = this.lastChar;
                    // Skip the quoted attribute value
                    while (this.charIndex < this.length && (this.lastChar = this.text.charAt(this.charIndex++)) != quote) {
                    }
                }
            }

            this.charIndex = startIndex;
            this.lastChar = 60;
            return 13;
        }

        private char lastChar;
        private final int length;

        /**
         * Steps back one code point and returns its directionality; requires charIndex > 0. A low
         * surrogate moves the cursor back two chars only when the char before it completes a pair.
         * Such code points bypass the cache and the HTML checks.
         */
        byte previousDirectionality() {
            int i;
            lastChar = text.charAt(charIndex - 1);
            if (Character.isLowSurrogate(lastChar)) {
                i = Character.codePointBefore(text, charIndex);
                charIndex = charIndex - Character.charCount(i);
                return Character.getDirectionality(i);
            }
            charIndex = charIndex - 1;
            byte directionality = getCachedDirectionality(lastChar);
            if (isHtml) {
                if (lastChar == 62) {
                    directionality = skipTagBackward();
                } else if (lastChar == 59) {
                    directionality = skipEntityBackward();
                }
            }
            return directionality;
        }

        /**
         * Steps forward one code point from charIndex and returns its directionality; requires
         * charIndex < length. In HTML mode, '<' and '&' open a tag or entity.
         */
        byte nextDirectionality() {
            int i;
            lastChar = text.charAt(charIndex);
            if (Character.isHighSurrogate(lastChar)) {
                i = Character.codePointAt(text, charIndex);
                charIndex = charIndex + Character.charCount(i);
                return Character.getDirectionality(i);
            }
            charIndex = charIndex + 1;
            byte directionality = getCachedDirectionality(lastChar);
            if (isHtml) {
                if (lastChar == 60) {
                    directionality = skipTagForward();
                } else if (lastChar == 38) {
                    directionality = skipEntityForward();
                }
            }
            return directionality;
        }

        /**
         * Returns -1 (LTR), 1 (RTL) or 0. The scan skips boundary neutrals and embedding controls,
         * keeping track of depth. It stops at a strong character at depth 0, which is returned at
         * once, or at any other character at a nonzero depth. Neutrals at depth 0 are passed over.
         * When the scan stops inside embeddings, the direction of the embedding that encloses that
         * character is returned.
         */
        int getFirstStrongDirection() {
            this.charIndex = 0;
            int firstStrongLevel = 0;
            int embeddingDirection = 0;
            int embeddingLevel = 0;
            while (this.charIndex < this.length && firstStrongLevel == 0) {
                // Cases are Character directionality codes: 0 left-to-right, 1 and 2
                // right-to-left, 9 boundary neutral, 14 and 15 LRE and LRO, 16 and 17 RLE and RLO,
                // 18 PDF.
                switch (nextDirectionality()) {
                    case 0:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        break;
                    case 1:
                    case 2:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        break;
                    case 9:
                        continue;
                    // Opening controls raise the depth and record their direction; continue skips
                    // the assignment below, so controls never end the scan.
                    case 14:
                    case 15:
                        ++embeddingLevel;
                        embeddingDirection = -1;
                        continue;
                    case 16:
                    case 17:
                        ++embeddingLevel;
                        embeddingDirection = 1;
                        continue;
                    // PDF closes a level and clears the direction, because the enclosing
                    // embedding's direction is not kept; the backward scan below recovers it.
                    case 18:
                        --embeddingLevel;
                        embeddingDirection = 0;
                        continue;
                    default:
                        break;
                }
                // Reached for strong characters inside embeddings and for all other characters; a
                // nonzero depth here ends the loop.
                firstStrongLevel = embeddingLevel;
            }

            // The scan reached the end without a strong character at depth 0 or any character
            // inside an embedding.
            if (firstStrongLevel == 0)
                return 0;

            // A direction is still set only when no PDF followed the latest opening control, so
            // the stopping character lies directly in that embedding. Example: U+202A then x stops
            // at depth 1 with direction -1.
            if (embeddingDirection != 0)
                return embeddingDirection;

            // Look for the embedding that encloses the first strong character
            while (this.charIndex > 0) {
                // Walks back from just after the stopping character to the opening control at its
                // depth. Example: RLE, LRE, PDF, then b. The forward scan stops at b at depth 1
                // with no direction. Going back, PDF raises the count to 2, LRE lowers it to 1,
                // and RLE matches depth 1, giving 1.
                switch (previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstStrongLevel == embeddingLevel) {
                            return -1;
                        }
                        --embeddingLevel;
                        break;
                    case 16:
                    case 17:
                        if (firstStrongLevel == embeddingLevel) {
                            return 1;
                        }
                        --embeddingLevel;
                        break;
                    case 18:
                        ++embeddingLevel;
                        break;
                    default:
                        break;
                }
            }

            // No opening control matched, as when a stray PDF precedes the text.
            return 0;
        }

        /**
         * Returns -1 (LTR), 1 (RTL) or 0 for the end of the text. The scan runs backward, so a PDF
         * opens a level and an opening control closes one. A strong character at depth 0 is
         * returned at once. Otherwise the depth of the first content character met inside
         * embeddings is recorded, and the opening control that returns to that depth gives the
         * direction. Example: x, LRE, y, PDF: PDF makes depth 1, y records 1, and LRE matches,
         * returning -1.
         */
        int getLastStrongDirection() {
            this.charIndex = this.length;
            int embeddingLevel = 0;
            int lastStrongLevel = 0;

            while (this.charIndex > 0) {
                switch (previousDirectionality()) {
                    case 0:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        if (lastStrongLevel == 0) {
                            lastStrongLevel = embeddingLevel;
                        }
                        break;
                    case 1:
                    case 2:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        if (lastStrongLevel == 0) {
                            lastStrongLevel = embeddingLevel;
                        }
                        break;
                    case 14:
                    case 15:
                        if (lastStrongLevel == embeddingLevel) {
                            return -1;
                        }
                        --embeddingLevel;
                        break;
                    case 16:
                    case 17:
                        if (lastStrongLevel == embeddingLevel) {
                            return 1;
                        }
                        --embeddingLevel;
                        break;
                    case 18:
                        ++embeddingLevel;
                        break;
                    case 9:
                        break;
                    // Neutrals and numbers record their depth too, so a trailing embedded number
                    // still ties the result to its embedding's direction.
                    default:
                        if (lastStrongLevel == 0) {
                            lastStrongLevel = embeddingLevel;
                        }
                        break;
                }
            }

            return 0;
        }
    }
}
