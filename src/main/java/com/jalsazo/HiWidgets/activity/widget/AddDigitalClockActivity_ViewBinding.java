/*
 * Connects AddDigitalClockActivity's annotated fields and click handler to its layout.
 * ButterKnife.bind in the activity's onCreate builds this object, which finds each of the
 * activity's twenty-two bound views by id and assigns it. It gives the five buttons listeners that
 * all call the activity's single onClick. The five clickable views are kept so unbind can detach
 * their listeners before it clears every field it set.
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

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.jalsazo.HiWidgets.R;

public class AddDigitalClockActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the binding as already released.
     */
    public AddDigitalClockActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    public View closeView;
    public View saveView;
    public View picDefaultView;
    public View transView;
    public View galleryView;

    /**
     * Uses the window's decor view as the search root, so any id in the activity's content can be
     * found.
     */
    public AddDigitalClockActivity_ViewBinding(AddDigitalClockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Required lookups throw an error naming the field when the layout lacks the id or the view
     * has another type, so a layout mismatch shows at bind time rather than as a null field later.
     */
    public AddDigitalClockActivity_ViewBinding(final AddDigitalClockActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onClick'");
        target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
        closeView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before they reach the
        // activity's onClick.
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
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", QMUIRadiusImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvHourTag = Utils.findRequiredViewAsType(source, R.id.tvHourTag, "field 'tvHourTag'", TextView.class);
        target.tvMinTag = Utils.findRequiredViewAsType(source, R.id.tvMinTag, "field 'tvMinTag'", TextView.class);
        target.tvSecTag = Utils.findRequiredViewAsType(source, R.id.tvSecTag, "field 'tvSecTag'", TextView.class);
        target.tvTimeTag = Utils.findRequiredViewAsType(source, R.id.tvTimeTag, "field 'tvTimeTag'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvWeek1 = Utils.findRequiredViewAsType(source, R.id.tvWeek1, "field 'tvWeek1'", TextView.class);
        target.tvWeek2 = Utils.findRequiredViewAsType(source, R.id.tvWeek2, "field 'tvWeek2'", TextView.class);
        target.tvWeek3 = Utils.findRequiredViewAsType(source, R.id.tvWeek3, "field 'tvWeek3'", TextView.class);
        target.tvWeek4 = Utils.findRequiredViewAsType(source, R.id.tvWeek4, "field 'tvWeek4'", TextView.class);
        target.tvWeek5 = Utils.findRequiredViewAsType(source, R.id.tvWeek5, "field 'tvWeek5'", TextView.class);
        target.tvWeek6 = Utils.findRequiredViewAsType(source, R.id.tvWeek6, "field 'tvWeek6'", TextView.class);
        target.tvWeek7 = Utils.findRequiredViewAsType(source, R.id.tvWeek7, "field 'tvWeek7'", TextView.class);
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
        view = Utils.findRequiredView(source, R.id.btnTrans, "field 'btnTrans' and method 'onClick'");
        target.btnTrans = Utils.castView(view, R.id.btnTrans, "field 'btnTrans'", Button.class);
        transView = view;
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
        AddDigitalClockActivity target = this.target;
        // A second unbind call fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field the constructor set is cleared, so the activity keeps no view
        // references after unbinding.
        target.tvTitle = null;
        target.btnClose = null;
        target.btnSave = null;
        target.ivCover = null;
        target.tvDate = null;
        target.tvHourTag = null;
        target.tvMinTag = null;
        target.tvSecTag = null;
        target.tvTimeTag = null;
        target.tvTime = null;
        target.tvWeek1 = null;
        target.tvWeek2 = null;
        target.tvWeek3 = null;
        target.tvWeek4 = null;
        target.tvWeek5 = null;
        target.tvWeek6 = null;
        target.tvWeek7 = null;
        target.layoutPreview = null;
        target.btnPicDefault = null;
        target.btnTrans = null;
        target.btnGallery = null;
        target.recyclerView = null;

        // The listeners capture target, so removing them stops a view that outlives the activity
        // from keeping it alive.
        closeView.setOnClickListener(null);
        closeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        picDefaultView.setOnClickListener(null);
        picDefaultView = null;
        transView.setOnClickListener(null);
        transView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
    }
}
