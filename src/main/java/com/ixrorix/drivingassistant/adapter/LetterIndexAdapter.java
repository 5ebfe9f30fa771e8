/*
 * Backs a letter-indexed list of CityItem rows: each row shows the city name, with a header on the
 * first row of each run of equal getLetter values. The constructor fills letterPositions and
 * sectionLetters from getName, recording each index whose name differs from the one before it.
 */
package com.ixrorix.drivingassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.CityItem;

import java.util.HashMap;
import java.util.List;

/**
 * 字母索引的适配器
 */
public class LetterIndexAdapter extends BaseContextAdapter {
	/**
	 * Maps a name to the index that starts its run; a later run with the same name overwrites the
	 * earlier index.
	 */
	private HashMap letterPositions;
	private List items;
	/**
	 * Same length as the list; an index holds the name that starts a run there and is null
	 * elsewhere.
	 */
	private String[] sectionLetters;

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public LetterIndexAdapter(Context context, List list) {
		super(context);
		items = list;
		letterPositions = new HashMap();
		sectionLetters = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String prevLetter = i - 1 >= 0 ? ((CityItem) list.get(i - 1))
					.getName() : " ";
			String currentLetter = ((CityItem) list.get(i)).getName();
			boolean isSame = StringUtils.isEqual(prevLetter, currentLetter);
			if (!isSame) {
				String letter = ((CityItem) list.get(i)).getName();
				letterPositions.put(letter, i);
				sectionLetters[i] = letter;
			}
		}
	}

	public int getCount() {
		return items.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LetterViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_two, null);
			holder = new LetterViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.listitem_two_title);
			holder.letter = (TextView) convertView
					.findViewById(R.id.listitem_two_letter);
			convertView.setTag(holder);
		} else {
			holder = (LetterViewHolder) convertView.getTag();
		}
		CityItem city = (CityItem) items.get(position);
		holder.title.setText(city.getName());
		String currentLetter = city.getLetter();
		// Row 0 compares against a single space, so a normal letter gets a header there; for
		// example, letters A, B, B put headers on rows 0 and 1.
		String previousLetter = position - 1 >= 0 ? ((CityItem) items
				.get(position - 1)).getLetter() : " ";
		if (!StringUtils.isEqual(previousLetter, currentLetter)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(currentLetter);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class LetterViewHolder {
		TextView title;
		TextView letter;

		private LetterViewHolder() {
		}
	}
}
