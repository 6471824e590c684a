/*
 * Stand-in for the wheel picker library's OnWheelChangedListener (package widget), which no registry
 * serves: told of each change of a WheelView1's current item.
 */
package widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView1 wheel, int oldValue, int newValue);
}
