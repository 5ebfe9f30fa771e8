/*
 * Drives the login screen after a third-party authorization and after the user's login data has
 * been fetched. Message 1 carries the platform name and result map, 2 carries the error and 3
 * signals a cancel; all three come from PlatformAuthListener. Message 4 is posted once loginData
 * has been fetched. Case 4 empties userinfo, saves the login id, stores the insurer, runs the
 * queued updates in order and stores the car, then closes the activity.
 */
package com.ixrorix.drivingassistant.uc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.model.BrandItem;
import com.ixrorix.drivingassistant.model.CarTypeDetail;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"HandlerLeak"})
class LoginResultHandler extends Handler {
    final Act_uc_login activity;

    LoginResultHandler(Act_uc_login act_uc_login) {
        this.activity = act_uc_login;
    }

    // Doubles single quotes so a value can be embedded in an SQL string literal.
    private static String escape(Object value) {
        // String.valueOf turns null into the text null, so a missing field is stored as the word
        // null rather than as SQL NULL.
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String savedTime;
        List<String> sqls;
        int iLoop;
        switch (msg.what) {
            case 1:
                // The dialog stays up across the background login work that follows; case 4
                // dismisses it.
                this.activity.loadingDialog.show();
                // obj is the Object[] built by PlatformAuthListener.onComplete: index 0 holds the
                // platform name and index 1 the raw result map. Each loginType reads its own keys,
                // and any other loginType leaves platformAvatar and platformNickname unchanged.
                HashMap res = (HashMap) ((Object[]) msg.obj)[1];
                if (this.activity.loginType == 4) {
                    // case 4 below writes the platform's avatar and nickname into head_img and nickname.
                    this.activity.platformAvatar = (String) res.get("figureurl_qq_2");
                    this.activity.platformNickname = (String) res.get("nickname");
                } else if (this.activity.loginType == 3) {
                    this.activity.platformAvatar = (String) res.get("headimgurl");
                    this.activity.platformNickname = (String) res.get("nickname");
                } else if (this.activity.loginType == 2) {
                    this.activity.platformAvatar = (String) res.get("avatar_large");
                    this.activity.platformNickname = (String) res.get("name");
                }
                this.activity.showToast(R.string.authorize_true);
                // The activity itself is the Runnable here, so its own run method carries the
                // login on off the main thread.
                new Thread(this.activity).start();
                break;
            case 2:
                // Errors are told apart only by the simple class name of the throwable in obj. Any
                // name not listed gets the generic authorize_false toast.
                String simpleName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(simpleName) || "WechatTimelineNotSupportedException".equals(simpleName) || "WechatFavoriteNotSupportedException".equals(simpleName)) {
                    this.activity.showToast(R.string.not_install_weixin);
                } else if ("QQClientNotExistException".equals(simpleName)) {
                    this.activity.showToast(R.string.not_install_qq);
                } else {
                    this.activity.showToast(R.string.authorize_false);
                }
                this.activity.setButtonsClickable(2);
                break;
            case 3:
                this.activity.showToast(R.string.authorize_cancel);
                this.activity.setButtonsClickable(2);
                break;
            case 4:
                // Case 4: the timestamp is taken once and used for logintime.
                savedTime = DeviceInfo.getCurrentTime();
                sqls = new ArrayList();
                // The update statements below match only rows whose uid is deviceId, so they
                // change nothing unless saveUserInfo recreates such a row after this delete.
                AppDatabase.executeSql(this.activity, "delete from userinfo");
                String sql;
                // loginType 1 takes unionId from the phone field and fills the profile wholly from
                // loginData. Other types use the platform nickname and avatar and also copy telnum
                // from loginData.
                if (this.activity.loginType == 1) {
                    this.activity.unionId = this.activity.phoneEdit.getText().toString().trim();
                    AppDatabase.saveUserInfo(this.activity, this.activity.unionId, "telnum");
                    // sessionToken is the session token set by LoginSuccessHandler.
                    sqls.add("update userinfo set uloginid = '" + escape(this.activity.unionId) + "' , token = '" + escape(this.activity.sessionToken) + "' , logintime = '" + escape(savedTime) + "',u_type = '" + this.activity.loginType + "'  where uid = '" + escape(this.activity.deviceId) + "'");
                    // The age value passes through appendSuffix before escaping. Each value is
                    // escaped on its own, so a nickname O'Neil is written as O''Neil.
                    sql = "update userinfo set nickname = '" + escape(this.activity.loginData.getNickname()) + "' , getjztime = '" + escape(this.activity.loginData.getLicenseDate()) + "' , buycartime = '" + escape(this.activity.loginData.getBuyCarTime()) + "',sex = '" + escape(this.activity.loginData.getSex()) + "',age = '";
                    sql += escape(this.activity.appendSuffix(this.activity.loginData.getAge())) + "',head_img = '" + escape(this.activity.loginData.getHeadImage()) + "'  where uid = '" + escape(this.activity.deviceId) + "'";
                    sqls.add(sql);
                } else {
                    // For platform logins, PlatformAuthListener has already set unionId from the
                    // platform user id, and it is saved under uloginid instead of telnum.
                    AppDatabase.saveUserInfo(this.activity, this.activity.unionId, "uloginid");
                    sqls.add("update userinfo set uloginid = '" + escape(this.activity.unionId) + "' , token = '" + escape(this.activity.sessionToken) + "' , logintime = '" + escape(savedTime) + "',u_type = '" + this.activity.loginType + "'  where uid = '" + escape(this.activity.deviceId) + "'");
                    sql = "update userinfo set nickname = '" + escape(this.activity.platformNickname) + "' , getjztime = '" + escape(this.activity.loginData.getLicenseDate()) + "' , buycartime = '" + escape(this.activity.loginData.getBuyCarTime()) + "',sex = '" + escape(this.activity.loginData.getSex()) + "',age = '";
                    sql += escape(this.activity.appendSuffix(this.activity.loginData.getAge())) + "',head_img = '" + escape(this.activity.platformAvatar) + "',telnum = '" + escape(this.activity.loginData.getTelnum()) + "'  where uid = '" + escape(this.activity.deviceId) + "'";
                    sqls.add(sql);
                }
                // Only the first insurer matching icName is stored. An empty name or no match
                // leaves the company info as it was.
                if (!StringUtils.isEmpty(this.activity.loginData.getIcName())) {
                    List<BrandItem> brandList = CarDataDao.getInsurersByName(this.activity, this.activity.loginData.getIcName());
                    if (!brandList.isEmpty()) {
                        AppDatabase.saveCompanyInfo(this.activity, brandList.get(0).getName(), brandList.get(0).getTel());
                    }
                }
                // The statements run in list order: the first sets the login id, token, login time
                // and type, the second the profile fields.
                int size = sqls.size();
                iLoop = 0;
                while (iLoop < size) {
                    AppDatabase.executeSql(this.activity, sqls.get(iLoop));
                    iLoop++;
                }
                // An empty carCode skips the car; otherwise the detail looked up for that code is
                // saved.
                String carCode = this.activity.loginData.getCarCode();
                if (!StringUtils.isEmpty(carCode)) {
                    CarTypeDetail carTypeDetail = CarDataDao.getCarTypeDetail(this.activity, carCode);
                    AppDatabase.saveUserCar(this.activity, carTypeDetail);
                }
                // The caller receives RESULT_CANCELED when this activity finishes.
                this.activity.dismissLoading();
                this.activity.setResult(Activity.RESULT_CANCELED);
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
