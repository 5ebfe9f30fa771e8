/*
 * Torch and SOS screen that drives the flash through one Camera, opened in onCreate. The light
 * button toggles a steady torch, and the SOS button starts or stops a SosThread that blinks the
 * flash. Each button first switches the other mode off, so only one mode is active at a time.
 * State lives in static flags, and onDestroy turns both modes off before releasing the camera.
 * stopSos waits for the blink thread to end, so the thread makes no camera calls after the
 * release.
 */
package com.ixrorix.drivingassistant;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 闪光灯
 * 
 * @ClassName: Act_FlashLight
 * 
 */
public class Act_FlashLight extends Act_Base implements View.OnClickListener {
	private Button lightButton;
	private Button sosButton;
	private ImageView flashImage;
	/**
	 * Static, so these values are shared by every instance and outlive the activity. onDestroy
	 * resets them to false.
	 */
	public static boolean lightOn = false;
	public static boolean sosOn = false;
	private SosThread sosThread;
	private Camera camera = null;

	/**
	 * Fetched once per Camera.open and reused. The flash mode is changed on this object and then
	 * applied with setParameters.
	 */
	private Camera.Parameters cameraParams = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_flash_main);

		flashImage = (ImageView) findViewById(R.id.act_flash_flash_img);
		lightButton = (Button) findViewById(R.id.act_flash_light);
		sosButton = (Button) findViewById(R.id.act_flash_flash);
		camera = Camera.open();// 进入activity就要重新打开camera
		cameraParams = camera.getParameters();
	}

	/*
	 * 退出:关闭闪光灯,释放摄像头资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Order matters: the torch is turned off and the SOS thread joined before the camera is
		// released. Releasing first would let the blink thread call into a released camera.
		if (lightOn) {
			lightOn = false;
			lightButton.setBackgroundResource(R.drawable.light_close);
			turnOffFlash();// 退出后也需要关闭闪光灯
		}
		if (sosOn) {
			sosOn = false;
			sosButton.setBackgroundResource(R.drawable.sos_close);
			stopSos();
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/*
	 * 打开闪光灯
	 */
	private void turnOnFlash() {
		// Reopens the camera if it has been released, so the torch can still be switched on after
		// a release.
		if (camera == null) {
			camera = Camera.open();
			cameraParams = camera.getParameters();
		}
		// Torch mode keeps the LED lit until the mode is set back to off.
		cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(cameraParams);
		camera.startPreview();
	}

	/*
	 * 关闭闪光灯
	 */
	private void turnOffFlash() {
		// Does nothing when no camera is open.
		if (camera != null) {
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(cameraParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_flash_flash_back:
			finish();
			break;
		// SOS button: any steady light is switched off first, then SOS toggles. Starting SOS
		// creates a new thread each time.
		case R.id.act_flash_flash:
			if (lightOn) {
				Act_FlashLight.lightOn = false;
				lightButton.setBackgroundResource(R.drawable.light_close);
				flashImage.setVisibility(View.INVISIBLE);
				turnOffFlash();
			}
			if (sosOn) {
				sosOn = false;
				sosButton.setBackgroundResource(R.drawable.sos_close);
				flashImage.setVisibility(View.INVISIBLE);
				stopSos();
			} else {
				sosOn = true;
				sosButton.setBackgroundResource(R.drawable.sos_open);
				flashImage.setVisibility(View.VISIBLE);
				sosThread = new SosThread();
				sosThread.start();
			}
			break;
		// Light button: the mirror of the SOS case. SOS is stopped and joined before the steady
		// torch toggles.
		case R.id.act_flash_light:
			if (sosOn) {
				sosOn = false;
				sosButton.setBackgroundResource(R.drawable.sos_close);
				flashImage.setVisibility(View.INVISIBLE);
				stopSos();
			}
			if (lightOn) {
				Act_FlashLight.lightOn = false;
				lightButton.setBackgroundResource(R.drawable.light_close);
				flashImage.setVisibility(View.INVISIBLE);
				turnOffFlash();
			} else {
				lightOn = true;
				lightButton.setBackgroundResource(R.drawable.light_open);
				flashImage.setVisibility(View.VISIBLE);
				turnOnFlash();
			}
			break;
		}

	}

	/**
	 * sos模式终止
	 */
	public void stopSos() {
		// Does nothing when no blink thread exists.
		if (sosThread != null) {
			sosThread.requestStop();
			// Waits for the thread to end (it ends at once), so it no longer touches the camera.
			try {
				sosThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Cleared because a finished Thread cannot be started again; the next SOS press
			// creates a new one.
			sosThread = null;
		}
	}

	/**
	 * sos模式闪烁线程
	 * @ClassName: SosThread
	 */
	class SosThread extends Thread {
		/**
		 * Checked once per full cycle; requestStop also interrupts the current sleep, so the
		 * thread ends at once and never touches the released camera.
		 */
		private volatile boolean stopped = false;

		public SosThread() {
		}

		/**
		 * Setting the flag alone would only be noticed at the end of a cycle. The interrupt wakes
		 * the current sleep at once with InterruptedException.
		 */
		public void requestStop() {
			stopped = true;
			interrupt();
		}

		@Override
		public void run() {
			// One loop pass blinks S-O-S in Morse: three 200 ms flashes, three 400 ms flashes,
			// then three 200 ms flashes. Gaps are 200 ms inside a letter and 500 ms between
			// letters. A full cycle is 1500 + 2100 + 2300 = 5900 ms, including the 1300 ms pause
			// at the end.
			while (!stopped) {
				try {
					turnOnFlash();
					Thread.sleep(200);
					turnOffFlash();
					Thread.sleep(200);
					turnOnFlash();
					Thread.sleep(200);
					turnOffFlash();
					Thread.sleep(200);
					turnOnFlash();
					Thread.sleep(200);
					turnOffFlash();
					Thread.sleep(500);

					turnOnFlash();
					Thread.sleep(400);
					turnOffFlash();
					Thread.sleep(200);
					turnOnFlash();
					Thread.sleep(400);
					turnOffFlash();
					Thread.sleep(200);
					turnOnFlash();
					Thread.sleep(400);
					turnOffFlash();
					Thread.sleep(500);

					turnOnFlash();
					Thread.sleep(200);
					turnOffFlash();
					Thread.sleep(200);
					turnOnFlash();
					Thread.sleep(200);
					turnOffFlash();
					Thread.sleep(200);
					turnOnFlash();
					Thread.sleep(200);
					turnOffFlash();
					Thread.sleep(1300);
				} catch (InterruptedException e) {
					// An interrupt ends the thread immediately, part way through a cycle, instead
					// of finishing it.
					return;
				}
			}
		}
	}

}
