/*
 * Wraps a RecyclerView row with lookups by view id, and each call runs findViewById again. The
 * typed getters and setText cast the view they find, so the id must name a view of that type
 * inside the row.
 */
package app.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public ImageButton getImageButton(int id) {
        return (ImageButton) getView(id);
    }

    public Button getButton(int id) {
        return (Button) getView(id);
    }
}
