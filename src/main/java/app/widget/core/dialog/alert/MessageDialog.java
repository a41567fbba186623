/*
 * Builds an alert from a title, a message, red destructive buttons, normal buttons and a cancel
 * button, then reports the tapped button's text and index through OnItemClickListener. The buttons
 * are created in code inside layoutButtons, and every one of them leads into itemClick, which
 * closes the dialog before calling back. Tapping the mask does nothing unless setCancelable(true)
 * was called.
 */
package app.widget.core.dialog.alert;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsazo.HiWidgets.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.BaseOverlayPopup;

/**
 * 提示框：destructive 按钮在前、others 在后，下标从 0 起；取消按钮报 -1。
 * 点击任一按钮都会关闭弹窗再回调。
 */
public class MessageDialog extends BaseOverlayPopup {
    public Style style;
    public OnItemClickListener listener;
    public boolean cancelable;

    public MessageDialog(String title, String message, String cancel, String[] destructive, String[] others,
                         Context context, Style style, OnItemClickListener listener) {
        super(context);
        this.style = style;
        this.listener = listener;
        inflateLayout(R.layout.dialog_message);

        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        ((TextView) findViewById(R.id.tvMessage)).setText(message);

        List<String> names = new ArrayList<>();
        if (destructive != null) {
            names.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            names.addAll(Arrays.asList(others));
        }
        LinearLayout layoutButtons = findViewById(R.id.layoutButtons);
        // Example: destructive {A} and others {B, C} give A at index 0 in red, B at 1 and C at 2,
        // while cancel reports -1.
        for (int i = 0; i < names.size(); i++) {
            final String name = names.get(i);
            final int position = i;
            Button button = new Button(context);
            button.setText(name);
            if (destructive != null && i < destructive.length) {
                button.setTextColor(Color.RED);
            }
            // name and position are copied into per-iteration finals so that each lambda reports
            // its own button.
            button.setOnClickListener(v -> itemClick(name, position));
            layoutButtons.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        Button btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setText(cancel);
        btnCancel.setOnClickListener(v -> itemClick(cancel, -1));
    }

    public final void itemClick(Object item, int position) {
        // Taps are dropped while the inherited dismissing flag is true, before any dismiss or
        // callback runs.
        if (dismissing) {
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }

    /**
     * true 时点击遮罩关闭（不回调）
     */
    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mask && cancelable) {
            dismiss();
        }
    }

    public enum Style {
        Alert
    }
}
