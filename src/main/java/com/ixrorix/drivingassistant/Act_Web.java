/*
 * Hosts one WebView page whose address, type, mode and flags come from the launching Intent. It
 * bridges page JavaScript to native code through a JsBridge exposed as "android", and it can share
 * a link to four social platforms. onCreate runs initViews before initPage, because initPage
 * registers the bridge and uses the WebView that initViews sets up. The static jsBridge lets
 * callJs reach whichever Act_Web was created last. Back presses walk the WebView history while
 * historyEnabled allows it, and otherwise close the screen. Each instance is registered with
 * Act_picc_web in onCreate and unregistered in onDestroy.
 */
package com.ixrorix.drivingassistant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrorix.drivingassistant.cui.ShareDialog;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.JsBridge;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.picc.Act_picc_web;

/**
 * @ClassName : Act_Web
 * @Description : 【WebView】
 *
 */
@SuppressLint("NewApi")
public class Act_Web extends Act_Base {

    WebView webView;
    public TextView titleView;
    public TextView rightTextView;
    private ImageButton backButton;
    /**
     * Read from the "url" extra in initPage; when it is null or empty, no page is loaded and
     * JavaScript is not switched on.
     */
    private String url = "";
    /**
     * From the "type" extra, default 0; showShareButton adds the share text only when this is 0.
     */
    private int type;
    /**
     * Static, so each new Act_Web replaces it, and callJs always goes to the bridge of the most
     * recently created screen.
     */
    public static JsBridge jsBridge;
    public ShareDialog shareDialog;
    /**
     * showShareButton compares this with three AppUtil page URLs; nothing in this class assigns
     * it.
     */
    String currentUrl;
    /**
     * When false, back skips the WebView history and closes the screen; onCreate sets it to true
     * after the page is set up.
     */
    boolean historyEnabled;
    boolean shareVisible;
    private LinearLayout editBg;
    /**
     * From the "mode" extra; 1 makes a closing back press open Act_main first.
     */
    int mode;
    /**
     * From the "isPL" extra; only -1 shows the comment edit bar, and any other value leaves the
     * layout's default visibility.
     */
    private int plFlag;

    /**************************Share start**********************/
    boolean shareEnabled = true;

    /**
     * The handler and the share listener are both built with this activity; shareContent attaches
     * platformListener to each platform it shares to.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new WebShareHandler(this);
    // 分享监听
    private PlatformActionListener platformListener = new ShareActionListener(this);
    /**************************Share end************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        shareVisible = true;
        trackEvent("op_page", "进入资讯");
        // 初始化ShareSDK (只需要在调用前初始化一次)
        ShareSDK.initSDK(this);
        // Must come before initPage: it finds webView and creates jsBridge, and initPage uses
        // both.
        initViews();
        initPage();
        historyEnabled = true;
        // Paired with Act_picc_web.unregister in onDestroy.
        Act_picc_web.register(this);
    }

    /**
     * Turning this off makes the next back press close the screen even when the WebView has pages
     * to go back to.
     */
    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }

    private void initViews() {
        mode = getIntent().getIntExtra("mode", 0);
        plFlag = getIntent().getIntExtra("isPL", 0);
        titleView = (TextView) findViewById(R.id.part_top_text_title);
        rightTextView = (TextView) findViewById(R.id.part_top_text_right);
        editBg = (LinearLayout) findViewById(R.id.act_web_edit_bg);
        webView = (WebView) findViewById(R.id.act_web_body);
        if (plFlag == -1) {
            editBg.setVisibility(View.VISIBLE);
        }
        // Replaces the static bridge, so from now on callJs reaches this instance.
        jsBridge = new JsBridge(this);
        backButton = (ImageButton) findViewById(R.id.part_top_text_left);
        backButton.setOnClickListener(new WebBackClickListener(this));
    }

    /**
     * Forwards to the static bridge; if no Act_Web has been created in the process yet, jsBridge
     * is null and this throws NullPointerException.
     */
    public static void callJs(String function, String param) {
        jsBridge.CallJs(function, param);
    }

    // 初始化页面
    private void initPage() {
        // The WebView does not use its cache, so every load comes from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts see the bridge as window.android.
        webView.addJavascriptInterface(jsBridge, "android");
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        // JavaScript is enabled and the loading dialog shown only when a URL was passed; an empty
        // extra leaves a blank WebView.
        if (!StringUtils.isEmpty(url)) {
            webView.getSettings().setJavaScriptEnabled(true);
            loadingDialog.show();
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the previous page only when the WebView has history and historyEnabled
            // is true; otherwise the dialog is dismissed and the screen finishes.
            if (webView.canGoBack() && historyEnabled) {
                webView.goBack();
                result = true;
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (mode == 1) {
                    Intent intent = new Intent();
                    intent.setClass(Act_Web.this, Act_main.class);
                    startActivity(intent);
                }
                finish();
            }
        }
        // result stays false whenever the screen was finished, so that back press and any other
        // key still reach the base class.
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /********************** Share start **********************/
    // 分享
    protected void showShareButton(String newsTitle) {
        // The share text appears only when currentUrl is non-empty, is none of the three AppUtil
        // URLs, and type is 0. In every other case the right text is left as it was, so this
        // method never hides it.
        if (!StringUtils.isEmpty(currentUrl) && !currentUrl.equals(AppUtil.searchUrl) && !currentUrl.equals(AppUtil.aboutUsUrl) && !currentUrl.equals(AppUtil.yhzcxyUrl) && type == 0) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(getString(R.string.share));
            // Each call installs a new listener that carries the latest newsTitle.
            rightTextView.setOnClickListener(new ShareClickListener(this, newsTitle));
        }

    }

    /**
     * Changes only the visibility; the text and click listener come from showShareButton.
     */
    public void setShareVisible(boolean shareVisible) {
        this.shareVisible = shareVisible;
        if (shareVisible) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 功能描述：分享内容
     *
     * @param position 按钮ID区分
     * @param url      分享内容的URL
     */
    final void shareContent(int position, String url, String titleContent) {
        // position chooses the platform: 0 Weibo, 1 WeChat Moments, 2 WeChat friends, 3 QZone; any
        // other value shares nothing.
        Platform.ShareParams sp = new Platform.ShareParams();
        // The logo bitmap is attached in cases 1 to 3; the Weibo case sends text only.
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        switch (position) {
            case 0:
                sp.setTitle(getString(R.string.app_name));
                // Weibo carries the link inside the text, with titleContent and url joined
                // directly and no separator between them.
                sp.setText(titleContent + url);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                SinaWeibo sinaWeibo = new SinaWeibo(Act_Web.this);
                // shareEnabled becomes false only for Weibo when its client is installed; cases 1
                // to 3 set it back to true.
                if (sinaWeibo.isClientValid()) {
                    shareEnabled = false;
                }
                weibo.share(sp);
                weibo.setPlatformActionListener(platformListener);
                break;
            case 1:
                shareEnabled = true;

                sp.setShareType(Platform.SHARE_WEBPAGE);
                // Moments uses the news title as both title and text, while the friends case below
                // uses the app name as its title.
                sp.setTitle(titleContent);
                sp.setText(titleContent);
                sp.setUrl(url);
                sp.setImageData(image);
                Platform wechatFmoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatFmoments.share(sp);
                wechatFmoments.setPlatformActionListener(platformListener);
                break;
            case 2:
                shareEnabled = true;

                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(getString(R.string.app_name));
                sp.setText(titleContent);
                sp.setUrl(url);
                sp.setImageData(image);
                Platform wechatFriend = ShareSDK.getPlatform(Wechat.NAME);
                wechatFriend.share(sp);
                wechatFriend.setPlatformActionListener(platformListener);
                break;
            case 3:
                shareEnabled = true;
                sp.setTitle(getString(R.string.app_name));
                sp.setText(titleContent);
                // QZone gets the link as both site URL and title URL, and the title as the site
                // name.
                sp.setSite(titleContent);
                sp.setSiteUrl(url);
                sp.setTitleUrl(url);
                sp.setImageData(image);
                Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                qZone.share(sp);
                qZone.setPlatformActionListener(platformListener);
                break;
            default:
                break;
        }
    }
    /********************** Share end ***********************/

    public void reloadPage() {
        webView.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the base class first and then to the bridge.
        jsBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Act_picc_web.unregister(this);
    }
}
