package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.text.Collator;
import java.util.Locale;

/**
 * The collator used to sort file names when the program runs in Chinese:
 * the Chinese collation orders characters by their Pinyin spelling.
 */
public final class PinyinCollator {
    private PinyinCollator() {
    }

    public static Collator getPinyinCollator() {
        return Collator.getInstance(Locale.CHINA);
    }
}
