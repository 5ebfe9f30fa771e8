/*
 * Static passes that turn ViewBounds into positions. collectLines splits items into FlexLines;
 * assignLinePositions stacks lines along the cross axis and places items end to end within each;
 * layoutLines then shares leftover cross space among lines, applies gravity and calls
 * alignLineItems to spread each line's leftover main space by weight. layoutLines relies on the
 * crossOffset and startExtra values set by assignLinePositions, so that pass runs first.
 * resolveSize clamps a measured content size to a MeasureSpec mode.
 */
package com.ixrorix.drivingassistant.picc;

import android.graphics.Rect;
import android.view.Gravity;

import java.util.List;

public class FlexLineLayout {

	/**
	 * 将所有的行子元素摆放到对应的位置
	 */
	public static void assignLinePositions(List lines) {
		// Each line starts where the previous one ended on the cross axis, and each item's
		// startExtra is the sum of earlier items' primary offset plus padding, e.g. widths 50 and
		// 30 give starts 0 and 50.
		int maxLen = lines.size();
		int crossOffset = 0;
		for (int i = 0; i < maxLen; i++) {
			FlexLine line = (FlexLine) lines.get(i);
			line.setCrossOffset(crossOffset);
			crossOffset += line.getCrossSize();
			List items = line.getItems();
			int numItems = items.size();
			int offset = 0;
			for (int m = 0; m < numItems; m++) {
				ViewBounds item = (ViewBounds) items.get(m);
				item.setStartExtra(offset);
				offset += item.getPrimaryOffset() + item.getPrimaryPadding();
			}
		}
	}

	/**
	 * 摆布所有行的位置
	 */
	public static void layoutLines(List lines, int viewLen, int viewCross, FlexLayoutConfig config) {
		// Only the last line's end shows how much cross space is left, and it is split evenly,
		// e.g. viewCross 300 with the last line ending at 240 leaves 60, so each of three lines
		// gets 20.
		int lineLen = lines.size();
		if (lineLen > 0) { // 最后一行的信息
			FlexLine line = (FlexLine) lines.get(lineLen - 1);
			int take = line.getCrossSize();
			int leave = viewCross - (line.getCrossOffset() + take);
			// Content longer than the view gives no extra space instead of a negative share.
			if (leave < 0) {
				leave = 0;
			}
			int offset = 0;
			for (int i = 0; i < lineLen; i++) {
				line = (FlexLine) lines.get(i);
				// Passing null makes every line use the config gravity.
				int gravity = resolveItemGravity(null, config);
				int weight = 1;
				int move = Math.round(weight * leave / lineLen);
				int mainSize, crossSize;
				mainSize = line.getMainSize();
				crossSize = line.getCrossSize();
				// Box coordinates are relative: top is the sum of earlier lines' shares, so
				// result.top is added to the line's crossOffset as a shift, e.g. with TOP gravity
				// the second of three lines moves by 20.
				Rect included = new Rect();
				included.top = offset;
				included.left = 0;
				included.right = viewLen;
				included.bottom = offset + crossSize + move;
				Rect result = new Rect();
				Gravity.apply(gravity, mainSize, crossSize, included, result);
				offset += move;
				line.setMainOffset(line.getMainOffset() + result.left);
				line.setCrossOffset(line.getCrossOffset() + result.top);
				line.setMainSize(result.width());
				line.setCrossSize(result.height());
				alignLineItems(line, config);
			}
		}
	}

	/**
	 * 排列每行元素的布局。
	 */
	public static void alignLineItems(FlexLine line, FlexLayoutConfig config) {
		List itemList = line.getItems();
		int itemLen = itemList.size();
		if (itemLen > 0) {
			// 子元素的权重
			float weightSum = 0;
			for (int i = 0; i < itemLen; i++) {
				weightSum += getItemWeight((ViewBounds) itemList.get(i), config);
			}
			ViewBounds lastItem = (ViewBounds) itemList.get(itemLen - 1);
			int lineLen = line.getMainSize();
			// 留白宽度
			int leave = lineLen
					- (lastItem.getStartExtra() + (lastItem.getPrimaryOffset() + lastItem.getPrimaryPadding()));
			int offset = 0;
			int gravity;
			int take;
			for (int m = 0; m < itemLen; m++) {
				ViewBounds item = (ViewBounds) itemList.get(m);
				float weight = getItemWeight(item, config);
				gravity = resolveItemGravity(item, config);
				// 子元素宽度叠加:获取剩余空间依靠子元素权重的平分
				if (weightSum == 0) {
					// With all weights 0 the split uses integer division, e.g. 60 over 7 items
					// gives 8 each and drops the remainder.
					take = leave / itemLen;
				} else {
					take = Math.round(weight * leave / weightSum);
				}
				int mainSize, crossSize;
				mainSize = item.getPrimaryOffset() + item.getPrimaryPadding();
				crossSize = item.getSecondaryOffset() + item.getSecondaryPadding();
				// Each box starts at the sum of earlier takes rather than earlier widths because
				// startExtra already holds the base position; result.left is added to it as a
				// shift.
				Rect included = new Rect();
				included.top = 0;
				included.left = offset;
				included.right = offset + mainSize + take;
				included.bottom = line.getCrossSize();
				Rect result = new Rect();
				Gravity.apply(gravity, mainSize, crossSize, included, result);
				item.setStartExtra(item.getStartExtra() + result.left);
				// endExtra receives the cross position inside the line, and the offsets are reset
				// so offset plus padding equals the gravity result size.
				item.setEndExtra(result.top);
				item.setPrimaryOffset(result.width() - item.getPrimaryPadding());
				item.setSecondaryOffset(result.height() - item.getSecondaryPadding());
				offset += take;
			}
		}
	}

	/**
	 * 计算行的大小
	 */
	public static int resolveSize(int mode, int size, int content) {
		// AT_MOST caps content at size, EXACTLY uses size, UNSPECIFIED keeps content, e.g. AT_MOST
		// 100 with content 140 gives 100.
		switch (mode) {
		case android.view.View.MeasureSpec.AT_MOST:
			content = Math.min(content, size);
			break;
		case android.view.View.MeasureSpec.EXACTLY:
			content = size;
			break;
		case android.view.View.MeasureSpec.UNSPECIFIED:
			break;
		}
		return content;
	}

	/**
	 * 权重值
	 */
	private static float getItemWeight(ViewBounds item, FlexLayoutConfig config) {
		// An item's own weight wins; otherwise the config default applies.
		return item.hasWeight() ? item.getWeight() : config.getWeight();
	}

	/**
	 * 获取子元素的摆放位置。
	 */
	private static int resolveItemGravity(ViewBounds item, FlexLayoutConfig config) {
		int gravity = config.getGravity();
		int itemGravity;
		// Both item and config gravity are made absolute before missing axes are filled, so the
		// filled bits come from the same transformed space.
		if (item != null && item.hasGravity()) {
			itemGravity = item.getGravity();
		} else {
			itemGravity = gravity;
		}
		itemGravity = resolveAbsoluteGravity(itemGravity, config);
		int absGravity = resolveAbsoluteGravity(gravity, config);
		// A missing axis is taken from the config gravity first, then falls back to LEFT and TOP.
		if ((itemGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
			itemGravity |= absGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		}
		if ((itemGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			itemGravity |= absGravity & Gravity.VERTICAL_GRAVITY_MASK;
		}
		if ((itemGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
			itemGravity |= Gravity.LEFT;
		}
		if ((itemGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			itemGravity |= Gravity.TOP;
		}
		return itemGravity;
	}

	/**
	 * 解析绝对的对齐方式
	 */
	public static int resolveAbsoluteGravity(int gravity, FlexLayoutConfig config) {
		// 交换水平和垂直的对齐位
		if (config.getDirection() == 1 && (gravity & Gravity.RELATIVE_LAYOUT_DIRECTION) == 0) {
			// Direction 1 moves horizontal bits into the vertical slot and back, e.g. LEFT 0x03
			// becomes TOP 0x30; gravity with the relative bit skips this.
			gravity = ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) << 4) | ((gravity & Gravity.VERTICAL_GRAVITY_MASK) >> 4);
		}
		// 相对对齐时将起止位置对调
		if (config.getAlignment() == 1 && (gravity & Gravity.RELATIVE_LAYOUT_DIRECTION) != 0) {
			// LEFT becomes RIGHT and RIGHT becomes LEFT. The vertical bits are kept.
			return ((gravity & Gravity.LEFT) == Gravity.LEFT ? Gravity.RIGHT : 0)
					| ((gravity & Gravity.RIGHT) == Gravity.RIGHT ? Gravity.LEFT : 0) | (gravity & Gravity.VERTICAL_GRAVITY_MASK);
		}
		return gravity;
	}

	/**
	 * 分布计算每行的数据
	 */
	public static void collectLines(List itemList, List lineList, FlexLayoutConfig config) {
		// A first empty line is added before the loop, so lineList gains at least one line even
		// for an empty itemList.
		FlexLine currentLine = new FlexLine(config);
		lineList.add(currentLine);
		int itemLen = itemList.size();
		for (int i = 0; i < itemLen; i++) {
			ViewBounds item = (ViewBounds) itemList.get(i);
			boolean newLine = false;
			// A newLine item always starts a new line. Overflow starts one only when the config is
			// reversed.
			if (item.isNewLine() || (config.isReversed() && !currentLine.canFit(item))) {
				newLine = true;
			}
			if (newLine) {
				// With direction 1 and alignment 1 new lines are prepended, reversing the order of
				// lines.
				currentLine = new FlexLine(config);
				if (config.getDirection() == 1
						&& config.getAlignment() == 1) {
					lineList.add(0, currentLine);
				} else {
					lineList.add(currentLine);
				}
			}
			// With direction 0 and alignment 1 items go to the front, reversing their order within
			// each line.
			if (config.getDirection() == 0
					&& config.getAlignment() == 1) {
				currentLine.insertItem(0, item);
			} else {
				currentLine.addItem(item);
			}
		}
	}

}
