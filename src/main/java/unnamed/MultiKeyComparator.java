/*
 * Orders objects in one of three ways fixed by mode at construction: mode 0 compares PriorityEntry
 * priorities, mode 2 compares MaterialButtons inside the toggle group held in owner, and every
 * other mode compares SortableEntry sort keys.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class MultiKeyComparator implements Comparator {
    public final int mode;
    public final Object owner;

    public MultiKeyComparator(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int left;
        int right;
        switch (mode) {
            case 0: {
                PriorityEntry first = (PriorityEntry) o1;
                PriorityEntry second = (PriorityEntry) o2;
                left = first.priority;
                right = second.priority;
                break;
            }
            case 2: {
                // Buttons are ordered by checked state, then pressed state, then position in the group.
                MaterialButton first = (MaterialButton) o1;
                MaterialButton second = (MaterialButton) o2;
                // Boolean order puts false first, so unchecked buttons sort before checked ones
                // and unpressed before pressed.
                int compareResult = Boolean.valueOf(first.isChecked()).compareTo(second.isChecked());
                if (compareResult != 0) {
                    return compareResult;
                }
                compareResult = Boolean.valueOf(first.isPressed()).compareTo(second.isPressed());
                if (compareResult != 0) {
                    return compareResult;
                }
                // owner must be the button's toggle group here; mode 2 casts it without checking.
                ViewGroup group = (MaterialButtonToggleGroup) owner;
                return Integer.valueOf(group.indexOfChild(first)).compareTo(group.indexOfChild(second));
            }
            default: {
                SortableEntry first = (SortableEntry) o1;
                SortableEntry second = (SortableEntry) o2;
                left = first.sortKey;
                right = second.sortKey;
                break;
            }
        }
        // A negative result puts o1 first: priorities 3 and 5 give -2, so smaller keys sort
        // earlier.
        return left - right;
    }
}
