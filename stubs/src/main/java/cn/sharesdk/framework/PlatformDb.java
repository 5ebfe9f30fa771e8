/* Stand-in for ShareSDK (not the real SDK): the signed-in account of a platform. */
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;

	PlatformDb() {
	}

	void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
