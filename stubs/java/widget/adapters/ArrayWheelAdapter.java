/*
 * Stand-in for the wheel picker library's ArrayWheelAdapter (package widget.adapters), which no registry
 * serves: the items of a WheelView1, shown as text.
 */
package widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        // An index outside the items throws here, whereas the wheel library's adapter returns
        // null.
        return String.valueOf(items[index]);
    }
}
