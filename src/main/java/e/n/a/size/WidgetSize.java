/*
 * Wraps one int widget size value, returned by getWidgetSize.
 */
package e.n.a.size;

public class WidgetSize {
    public int size;

    public WidgetSize(int size) {
        this.size = size;
    }

    public int getWidgetSize() {
        return size;
    }
}
