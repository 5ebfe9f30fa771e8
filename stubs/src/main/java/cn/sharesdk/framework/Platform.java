/*
 * Stand-in for ShareSDK (not the real SDK): no client apps are installed and there is no network,
 * so share() and showUser() answer through the listener (posted to the main looper, after the
 * caller has set its listener) with the platform's "client missing" error, unless a test set a
 * signed-in user with ShareSDK.setUserResult, in which case showUser() completes with it.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	public static class ShareParams {
		final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setImageData(Bitmap imageData) {
			params.put("imageData", imageData);
		}
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public abstract String getName();

	/** The error a share or sign-in ends with, as the platform's client app is not installed. */
	protected abstract Throwable clientMissing();

	/** Whether the platform's client app is installed: never, on this device. */
	public boolean isClientValid() {
		return false;
	}

	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db.setUserId(null);
	}

	/**
	 * The flag is ignored in this stub; ShareSDK uses it to turn off sign-in through the client
	 * app.
	 */
	public void SSOSetting(boolean disabled) {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		answerError(ACTION_SHARE, clientMissing());
	}

	public void showUser(String account) {
		final String userId = ShareSDK.userId(getName());
		if (userId == null) {
			answerError(ACTION_USER_INFOR, clientMissing());
			return;
		}
		final HashMap<String, Object> info = ShareSDK.userInfo(getName());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				db.setUserId(userId);
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, info);
				}
			}
		});
	}

	private void answerError(final int action, final Throwable t) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(Platform.this, action, t);
				}
			}
		});
	}
}
