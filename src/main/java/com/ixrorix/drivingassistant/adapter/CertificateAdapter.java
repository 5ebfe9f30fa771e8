/*
 * Shows six fixed certificate cards, with a background and title icon for each position. A card's
 * content image is shown only when its checkedFlags entry is true, and then shows the ImageItem
 * bitmap at that position or a placeholder. Click areas forward the card position: clickLayout to
 * IndexCallback.onItemSelected, and the photo, content and delete areas to SlotCallback's
 * onSlotPick, onSlotOpen and onSlotRetake. Before the list draws, setSelectedList must supply a
 * Boolean for every position, and the image entries must be added in position order after
 * clearItems.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.IndexCallback;
import com.ixrorix.drivingassistant.callback.SlotCallback;
import com.ixrorix.drivingassistant.data.ImageItem;

import java.util.ArrayList;

public class CertificateAdapter extends BaseContextAdapter {

	/**
	 * Needs a non-null Boolean at each index from 0 to 5; getView unboxes the entry directly.
	 */
	private ArrayList checkedFlags = new ArrayList();

	/**
	 * Holds an ImageItem or null per position, indexed by card position; getView reads it only for
	 * checked cards.
	 */
	private ArrayList bitmaps = new ArrayList();

	/**
	 * Its length fixes the card count at six; titleIcons is indexed by the same position, so both
	 * arrays must stay the same length.
	 */
	int[] backgroundIcons = new int[] { R.drawable.icon_1, R.drawable.icon_2,
			R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5,
			R.drawable.icon_6 };
	int[] titleIcons = new int[] { R.drawable.icon_sfz_true,
			R.drawable.icon_sfz_false, R.drawable.icon_jsz,
			R.drawable.icon_xsz, R.drawable.icon_jqxd, R.drawable.icon_syx };

	/**
	 * Content images are width - 50 wide with a 906:591 aspect; with width 1000 they are 950 by
	 * 619, since 950*591/906 truncates to 619.
	 */
	private int width;

	IndexCallback toggleListener;
	SlotCallback cardListener;

	public CertificateAdapter(Context context, int width,
			IndexCallback toggleCallback, SlotCallback cardCallback) {
		super(context);
		this.width = width;
		this.toggleListener = toggleCallback;
		this.cardListener = cardCallback;
	}

	@Override
	public int getCount() {
		return backgroundIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return backgroundIcons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item, null);
			// The holder constructor stores itself as the view's tag, so the getTag below works
			// for new and recycled views alike.
			new ImageCardHolder(convertView);
		}
		ImageCardHolder holder = (ImageCardHolder) convertView.getTag();

		boolean checked = (Boolean) checkedFlags.get(position);

		// Hiding is needed on every bind because a recycled view may have shown content for
		// another card.
		if (checked == false) {// 隐藏证件内容图片
			holder.contentImage.setVisibility(View.GONE);

		} else {// 显示证件内容
			holder.contentImage.setVisibility(View.VISIBLE);
			LayoutParams params = new LayoutParams(width - 50,
					(width - 50) * 591 / 906);
			holder.contentImage.setLayoutParams(params);
			// A null entry at this position falls back to the icon_dibu placeholder.
			if (bitmaps.get(position) != null) {
				ImageItem item = (ImageItem) bitmaps.get(position);
				Bitmap bitmap = item.getBitmap();
				holder.contentImage.setImageBitmap(bitmap);
			} else {
				holder.contentImage.setImageResource(R.drawable.icon_dibu);
			}
		}

		// The listeners are rebuilt on every bind so a recycled view reports its current position,
		// not the one it was created for.
		holder.contentImage
				.setOnClickListener(new CardContentClickListener(this, position));

		holder.clickLayout
				.setOnClickListener(new CardToggleClickListener(this, position));

		holder.backgroundLayout.setBackgroundResource(backgroundIcons[position]);
		holder.titleImage.setImageResource(titleIcons[position]);
		holder.photoLayout
				.setOnClickListener(new CardCameraClickListener(this, position));
		holder.deleteLayout.setOnClickListener(new CardDeleteClickListener(
				this, position));
		return convertView;
	}

	public class ImageCardHolder {
		LinearLayout backgroundLayout;
		LinearLayout deleteLayout;
		ImageView titleImage;
		ImageView contentImage;
		LinearLayout photoLayout;
		LinearLayout clickLayout;

		public ImageCardHolder(View view) {
			backgroundLayout = (LinearLayout) view
					.findViewById(R.id.Linear_background);
			deleteLayout = (LinearLayout) view.findViewById(R.id.Linear_delete);
			titleImage = (ImageView) view.findViewById(R.id.image_title);
			contentImage = (ImageView) view.findViewById(R.id.image_content);
			photoLayout = (LinearLayout) view.findViewById(R.id.Linear_photo);
			clickLayout = (LinearLayout) view.findViewById(R.id.Linear_click);
			view.setTag(this);
		}

	}

	/**
	 * Keeps the caller's list itself, so the caller's later edits show on the next redraw; this
	 * method does not redraw by itself.
	 */
	public void setSelectedList(ArrayList checkedFlags) {
		this.checkedFlags = checkedFlags;
	}

	/**
	 * Entries are appended, so they line up with card positions only when added in order after
	 * clearItems.
	 */
	public void addItem(ImageItem item) {
		bitmaps.add(item);
	}

	/**
	 * Empties the image entries; addItem must then be called once per position, in order, to
	 * refill them.
	 */
	public void clearItems() {
		bitmaps.clear();
	}
	
}
