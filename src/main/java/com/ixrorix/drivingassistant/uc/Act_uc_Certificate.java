/*
 * Shows six certificate photo slots filled from the cropped images in the app's "Certificate/cut/"
 * storage directory. loadSlots maps each file to a slot by the first character of its name, then
 * ThumbnailTask builds the thumbnails on a background thread and hands all of them to the adapter
 * in one progress update. selectSlot empties the adapter, marks one slot as selected and reloads
 * every slot. After request 1 returns RESULT_OK, tempFile and cropFile go to
 * ImageUtil.compressImagePair and selectedSlot is reselected so the new crop is shown.
 */
package com.ixrorix.drivingassistant.uc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.CertificateAdapter;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.ImageItem;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-个人证件
 * 
 */
public class Act_uc_Certificate extends Act_Base {

	private TextView titleText;
	/**
	 * Booleans read by position as slot indices, true for the selected slot; the adapter receives
	 * this same list through setSelectedList.
	 */
	ArrayList slotSelected = new ArrayList();
	CertificateAdapter adapter;
	private List imageFiles;
	/**
	 * Holds a file path for each filled slot and an empty string for each empty slot.
	 */
	private ArrayList slotPaths = new ArrayList();
	/**
	 * Read by onActivityResult, so these must be set before request 1 returns.
	 */
	int selectedSlot;
	File tempFile;
	File cropFile;	
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_picture);
		initViews();
		trackEvent("op_page","用户中心-个人证件界面");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView1);
		titleText = (TextView) findViewById(R.id.part_top_text_title);
		titleText.setText("我的证件");
		loadSlots();
		
		adapter = new CertificateAdapter(this,screenWidth,new CertificateToggleListener(this),new CertificatePhotoListener(this));
		adapter.setSelectedList(slotSelected);
		listView.setAdapter(adapter);
	}
	
	// 打开图片
	void openImage(String urlPath) {
		// 打开图片
		File file = new File(urlPath);
		if (file.exists()) {
			// Only warns when auto-rotation is off (setting 0); the viewer is opened either way.
			if (Settings.System.getInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
				showToast("请打开屏幕自动旋转功能");
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.getPath()),
					"image/*");
			startActivity(intent);

		} else {
			showToast("你还没有相关图片,请先拍照");
		}
	}

	private void loadSlots() {
		File sdPath = new File(FileUtils.getStorageDir(this, "Certificate/cut/"));
		imageFiles = FileUtils.listFilesSorted(sdPath);		
		// Reset to six empty strings on each load, so a file deleted since the last load leaves
		// its slot empty.
		slotPaths.clear();
		for (int i = 0; i < 6; i++) {
			slotSelected.add(false);
			slotPaths.add("");
		}
		if (imageFiles != null && !imageFiles.isEmpty()) {
			for (int i = 0; i < imageFiles.size(); i++) {
				// The slot comes from the first character of the file name, so a file named
				// "2a.jpg" lands in slot 2 when that digit parses. A later file in sorted order
				// with the same first character overwrites the earlier path.
				int index = StringUtils.toInteger(((File)imageFiles.get(i)).getName().substring(0, 1));
				// The index must fall within 0 to 5, because set on this six-entry list throws
				// otherwise.
				slotPaths.set(index, ((File)imageFiles.get(i)).getPath());
			}			
		}
		
		new ThumbnailTask().execute();
	}

	class ThumbnailTask extends AsyncTask {
		@Override
		public void onProgressUpdate(Object... values) {
			publishItems((ImageItem[]) values);
		}

		@Override
		protected Object doInBackground(Object... params) {
			int i = 0;
			// One item per slot, in slot order, so adapter positions line up with slot indices.
			ImageItem[] itemTask = new ImageItem[slotPaths.size()];
			if (!slotPaths.isEmpty()) {
				for (i = 0; i < slotPaths.size(); i++) {
					if (!StringUtils.isEmpty((String) slotPaths.get(i))) {
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							Bitmap bitmap = BitmapFactory.decodeFile((String) slotPaths.get(i), options);
							// 按证件比例生成缩略图
							Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, screenWidth - 50,
									(screenWidth - 50) * 591 / 906);
							bitmap.recycle();
							Bitmap roundedCorners = ImageUtil.toRoundedCorners(thumbnail);
							// A null rounded image, a decode exception and an empty slot all fall
							// back to the icon_dibu resource with an empty path.
							if (roundedCorners != null) {
								itemTask[i] = new ImageItem(roundedCorners, (String) slotPaths.get(i));
							} else {
								Bitmap originalBitmap = FileUtils.loadBitmapResource(Act_uc_Certificate.this, R.drawable.icon_dibu);
								itemTask[i] = new ImageItem(originalBitmap, "");
							}
						} catch (Exception e) {
							Bitmap originalBitmap = FileUtils.loadBitmapResource(Act_uc_Certificate.this, R.drawable.icon_dibu);
							itemTask[i] = new ImageItem(originalBitmap, "");							
						}
					}  else {
						// default
						Bitmap originalBitmap = FileUtils.loadBitmapResource(Act_uc_Certificate.this, R.drawable.icon_dibu);
						itemTask[i] = new ImageItem(originalBitmap, "");
					}
				}
			}
			// The whole array goes out in one publishProgress call, and onProgressUpdate casts it
			// back to ImageItem[] on the UI thread.
			publishProgress(itemTask);

			return null;
		}

		public void publishItems(ImageItem... items) {
			addItems(items);
		}
	}
	
	private void addItems(ImageItem... items) {
		for (ImageItem item : items) {
			adapter.addItem(item);
		}
		// Notified once, after every item has been added.
		adapter.notifyDataSetChanged();
	}
	
	public void selectSlot(int pos) {
		// Rebuilding starts by emptying the adapter, because loadSlots adds a fresh item for every
		// slot on each run.
		adapter.clearItems();
		slotSelected.clear();
		// Exactly one entry is true, at pos; a pos outside 0 to 5 leaves every entry false.
		for(int i = 0; i < 6; i++) {
			if (i == pos) {
				slotSelected.add(true);
			} else {
				slotSelected.add(false);
			}
		}
		
		adapter.setSelectedList(slotSelected);
		loadSlots();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	    switch(requestCode) {
	    case 1:
	        if (resultCode == RESULT_OK) {
	        	// Only request code 1 with RESULT_OK is handled; any other result is ignored.
	        	ImageUtil.compressImagePair(tempFile, screenWidth, screenHeight, cropFile);	   
	        	selectSlot(selectedSlot);
	        }
	        break;
	    }
	}	
}
