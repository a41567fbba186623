/*
 * Connects AddPicWidgetActivity's annotated fields and its onClick handler to views in its layout.
 * The constructor looks up each required view, casts it and stores it on the activity. For the
 * four buttons it also attaches a debouncing listener that forwards to target.onClick and keeps
 * the button view here. unbind clears the activity's view fields and those listeners, and it can
 * succeed only once.
 */
package com.jalsazo.HiWidgets.activity.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsazo.HiWidgets.R;

public class AddPicWidgetActivity_ViewBinding implements Unbinder {
  public AddPicWidgetActivity target;

  public View closeView;

  public View saveView;

  public View picDefaultView;

  public View galleryView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set,
   * which onCreate does before binding.
   */
  public AddPicWidgetActivity_ViewBinding(AddPicWidgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPicWidgetActivity_ViewBinding(final AddPicWidgetActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // findRequiredView fails when the id is absent, and this description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    closeView = view;
    // The debouncing listener ignores a second tap that follows too quickly, which keeps a double
    // tap on save from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutPreview = Utils.findRequiredViewAsType(source, R.id.layoutPreview, "field 'layoutPreview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnPicDefault, "field 'btnPicDefault' and method 'onClick'");
    target.btnPicDefault = Utils.castView(view, R.id.btnPicDefault, "field 'btnPicDefault'", Button.class);
    picDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGallery, "field 'btnGallery' and method 'onClick'");
    target.btnGallery = Utils.castView(view, R.id.btnGallery, "field 'btnGallery'", LinearLayout.class);
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddPicWidgetActivity target = this.target;
    // A second call throws here instead of running into the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnClose = null;
    target.btnSave = null;
    target.layoutPreview = null;
    target.btnPicDefault = null;
    target.btnGallery = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    picDefaultView.setOnClickListener(null);
    picDefaultView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
  }
}
