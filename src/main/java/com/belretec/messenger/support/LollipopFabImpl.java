/*
 * Drives a floating action button's elevation, padding and background through platform features.
 * setElevations installs a StateListAnimator of per-state AnimatorSets, and updateBackground
 * builds a tinted shape drawable, optionally layered with a four-colour border and wrapped in a
 * RippleDrawable, storing each result in fields shared with the FabImpl base class. setRippleColor
 * then recolours that ripple in place, and shouldAddPadding and getPadding agree on when compat
 * padding or a minimum touch target adds insets.
 */
package com.belretec.messenger.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

import se.mathem.mathem.R;

public final class LollipopFabImpl extends FabImpl {
    /**
     * The animator this class last installed; setElevations compares the view's current animator
     * with it to decide whether to rebuild.
     */
    public StateListAnimator elevationStateListAnimator;

    public LollipopFabImpl(FabButton fabButton, ShadowDelegate shadowDelegate) {
        super(fabButton, shadowDelegate);
    }

    @Override
    public final float getElevation() {
        return this.view.getElevation();
    }

    @Override
    public final void jumpDrawableToCurrentState() {
    }

    @Override
    public final void onCompatShadowChanged() {
        updatePadding();
    }

    @Override
    public final void onDrawableStateChanged(int[] state) {
    }

    @Override
    public final void setRippleColor(ColorStateList rippleColor) {
        Drawable drawable = this.rippleDrawable;
        // After updateBackground this holds a RippleDrawable, whose colour is changed in place;
        // any other drawable, including null before the first updateBackground, goes to the base
        // class.
        if (drawable instanceof RippleDrawable) {
            ((RippleDrawable) drawable).setColor(RippleUtils.toRippleColor(rippleColor));
        } else {
            super.setRippleColor(rippleColor);
        }
    }

    @Override
    public final boolean shouldAddPadding() {
        // Must agree with getPadding: true when the host asks for compat padding, or when a
        // minimum touch target is enforced and the view is smaller than it.
        return ((FabButton) this.shadowDelegate.host).compatPadding || (this.ensureMinTouchTarget && this.view.getSizeDimension() < this.minTouchTargetSize);
    }

    @Override
    public final void updateFromViewRotation() {
    }

    @Override
    public final void getPadding(Rect rect) {
        // Compat padding takes precedence over the touch target rule and uses the base class
        // insets.
        if (((FabButton) this.shadowDelegate.host).compatPadding) {
            super.getPadding(rect);
        } else if (!this.ensureMinTouchTarget || this.view.getSizeDimension() >= this.minTouchTargetSize) {
            rect.set(0, 0, 0, 0);
        } else {
            // Splits the missing size over each side by integer division: a minimum of 48 and a
            // size of 40 give 4 per side, and a size of 39 gives 9 / 2 = 4, so one pixel of the
            // total is lost.
            int sizeDimension = (this.minTouchTargetSize - this.view.getSizeDimension()) / 2;
            rect.set(sizeDimension, sizeDimension, sizeDimension, sizeDimension);
        }
    }

    @Override
    public final void setElevations(float elevation, float hoverFocusTranslationZ, float pressedTranslationZ) {
        int sdkInt = Build.VERSION.SDK_INT;
        FabButton fab = this.view;
        // Rebuilds only while the view still holds this class's animator, or both are null; if
        // other code set a different animator, that one is kept and only padding is refreshed.
        if (fab.getStateListAnimator() == this.elevationStateListAnimator) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // StateListAnimator uses the first entry whose state matches, so pressed is added
            // before hovered and focused, enabled follows them, and EMPTY_STATE is added last and
            // checked last.
            AnimatorSet createElevationAnimator = createElevationAnimator(elevation, pressedTranslationZ);
            stateListAnimator.addState(FabImpl.PRESSED_STATE, createElevationAnimator);
            AnimatorSet createElevationAnimator2 = createElevationAnimator(elevation, hoverFocusTranslationZ);
            stateListAnimator.addState(FabImpl.HOVERED_FOCUSED_STATE, createElevationAnimator2);
            AnimatorSet createElevationAnimator3 = createElevationAnimator(elevation, hoverFocusTranslationZ);
            stateListAnimator.addState(FabImpl.FOCUSED_STATE, createElevationAnimator3);
            AnimatorSet createElevationAnimator4 = createElevationAnimator(elevation, hoverFocusTranslationZ);
            stateListAnimator.addState(FabImpl.HOVERED_STATE, createElevationAnimator4);
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            // Enabled sequence: elevation is set at once, then translationZ animates back to 0
            // over 100 ms.
            arrayList.add(ObjectAnimator.ofFloat(fab, "elevation", elevation).setDuration(0L));
            // On SDK 24 and lower, an extra 100 ms step first animates translationZ to the value
            // it had when this set was built, giving 3 sequential animators instead of 2.
            if (sdkInt <= 24) {
                arrayList.add(ObjectAnimator.ofFloat(fab, View.TRANSLATION_Z, fab.getTranslationZ()).setDuration(100L));
            }
            arrayList.add(ObjectAnimator.ofFloat(fab, View.TRANSLATION_Z, 0.0f).setDuration(100L));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(FabImpl.ELEVATION_INTERPOLATOR);
            stateListAnimator.addState(FabImpl.ENABLED_STATE, animatorSet);
            AnimatorSet createElevationAnimator5 = createElevationAnimator(0.0f, 0.0f);
            stateListAnimator.addState(FabImpl.EMPTY_STATE, createElevationAnimator5);
            this.elevationStateListAnimator = stateListAnimator;
            fab.setStateListAnimator(stateListAnimator);
        }
        // Runs whenever shouldAddPadding holds, even when no animator was rebuilt.
        if (shouldAddPadding()) {
            updatePadding();
        }
    }

    @Override
    public final void updateBackground(ColorStateList backgroundTint, PorterDuff.Mode mode, ColorStateList rippleColor, int borderWidth) {
        Drawable drawable;
        ShapeModel shapeModel = this.shapeModel;
        // shapeModel must be set before this call; a null value throws NullPointerException here
        // and again for the border.
        Objects.requireNonNull(shapeModel);
        // Each call replaces shapeDrawable with a fresh drawable, so earlier tint settings are not
        // carried over; a null mode leaves that drawable's own tint mode.
        this.shapeDrawable = new StatefulShapeDrawable(shapeModel);
        ShapeDrawableBase shape = this.shapeDrawable;
        shape.setTintList(backgroundTint);
        if (mode != null) {
            shape.setTintMode(mode);
        }
        ShapeDrawableBase createdShape = this.shapeDrawable;
        FabButton fab = this.view;
        createdShape.initElevationOverlay(fab.getContext());
        // A border is built only for a positive width; zero or a negative width clears
        // borderDrawable and uses the shape alone.
        if (borderWidth > 0) {
            Context context = fab.getContext();
            ShapeModel borderShapeModel = this.shapeModel;
            Objects.requireNonNull(borderShapeModel);
            BorderDrawable border = new BorderDrawable(borderShapeModel);
            int topOuter = context.getColor(R.color.design_fab_stroke_top_outer_color);
            int topInner = context.getColor(R.color.design_fab_stroke_top_inner_color);
            int endInner = context.getColor(R.color.design_fab_stroke_end_inner_color);
            int endOuter = context.getColor(R.color.design_fab_stroke_end_outer_color);
            border.topOuterColor = topOuter;
            border.topInnerColor = topInner;
            border.endInnerColor = endInner;
            border.endOuterColor = endOuter;
            float width = borderWidth;
            // Stroke and shader change only when the width differs from the border's current
            // value; the stroke is the width times 1.3333, so a width of 3 gives about 4.
            if (border.borderWidth != width) {
                border.borderWidth = width;
                border.paint.setStrokeWidth(width * 1.3333f);
                border.invalidateShader = true;
                border.invalidateSelf();
            }
            if (backgroundTint != null) {
                // Takes the tint for the border's current drawable state and keeps the previous
                // colour when no entry matches; a null tint leaves currentTintColor as it was.
                border.currentTintColor = backgroundTint.getColorForState(border.getState(), border.currentTintColor);
            }
            border.borderTint = backgroundTint;
            border.invalidateShader = true;
            border.invalidateSelf();
            this.borderDrawable = border;
            BorderDrawable layerBorder = this.borderDrawable;
            Objects.requireNonNull(layerBorder);
            ShapeDrawableBase layerShape = this.shapeDrawable;
            Objects.requireNonNull(layerShape);
            // LayerDrawable draws its layers first to last, so the border is drawn first and the
            // shape on top of it.
            drawable = new LayerDrawable(new Drawable[]{layerBorder, layerShape});
        } else {
            this.borderDrawable = null;
            drawable = this.shapeDrawable;
        }
        ColorStateList convertedRippleColor = RippleUtils.toRippleColor(rippleColor);
        // With a null mask, the ripple is masked against its content; the same ripple becomes both
        // rippleDrawable, which setRippleColor recolours, and contentBackground.
        RippleDrawable rippleDrawable = new RippleDrawable(convertedRippleColor, drawable, null);
        this.rippleDrawable = rippleDrawable;
        this.contentBackground = rippleDrawable;
    }

    /**
     * Builds one state's animator: elevation jumps to its value with zero duration while
     * translationZ animates to its value over 100 ms, both starting together under the shared
     * interpolator.
     */
    public final AnimatorSet createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        FabButton fab = this.view;
        animatorSet.play(ObjectAnimator.ofFloat(fab, "elevation", elevation).setDuration(0L)).with(ObjectAnimator.ofFloat(fab, View.TRANSLATION_Z, translationZ).setDuration(100L));
        animatorSet.setInterpolator(FabImpl.ELEVATION_INTERPOLATOR);
        return animatorSet;
    }
}
