/*
 * Shows the comments page for one news item in a WebView, with the comment bar always visible and
 * the send button handled by CommentSubmitClick. The page address is AppUtil.commentsUrl followed
 * by news_id, a comma and isLook. initViews reads these from the Intent, so it must run before
 * initPage builds the URL. The class keeps its own static jsBridge, exposed to the page as
 * "android", and back presses walk the WebView history before the screen closes.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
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

import cn.sharesdk.framework.ShareSDK;

import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.JsBridge;
import com.ixrorix.drivingassistant.model.ApiResult;

/**
 * @ClassName : Act_Web_PL
 *
 */
public class Act_Web_PL extends Act_Base {

    WebView webView;
    private TextView titleView;
    private ImageButton backButton;
    String url = "";
    private LinearLayout editBg;
    EditText commentEdit;
    private Button sendButton;
    String newsId;
    String newsTitle;
    String token;
    String newsUrl;
    int mode;
    /**
     * From the "isLook" extra, default 0; it is appended to the comments URL.
     */
    int isLook;
    ApiResult reviewBean;
    public static JsBridge jsBridge;

    /**
     * Built with this activity.
     */
    Handler handler = new ActWebHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        trackEvent("op_page", "进入资讯");
        // 初始化ShareSDK (只需要在调用前初始化一次)
        ShareSDK.initSDK(this);
        initViews();
        initPage();
    }

    private void initViews() {
        newsId = getIntent().getStringExtra("news_id");
        newsTitle = getIntent().getStringExtra("news_title");
        isLook = getIntent().getIntExtra("isLook", 0);
        titleView = (TextView) findViewById(R.id.part_top_text_title);
        titleView.setText("用户分享");
        editBg = (LinearLayout) findViewById(R.id.act_web_edit_bg);
        webView = (WebView) findViewById(R.id.act_web_body);
        // Shown unconditionally here, unlike Act_Web, which shows it only for isPL -1.
        editBg.setVisibility(View.VISIBLE);
        // Replaces this class's static bridge with one bound to this screen.
        jsBridge = new JsBridge(this);
        backButton = (ImageButton) findViewById(R.id.part_top_text_left);
        backButton.setOnClickListener(new BackClickListener(this));
        commentEdit = (EditText) findViewById(R.id.listitem_img_three_content);
        sendButton = (Button) findViewById(R.id.sendMessage_btn);
        // Submitting a comment is handled by CommentSubmitClick, which holds this activity.
        sendButton.setOnClickListener(new CommentSubmitClick(Act_Web_PL.this));
    }

    // 初始化页面
    private void initPage() {
        // The WebView does not use its cache, so the comments are always fetched from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(jsBridge, "android");
        loadingDialog.show();
        // For news_id "57" and isLook 2, the text appended to commentsUrl is "57,2"; a missing
        // news_id appends "null".
        url = AppUtil.commentsUrl + newsId + "," + isLook;
        webView.loadUrl(url);

        webView.setWebViewClient(new PlWebViewClient(Act_Web_PL.this));
        webView.setWebChromeClient(new PlWebChromeClient(Act_Web_PL.this));
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // There is no history switch here: back always goes to the previous page first when
            // the WebView has one.
            if (webView.canGoBack()) {
                webView.goBack();
                result = true;
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (mode == 1) {
                    Intent intent = new Intent();
                    intent.setClass(Act_Web_PL.this, Act_main.class);
                    startActivity(intent);
                }
                finish();
            }
        }
        // When the screen was finished, result is still false, so the key also reaches the base
        // class.
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
