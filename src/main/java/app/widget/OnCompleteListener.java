/*
 * Single callback with no arguments, called when some piece of work finishes.
 */
package app.widget;

public interface OnCompleteListener {
    void OnComplete();
}
