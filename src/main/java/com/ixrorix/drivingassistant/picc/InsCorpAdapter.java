/*
 * Lists insurance companies with a logo and name per row, reusing rows through a view holder. An
 * empty logo value shows the bundled default icon directly; otherwise ImageUtil is asked to
 * display the logo URL, with the same default icon passed along.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.InsuranceCorp;

import java.util.ArrayList;

public class InsCorpAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Elements are cast to InsuranceCorp in getView, so the list must hold only that type.
     */
    private ArrayList corps;

    public InsCorpAdapter(Context context, ArrayList corps) {
        this.corps = corps;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return corps.size();
    }

    @Override
    public Object getItem(int position) {
        return corps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views cached only when no recycled view is given.
        if (convertView == null) {
            CorpViewHolder holder = new CorpViewHolder();

            convertView = inflater.inflate(R.layout.act_ins_corp_item, null);

            holder.logoImage = (ImageView) convertView
                    .findViewById(R.id.ivInsCorp);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tvInsCorp);

            convertView.setTag(holder);
        }
        CorpViewHolder holder = (CorpViewHolder) convertView.getTag();
        InsuranceCorp model = (InsuranceCorp) corps.get(position);
        // Both branches set the logo on each bind, which matters because rows are recycled.
        if (StringUtils.isEmpty(model.getLogo())) {
            // 默认的设置
            holder.logoImage.setImageResource(R.drawable.car_default_icon);
        } else {
            ImageUtil.displayImage(model.getLogo(),
                    holder.logoImage, R.drawable.car_default_icon, 0);
        }

        holder.nameText.setText(model.getName());

        return convertView;
    }

     /**
      * Caches the two views of one row.
      */
     static final class CorpViewHolder {
        ImageView logoImage;
        TextView nameText;
    }
}
