/*
 * Layout helper that holds flow settings and copies them onto a FlowWidget it creates lazily. Its
 * fields start at sentinel defaults (0, 2, -1 or 0.5f), and apply writes a field to the widget
 * only when it differs from that default, so a widget value stays as it is unless this helper
 * holds something else. orientation and horizontalStyle are the exceptions and are always written.
 * apply first makes sure the widget exists, then runs applyWidget, the copies, and finally
 * applyBase.
 */
package com.belretec.messenger.support;

import java.util.HashMap;

public final class ConstraintFlowHelper extends ConstraintHelper {

    public int horizontalStyle = 0;
    public int verticalStyle = 0;
    public int horizontalGap = 0;
    public int verticalGap = 0;
    public int horizontalMargin = 0;
    public int verticalMargin = 0;
    public int horizontalStyleMode = 0;
    /**
     * The alignments default to 2, which apply treats as unset.
     */
    public int verticalAlign = 2;
    public int horizontalAlign = 2;
    /**
     * -1 marks wrapMode and the anchor ids below as unset; any other value, 0 included, is copied.
     */
    public int wrapMode = -1;
    public int orientation = 0;
    /**
     * The 0.5f bias defaults are compared exactly, so only a different float reaches the widget.
     */
    public float horizontalBiasPercent = 0.5f;
    public float verticalBiasPercent = 0.5f;
    public float horizontalBiasCenter = 0.5f;
    public float verticalBiasCenter = 0.5f;
    public HashMap horizontalChains;
    public HashMap verticalChains;
    public HashMap helperReferences;

    public int startAnchorId = -1;
    public int endAnchorId = -1;
    public int topAnchorId = -1;
    public int bottomAnchorId = -1;
    public int startToEndId = -1;
    public int endToStartId = -1;

    /**
     * Stays null until getHelperWidget runs.
     */
    public FlowWidget flow;

    public ConstraintFlowHelper(ConstraintWidgetContainer container, FlowOrientation orientation) {
        super(container, orientation);
        // Any orientation other than VERTICAL_FLOW leaves orientation at 0.
        if (orientation == FlowOrientation.VERTICAL_FLOW) {
            this.orientation = 1;
        }
    }

    @Override
    public final ConstraintWidget getHelperWidget() {
        // The widget is created on the first request and reused afterwards, so every call returns
        // the same widget.
        if (flow == null) {
            flow = new FlowWidget();
        }
        return flow;
    }

    @Override
    public final void apply() {
        // This call is made for its side effect: it ensures flow is non-null before applyWidget
        // and the copies below use it.
        getHelperWidget();
        applyWidget(flow);

        flow.orientation = orientation;
        flow.horizontalStyle = horizontalStyle;
        if (wrapMode != -1) {
            flow.wrapMode = wrapMode;
        }
        // For these int fields 0 counts as unset, so setting a margin, style or gap back to 0
        // leaves the widget's current value in place.
        if (horizontalMargin != 0) {
            flow.horizontalMargin = horizontalMargin;
        }
        if (verticalStyle != 0) {
            flow.verticalStyle = verticalStyle;
        }
        if (verticalMargin != 0) {
            flow.verticalMargin = verticalMargin;
        }
        if (horizontalStyleMode != 0) {
            flow.horizontalStyleMode = horizontalStyleMode;
        }

        if (verticalGap != 0) {
            flow.verticalGap = verticalGap;
        }
        if (horizontalGap != 0) {
            flow.horizontalGap = horizontalGap;
        }
        // horizontalBias and verticalBias are not declared in this class and come from the base
        // class; like the other floats, they are copied only when not exactly 0.5f.
        if (horizontalBias != 0.5f) {
            flow.horizontalBias = horizontalBias;
        }
        if (horizontalBiasCenter != 0.5f) {
            flow.horizontalBiasCenter = horizontalBiasCenter;
        }
        if (verticalBiasCenter != 0.5f) {
            flow.verticalBiasCenter = verticalBiasCenter;
        }
        if (verticalBias != 0.5f) {
            flow.verticalBias = verticalBias;
        }
        if (horizontalBiasPercent != 0.5f) {
            flow.horizontalBiasPercent = horizontalBiasPercent;
        }
        if (verticalBiasPercent != 0.5f) {
            flow.verticalBiasPercent = verticalBiasPercent;
        }
        if (verticalAlign != 2) {
            flow.verticalAlign = verticalAlign;
        }
        if (horizontalAlign != 2) {
            flow.horizontalAlign = horizontalAlign;
        }
        if (startAnchorId != -1) {
            flow.startAnchorId = startAnchorId;
        }
        if (endAnchorId != -1) {
            flow.endAnchorId = endAnchorId;
        }
        if (topAnchorId != -1) {
            flow.topAnchorId = topAnchorId;
        }
        if (bottomAnchorId != -1) {
            flow.bottomAnchorId = bottomAnchorId;
        }
        if (startToEndId != -1) {
            flow.startToEndId = startToEndId;
        }
        if (endToStartId != -1) {
            flow.endToStartId = endToStartId;
        }
        // applyBase runs last, after every flow-specific value is in place.
        applyBase();
    }
}
