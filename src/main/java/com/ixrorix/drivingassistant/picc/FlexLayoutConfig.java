/*
 * Holds the settings shared by FlexLine and FlexLineLayout: direction, wrap, default weight and
 * gravity, alignment, the overflow flag, and main and cross extents. Direction 1 swaps the axes,
 * so each start getter returns the stored end and each end getter the stored start. Direction and
 * alignment are clamped to 0 or 1 and weight to at least 0.
 */
package com.ixrorix.drivingassistant.picc;

import android.view.Gravity;

public class FlexLayoutConfig {
    //主轴的方向
    private int mainStart;
    private int mainEnd;
    private boolean reversed;

    //交叉轴的方向
    private int crossStart;
    private int crossEnd;
    //布局的方向
    private int direction = 0;
    //是否需要换行
    private boolean wrap = false;
    //初始化权重
    private float weight = 0;
    //初始化的重力位置
    private int gravity = Gravity.TOP | Gravity.LEFT;
    //子元素初始化的对齐方式。
    private int alignment = 0;



    /**
     * The constructor overrides the field initialisers: gravity becomes 0 rather than TOP|LEFT, so
     * resolveItemGravity falls back to LEFT and TOP, and reversed becomes true, which makes
     * collectLines wrap on overflow.
     */
    public FlexLayoutConfig() {
        this.setDirection(0);
        this.setWrap(false);
        this.setWeight(0);
        this.setGravity(0);
        this.setAlignment(0);
        this.setReversed(true);
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        // Any value other than 1 becomes 0, e.g. 2 and -1 both give 0.
        if (direction == 1) {
            this.direction = direction;
        } else {
            this.direction = 0;
        }
    }

    public boolean isWrap() {
        return wrap;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        // Negative weights are clamped to 0.
        this.weight = Math.max(0 ,weight);
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        if (alignment == 1) {
            this.alignment = alignment;
        } else {
            this.alignment = 0;
        }
    }

    public void setMainStart(int start) {
        mainStart = start;
    }

    public void setMainEnd(int end) {
        mainEnd = end;
    }

    public int getMainStart() {
        // With direction 1 start and end swap, e.g. mainStart 300 and mainEnd 50 make
        // getMainStart() return 50; FlexLine.canFit uses this value as its limit.
        return direction == 0 ? mainStart : mainEnd;
    }

    public int getMainEnd() {
        return direction == 0 ? mainEnd : mainStart;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setCrossStart(int start) {
        crossStart = start;
    }

    public void setCrossEnd(int end) {
        crossEnd = end;
    }

    public int getCrossStart() {
        return direction == 0 ? crossStart : crossEnd;
    }

    public int getCrossEnd() {
        return direction == 0 ? crossEnd : crossStart;
    }
}
