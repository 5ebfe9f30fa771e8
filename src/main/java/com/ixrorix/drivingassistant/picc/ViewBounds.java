/*
 * Layout data for one child view: offsets, padding, weight, gravity, line-break flag and two extra
 * values. Axis-neutral getters pick horizontal or vertical fields by the config's direction: 0
 * makes horizontal the primary axis, and any other value makes vertical the primary axis. The
 * direction is read on every call, so changing it in the config swaps which stored field each
 * primary or secondary accessor reads and writes.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.View;

public class ViewBounds {
    private final View view;
    /**
     * All values start at 0 until set.
     */
    private int offsetH, offsetV, endExtra, startExtra, gravity, paddingLeft;
    private int paddingTop, paddingRight, paddingBottom;
    /**
     * Defaults to 0.0, so hasWeight is true until a negative weight is set.
     */
    private float weight;
    private boolean newLine;
    private final FlexLayoutConfig config;

    public ViewBounds(FlexLayoutConfig config, View view) {
        this.config = config;
        this.view = view;
    }

    /**
     * Direction 0 returns offsetH and any other direction returns offsetV. setPrimaryOffset writes
     * the same field.
     */
    public int getPrimaryOffset() {
        return this.config.getDirection() == 0 ? this.offsetH : this.offsetV;
    }

    public void setPrimaryOffset(int offset) {
        if(this.config.getDirection() == 0) {
            this.offsetH = offset;
        } else {
            this.offsetV = offset;
        }

    }

    /**
     * Example: with setPadding(4, 2, 6, 1), direction 0 gives 10 here and 3 from
     * getSecondaryPadding; direction 1 swaps these to 3 and 10.
     */
    public int getPrimaryPadding() {
        return this.config.getDirection() == 0?this.paddingLeft + this.paddingRight:this.paddingTop + this.paddingBottom;
    }

    public int getSecondaryOffset() {
        return this.config.getDirection() == 0?this.offsetV:this.offsetH;
    }

    public void setSecondaryOffset(int offset) {
        if(this.config.getDirection() == 0) {
            this.offsetV = offset;
        } else {
            this.offsetH = offset;
        }

    }

    public int getSecondaryPadding() {
        return this.config.getDirection() == 0?this.paddingTop + this.paddingBottom:this.paddingLeft + this.paddingRight;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public boolean hasWeight() {
        // A negative weight means no weight is set; 0 still counts as set.
        return this.weight >= 0.0F;
    }

    public int getStartExtra() {
        return this.startExtra;
    }

    public void setStartExtra(int startExtra) {
        this.startExtra = startExtra;
    }

    /**
     * A gravity of 0 counts as no gravity.
     */
    public boolean hasGravity() {
        return this.gravity != 0;
    }

    public int getGravity() {
        return this.gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public boolean isNewLine() {
        return this.newLine;
    }

    public void setNewLine(boolean newLine) {
        this.newLine = newLine;
    }

    public View getView() {
        return this.view;
    }

    public int getOffsetH() {
        return this.offsetH;
    }

    public void setOffsetH(int offsetH) {
        this.offsetH = offsetH;
    }

    public int getOffsetV() {
        return this.offsetV;
    }

    public void setOffsetV(int offsetV) {
        this.offsetV = offsetV;
    }

    public void setEndExtra(int endExtra) {
        this.endExtra = endExtra;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * Direction 0 returns startExtra and any other direction returns endExtra. getCrossExtra
     * returns the opposite one.
     */
    public int getMainExtra() {
        return this.config.getDirection() == 0?this.startExtra:this.endExtra;
    }

    public int getCrossExtra() {
        return this.config.getDirection() == 0?this.endExtra:this.startExtra;
    }
}
