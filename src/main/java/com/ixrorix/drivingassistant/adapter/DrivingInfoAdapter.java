/*
 * Binds InfoItem rows into a recycled list layout and opens the detail activity when a row is
 * tapped. setData either replaces or appends rows and records a category code. Every row's click
 * listener reads that code when it fires, so the code set last applies to all rows. Rows reuse a
 * NewsHolder kept in the view tag, and the thumbnail size is fixed once, when a row view is first
 * inflated.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Web_Review;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.InfoItem;

import java.util.ArrayList;

/**
 * 资讯列表的适配器：每行一张缩略图、标题、摘要、点击数和评论数，点击打开资讯详情
 */
public class DrivingInfoAdapter extends BaseContextAdapter {
	/**
	 * Owned by the adapter; setData copies entries in, so later changes to the caller's list are
	 * not seen.
	 */
	private ArrayList<InfoItem> items = new ArrayList<InfoItem>();
	private int screenWidth;
	/**
	 * Category of the rows shown, passed to the detail page as isLook.
	 */
	private int code;

	public DrivingInfoAdapter(Context context, int screenWidth) {
		super(context);
		this.screenWidth = screenWidth;
	}

	/**
	 * mode 1 replaces the rows, 0 appends them (load more). A null list only changes the code.
	 */
	public void setData(ArrayList list, int mode, int code) {
		this.code = code;
		// Any mode other than 1 appends; mode 1 with a null list clears all rows.
		if (mode == 1) {
			items.clear();
		}
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_img_three, null);
			holder = new NewsHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.listitem_img_three_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.listitem_img_three_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.listitem_img_three_content);
			holder.hitsView = (TextView) convertView.findViewById(R.id.listitem_img_three_hits);
			// The thumbnail is a quarter of the screen wide at 4:3, e.g. 1080 gives 270 x 202.
			ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
			lp.width = screenWidth / 4;
			lp.height = screenWidth * 3 / 16;
			holder.imageView.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (NewsHolder) convertView.getTag();
		}
		InfoItem item = items.get(position);
		// The else branch sets VISIBLE again because a recycled row may have been hidden for an
		// earlier item.
		if (StringUtils.isEmpty(item.getPicture())) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			ImageUtil.displayImage(item.getPicture(), holder.imageView,
					R.drawable.gridview_loading, 0);
		}
		holder.titleView.setText(item.getTitle());
		holder.contentView.setText(item.getDescription());
		// E.g. 12 hits and 3 comments show as "阅读 12  评论 3".
		holder.hitsView.setText("阅读 " + item.getHits() + "  评论 " + item.getCommentCount());
		// Rebound on every call so a recycled row opens the item it now shows.
		convertView.setOnClickListener(new NewsClickListener(item));
		return convertView;
	}

	class NewsHolder {
		ImageView imageView;
		TextView titleView, contentView, hitsView;
	}

	/**
	 * Opens the detail page; the extra keys are the ones Act_Web_Review reads.
	 */
	class NewsClickListener implements View.OnClickListener {
		private final InfoItem item;

		NewsClickListener(InfoItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, Act_Web_Review.class);
			intent.putExtra("news_id", item.getId());
			intent.putExtra("news_title", item.getTitle());
			// code is read at click time, so after a later setData with another code, earlier rows
			// send the new one.
			intent.putExtra("isLook", code);
			intent.putExtra("pl_number", item.getCommentCount());
			context.startActivity(intent);
		}
	}
}
