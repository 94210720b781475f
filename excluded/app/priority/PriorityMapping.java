/*
 * Translates Priority constants to small integer codes and back. The HashMap gives the forward
 * lookup, and the SparseArray gives the reverse lookup and is built from it. Both tables are
 * filled once in the static initializer, and both lookups throw when a key has no entry.
 */
package app.priority;

import transport.Priority;

import util.HtmlUtils;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final HashMap valueByPriority;
    public static final SparseArray priorityByValue;

    static {
        valueByPriority = new HashMap();
        priorityByValue = new SparseArray();
        Integer default_ = 0;
        valueByPriority.put(Priority.DEFAULT, default_);
        Integer low = 1;
        valueByPriority.put(Priority.VERY_LOW, low);
        Integer high = 2;
        valueByPriority.put(Priority.HIGHEST, high);
        for (Priority priority : (Set<Priority>) valueByPriority.keySet()) {
            int value = (int) valueByPriority.get(priority);
            priorityByValue.append(value, priority);
        }
    }

    public PriorityMapping() {
    }

    /**
     * Any code other than 0, 1 or 2, for example 3, gets null from the SparseArray and raises
     * IllegalArgumentException.
     */
    public static Priority fromValue(final int value) {
        Priority result = (Priority) priorityByValue.get(value);
        if (result == null) {
            throw new IllegalArgumentException(HtmlUtils.concat(value, "Unknown Priority for value "));
        }

        return result;
    }

    /**
     * A Priority that was never put into the map yields null, which is turned into an
     * IllegalStateException before unboxing can fail.
     */
    public static int toValue(final Priority priority) {
        Integer result = (Integer) valueByPriority.get(priority);
        if (result == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }

        return result;
    }
}
