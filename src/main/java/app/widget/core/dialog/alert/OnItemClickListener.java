/*
 * Receives the tapped button's text and its index, with -1 for cancel.
 */
package app.widget.core.dialog.alert;

public interface OnItemClickListener {
    void onItemClick(Object item, int position);
}
