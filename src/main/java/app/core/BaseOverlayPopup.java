/*
 * Shows a popup by adding an inflated full-screen layout over the activity's content frame and
 * animating its inner container in, then animating that container out and removing the layout on
 * dismiss. A subclass reports a gravity, which picks the fade or slide animations loaded once in
 * the constructor. inflateLayout must run before show or dismiss, because both use the parentView,
 * rootView and contentContainer it sets. The dismiss listener is told only after the layout has
 * been removed.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.jalsazo.HiWidgets.R;

import app.ui.dialog.list.OnDismissListener;

public abstract class BaseOverlayPopup implements View.OnClickListener {
    public Context context;
    public ViewGroup rootView;
    public ViewGroup contentContainer;
    public ViewGroup parentView;
    public OnDismissListener dismissListener;
    public boolean dismissing;
    public Animation inAnimation;
    public Animation outAnimation;

    /**
     * initAnimations calls the abstract getGravity before any subclass constructor body has run,
     * so getGravity must not read subclass fields.
     */
    public BaseOverlayPopup(Context context) {
        this.context = context;
        initAnimations();
    }

    /**
     * Removes any view with id outmost_container from the content frame, so a popup whose root
     * carries that id is not stacked twice.
     */
    public void cleanView() {
        View contentContainer = parentView.findViewById(R.id.outmost_container);
        if (contentContainer != null) {
            parentView.removeView(contentContainer);
        }
    }

    public void dismiss() {
        // Repeated calls during the exit animation return here instead of restarting it or
        // replacing its listener.
        if (dismissing) {
            return;
        }
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted instead of done inside the animation callback, and dismissing
                // is cleared only after the view is gone.
                parentView.post(() -> {
                    parentView.removeView(rootView);
                    dismissing = false;
                    if (dismissListener != null) {
                        dismissListener.onDismiss(BaseOverlayPopup.this);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(outAnimation);
        dismissing = true;
    }

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public abstract int getGravity();

    public Context getContext() {
        return context;
    }

    public Animation getInAnimation() {
        int res = getAnimationResId(getGravity(), true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        int res = getAnimationResId(getGravity(), false);
        return AnimationUtils.loadAnimation(context, res);
    }

    public void initAnimations() {
        inAnimation = getInAnimation();
        outAnimation = getOutAnimation();
    }

    /**
     * The context must be an Activity. The in animation runs on contentContainer, not on the view
     * passed, so the view passed should be the rootView that holds it.
     */
    public final void addViewToActivity(View view) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parentView.addView(view);
                contentContainer.startAnimation(inAnimation);
            }
        });
    }

    /**
     * Inflates against the content frame without attaching, then forces MATCH_PARENT so the popup
     * covers the whole frame; the layout must contain content_container and mask.
     */
    public void inflateLayout(int res) {
        parentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(res, parentView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = rootView.findViewById(R.id.content_container);
        View mask = rootView.findViewById(R.id.mask);
        mask.setOnClickListener(this);
    }

    /**
     * Mask taps arrive here and do nothing by default; a subclass overrides this to react to taps
     * outside the content.
     */
    @Override
    public void onClick(View v) {
    }

    public BaseOverlayPopup setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        return this;
    }


    public void show() {
        this.cleanView();
        addViewToActivity(rootView);
    }

    /**
     * Compares the exact gravity value, so a combined value such as Gravity.BOTTOM |
     * Gravity.CENTER_HORIZONTAL matches neither case.
     */
    public final int getAnimationResId(int gravity, boolean in) {
        switch (gravity) {
            case Gravity.CENTER:
                return in ? R.anim.fade_in_center : R.anim.fade_out_center;
            case Gravity.BOTTOM:
                return in ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return -1;
        }
    }
}
