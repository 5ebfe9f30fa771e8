/*
 * Shows one news article in a WebView loaded from AppUtil.newsInfoUrl plus news_id. It has a share
 * button that opens a dialog, and a title bar and comment bar that appear only for certain isLook
 * values. initViews reads the Intent extras and wires the views; then initPage enables JavaScript,
 * exposes the static jsBridge as "android" and starts the load. shareContent sends the article to
 * Weibo, WeChat Moments, WeChat friends or QZone and reports through shareListener. shareHandler
 * and reviewHandler are both built with this activity, and onDestroy clears the static bridge.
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
import android.widget.Button;
import android.widget.EditText;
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
import com.ixrorix.drivingassistant.model.ApiResult;

/**
 * @ClassName : Act_Web_Review
 * @Description : 【资讯】
 *
 */
public class Act_Web_Review extends Act_Base {

    WebView webView;
    String url = "";
    public ShareDialog shareDialog;
    /**
     * rightTextView shows the comment count taken from pl_number.
     */
    TextView titleView, rightTextView;
    String newsId;
    String newsTitle;
    String token;
    private ImageButton backButton;
    /**
     * titleBar and editBg are shown or hidden together, depending on isLook.
     */
    private LinearLayout editBg, titleBar;
    EditText commentEdit;
    private ImageButton shareButton;

    private Button sendButton;
    ApiResult reviewBean;

    /************************Share start*****************************/
    boolean shareEnabled = true;

    // 分享监听
    private PlatformActionListener shareListener = new ShareListener(this);

    /**
     * Built with this activity, like shareListener and reviewHandler.
     */
    @SuppressLint("HandlerLeak")
    Handler shareHandler = new ShareResultHandler(this);
    /************************Share end*****************************/

    static public JsBridge jsBridge;
    /**
     * All three are read from Intent extras with default 0.
     */
    int mode, plNumber, isLook;

    Handler reviewHandler = new ReviewHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_pl);
        trackEvent("op_page", "进入资讯");
        // 初始化ShareSDK (只需要在调用前初始化一次)
        ShareSDK.initSDK(this);
        initViews();
        initPage();
    }

    private void initViews() {
        mode = getIntent().getIntExtra("mode", 0);
        plNumber = getIntent().getIntExtra("pl_number", 0);
        newsId = getIntent().getStringExtra("news_id");
        newsTitle = getIntent().getStringExtra("news_title");
        isLook = getIntent().getIntExtra("isLook", 0);
        // The share button is shown for every isLook value; its click is handled by
        // ShowDialogClick.
        shareButton = (ImageButton) findViewById(R.id.part_top_text_right_btn);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setBackgroundResource(R.drawable.share_btn);
        commentEdit = (EditText) findViewById(R.id.listitem_img_three_content);
        titleView = (TextView) findViewById(R.id.part_top_text_title);
        rightTextView = (TextView) findViewById(R.id.part_top_text_right);
        titleBar = (LinearLayout) findViewById(R.id.part_top_linear);
        sendButton = (Button) findViewById(R.id.sendMessage_btn);
        sendButton.setOnClickListener(new ReplySubmitClick(Act_Web_Review.this));
        editBg = (LinearLayout) findViewById(R.id.act_web_edit_bg);
        // isLook 3, 8, 9 and 10 show both bars and the count. For example, isLook 9 with pl_number
        // 12 shows "12", while the default 0 hides both bars.
        if (isLook == 3 || isLook == 9 || isLook == 10 || isLook == 8) {
            rightTextView.setText(String.valueOf(plNumber));
            titleBar.setVisibility(View.VISIBLE);
            editBg.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
            editBg.setVisibility(View.GONE);
        }
        // This listener is set even when the bar is hidden.
        titleBar.setOnClickListener(new OpenPlClick(this));
        shareButton.setOnClickListener(new ShowDialogClick(this));
        webView = (WebView) findViewById(R.id.act_web_body);
        // Replaces the static bridge; onDestroy sets it back to null.
        jsBridge = new JsBridge(this);
        backButton = (ImageButton) findViewById(R.id.part_top_text_left);
        backButton.setOnClickListener(new BackClick(this));
    }

    // 获取网页
    private void initPage() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(jsBridge, "android");
        // JavaScript is enabled for every load here, whatever the extras are.
        webView.getSettings().setJavaScriptEnabled(true);
        loadingDialog.show();
        // A missing news_id produces newsInfoUrl followed by "null".
        url = AppUtil.newsInfoUrl + newsId;
        webView.loadUrl(url);

        webView.setWebViewClient(new ReviewWebViewClient(this));
        webView.setWebChromeClient(new ReviewWebChromeClient(Act_Web_Review.this));
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through the WebView history first, then closes the screen.
            if (webView.canGoBack()) {
                webView.goBack();
                result = true;
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // mode 1 opens Act_main before finishing.
                if (mode == 1) {
                    Intent intent = new Intent();
                    intent.setClass(Act_Web_Review.this, Act_main.class);
                    startActivity(intent);
                }
                finish();
            }
        }
        // When the screen was finished, result is still false, so the base class also handles the
        // key.
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 功能描述：分享内容
     *
     * @param position 按钮ID区分
     * @param url      分享内容的URL
     */
    final void shareContent(int position, String url, String titleContent) {
        // position chooses the platform: 0 Weibo, 1 WeChat Moments, 2 WeChat friends, 3 QZone;
        // other values do nothing.
        Platform.ShareParams sp = new Platform.ShareParams();
        // The logo is attached as image data only in cases 1 to 3.
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        switch (position) {
            case 0:
                sp.setTitle(getString(R.string.app_name));
                // Weibo carries the link in the text itself, with titleContent and url joined and
                // no separator.
                sp.setText(titleContent + url);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                SinaWeibo sinaWeibo = new SinaWeibo(this);
                // shareEnabled becomes false only here, when the Weibo client is installed; the
                // other cases set it back to true.
                if (sinaWeibo.isClientValid()) {
                    shareEnabled = false;
                }
                weibo.share(sp);
                weibo.setPlatformActionListener(shareListener);
                break;
            case 1:
                shareEnabled = true;

                sp.setShareType(Platform.SHARE_WEBPAGE);
                // Moments uses titleContent as both title and text.
                sp.setTitle(titleContent);
                sp.setText(titleContent);
                sp.setUrl(url);
                sp.setImageData(image);
                Platform wechatFmoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatFmoments.share(sp);
                wechatFmoments.setPlatformActionListener(shareListener);
                break;
            case 2:
                shareEnabled = true;

                sp.setShareType(Platform.SHARE_WEBPAGE);
                // Friends uses the app name as title and titleContent as text.
                sp.setTitle(getString(R.string.app_name));
                sp.setText(titleContent);
                sp.setUrl(url);
                sp.setImageData(image);
                Platform wechatFriend = ShareSDK.getPlatform(Wechat.NAME);
                wechatFriend.share(sp);
                wechatFriend.setPlatformActionListener(shareListener);
                break;
            case 3:
                shareEnabled = true;
                sp.setTitle(getString(R.string.app_name));
                sp.setText(titleContent);
                // QZone uses the link as both site URL and title URL, and titleContent as the site
                // name.
                sp.setSite(titleContent);
                sp.setSiteUrl(url);
                sp.setTitleUrl(url);
                sp.setImageData(image);
                Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                qZone.share(sp);
                qZone.setPlatformActionListener(shareListener);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭后不再由静态的jsBridge持有本界面
        jsBridge = null;
    }
}
