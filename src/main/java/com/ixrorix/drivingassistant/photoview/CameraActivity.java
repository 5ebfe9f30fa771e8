/*
 * Lets the user take accident photos sorted into five categories, one ViewPager page each, with a
 * grid of six slots. takePicture chooses the output file and opens the camera. onActivityResult
 * then compresses the photo on a background thread. It records it through AppDatabase.saveImage
 * only when the compressed copy exists, and posts to refreshHandler, which closes the loading
 * dialog and reloads the current category on the UI thread. loadPhotos rebuilds the grid from the
 * files on disk each time, and it shares curIndex, deleteMode, imageNames and photoPaths with the
 * other steps.
 */
package com.ixrorix.drivingassistant.photoview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.CameraPhotoGridAdapter;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.database.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 现场拍照：extras "sgId"（事故编号）、"curIndex"（照片类别 0-4，对应 R.array.sgclphotos）。
 * 每个类别一页，最多 6 张；照片存为 事故相册/&lt;名&gt; 与 事故相册/example&lt;类别&gt;/&lt;名&gt;（名以 sgId 开头），
 * 并登记到 sg_image 待上传。右上角切换删除模式，删除模式下点照片即删除，否则打开大图浏览。
 */
public class CameraActivity extends Act_Base {
	/**
	 * Maximum photos per category. loadPhotos pads the grid to this many slots, and takePicture
	 * refuses to open the camera once this many photos exist.
	 */
	private static final int SLOTS = 6;

	List<View> pageViews = new ArrayList<View>();
	ArrayList<String> imageNames = new ArrayList<String>();
	List<String> photoPaths = new ArrayList<String>();
	boolean deleteMode = false;
	String sgId;
	/**
	 * Created on the main thread, so messages sent from the worker thread in onActivityResult run
	 * here on the UI thread, where views may be touched. A what of 0 reloads the current page; any
	 * other value only closes the dialog.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (msg.what == 0) {
				loadPhotos(curIndex);
			}
		}
	};

	private ViewPager viewPager;
	private TextView modeText;
	private GridView[] grids;
	/**
	 * Category of the visible page. onCreate and the page listener keep it in step with the
	 * ViewPager, and onActivityResult captures it as the category of a new photo.
	 */
	private int curIndex;
	private File photoFile;
	private String photoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_camera);
		((TextView) findViewById(R.id.part_top_text_title)).setText("现场拍照");
		modeText = (TextView) findViewById(R.id.part_top_text_right);
		modeText.setVisibility(View.VISIBLE);
		modeText.setText(R.string.delete);

		sgId = getIntent().getStringExtra("sgId");
		curIndex = getIntent().getIntExtra("curIndex", 0);
		String[] labels = getResources().getStringArray(R.array.sgclphotos);
		String[] hints = getResources().getStringArray(R.array.sgclphototext);
		// Five pages are built, so R.array.sgclphotos and R.array.sgclphototext must each have at
		// least five entries, or the loop throws ArrayIndexOutOfBoundsException.
		int count = 5;
		grids = new GridView[count];
		for (int i = 0; i < count; i++) {
			pageViews.add(createPage(i, labels[i], hints[i], count));
		}
		viewPager = (ViewPager) findViewById(R.id.act_camera_viewpager);
		viewPager.setAdapter(new CameraPagerAdapter(this));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				curIndex = position;
				loadPhotos(position);
			}
		});
		// For a non-zero start index, this call fires onPageSelected, so that page loads twice.
		// For index 0 no page change is dispatched, and the explicit load below is what fills the
		// grid.
		viewPager.setCurrentItem(curIndex);
		loadPhotos(curIndex);
	}

	/**
	 * Builds the page for one category. The arrows move the pager by one, and the take-picture
	 * button passes this page's type. The grid is kept in grids[type] so loadPhotos can reach it
	 * later.
	 */
	private View createPage(final int type, String label, String hint, int count) {
		View page = getLayoutInflater().inflate(R.layout.viewpager_layout, null);
		((TextView) page.findViewById(R.id.viewpager_photos_text)).setText(label);
		((TextView) page.findViewById(R.id.viewpager_content)).setText(hint);
		View left = page.findViewById(R.id.viewpager_leftbtn);
		View right = page.findViewById(R.id.viewpager_rightbtn);
		// Hides the left arrow on the first page and the right arrow on the last, so the arrow
		// clicks never ask for page -1 or page count.
		left.setVisibility(type == 0 ? View.INVISIBLE : View.VISIBLE);
		right.setVisibility(type == count - 1 ? View.INVISIBLE : View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(type - 1);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(type + 1);
			}
		});
		page.findViewById(R.id.viewpager_takepicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture(type);
			}
		});
		grids[type] = (GridView) page.findViewById(R.id.viewpager_photos);
		grids[type].setOnItemClickListener(new PhotoItemClickListener(this, type));
		return page;
	}

	/** 读出某类别下本事故的照片（最多 6 张），空位为 "" */
	final void loadPhotos(int type) {
		// Clears the shared lists first, so they describe only the category being loaded.
		// takePicture checks its limit against imageNames.
		imageNames.clear();
		photoPaths.clear();
		// Lists the files in this category's compressed-photo folder that carry the sgId prefix.
		// At most the first SLOTS are kept, in the order the helper returns them.
		List files = FileUtils.listFilesWithPrefix(
				new File(FileUtils.getStorageDir(this, "事故相册/example" + type)), sgId);
		if (files != null) {
			for (int i = 0; i < files.size() && i < SLOTS; i++) {
				File f = (File) files.get(i);
				imageNames.add(f.getName());
				photoPaths.add(f.getPath());
			}
		}
		// Counts real photos before padding. For example, with 2 files the paths become [a, b, "",
		// "", "", ""], and the highlight goes to index 2, the first empty slot.
		int taken = photoPaths.size();
		while (photoPaths.size() < SLOTS) {
			photoPaths.add("");
		}
		// 每次换新适配器，旧格子里的图片和高亮不会留到空位上
		CameraPhotoGridAdapter adapter = new CameraPhotoGridAdapter(this, screenWidth / 4);
		adapter.setHighlightPosition(taken);
		adapter.setDeleteVisible(deleteMode);
		// Passes a copy, so a later loadPhotos clearing photoPaths does not change the list this
		// adapter holds.
		adapter.setPaths(new ArrayList<String>(photoPaths));
		grids[type].setAdapter(adapter);
	}

	private void takePicture(int type) {
		// Uses imageNames from the most recent loadPhotos call. Page changes and finished captures
		// both reload it for the current category.
		if (imageNames.size() >= SLOTS) {
			showToast("该类照片最多" + SLOTS + "张");
			return;
		}
		// The name starts with sgId so loadPhotos finds it by prefix, followed by the category and
		// the current milliseconds, as in A1_2_<millis>.jpg for category 2.
		photoName = sgId + "_" + type + "_" + System.currentTimeMillis() + ".jpg";
		// Kept in fields because the camera returns through onActivityResult, which needs to know
		// which file it wrote.
		photoFile = FileUtils.getAccidentPhotoDir(this, photoName);
		AppUtil.openCamera(this, Uri.fromFile(photoFile));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled camera, and the case where no file was ever
		// chosen.
		if (requestCode != 1 || resultCode != Activity.RESULT_OK || photoFile == null) {
			return;
		}
		// Copies the fields into locals before starting the thread, so the worker uses this
		// capture's category and file even if curIndex or photoName change meanwhile.
		final int type = curIndex;
		final File full = photoFile;
		final String name = photoName;
		loadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 原图写回 事故相册/<名>，压缩图写到 事故相册/example<类别>/<名>
				File example = FileUtils.getAccidentPhotoFile(CameraActivity.this, "example" + type, name);
				ImageUtil.compressImagePair(full, screenWidth, screenHeight, example);
				// Registers the photo only when the compressed copy was written, so a failed
				// compression adds no database row.
				if (example.exists()) {
					AppDatabase.saveImage(CameraActivity.this, sgId, String.valueOf(type), name);
				}
				// Posts even when compression failed, so the loading dialog is dismissed and the
				// page reloads in every case.
				refreshHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left:
			// The left title button finishes the screen with result code 0.
			setResult(0);
			finish();
			break;
		case R.id.part_top_text_right:
			// Toggles delete mode and reloads, because the newly built adapter is what carries the
			// delete-visible flag to the grid cells.
			deleteMode = !deleteMode;
			modeText.setText(deleteMode ? R.string.ok : R.string.delete);
			loadPhotos(curIndex);
			break;
		default:
			break;
		}
	}
}
