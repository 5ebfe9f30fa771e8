/*
 * Backs a four-cell grid of certificate photos and drives their capture, upload and summary. Each
 * cell's image, delete and photo views carry the cell index as a string tag and call the shared
 * PhotoPicker, which holds the path, upload state and certificate URL for each index. The picker
 * reports back through this adapter's onSuccess and onFailure. notifyIfComplete and each onFailure
 * start the next pending upload, and once none is pending they hand a comma-separated title=url
 * string to the CertInfoListener. The host forwards onActivityResult here so the picker sees
 * camera or gallery results.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.callback.ResultCallback;
import com.ixrorix.drivingassistant.data.PhotoPicker;
import com.ixrorix.drivingassistant.webview.WebImageView;

import java.io.File;

public class CertAdapter extends BaseAdapter implements ResultCallback {

    /**
     * Background and title-icon drawables are indexed by list position in getView, so each array
     * needs at least getCount() entries.
     */
    int[] backgroundIds = new int[] {
            R.drawable.icon_1,
            R.drawable.icon_2,
            R.drawable.icon_3,
            R.drawable.icon_4,
            R.drawable.icon_5,
            R.drawable.icon_6
    };
    int[] titleIconIds = new int[] {
            R.drawable.icon_sfz_true,
            R.drawable.icon_sfz_false,
            R.drawable.icon_jsz,
            R.drawable.icon_xsz,
            R.drawable.icon_jqxd,
            R.drawable.icon_syx,
    };


    private String cxid;
    private Context context;
    private CertInfoListener infoListener;
    private LayoutInflater inflater;

    /**
     * Shared by all click listeners and callbacks; every per-index path, upload check and URL
     * lookup goes through it.
     */
    PhotoPicker picker;

    /**
     * The titles supply the missing-file toast text and the keys of buildInfoString, and their
     * length of 4 bounds every per-certificate loop, matching getCount.
     */
    private String[] titles = new String[] { "身份证(正)", "身份证(反)", "驾驶证", "行驶证"  };

    public CertAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.picker = new PhotoPicker(context);
        this.picker.setListener(this);
    }

    public void setInfoListener(CertInfoListener listener) {
        this.infoListener = listener;

    }

    /**
     * Passes the same id to the picker as its user prefix.
     */
    public void setCxid(String cxid) {
        this.cxid = cxid;
        this.picker.setUserPrefix(cxid);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Object getItem(int index) {

        // Returns the picker's local file path for the cell, not a model object.
        return picker.getPath(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // Child views are inflated and cached in a holder only when there is no recycled view to
        // reuse.
        if (convertView == null) {
            FrameLayout gridItem = (FrameLayout) inflater.inflate(R.layout.act_ins_cert_item, null);
            CertViewHolder holder = new CertViewHolder();
            holder.background = (LinearLayout) gridItem.findViewById(R.id.Linear_background);
            holder.titleImage = (ImageView) gridItem.findViewById(R.id.image_title);
            holder.deleteLayout = (LinearLayout) gridItem.findViewById(R.id.Linear_delete);
            holder.photoLayout = (LinearLayout) gridItem.findViewById(R.id.Linear_photo);
            holder.image = (WebImageView) gridItem.findViewById(R.id.image_content);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridItem.setTag(holder);
            convertView = gridItem;
        }

        CertViewHolder holder = (CertViewHolder) convertView.getTag();

        holder.background.setBackgroundResource(backgroundIds[index]);
        holder.titleImage.setImageResource(titleIconIds[index]);

        // The image is reloaded from the picker's file for this index on every bind, so a recycled
        // cell shows the right certificate.
        File f = new File(picker.getPath(index));
        holder.image.setImageFromFile(f);
        // Listeners read the index back from the view's string tag, parsing it with
        // Integer.valueOf.
        holder.image.setTag(index + "");
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a cell whose file exists opens it in an external viewer; with no file
                // yet it opens the picker's photo choice for that index.
                File f = new File(picker.getPath(Integer.valueOf((String) v.getTag()).intValue()));
                if (f.exists()) {
                    openImage(f);
                } else {
                    picker.showPhotoChoice(Integer.valueOf((String) v.getTag()));
                }

            }
        });


        holder.deleteLayout.setTag(index + "");
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After deleting, notifyDataSetChanged rebinds the grid from the picker's changed
                // state.
                picker.deleteImage(Integer.valueOf((String) v.getTag()));
                CertAdapter.this.notifyDataSetChanged();
            }
        });

        holder.photoLayout.setTag(index + "");
        holder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.showPhotoChoice(Integer.valueOf((String) v.getTag()));
            }
        });

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position reports disabled, so the grid handles no item clicks itself; only the
        // child views' listeners react.
        return false;
    }

    /**
     * Checks in order: every file must exist locally, otherwise a toast names the first missing
     * one; then a stale file starts uploading and the method stops; only when nothing needs
     * uploading is the info string delivered.
     */
    public void notifyIfComplete() {
        if (this.checkAllFilesExist()) {
            if (!fillMissingCert()) {
                if (this.infoListener != null) {
                    String info = this.buildInfoString();
                    this.infoListener.onInfoReady(info);
                }
            }
        }
    }


    /**
     * 补齐证件文件.
     */
    private boolean fillMissingCert() {
        // Starts at most one upload per call, for the lowest index that needs it, and returns true
        // if it did; later indexes wait for the next call from onFailure or notifyIfComplete.
        boolean needLoading = false;
        for (int i = 0 ; i < titles.length ; i ++) {
            if (picker.isNeedUpdate(i)) {
                // 如果有文件没有上传，先上传文件
                picker.startUpload(i);
                needLoading = true;
                break;
            }
        }
        return needLoading;
    }


    /**
     * Returns false at the first missing file after a toast with its title, e.g. a missing file at
     * index 2 shows the prompt for 驾驶证.
     */
    private boolean checkAllFilesExist() {
        boolean ret = false;
        for (int i = 0; i < titles.length; i++) {
            String path = picker.getPath(i);
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(context, "请添加" + titles[i], Toast.LENGTH_SHORT).show();
                return ret;
            }
        }
        ret = true;
        return ret;
    }



    @Override
    public void onSuccess(int statusCode, String content) {
        // A success callback only refreshes the grid; it does not start the next upload.
        CertAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, String content) {
        // 如果还有要上传的，继续上传
        if (!fillMissingCert()) {
            if (this.infoListener != null) {
                // 如果已经没有要上传的数据了，就提交给界面看是否可以完成
                String info = this.buildInfoString();
                this.infoListener.onInfoReady(info);
            }
        }
    }

    /**
     * 证件URL表示
     */
    private String buildInfoString() {
        // Joins title=url pairs with commas after removing parentheses from titles, e.g.
        // 身份证正=u0,身份证反=u1,驾驶证=u2,行驶证=u3.
        String ret = "";

        for (int i = 0; i < titles.length; i++) {

            String url = picker.getCertUrl(i);

            String title = titles[i].replace("(", "")
                    .replace(")", "");
            String str = title + "=" + url;
            if (ret.length() > 0) {
                ret += "," + str;
            } else {
                ret += str;
            }
        }

        return ret;

    }

    /**
     * The host activity has to call this for the picker's result handling to run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        picker.onActivityResult(requestCode, resultCode, data);
    }



     /**
      * Caches one cell's views so a rebind does no findViewById lookups.
      */
     static final class CertViewHolder {
        LinearLayout  background;
        ImageView titleImage;
        WebImageView image;

        LinearLayout deleteLayout;
        LinearLayout photoLayout;
    }

    /**
     * Receives the comma-separated certificate string once all files exist and no upload is
     * pending.
     */
    interface CertInfoListener {
        void onInfoReady(String info);
    }


    /**
     * 查看图片
     */
    private void openImage(File outputFile) {
        if (outputFile == null || !outputFile.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + outputFile.getPath()), "image/*");
        context.startActivity(intent);
    }


}
