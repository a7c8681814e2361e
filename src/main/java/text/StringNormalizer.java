/*
 * Removes accents but keeps case. NFD splits "É" into "E" plus a combining mark, and the \p{M}
 * pattern deletes such marks, so "CAFÉ" becomes "CAFE".
 */
package text;

import java.text.Normalizer;

import kotlin.jvm.internal.Intrinsics;

public final class StringNormalizer {
    private StringNormalizer() {
    }

    /**
     * Drops accents: decomposes the text, then removes the combining marks.
     */
    public static final String normalize(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
    }
}
