/*
 * Collects four certificate photos (ID card front and back, driving licence, vehicle licence) and
 * a typed random code, uploads the photos and then opens Act_picc_pay. Previously cropped images
 * are read from the Certificate/cut/ storage folder and matched to slots by the first character of
 * each file name. LoadPhotosTask decodes them into thumbnails off the UI thread, and setPhotoItems
 * and refreshPhotoViews show them. Tapping a slot records photoIndex and its camera and crop files
 * and offers a camera or gallery choice, whose result goes to a save thread; Confirm validates
 * everything, then starts uploading from slot 0.
 */
package com.ixrorix.drivingassistant.picc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.ImageItem;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Act_picc_buy extends Act_Base {
	
	private RelativeLayout idFrontLayout, idBackLayout, licenseLayout, vehicleLicenseLayout;
	private ImageView idFrontImage, idBackImage, licenseImage, vehicleLicenseImage;
	private Button confirmButton, checkInsureButton;
	private EditText randomInput;
	private TextView moneyText, randomText;
	
	/**
	 * Slot 0 to 3 of the last tapped photo area; it names the camera and crop files, so it is set
	 * before the source dialog opens.
	 */
	private int photoIndex; // 当前选取的图片索引
	/**
	 * After loadPhotos it holds four entries, where an empty string means no saved file for that
	 * slot.
	 */
	private ArrayList photoPaths = new ArrayList();
	private List savedFiles;
	
	private String cxid, insuredAmount, randomCode; // 车险信息ID、保险金额、随机码
	File cameraFile, cropFile;
	Handler photoSavedHandler = new PhotoSavedHandler(this), resultHandler = new ImageUploadHandler(this);
	
	/**
	 * Decoded images in slot order; placeholders carry an empty path, which checkInputs treats as
	 * a missing photo.
	 */
	ArrayList photoItems = new ArrayList();
	
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_picc_buy);
		((TextView)findViewById(R.id.part_top_text_title)).setText("购买车险");
		
		idFrontImage = findViewById(R.id.ivsfzz);
		idBackImage = findViewById(R.id.ivsfzf);
		licenseImage = findViewById(R.id.ivjsz);
		vehicleLicenseImage = findViewById(R.id.ivxsz);
		
		idFrontLayout = findViewById(R.id.rlsfzz);
		idBackLayout = findViewById(R.id.rlsfzf);
		licenseLayout = findViewById(R.id.rljsz);
		vehicleLicenseLayout = findViewById(R.id.rlxsz);
		
		moneyText = findViewById(R.id.tvMoney);
		randomText = findViewById(R.id.tvRandom);
		randomInput = findViewById(R.id.etRandom);
		
		confirmButton = findViewById(R.id.bConfirm);
		confirmButton.setOnClickListener(this);
		
		checkInsureButton = findViewById(R.id.bCheckInsure);
		checkInsureButton.setOnClickListener(this);
		
		idFrontLayout.setOnClickListener(this);
		idBackLayout.setOnClickListener(this);
		licenseLayout.setOnClickListener(this);
		vehicleLicenseLayout.setOnClickListener(this);
		
		// A new six-digit code is made each time the screen is created, so the user must type the
		// code shown on this instance.
		randomCode = makeRandomCode();
		randomText.setText("随机码:" + randomCode);
		
		loadPhotos();
		
		cxid = getIntent().getStringExtra("cxid");
		insuredAmount = getIntent().getStringExtra("cx_money");
		
		moneyText.setText("保险金额:" + insuredAmount);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == R.id.part_top_text_left) {
			finish();
		} else if (v.getId() == R.id.bConfirm) {
			// checkInputs returns true when something is wrong, so uploading starts only when it
			// returns false.
			if (!checkInputs())
				uploadFirstPhoto();
		} else if (v.getId() == R.id.bCheckInsure) {
			Intent intent = new Intent(this, Act_Web.class);
			
			intent.putExtra("url", AppUtil.cxInfoUrl + "/" + cxid);
			intent.putExtra("type", 1);
			
			startActivity(intent);
		} else {
			if (v.getId() == R.id.rlsfzz)
				photoIndex = 0;
			else if (v.getId() == R.id.rlsfzf)
				photoIndex = 1;
			else if (v.getId() == R.id.rljsz)
				photoIndex = 2;
			else if (v.getId() == R.id.rlxsz)
				photoIndex = 3;
			
			// Both files are derived from the slot number as a string, so each slot has its own
			// pair.
			cameraFile = FileUtils.getCertificateFile(this, photoIndex + "");
			cropFile = FileUtils.getCertificateCutFile(this, photoIndex + "");
			
			String[] providers = new String[] { "拍照", "从相册选择" };
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择照片");
			builder.setItems(providers, new PhotoSourceListener(this));
			
			builder.show();
		}
	}
	
	// 加载扫描件图片
	final void loadPhotos() {
		// Files come back sorted; when two share a leading digit, the later one overwrites the
		// earlier in that slot.
		savedFiles = FileUtils.listFilesSorted(new File(FileUtils.getStorageDir(this, "Certificate/cut/")));
		
		photoPaths.clear();
		
		for (int i = 0; i < 4; i++)
			photoPaths.add("");
		
		if (savedFiles != null && !savedFiles.isEmpty()) {
			for (int i = 0; i < savedFiles.size(); i++) {
				String name = ((File)savedFiles.get(i)).getName();
				// The first character picks the slot, so a file named 2.jpg lands in slot 2;
				// indexes above 3 are skipped.
				int index = StringUtils.toInteger(name.substring(0, 1));
				
				if (index <= 3)
					photoPaths.set(index, ((File)savedFiles.get(i)).getPath());
			}
		}
		
		// Decoding runs off the UI thread, and the result arrives through onProgressUpdate.
		new LoadPhotosTask().execute();
	}
	
	// 使图片显示到界面上
	private void setPhotoItems(ImageItem... items) {
		photoItems.clear();
		
		for (ImageItem item : items)
			photoItems.add(item);
		
		refreshPhotoViews();
	}
	
	// 添加图片到对应区域
	private void refreshPhotoViews() {
		// Position in photoItems decides the target view, and items past the fourth are ignored.
		int index = 0;
		
		Iterator iterator = photoItems.iterator();
		
		while (iterator.hasNext()) {
			ImageItem item = (ImageItem)iterator.next();
			
			switch (index) {
			case 0:
				idFrontImage.setImageBitmap(item.getBitmap());
				break;
			case 1:
				idBackImage.setImageBitmap(item.getBitmap());
				break;
			case 2:
				licenseImage.setImageBitmap(item.getBitmap());
				break;
			case 3:
				vehicleLicenseImage.setImageBitmap(item.getBitmap());
				break;
			}
			
			index++;
		}
	}
	
	/**
	 * Builds one ImageItem per path in the same order. It falls back to the pic_add drawable with
	 * an empty path when a slot is empty, decoding throws, or rounding returns null.
	 */
	class LoadPhotosTask extends AsyncTask {
		
		@Override
		protected Object doInBackground(Object... params) {
			ImageItem[] array = new ImageItem[photoPaths.size()];
			
			if (!photoPaths.isEmpty()) {
				Bitmap bitmap;
				ImageItem item;
				
				BitmapFactory.Options options;
				
				for (int i = 0; i < photoPaths.size(); i++)
					if (StringUtils.isEmpty((String)photoPaths.get(i))) {
						bitmap = FileUtils.loadBitmapResource(Act_picc_buy.this, R.drawable.pic_add);
						item = new ImageItem(bitmap, "");
						array[i] = item;
					} else {
						try {
							options = new BitmapFactory.Options();
							bitmap = BitmapFactory.decodeFile((String)photoPaths.get(i), options);
							// The thumbnail is screen width minus 50 wide with a 906:591
							// width-to-height ratio: with screenWidth 1080 it is 1030 wide and
							// 1030*591/906 = 671 high after integer division.
							Bitmap thumbnail = ThumbnailUtils.extractThumbnail(
									bitmap, screenWidth - 50, (screenWidth - 50) * 591 / 906);
							// The full-size decode is freed as soon as the thumbnail exists,
							// because only the thumbnail is kept.
							bitmap.recycle();
							bitmap = ImageUtil.toRoundedCorners(thumbnail);
							
							if (bitmap != null) {
								item = new ImageItem(bitmap, (String)photoPaths.get(i));
								array[i] = item;
							} else {
								bitmap = FileUtils.loadBitmapResource(Act_picc_buy.this, R.drawable.pic_add);
								item = new ImageItem(bitmap, "");
								array[i] = item;
							}
						} catch (Exception e) {
							bitmap = FileUtils.loadBitmapResource(Act_picc_buy.this, R.drawable.pic_add);
							item = new ImageItem(bitmap, "");
							array[i] = item;
						}
					}
			}
			
			// ImageItem[] is an Object[], so it is passed as the varargs array itself, and the
			// cast in onProgressUpdate succeeds.
			publishProgress(array);
			
			return null;
		}
		
		// 填充数据至控件
		@Override
		public void onProgressUpdate(Object... values) {
			publishPhotos((ImageItem[])values);
		}
		
		public void publishPhotos(ImageItem... items) {
			setPhotoItems(items);
		}
	}
	
	// 相册/拍照图片选择后的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 1 reads nothing from data and goes to SaveImagesTask; request 2 passes the
		// returned Uri to SaveBitmapTask. Any other result, including a cancel, does nothing.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			progressDialog = ProgressDialog.show(this, null, "正在处理..", true, true);
			new Thread(new SaveImagesTask(this)).start();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			progressDialog = ProgressDialog.show(this, null, "正在处理..", true, true);
			Uri uri = data.getData();
			
			new Thread(new SaveBitmapTask(this, uri)).start();
		}
	}
	
	// 校验每一项图片和随机码是否正确
	private boolean checkInputs() {
		// Returns true on the first problem. The first empty slot gets a toast naming the missing
		// photo and ends the scan, and only when every slot has a path is the typed code compared
		// exactly with randomCode.
		boolean hasError = false;
		int count = 0;
		
		Iterator iterator = photoItems.iterator();
		
		while (iterator.hasNext()) {
			ImageItem item = (ImageItem)iterator.next();
			
			if (item.getPath() == null || item.getPath().length() <= 0) {
				String msg = "";
				
				if (count == 0)
					msg = "请拍摄身份证(正)的照片";
				else if (count == 1)
					msg = "请拍摄身份证(反)的照片";
				else if (count == 2)
					msg = "请拍摄驾驶证的照片";
				else if (count == 3)
					msg = "请拍摄身行驶证的照片";
				
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				hasError = true;
				break;
			}
			
			count++;
		}
		
		if (!hasError) {
			String input = randomInput.getText().toString();
			
			if (input != null && input.equals(randomCode)) { }
			else {
				Toast.makeText(this, "随机码不正确", Toast.LENGTH_SHORT).show();
				hasError = true;
			}
		}
		
		return hasError;
	}
	
	// 上传第一张图片
	private void uploadFirstPhoto() {
		// Uploading starts with slot 0, passing 0 as the index.
		uploadPhoto((ImageItem)photoItems.get(0), 0);
		
		// Shown after the upload thread has started; it is cancelable.
		progressDialog = ProgressDialog.show(this, null, "正在上传文件..", true, true);
	}
	
	// 上传图片
	void uploadPhoto(ImageItem item, int index) {
		// Each call starts its own thread with the item and its slot index.
		new UploadPhotoThread(this, item, index).start();
	}
	
	// 工具方法-当前日期
	public static String currentTimestamp() {
		// Gives fourteen digits, year down to second, in the default time zone, using a new
		// formatter on each call.
		Date date = new Date();
    	SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss"); 
    	
	    return f.format(date);
	}
	
	// 工具方法-随机码生成
	public String makeRandomCode() {
		// Math.random() is in [0,1), so the result runs from 100000 to 999999; a draw of 0.5 gives
		// (0.5*9+1)*100000 = 550000.
		return (int)((Math.random() * 9 + 1) * 100000) + "";
	}
	
	// 跳转支付
	public void openPayScreen() {
		Intent intent = new Intent(this, Act_picc_pay.class);
		
		// Needs at least four items in photoItems; the title of each item, not its path, is what
		// is passed on.
		String sfzImgz = ((ImageItem)photoItems.get(0)).getTitle();
		String sfzImgf = ((ImageItem)photoItems.get(1)).getTitle();
		String jszImg = ((ImageItem)photoItems.get(2)).getTitle();
		String xszImg = ((ImageItem)photoItems.get(3)).getTitle();
		
		intent.putExtra("sfzImgz", sfzImgz);
		intent.putExtra("sfzImgf", sfzImgf);
		intent.putExtra("jszImg", jszImg);
		intent.putExtra("xszImg", xszImg);
		
		intent.putExtra("cxid", cxid);
		
		startActivity(intent);
	}
}
