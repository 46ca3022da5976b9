/*
 * Compares strings, and maps carrying a "list" entry, in natural order so that digit runs compare
 * by value: "file2" sorts before "file10". compare turns each object into a lower-cased key with
 * toString, then walks both keys together, skipping spaces and leading zeros, handing digit runs
 * to compareRight and comparing other characters by code. charAt returns 0 past the end, which
 * both loops treat as the end marker. With isReverse set, the operands are swapped, reversing the
 * order.
 */
package jp.wellavio.android.qwatchview.Common;

import java.util.Comparator;
import java.util.Map;

import jp.wellavio.android.qwatchview.Common.Utils.StringUtils;

public class NaturalOrderComparator implements Comparator {

    private final boolean isReverse;

    public NaturalOrderComparator(boolean isReverse) {
        this.isReverse = isReverse;
    }

    /**
     * Returns the sign for two digit runs: a longer run wins; for equal lengths the first
     * differing digit decides. For "123x" vs "45y", '1'<'4' records bias -1, but at index 2 b runs
     * out of digits, so +1 is returned and 123 ranks above 45.
     */
    int compareRight(String a, String b) {
        int bias = 0;
        int ia = 0;
        int ib = 0;

        // The longest run of digits wins.  That aside, the greatest
        // value wins, but we can't know that it will until we've scanned
        // both numbers to know that they have the same magnitude, so we
        // remember it in BIAS.
        for (; ; ia++, ib++) {
            char ca = charAt(a, ia);
            char cb = charAt(b, ib);

            if (!Character.isDigit(ca)
                    && !Character.isDigit(cb)) {
                // Both runs ended together, so their lengths match and the first differing digit
                // decides.
                return bias;
            } else if (!Character.isDigit(ca)) {
                return -1;
            } else if (!Character.isDigit(cb)) {
                return +1;
            } else if (ca < cb) {
                if (bias == 0) {
                    bias = -1;
                }
            } else if (ca > cb) {
                if (bias == 0)
                    bias = +1;
            } else if (ca == 0 && cb == 0) {
                return bias;
            }
        }
    }

    private String toString(Object o) {
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder();
            boolean isDirectory = false;
            final Map map = (Map) o;
            // A map counts as a directory only when "isdir" holds the String "true".
            if (map.containsKey("isdir") && "true".equals(map.get("isdir"))) {
                isDirectory = true;
            }
            // The prefix is chosen by the directory flag and direction; the list value is passed
            // through StringUtils.convertNumZenkaku2Hankaku and lower-cased.
            if (map.containsKey("list")) {
                if (isDirectory) {
                    if (!isReverse) {
                        sb.append("");
                    } else {
                        sb.append("");
                    }
                } else {
                    if (!isReverse) {
                        sb.append("");
                    } else {
                        sb.append("");
                    }
                }
                return sb.append(StringUtils.convertNumZenkaku2Hankaku((String)map.get("list"), true).toLowerCase())
                        .toString();
            }
        } else if (o instanceof String) {
            return ((String) o).toLowerCase();
        }

        // Maps without "list" and all other objects fall back to their own toString.
        return o.toString();
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Swapping the operands here reverses the whole order without negating results.
        String a = toString(isReverse ? o2 : o1);
        String b = toString(isReverse ? o1 : o2);

        int ia = 0;
        int ib = 0;
        int nzStart;
        int nzEnd;

        for (; ; ia++, ib++) {
            char ca = charAt(a, ia);
            char cb = charAt(b, ib);

            // Skip over leading spaces or zeros.
            nzStart = 0;
            // nzStart counts only zeros after the last space in this run; it is reset for every
            // character position.
            while (Character.isSpaceChar(ca) || ca == '0') {
                if (ca == '0') {
                    nzStart++;
                } else {
                    // Only count the number of zeroes leading the last
                    // number compared.
                    nzStart = 0;
                }
                ca = charAt(a, ++ia);
            }

            nzEnd = 0;
            while (Character.isSpaceChar(cb) || cb == '0') {
                if (cb == '0') {
                    nzEnd++;
                } else {
                    // Only count the number of zeroes leading the last
                    // number compared.
                    nzEnd = 0;
                }
                cb = charAt(b, ++ib);
            }

            // 数値の比較
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int bias = compareRight(a.substring(ia), b.substring(ib));
                if (bias != 0) {
                    return bias;
                }
            }

            if (ca == 0 && cb == 0) {
                // The strings compare the same.
                return nzStart - nzEnd;
            }

            // 文字の比較
            if (ca < cb) {
                return -1;
            } else if (ca > cb) {
                return 1;
            }
        }
    }

    static char charAt(String s, int i) {
        if (i >= s.length()) {
            // 0 marks the end of the string and is neither a digit nor a space char.
            return 0;
        } else {
            return s.charAt(i);
        }
    }
}
