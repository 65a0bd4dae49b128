/*
 * Ranks integer codes: code 186 gets priority 101, every other code 100, and compareCodes orders
 * higher priorities first.
 */
package app.core;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Set;

public class PriorityRanker {
    public SparseIntArray priorities = new SparseIntArray();
    public SparseArray<Set<String>> tagsByCode = new SparseArray<>();

    /**
     * The arguments are crossed, so compareCodes(186, 5) compares 100 with 101 and returns a
     * negative value, placing 186 first.
     */
    public int compareCodes(Integer firstCode, Integer secondCode) {
        final int firstPriority = priorityOf(secondCode);
        final int secondPriority = priorityOf(firstCode);
        return Integer.compare(firstPriority, secondPriority);
    }

    public final int priorityOf(int code) {
        if (code == 186) {
            // code 186 ranks above all others
            return 101;
        }
        return 100;
    }

}
