/*
 * Sorts file names with NaturalOrderComparator, checking that runs of digits compare by numeric
 * value, letter case is ignored, and passing true reverses the order.
 */
package jp.wellavio.android.qwatchview.Common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The recordings library lists folders and files in natural order, newest (reverse) first. */
public class NaturalOrderComparatorTest {

    @Test
    @SuppressWarnings("unchecked")
    public void sortsNumbersByValueAndReverses() {
        List<String> names = new ArrayList<>(Arrays.asList("rec10.jpg", "rec9.jpg", "REC2.jpg", "rec100.jpg"));
        names.sort(new NaturalOrderComparator(false));
        // Numbers compare by value, so rec9 comes before rec10, and REC2 sorts first despite its
        // capitals.
        assertEquals(Arrays.asList("REC2.jpg", "rec9.jpg", "rec10.jpg", "rec100.jpg"), names);
        names.sort(new NaturalOrderComparator(true));
        assertEquals(Arrays.asList("rec100.jpg", "rec10.jpg", "rec9.jpg", "REC2.jpg"), names);
    }
}
