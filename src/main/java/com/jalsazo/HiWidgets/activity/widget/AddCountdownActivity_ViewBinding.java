/*
 * Binds AddCountdownActivity's fields to views and routes clicks to its onClick. The constructor
 * looks up each required view by id, stores it in the activity field, and for the six clickable
 * views also keeps the view and attaches a debouncing listener that calls onClick. unbind reverses
 * this: it clears the activity fields and removes and drops those listeners. It can run only once;
 * a second call throws.
 */
package com.jalsazo.HiWidgets.activity.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsazo.HiWidgets.R;

public class AddCountdownActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  public AddCountdownActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  public View btnCloseView;

  public View btnSaveView;

  public View btnPicDefaultView;

  public View btnTransView;

  public View btnGalleryView;

  public View layoutPickerView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public AddCountdownActivity_ViewBinding(AddCountdownActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCountdownActivity_ViewBinding(final AddCountdownActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // Each clickable view is looked up once and then cast, so the same view backs both the field
    // and the click listener; the description text names both in the message if the view is
    // absent.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // The debouncing listener drops repeat clicks that arrive while a click is still pending, so
    // quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutPreview = Utils.findRequiredViewAsType(source, R.id.layoutPreview, "field 'layoutPreview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnPicDefault, "field 'btnPicDefault' and method 'onClick'");
    target.btnPicDefault = Utils.castView(view, R.id.btnPicDefault, "field 'btnPicDefault'", Button.class);
    btnPicDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTrans, "field 'btnTrans' and method 'onClick'");
    target.btnTrans = Utils.castView(view, R.id.btnTrans, "field 'btnTrans'", Button.class);
    btnTransView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGallery, "field 'btnGallery' and method 'onClick'");
    target.btnGallery = Utils.castView(view, R.id.btnGallery, "field 'btnGallery'", LinearLayout.class);
    btnGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.tvDatePicker = Utils.findRequiredViewAsType(source, R.id.tvDatePicker, "field 'tvDatePicker'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutPicker, "field 'layoutPicker' and method 'onClick'");
    target.layoutPicker = Utils.castView(view, R.id.layoutPicker, "field 'layoutPicker'", LinearLayout.class);
    layoutPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddCountdownActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnClose = null;
    target.btnSave = null;
    target.layoutPreview = null;
    target.btnPicDefault = null;
    target.btnTrans = null;
    target.btnGallery = null;
    target.recyclerView = null;
    target.etTitle = null;
    target.tvDatePicker = null;
    target.layoutPicker = null;

    // Each listener captures the activity, so removing it lets the views stop holding a reference
    // to that activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnPicDefaultView.setOnClickListener(null);
    btnPicDefaultView = null;
    btnTransView.setOnClickListener(null);
    btnTransView = null;
    btnGalleryView.setOnClickListener(null);
    btnGalleryView = null;
    layoutPickerView.setOnClickListener(null);
    layoutPickerView = null;
  }
}
