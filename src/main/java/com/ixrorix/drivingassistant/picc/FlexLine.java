/*
 * Collects the ViewBounds of one line and keeps running totals: mainSize sums each item's primary
 * offset plus padding, and crossSize is the largest secondary offset plus padding. canFit tests a
 * candidate against config.getMainStart(), which collectLines uses to decide wrapping;
 * FlexLineLayout later overwrites the offsets and sizes through the setters.
 */
package com.ixrorix.drivingassistant.picc;

import java.util.ArrayList;
import java.util.List;

/**
 *  实现类似LinearLayout的布局行.
 *
 */
public class FlexLine {
    /**
     * 当前行的的配置
     */
    private final FlexLayoutConfig config;

    /**
     * 当前行的元素集合
     */
    private final  List items = new ArrayList();

    /**
     * 当前控件的位置信息：以主轴为标记，
     */
    //当前行的交叉偏移，影响当前行的位置
    private int crossOffset;
    //当前行的主元素偏移，影响当前行的位置
    private int mainOffset;

    //当前行的主轴宽度
    private int mainSize;
    //当前行的交叉宽度
    private int crossSize;


    public FlexLine(FlexLayoutConfig config) {
        this.config = config;
        this.crossOffset = 0;
        this.mainOffset = 0;
    }

    /**
     * 在队列最后插入一个元素
     * @param bounds 边缘信息
     */
    public void addItem(ViewBounds bounds){
        insertItem(items.size() , bounds);
    }

    /**
     * 在规定位置插入一个数据
     * @param index 队列的下标
     * @param bounds 边缘信息
     */
    public void insertItem(int index ,ViewBounds bounds){

        items.add( index ,bounds);

        // E.g. items with primary 40+10 and 30+0 give mainSize 80, and secondary sizes 20 and 35
        // give crossSize 35.
        mainSize += bounds.getPrimaryOffset() + bounds.getPrimaryPadding();
        crossSize = Math.max(crossSize ,bounds.getSecondaryOffset() + bounds.getSecondaryPadding());
    }

    public boolean canFit(ViewBounds bounds){
        int size = mainSize + bounds.getPrimaryOffset() + bounds.getPrimaryPadding();
        // Fits when the total including the candidate is at most the limit, e.g. mainSize 80 plus
        // a 30-wide item fits a limit of 110 exactly.
        return  size <= config.getMainStart();
    }

    public int getCrossOffset() {
        return crossOffset;
    }

    public void setCrossOffset(int crossOffset) {
        this.crossOffset = crossOffset;
    }

    public int getCrossSize() {
        return crossSize;
    }

    public void setCrossSize(int crossSize) {
        this.crossSize = crossSize;
    }

    public void setMainOffset(int mainOffset) {
        this.mainOffset = mainOffset;
    }

    public int getMainSize() {
        return mainSize;
    }

    public void setMainSize(int mainSize) {
        this.mainSize = mainSize;
    }

    public int getMainOffset() {
        return mainOffset;
    }

    public List getItems() {
        return items;
    }

    public int getMainLimit(){
        // With direction 1 the main and cross offsets swap roles.
        return config.getDirection() == 0 ? mainOffset : crossOffset;
    }

    public int getCrossLimit(){
        return config.getDirection() == 0 ? crossOffset : mainOffset;
    }
}
