/*
 * Callback that hands over one untyped value when something is dismissed.
 */
package app.ui.dialog.list;

public interface OnDismissListener {
    void onDismiss(Object o);
}
