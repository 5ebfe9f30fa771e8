/*
 * Wraps the app's server calls as static methods: HTTP GET for feeds and plain URLs, and HTTP POST
 * of a hand-built JSON command for account, sharing, news, offer and payment operations. Text
 * values go through jsonText so they stay valid inside the template's quotes. httpPostText then
 * sends the body and returns the response text, or an empty string on failure. Most POST callers
 * parse the reply as JSON and read r_code, where 1 means success, and fill a result object from
 * r_desc or an operation field. They put networkErrorMessage in place of an empty r_desc or an
 * unreadable body. syncSavedImages uploads pending photos one per recursive call and posts the
 * share case last.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Context;

import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.AppDataPackage;
import com.ixrorix.drivingassistant.model.ApiResult;
import com.ixrorix.drivingassistant.model.Notice;
import com.ixrorix.drivingassistant.model.NewsCategory;
import com.ixrorix.drivingassistant.model.GoodsInfo;
import com.ixrorix.drivingassistant.model.ImageInfo;
import com.ixrorix.drivingassistant.model.LoginData;
import com.ixrorix.drivingassistant.model.OrderResult;
import com.ixrorix.drivingassistant.model.PayInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求集合
 */
public class ApiClient {
    /**
     * Fallback message reused across the class. It is set when no network is found, when a request
     * or parse fails, and by most methods when a failed reply has an empty r_desc. It is a
     * non-final static, so a change to it is seen by every later call.
     */
    private static String networkErrorMessage = "网络连接不可用，请检查网络";

    /**
     * 将值转换为可放入JSON字符串引号内的文本
     */
    private static String jsonText(Object value) {
        // JSONObject.quote returns the text escaped and wrapped in double quotes, and dropping the
        // first and last character leaves text that fits between the quotes of a format template.
        // Example: the value a"b is quoted as "a\"b", and a\"b is returned. A null becomes the
        // text null through String.valueOf, and a number becomes its decimal text.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * 获取指定URL字符串
     * @param httpUrl URL
     * @return 字符串结果
     */
    public static String httpGetText(String httpUrl) {
        // The client is created outside the try, so a failure in HttpClientFactory.create reaches
        // the caller instead of producing an empty string. Callers such as fetchTipList and
        // fetchUpdateInfo catch it.
        HttpClient httpClient = HttpClientFactory.create();
        String body = "";
        try {
            HttpGet httpget = new HttpGet(httpUrl);
            // BasicResponseHandler returns the body as text and throws for status codes of 300 and
            // above. That exception lands in the catch blocks, and the method returns the empty
            // string it started with.
            ResponseHandler<String> handler = new BasicResponseHandler();
            body = httpClient.execute(httpget, handler);
            // 按iso-8859-1取回原始字节后重新以utf-8解码
            byte[] bb = body.getBytes("iso-8859-1");
            // ISO-8859-1 maps each byte to exactly one char and is the charset the handler falls
            // back to when the response names none. So the bytes here match what arrived, and
            // UTF-8 can decode multi-byte characters from them.
            body = new String(bb, "utf-8");
        } catch (IOException e) {
        } catch (Exception e) {
        }

        // The result is an empty string on any request failure, and callers test it with
        // StringUtils.isEmpty.
        return body;
    }

    /**
     * 获取更新信息
     */
    public static AppDataPackage fetchUpdateInfo(Context context) {
        // Without a network, or when the fetch or JsonDataHelper.parseAppVersion throws, this
        // freshly built package is what the caller gets.
        AppDataPackage appdata = new AppDataPackage();
        if (AppUtil.isNetworkAvailable(context)) {
            try {
                String responseStr = httpGetText(AppUtil.updateUrl);
                appdata = JsonDataHelper.parseAppVersion(responseStr);
            } catch (Exception e) {
            }
        }
        return appdata;
    }

    /**
     * 获取城市地址的内容
     */
    public static String fetchCityInfo(Context context) {
        // Returns the text at AppUtil.cityUrl, decoded by the charset the response declares. It is
        // an empty string without a network or on failure, and the two methods below work the same
        // way for their URLs.
        return httpGetWithContext(context, AppUtil.cityUrl);
    }

    /**
     * 获取车辆信息地址的内容
     */
    public static String fetchCarInfo(Context context) {
        return httpGetWithContext(context, AppUtil.carInfoUrl);
    }

    /**
     * 获取后续信息地址的内容
     */
    public static String fetchAfterwardsInfo(Context context) {
        return httpGetWithContext(context, AppUtil.afterwardsUrl);
    }

    /**
     * 获取指定URL字符串
     * @param httpUrl URL
     * @return 字符串结果
     */
    public static String httpGetWithContext(Context context, String httpUrl) {
        // Every early exit and failure leaves this empty string as the result: no network, a
        // client that cannot be created, a null entity, or an exception from the request or the
        // decode.
        String strResult = "";
        if (AppUtil.isNetworkAvailable(context)) {
            HttpClient httpClient;

            // Unlike httpGetText, client creation is guarded here, so this method does not throw
            // for that case.
            try {
                //创建HttpClient
                httpClient = HttpClientFactory.create();
            } catch (Exception e) {
                return strResult;
            }

            try {
                HttpGet get = new HttpGet(httpUrl);
                //发送请求，得到响应
                HttpResponse httpResp = httpClient.execute(get);
                //取出响应字符串
                HttpEntity entity = httpResp.getEntity();
                if (entity != null) {
                    // The charset comes from the Content-Type header, with UTF-8 when none is
                    // found, as getEntityCharset works out.
                    String charset = getEntityCharset(entity);
                    strResult = EntityUtils.toString(entity, charset);
                }
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }

        return strResult;
    }

    /**
     * 获取实体的字符集，未指定时为UTF-8
     */
    public static String getEntityCharset(HttpEntity entity) {
        // A null entity is rejected at once. httpGetWithContext tests for null before calling, so
        // it never reaches this throw.
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        String charset = null;
        if (entity.getContentType() != null) {
            // Only the first header element is read. Example: a Content-Type of text/html;
            // charset=GBK yields one element whose charset parameter is GBK, and GBK is returned.
            // Plain text/html leaves charset null, which goes to the StringUtils.isEmpty check
            // below.
            HeaderElement values[] = entity.getContentType().getElements();
            if (values.length > 0) {
                NameValuePair param = values[0].getParameterByName("charset");
                if (param != null) {
                    charset = param.getValue();
                }
            }
        }
        if (StringUtils.isEmpty(charset)) {
            return "UTF-8";
        } else {
            return charset;
        }
    }

    /**
     * 获取tip列表
     */
    public static ArrayList fetchTipList(Context context, String tipUrl) {
        // Items are added one at a time, so a failure partway through the array keeps those
        // already parsed. Example: [{"tip":"A","news_type":"2"},{"tip":"B"}] gives one
        // NewsCategory for A. getString then throws on the missing news_type, and the list of one
        // is returned.
        ArrayList list = new ArrayList();
        if (AppUtil.isNetworkAvailable(context)) {
            String strResult;
            try {
                // A throw here can only come from HttpClientFactory.create inside httpGetText, and
                // the empty list is returned then.
                strResult = httpGetText(tipUrl);
            } catch (Exception e) {
                return list;
            }

            boolean empty = StringUtils.isEmpty(strResult);
            try
            {
                if (!empty) {
                    // The response must be a JSON array of objects carrying tip and news_type.
                    // news_type is read as text and turned into an int by StringUtils.toInteger.
                    JSONArray dataJson = new JSONArray(strResult);
                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject jsonObject = dataJson.getJSONObject(i);
                        NewsCategory item = new NewsCategory();
                        item.setTip(jsonObject.getString("tip"));
                        item.setNewsType(StringUtils.toInteger(jsonObject.getString("news_type")));
                        list.add(item);
                    }
                }
            }
            catch (Exception e) {
            }
        }

        return list;
    }

    /**
     * 获取新闻列表
     */
    public static ArrayList fetchNewsList(Context context) {
        // Fetches the feed at AppUtil.mbXmlUrl and hands non-empty text to
        // JsonDataHelper.parseXmlTexts, whose list replaces this one. No network or an empty body
        // returns the empty list.
        ArrayList list = new ArrayList();
        if (AppUtil.isNetworkAvailable(context)) {
            String strResult = "";
            try {
                strResult = httpGetText(AppUtil.mbXmlUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!StringUtils.isEmpty(strResult)) {
                list = JsonDataHelper.parseXmlTexts(strResult);
            }
        }

        return list;
    }

    /**
     * Post提交字符串
     */
    public static String httpPostText(String strUrl, String postData) {
        // As in httpGetText, client creation sits outside the try, so only that step can throw to
        // the caller. Every request or status failure returns an empty string instead.
        HttpClient httpClient = HttpClientFactory.create();
        String body = "";
        try {
            HttpPost reqRequest = new HttpPost(strUrl);
            // An empty postData sends a POST with no body, and any other text is sent encoded as
            // UTF-8.
            if (!StringUtils.isEmpty(postData)) {
                reqRequest.setEntity(new StringEntity(postData, "utf-8"));
            }
            ResponseHandler<String> handler = new BasicResponseHandler();
            // The handler throws for status 300 and above, and the catch blocks reset body to an
            // empty string. So to the caller a server error looks the same as no connection.
            body = httpClient.execute(reqRequest, handler);
        } catch (IOException e) {
            e.printStackTrace();
            body = "";
        } catch (Exception e) {
            e.printStackTrace();
            body = "";
        }

        return body;
    }

    /**
     * 获取新闻分页列表
     */
    public static ArrayList fetchNewsPage(Context context, int newsType, int pageIndex,
                                          int pageSum, int city, String newsKeywords) {
        // There is no network check here. A failed post yields an empty string and so the empty
        // list.
        ArrayList list = new ArrayList();
        // The ints are formatted with %s and sent as quoted strings, while the keywords are
        // escaped by jsonText. Example: newsType 3, pageIndex 2, pageSum 20, city 0 and keywords 车
        // give "news_type":"3","page_index":"2","page_sum":"20","city":"0","news_keywords":"车".
        String cmdData = String.format("{\"cmd\":\"menu_news\",\"news_type\":\"%s\",\"page_index\":" +
                        "\"%s\",\"page_sum\":\"%s\",\"city\":\"%s\",\"news_keywords\":\"%s\"}", newsType,
                pageIndex, pageSum, city, jsonText(newsKeywords));

        String strResult = "";
        try {
            // News, keyword, order, offer, insurance and payment commands go to AppUtil.apiV2Url.
            // Account, feedback, device and share-case commands go to AppUtil.apiUrl.
            strResult = httpPostText(AppUtil.apiV2Url, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    // An r_code of 1 is the only success value. Any other code, a missing r_code
                    // or a body that is not JSON leaves the empty list.
                    int rCode = jsonObject.getInt("r_code");
                    if (rCode == 1) {
                        // Only the text of the Datas field is passed on, and
                        // JsonDataHelper.parseNewsList builds the list from it.
                        list = JsonDataHelper.parseNewsList(jsonObject.getString("Datas"));
                    }
                }
            } catch (Exception e) {
            }
        }

        return list;
    }

    /**
     * 获取关键字列表
     */
    public static ArrayList fetchKeywords(Context context) {
        ArrayList list = new ArrayList();
        // The command has no parameters. With no format specifiers, String.format returns the
        // literal text unchanged.
        String cmdData = String.format("{\"cmd\":\"qcgz_keyword\"}");
        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiV2Url, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    if (rCode == 1) {
                        // The r_code handling matches fetchNewsPage, and the Datas text is parsed
                        // by JsonDataHelper.parseKeywordList.
                        list = JsonDataHelper.parseKeywordList(jsonObject.getString("Datas"));
                    }
                }
            } catch (Exception e) {
            }
        }

        return list;
    }

    /**
     * 请求验证码
     */
    public static int requestVerifyCode(Context context, String u_id, String u_tel) {
        // u_id and u_tel are escaped by jsonText, so a quote or backslash in them cannot end the
        // JSON string early.
        String cmdData = String.format("{\"cmd\":\"auth_bind_get_vcode\",\"u_id\":\"%s\",\"u_tel\":\"%s\"}",
                jsonText(u_id), jsonText(u_tel));
        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try
            {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    // The result has only two values. It is 1 when the server answers r_code 1,
                    // and -1 for every other code, an empty response or an unreadable body.
                    if (rCode == 1) {
                        return 1;
                    } else {
                        String rDesc = jsonObject.getString("r_desc");
                        return -1;
                    }
                }
            }
            catch (Exception e) {
            }
        }

        return -1;
    }

    /**
     * 验证令牌
     */
    public static int verifyToken(Context context, String token) {
        // Like requestVerifyCode, this returns 1 only for r_code 1 and -1 for anything else,
        // including no response.
        String cmdData = String.format("{\"cmd\":\"auth_verfiy_token\",\"token\":\"%s\"}",
                jsonText(token));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    if (rCode == 1) {
                        return 1;
                    } else {
                        String rDesc = jsonObject.getString("r_desc");
                        return -1;
                    }
                }
            } catch (Exception e) {
            }
        }

        return -1;
    }

    /**
     * 用户绑定接口
     */
    public static int bindAccount(Context context, String u_tel, String vcode, String token) {
        // Unlike the two methods above, the server's r_code is passed back unchanged.
        String cmdData = String.format("{\"cmd\":\"auth_bind\",\"u_tel\":\"%s\",\"vcode\":\"%s\",\"token\":\"%s\"}",
                jsonText(u_tel), jsonText(vcode), jsonText(token));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    // the server's own code: -1 only for a refused token, so a wrong code is not a logout
                    return jsonObject.getInt("r_code");
                }
            } catch (Exception e) {
            }
        }
        // 0 is returned for an empty response or for a body whose r_code cannot be read.
        return 0;
    }

    /**
     * 同步设备设置
     * @return 服务器返回的r_code；无响应时为-1，解析失败时为0
     */
    public static int syncDeviceSettings(Context context, String u_zb, String u_city,
                                         String u_m_msg_id, String u_thr_msg_id, String u_push_allow,
                                         String u_push_time, String token) {
           // The template fixes u_mode to Android and fills u_deviceid from
           // DeviceInfo.getDeviceUuid. The arguments follow the key order of the template, so
           // u_thr_msg_id comes before u_m_msg_id even though the parameters list them the other
           // way round.
           String cmdData = String.format("{\"cmd\":\"sync_zb_up\",\"u_zb\":\"%s\",\"u_city\":\"%s\"," +
                   "\"u_deviceid\":\"%s\",\"u_mode\":\"Android\",\"u_thr_msg_id\":\"%s\",\"u_m_msg_id\":" +
                   "\"%s\",\"u_push_allow\":\"%s\",\"u_push_time\":\"%s\",\"token\":\"%s\"}",
                   jsonText(u_zb), jsonText(u_city), jsonText(DeviceInfo.getDeviceUuid(context)),
                   jsonText(u_thr_msg_id), jsonText(u_m_msg_id), jsonText(u_push_allow),
                   jsonText(u_push_time), jsonText(token));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    // Any r_code is returned as it is. A body that is not JSON or lacks r_code
                    // goes to the catch and gives 0, while an empty response skips parsing and
                    // gives -1.
                    return rCode;
                }
            } catch (Exception e) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * 更新用户资料
     * @param u_tel 手机号码
     * @param u_nick_name 昵称
     * @param u_sex 性别
     * @param u_age 年龄
     * @param u_car_type 爱车品牌
     * @param u_car_age 车龄
     * @param u_d_years 驾龄
     * @param u_m_msg_id 消息提醒ID
     * @param u_head_img 头像
     */
    public static ApiResult updateUserInfo(Context context, String u_tel, String u_nick_name,
                                           String u_sex, String u_age, String u_car_type,
                                           String u_car_age, String u_d_years, String u_mode,
                                           String u_m_msg_id, String u_head_img, String u_ic_name,
                                           String token) {
        ApiResult apiResult = new ApiResult();
        if (AppUtil.isNetworkAvailable(context)) {
           // All twelve values pass through jsonText, so free text such as the nickname may hold
           // quotes or backslashes and still yield valid JSON.
           String cmdData = String.format("{\"cmd\":\"auth_user_info_up\",\"u_tel\":\"%s\"" +
                   ",\"u_nick_name\":\"%s\",\"u_sex\":\"%s\",\"u_age\":\"%s\",\"u_car_type\":\"%s\"" +
                   ",\"u_car_age\":\"%s\",\"u_d_years\":\"%s\",\"u_mode\":\"%s\",\"u_m_msg_id\":\"%s\"" +
                   ",\"u_head_img\":\"%s\",\"u_ic_name\":\"%s\",\"token\":\"%s\"}",
                   jsonText(u_tel), jsonText(u_nick_name), jsonText(u_sex), jsonText(u_age),
                   jsonText(u_car_type), jsonText(u_car_age), jsonText(u_d_years), jsonText(u_mode),
                   jsonText(u_m_msg_id), jsonText(u_head_img), jsonText(u_ic_name), jsonText(token));
           String strResult = "";
           try {
               strResult = httpPostText(AppUtil.apiUrl, cmdData);
           } catch (Exception e) {
               e.printStackTrace();
           }

           boolean empty = StringUtils.isEmpty(strResult);
            if (!empty) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject != null) {
                        // The code is stored before r_desc is read. A reply with r_code but no
                        // r_desc keeps its code while getString throws, and the message stays
                        // unset.
                        int rCode = jsonObject.getInt("r_code");
                        apiResult.setCode(rCode);
                        if (rCode == 1) {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        } else {
                            // On failure an empty r_desc is replaced by the fixed text 网络异常 here,
                            // not by networkErrorMessage as most other methods do.
                            if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                                apiResult.setMessage("网络异常");
                            } else {
                                apiResult.setMessage(jsonObject.getString("r_desc"));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Without a network, no request is made and -1 with the network message is returned.
            apiResult.setCode(-1);
            apiResult.setMessage(networkErrorMessage);
        }

        return apiResult;
    }

    /**
     * 保存反馈信息
     */
    public static ApiResult submitFeedback(Context context, String fb_type, String fb_lxfs,
                                           String fb_data, String token) {
        ApiResult apiResult = new ApiResult();
        if (AppUtil.isNetworkAvailable(context)) {
            String cmdData = String.format("{\"cmd\":\"feedback\",\"fb_type\":\"%s\"," +
                    "\"fb_lxfs\":\"%s\",\"fb_data\":\"%s\",\"token\":\"%s\"}",
                    jsonText(fb_type), jsonText(fb_lxfs), jsonText(fb_data), jsonText(token));

            String strResult = "";
            try {
                strResult = httpPostText(AppUtil.apiUrl, cmdData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty response, which httpPostText returns for any failed request, leaves the
            // ApiResult as constructed, with no code or message set here.
            boolean empty = StringUtils.isEmpty(strResult);
            if (!empty) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject != null) {
                        int rCode = jsonObject.getInt("r_code");
                        apiResult.setCode(rCode);
                        if (rCode != 1) {
                            if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                                apiResult.setMessage(networkErrorMessage);
                            } else {
                                apiResult.setMessage(jsonObject.getString("r_desc"));
                            }
                        } else {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                } catch (Exception e) {
                    // Only the message changes here. A reply that had r_code but no r_desc keeps
                    // its code alongside the network message.
                    apiResult.setMessage(networkErrorMessage);
                }
            }
        } else {
            apiResult.setCode(-1);
            apiResult.setMessage(networkErrorMessage);
        }

        return apiResult;
    }

    /**
     * 上传分享案件数据
     */
    public static ApiResult uploadShareCase(Context context, String sg_id, String token) {
        ApiResult apiResult = new ApiResult();
        if (AppUtil.isNetworkAvailable(context)) {
            // Three JSON fragments for sg_id are built by JsonDataHelper and AppDatabase before
            // the command is put together.
            String bzImgsJson = JsonDataHelper.getImageUrlsJson(context, sg_id);
            String sgJson = JsonDataHelper.findOrderJson(context, sg_id);
            String sgRyfs = AppDatabase.getLinkmanJson(context, sg_id);

            // The fragments are inserted without escaping because they are JSON already. sgJson
            // sits directly between two commas inside the object, so it must be one or more
            // key-value members with no surrounding braces. bzImgsJson and sgRyfs must each be a
            // complete JSON value.
            String cmdData = String.format("{\"cmd\":\"share_case_up\"," +
                    "%s,\"bz_imgs\":%s,\"sg_txfs\":%s,\"token\":\"%s\"}",
                    sgJson, bzImgsJson, sgRyfs, jsonText(token));
            String strResult = "";
            try {
                strResult = httpPostText(AppUtil.apiUrl, cmdData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean empty = StringUtils.isEmpty(strResult);
            if (!empty) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject != null) {
                        int rCode = jsonObject.getInt("r_code");
                        apiResult.setCode(rCode);
                        if (rCode != 1) {
                            if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                                apiResult.setMessage(networkErrorMessage);
                            } else {
                                apiResult.setMessage(jsonObject.getString("r_desc"));
                            }
                        } else {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                } catch (Exception e) {
                    apiResult.setMessage(networkErrorMessage);
                }
            }
        } else {
            apiResult.setCode(-1);
            apiResult.setMessage(networkErrorMessage);
        }

        return apiResult;
    }

    /**
     * 下载所有分享案件
     */
    public static ApiResult downloadShareCase(Context context, String token) {
        ApiResult apiResult = new ApiResult();

        // This method makes no network check, so without a connection the result comes back as
        // constructed, because httpPostText returns an empty string.
        String cmdData = String.format("{\"cmd\":\"share_case_down\",\"token\":\"%s\"}", jsonText(token));
        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    apiResult.setCode(rCode);
                    if (rCode != 1) {
                        if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                            apiResult.setMessage(networkErrorMessage);
                        } else {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    } else {
                        // On success the message carries the Datas text rather than r_desc, so
                        // callers read the payload from getMessage.
                        apiResult.setMessage(jsonObject.getString("Datas"));
                    }
                }
            } catch (Exception e) {
                apiResult.setMessage(networkErrorMessage);
            }
        }

        return apiResult;
    }

    /**
     * 上传图片
     * @param context 上下文
     * @param img_type 图片类型
     * @param img_file_type 如：jpg
     * @param img_save_name 指定图片的唯一标识号
     */
    public static ApiResult uploadImage(Context context, int img_type, String img_file_type,
                                        String img_save_name, String token, File file) {
        ApiResult apiResult = new ApiResult();
        if (AppUtil.isNetworkAvailable(context)) {
            FileInputStream fis = null;
            StringBuffer sb = new StringBuffer();
            // Values are appended to the query as given, so they must already be valid query text.
            // Example: type 1, jpg, name abc and token t give
            // ?cmd=sync_img&img_type=1&img_file_type=jpg&img_save_name=abc&token=t after
            // AppUtil.uploadUrl.
            String params = String.format("?cmd=sync_img&img_type=%s&img_file_type=%s" +
                         "&img_save_name=%s&token=%s", img_type, img_file_type, img_save_name, token);

            sb.append(AppUtil.uploadUrl).append(params);
            String imgUrl = sb.toString();

            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // NetUtil.uploadFile sends the stream to the built URL, and its ApiResult replaces the
            // local one. fis is still null here when the file could not be opened.
            apiResult = NetUtil.uploadFile(fis, imgUrl);
        } else {
            // Not -1: callers read -1 as a refused token (the avatar upload logs out on it).
            apiResult.setCode(0);
            apiResult.setMessage(networkErrorMessage);
        }

        return apiResult;
    }

    /**
     * 同步保存的图片到网络服务器，图片全部上传后再上传分享案件
     * @param context 上下文
     * @param sg_id 分享ID
     */
    public static ApiResult syncSavedImages(Context context, String sg_id, String token) {
        ApiResult apiResult = new ApiResult();
        if (AppUtil.isNetworkAvailable(context)) {
            // The pending list is read by name through JsonDataHelper.readFileText. Each recursive
            // call reads it again, so an entry removed by the previous call is no longer found.
            String imgJson = JsonDataHelper.readFileText(context, "ImgJson");
            // The result is an array whose index 0 is the image name and index 1 is its type. It
            // is null once no image for sg_id is left in the JSON text.
            String[] itemInfo = JsonDataHelper.getFirstImageInfo(imgJson, sg_id);
            if (itemInfo != null) {
                // itemInfo[0] is both the photo's file name, resolved by
                // FileUtils.getAccidentPhotoDir, and the img_save_name sent to the server.
                File file = FileUtils.getAccidentPhotoDir(context, itemInfo[0]);

                FileInputStream fis = null;
                StringBuffer sb = new StringBuffer();
                // Saved photos are sent as img_type 2 with file type jpg, whatever type
                // itemInfo[1] holds.
                String params = String.format("?cmd=sync_img&img_type=%s&img_file_type=%s" +
                        "&img_save_name=%s&token=%s", 2, "jpg", itemInfo[0], token);

                sb.append(AppUtil.uploadUrl).append(params);
                String imgUrl = sb.toString();

                try {
                    fis = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    // A photo that cannot be opened has its entry dropped. The text is read first,
                    // the file from FileUtils.getLogFile is deleted, and removeImageByName gets
                    // the earlier text with sg_id, the image name and the name ImgJson.
                    String dataText = JsonDataHelper.readFileText(context, "ImgJson");
                    File filePath = FileUtils.getLogFile(context, "ImgJson");
                    if (filePath.exists()) {
                        filePath.delete();
                    }
                    JsonDataHelper.removeImageByName(context, dataText, sg_id, itemInfo[0], "ImgJson");
                    fis = null;
                }

                // uploadFile is called even with fis null. The fis == null test below then moves
                // on to the next image, whatever that call returned.
                apiResult = NetUtil.uploadFile(fis, imgUrl);
                if (apiResult.getCode() == 1) {
                    // On success the server's message is the image URL. It is added to the
                    // ImgJsonUrl list before the entry leaves ImgJson, and both steps use the same
                    // read, delete, then helper call sequence.
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setSgId(sg_id);
                    imageInfo.setImageName(itemInfo[0]);
                    imageInfo.setType(itemInfo[1]);
                    imageInfo.setUrl(apiResult.getMessage());
                    String dataText = JsonDataHelper.readFileText(context, "ImgJsonUrl");
                    File filePath = FileUtils.getLogFile(context, "ImgJsonUrl");
                    if (filePath.exists()) {
                        filePath.delete();
                    }
                    JsonDataHelper.saveImageUrl(context, dataText, imageInfo);

                    // The text is read again because ImgJson is a different list from the
                    // ImgJsonUrl text just handled.
                    dataText = JsonDataHelper.readFileText(context, "ImgJson");
                    filePath = FileUtils.getLogFile(context, "ImgJson");
                    if (filePath.exists()) {
                        filePath.delete();
                    }
                    JsonDataHelper.removeImageByName(context, dataText, sg_id, itemInfo[0], "ImgJson");
                }
                // Recursion drives the upload loop. Each call uploads at most one image, then
                // calls itself, and the share case is posted only once no image for sg_id is left.
                // If the upload returned a code other than 1 for an image still on file, its
                // entry is still in "ImgJson": that failed result is returned and the case waits
                // for a later run.
                if (apiResult.getCode() == 1 || fis == null) {
                    apiResult = syncSavedImages(context, sg_id, token);
                }
            } else {
                // This is the base case of the recursion. The result of the share-case upload is
                // what every call returns once the images are up, as each passes on its recursive
                // call's result.
                apiResult = uploadShareCase(context, sg_id, token);
            }
        } else {
            apiResult.setCode(-1);
            apiResult.setMessage(networkErrorMessage);
        }

        return apiResult;
    }

    /**
     * 注册用户
     * @param key 账号字段名
     * @param value 账号
     * @param u_type 用户类型
     * @param u_pwd 用户密码
     * @param vcode 验证码
     */
    public static ApiResult registerAccount(String key, String value, int u_type, String u_pwd, String vcode) {
        ApiResult apiResult = new ApiResult();
        // key is written as a field name with value as its content, so the name of the account
        // field comes from the caller. Both pass through jsonText, and u_type is an int sent as a
        // quoted string.
        String cmdData = String.format("{\"cmd\":\"auth_reg\"" +
                ",\"%s\":\"%s\",\"u_type\":\"%s\",\"u_pwd\":\"%s\",\"vcode\":\"%s\"}",
                jsonText(key), jsonText(value), u_type, jsonText(u_pwd), jsonText(vcode));
        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    apiResult.setCode(rCode);
                    if (rCode == 1) {
                        // On success the message holds the token field of the reply instead of
                        // r_desc.
                        apiResult.setMessage(jsonObject.getString("token"));
                    } else {
                        if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                            apiResult.setMessage(networkErrorMessage);
                        } else {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                }
            } catch (Exception e) {
                apiResult.setMessage(networkErrorMessage);
            }
        }

        return apiResult;
    }

    /**
     * 创建分享案件
     * @param share_title 分享标题
     * @param share_data 标题描述
     * @param sg_id 事故信息ID
     * @param u_head_img 个人头像
     * @param is_inside_share 是否站内分享
     * @param is_share_img 是否分享图片
     */
    public static ApiResult createShareCase(String share_title, String share_data, String sg_id,
                                            String u_head_img, int is_inside_share, int is_share_img,
                                            String token) {
        ApiResult apiResult = new ApiResult();
        // is_inside_share and is_share_img are ints sent as quoted strings, so 1 becomes "1".
        String cmdData = String.format("{\"cmd\":\"share_case\",\"share_title\":\"%s\",\"share_data\":\"%s\"," +
                "\"sg_id\":\"%s\",\"u_head_img\":\"%s\",\"is_inside_share\":\"%s\",\"is_share_img\":\"%s\",\"token\":\"%s\"}",
                jsonText(share_title), jsonText(share_data), jsonText(sg_id), jsonText(u_head_img),
                is_inside_share, is_share_img, jsonText(token));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    apiResult.setCode(rCode);
                    if (rCode == 1) {
                        // On success the message is the r_share_url field instead of r_desc.
                        apiResult.setMessage(jsonObject.getString("r_share_url"));
                    } else {
                        if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                            apiResult.setMessage(networkErrorMessage);
                        } else {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                }
            } catch (Exception e) {
                apiResult.setMessage(networkErrorMessage);
            }
        }


        return apiResult;
    }

    /**
     * 新闻评论接口
     */
    public static ApiResult postNewsComment(String news_id, String news_title, String pl_data,
                                            int pl_type, String city, String token) {
        ApiResult apiResult = new ApiResult();
        String cmdData = String.format("{\"cmd\":\"news_pl\",\"news_id\":\"%s\",\"news_title\":\"%s\"," +
                        "\"pl_data\":\"%s\",\"pl_type\":\"%s\",\"city\":\"%s\",\"token\":\"%s\"}",
                jsonText(news_id), jsonText(news_title), jsonText(pl_data), pl_type,
                jsonText(city), jsonText(token));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiV2Url, cmdData);
        } catch (Exception e) {
            // This catch runs only when HttpClientFactory.create throws inside httpPostText.
            // strResult then stays empty, and the -1 result set here is returned unchanged.
            apiResult.setCode(-1);
            apiResult.setMessage(networkErrorMessage);
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    apiResult.setCode(rCode);
                    if (rCode == 1) {
                        apiResult.setMessage(jsonObject.getString("r_desc"));
                    } else {
                        if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                            apiResult.setMessage(networkErrorMessage);
                        } else {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                }
            } catch (Exception e) {
                // Unlike submitFeedback, an unreadable reply also sets the code to -1, overwriting
                // any r_code already stored.
                apiResult.setCode(-1);
                apiResult.setMessage(networkErrorMessage);
            }
        }

        return apiResult;
    }

    /**
     * 修改密码
     * @param u_pwd 原密码
     * @param u_pwd_new 新密码
     */
    public static ApiResult changePassword(Context context, String u_pwd, String u_pwd_new, String token) {
        ApiResult apiResult = new ApiResult();
        if (AppUtil.isNetworkAvailable(context)) {
            String cmdData = String.format("{\"cmd\":\"auth_set_pwd\",\"u_pwd\":\"%s\"" +
                            ",\"u_pwd_new\":\"%s\",\"token\":\"%s\"}",
                            jsonText(u_pwd), jsonText(u_pwd_new), jsonText(token));
            String strResult = "";
            try {
                strResult = httpPostText(AppUtil.apiUrl, cmdData);
            } catch (Exception e) {
                apiResult.setCode(-1);
                apiResult.setMessage(networkErrorMessage);
            }

            boolean empty = StringUtils.isEmpty(strResult);
            if (!empty) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject != null) {
                        int rCode = jsonObject.getInt("r_code");
                        apiResult.setCode(rCode);
                        if (rCode == 1) {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        } else {
                            if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                                apiResult.setMessage("网络异常");
                            } else {
                                apiResult.setMessage(jsonObject.getString("r_desc"));
                            }
                        }
                    }
                } catch (Exception e) {
                    apiResult.setCode(-1);
                    apiResult.setMessage(networkErrorMessage);
                }
            } else {
                apiResult.setCode(-1);
                apiResult.setMessage(networkErrorMessage);
            }
        }

        return apiResult;
    }

    /**
     * 删除分享案件
     * @param arrIds 案件ID数组
     */
    public static ApiResult deleteShareCases(ArrayList arrIds, String token) {
        ApiResult apiResult = new ApiResult();
        String cmdData;
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Each id becomes one object, with a comma between objects and none after the last.
        // Example: ids 7 and x give [{"sg_id":"7"},{"sg_id":"x"}]. An empty list gives [], and the
        // request is still sent.
        for (int i = 0; i < arrIds.size(); i++) {
            sb.append(String.format("{\"sg_id\":\"%s\"}", jsonText(arrIds.get(i))));
            if (i != (arrIds.size() - 1)) {
                sb.append(",");
            }
        }
        sb.append("]");
        cmdData = String.format("{\"cmd\":\"share_case_del\",\"sg_ids\":%s,\"token\":\"%s\"}",
                sb.toString(), jsonText(token));
        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            apiResult.setCode(-1);
            apiResult.setMessage(networkErrorMessage);
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    apiResult.setCode(rCode);
                    // r_desc is read once before the branch. If it is missing, getString throws
                    // after the code was stored, and the catch replaces the code with -1.
                    String msg = jsonObject.getString("r_desc");
                    if (rCode == 1) {
                        apiResult.setMessage(msg);
                    } else {
                        if (StringUtils.isEmpty(msg)) {
                            apiResult.setMessage(networkErrorMessage);
                        } else {
                            apiResult.setMessage(msg);
                        }
                    }
                }
            } catch (Exception e) {
                apiResult.setCode(-1);
                apiResult.setMessage(networkErrorMessage);
            }
        }

        return apiResult;
    }

    /**
     * 找回密码
     */
    public static ApiResult findPassword(Context context, String u_tel) {
        ApiResult apiResult = new ApiResult();
        if (AppUtil.isNetworkAvailable(context)) {
                String cmdData = String.format("{\"cmd\":\"auth_find_pwd\",\"u_tel\":\"%s\"}", jsonText(u_tel));
                String strResult = "";
                try {
                    strResult = httpPostText(AppUtil.apiUrl, cmdData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean empty = StringUtils.isEmpty(strResult);
                if (!empty) {
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        if (jsonObject != null) {
                            int rCode = jsonObject.getInt("r_code");
                            apiResult.setCode(rCode);
                            if (rCode == 1) {
                                // optString returns an empty string when r_desc is absent, so a
                                // success reply without it still keeps code 1. The failure branch
                                // uses getString and falls to the catch instead.
                                apiResult.setMessage(jsonObject.optString("r_desc"));
                            } else {
                                if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                                    apiResult.setMessage(networkErrorMessage);
                                } else {
                                    apiResult.setMessage(jsonObject.getString("r_desc"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        apiResult.setCode(-1);
                        apiResult.setMessage(networkErrorMessage);
                    }
                }
        } else {
            apiResult.setCode(-1);
            apiResult.setMessage(networkErrorMessage);
        }

        return apiResult;
    }

    /**
     * 获取给定令牌的用户信息
     */
    public static LoginData getUserInfo(String token) {
        LoginData loginData = new LoginData();
        String cmdData = String.format("{\"cmd\":\"auth_user_info_down\",\"token\":\"%s\"}", jsonText(token));
        String strResult = "";

        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    // The code is stored first and every field below is read with getString. One
                    // missing field throws and leaves code 1 with only the fields before it
                    // filled.
                    loginData.setCode(rCode);
                    if (rCode == 1) {
                        loginData.setAge(StringUtils.displayValue(jsonObject.getString("u_age")));
                        loginData.setCarAge(StringUtils.displayValue(jsonObject.getString("u_car_age")));
                        loginData.setCarType(StringUtils.displayValue(jsonObject.getString("u_car_type")));
                        loginData.setDrivingYears(StringUtils.displayValue(jsonObject.getString("u_d_years")));
                        loginData.setHeadImg(StringUtils.displayValue(jsonObject.getString("u_head_img")));
                        loginData.setMsgId(StringUtils.displayValue(jsonObject.getString("u_m_msg_id")));
                        loginData.setNickName(StringUtils.displayValue(jsonObject.getString("u_nick_name")));
                        loginData.setSex(StringUtils.displayValue(jsonObject.getString("u_sex")));
                        loginData.setIcName(StringUtils.displayValue(jsonObject.getString("u_ic_name")));
                        loginData.setMessage(StringUtils.displayValue(jsonObject.getString("r_desc")));
                        loginData.setTel(StringUtils.displayValue(jsonObject.getString("u_tel")));
                    } else {
                        // On failure only r_desc is kept, without displayValue. An empty response
                        // leaves the LoginData as constructed.
                        loginData.setMessage(jsonObject.getString("r_desc"));
                    }
                }
            } catch (Exception e) {
            }
        }

        return loginData;
    }

    /**
     * 登录
     * @param u_id 用户名
     * @param u_pwd 密码
     */
    public static ApiResult login(String u_id, String u_pwd) {
        ApiResult apiResult = new ApiResult();

        String cmdData = String.format("{\"cmd\":\"auth_login\",\"u_id\":\"%s\",\"u_pwd\":\"%s\"}",
                jsonText(u_id), jsonText(u_pwd));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiUrl, cmdData);
        } catch (Exception e) {
            apiResult.setCode(-1);
            apiResult.setMessage(networkErrorMessage);
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    apiResult.setCode(rCode);
                    if (rCode == 1) {
                        // As in registerAccount, the message carries the token on success.
                        apiResult.setMessage(jsonObject.getString("token"));
                    } else {
                        if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                            apiResult.setMessage(networkErrorMessage);
                        } else {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                }
            } catch (Exception e) {
                apiResult.setCode(-1);
                apiResult.setMessage(networkErrorMessage);
            }
        }

        return apiResult;
    }

    /**
     * 解析接口返回结果
     */
    public static ApiResult parseResponse(String strResult) {
        ApiResult apiResult = new ApiResult();
        // A null input returns null rather than a result, while an empty string returns the new
        // ApiResult untouched. Callers that use the value must handle both.
        if (strResult == null) {
            return null;
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    apiResult.setCode(rCode);
                    if (rCode == 1) {
                        apiResult.setMessage(jsonObject.getString("r_desc"));
                    } else {
                        if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                            apiResult.setMessage(networkErrorMessage);
                        } else {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                }
            } catch (Exception e) {
                apiResult.setCode(-1);
                apiResult.setMessage(networkErrorMessage);
            }
        }

        return apiResult;
    }

    /**
     *创建订单
     */
    public static OrderResult createIndent(HashMap dataMap, String token) {
        if (dataMap == null && token != null) {
            return null;
        }

        // The caller's map is changed in place: cmd and token are put into it, replacing any
        // entries under those keys. The whole map is then serialized by JSONObject.
        dataMap.put("cmd", "pay_createindent_cx");
        dataMap.put("token", token);
        JSONObject json = new JSONObject(dataMap);
        String data = json.toString();

        OrderResult orderResult = new OrderResult();

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiV2Url, data);
        } catch (Exception e) {
            orderResult.setCode(-1);
            orderResult.setMessage(networkErrorMessage);
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    orderResult.setCode(rCode);
                    if (rCode == 1) {
                        orderResult.setMessage(jsonObject.getString("r_desc"));
                        // Success also carries the order id as an int, the amount as a double and
                        // oldcode. These are the same kinds of values requestPayment and
                        // confirmPayment take as indent_id and oldCode.
                        orderResult.setIndentId(Integer.valueOf(jsonObject.getInt("indent_id")));
                        orderResult.setIndentMoney(Double.valueOf(jsonObject.getDouble("indent_money")));
                        orderResult.setOldCode(jsonObject.getString("oldcode"));
                    } else {
                        if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                            orderResult.setMessage(networkErrorMessage);
                        } else {
                            orderResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                }
            } catch (Exception e) {
                orderResult.setCode(-1);
                orderResult.setMessage(networkErrorMessage);
            }
        }

        return orderResult;
    }

    /**
     * 获取公告信息
     */
    public static Notice getNotice(String token) {
        Notice notice = new Notice();
        String cmdData = String.format("{\"cmd\":\"get_notice\",\"token\":\"%s\"}", jsonText(token));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiV2Url, cmdData);
        } catch (Exception e) {
            notice.setCode(-1);
            notice.setMessage(networkErrorMessage);
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    notice.setCode(rCode);
                    // On success the message is left unset. cxid and vote are copied only when
                    // non-empty, and a missing r_cxid or r_vote field throws into the catch, which
                    // turns the code into -1.
                    if (rCode == 1) {
                        if (!StringUtils.isEmpty(jsonObject.getString("r_cxid"))) {
                            notice.setCxid(jsonObject.getString("r_cxid"));
                        }

                        if (!StringUtils.isEmpty(jsonObject.getString("r_vote"))) {
                            notice.setVote(jsonObject.getString("r_vote"));
                        }
                    }
                }
            } catch (Exception e) {
                notice.setCode(-1);
                notice.setMessage(networkErrorMessage);
            }
        }

        return notice;
    }

    /**
     * 提交报价
     */
    public static ApiResult submitOffers(HashMap data, ArrayList offers, String token) {
        if (data == null && token != null) {
            return null;
        }

        // The caller's data map gains the cmd and token entries, as in createIndent.
        data.put("cmd", "cx_offer");
        data.put("token", token);

        // offers must hold HashMap elements. Each one is cast and wrapped as a JSONObject, and the
        // resulting JSONArray is added under Datas beside the fields of data.
        ArrayList offersArray = new ArrayList();
        for (HashMap item : (ArrayList<HashMap>)offers) {
            JSONObject json = new JSONObject(item);
            offersArray.add(json);
        }

        JSONArray array = new JSONArray(offersArray);
        JSONObject json = new JSONObject(data);
        try {
            json.put("Datas", array);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String cmdData = json.toString();

        ApiResult result = new ApiResult();

        try {
            String strResult = httpPostText(AppUtil.apiV2Url, cmdData);
            // parseResponse builds the result. httpPostText returns an empty string rather than
            // null, so a failed post yields an untouched ApiResult.
            result = parseResponse(strResult);
        } catch (Exception e) {
            result.setCode(-1);
            result.setMessage(networkErrorMessage);
        }

        return result;
    }

    /**
     *上传报价图片
     */
    public static ApiResult updateOfferImage(String cxImg, String cxid) {
        ApiResult result = new ApiResult();
        // This command carries no token. Only cx_img and cxid are sent, both escaped by jsonText.
        String cmdData = String.format("{\"cmd\":\"cx_updateImg\",\"cx_img\":\"%s\",\"cxid\":\"%s\"}",
                jsonText(cxImg), jsonText(cxid));

        try {
            String strResult = httpPostText(AppUtil.apiV2Url, cmdData);
            result = parseResponse(strResult);
        } catch (Exception e) {
            result.setCode(-1);
            result.setMessage(networkErrorMessage);
        }

        return result;
    }

    /**
     * 获取指定的保险信息
     */
    public static JSONObject fetchInsurance(String cxid, String token) {
        String cmdData = String.format("{\"cmd\":\"get_Insurance\",\"token\":\"%s\",\"cxid\":\"%s\"}",
                jsonText(token), jsonText(cxid));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiV2Url, cmdData);
            // The whole reply is returned as a JSONObject without checking r_code. An empty
            // response makes the JSONObject constructor throw, and the catch returns null, so null
            // means no usable reply.
            if (strResult != null) {
                return new JSONObject(strResult);
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * 获取首页信息
     */
    public static GoodsInfo fetchHomeInfo(Context context) {
        GoodsInfo result = new GoodsInfo();
        if (AppUtil.isNetworkAvailable(context)) {
            try {
                String responseStr = httpGetText(AppUtil.caaUrl);
                result = JsonDataHelper.parseGoodsInfo(responseStr);
                // Code 1 only marks that parseGoodsInfo returned an object. An empty body from a
                // failed fetch still reaches the parser, and without a network the fresh GoodsInfo
                // is returned untouched.
                result.setCode(1);
            } catch (Exception e) {
                result.setCode(-1);
                result.setMessage(networkErrorMessage);
            }
        }
        return result;
    }

    /**
     * 请求支付
     * @param oldCode 订单号
     * @param indent_id 订单ID
     * @param pay_type 支付方式
     */
    public static PayInfo requestPayment(String oldCode, Integer indent_id, String pay_type, String token) {
        PayInfo payInfo = new PayInfo();
        // indent_id is an Integer formatted with %s, so 42 is sent as "42" and a null as "null".
        String cmdData = String.format("{\"cmd\":\"pay_request\",\"oldcode\":\"%s\"" +
                        ",\"indent_id\":\"%s\",\"pay_type\":\"%s\",\"token\":\"%s\"}",
                jsonText(oldCode), indent_id, jsonText(pay_type), jsonText(token));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiV2Url, cmdData);
        } catch (Exception e) {
            payInfo.setCode(-1);
            payInfo.setMessage(networkErrorMessage);
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    payInfo.setCode(rCode);
                    if (rCode == 1) {
                        payInfo.setMessage(jsonObject.getString("r_desc"));
                        // pay_id and return_str are read only on success. If either is missing,
                        // the catch turns the code into -1 even though the server answered 1.
                        payInfo.setPayId(jsonObject.getString("pay_id"));
                        payInfo.setReturnStr(jsonObject.getString("return_str"));
                    } else {
                        if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                            payInfo.setMessage(networkErrorMessage);
                        } else {
                            payInfo.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                }
            } catch (Exception e) {
                payInfo.setCode(-1);
                payInfo.setMessage(networkErrorMessage);
            }
        }

        return payInfo;
    }

    /**
     * 确认支付
     * @param indent_id 订单ID
     * @param oldCode 订单号
     */
    public static ApiResult confirmPayment(Integer indent_id, String oldCode, String pay_code, String token) {
        ApiResult apiResult = new ApiResult();
        // Takes an order's indent_id and oldcode with pay_code. The reply is handled inline the
        // same way parseResponse handles it, except that a failed post sets -1 and the network
        // message.
        String cmdData = String.format("{\"cmd\":\"pay_message\",\"indent_id\":\"%s\"" +
                        ",\"oldcode\":\"%s\",\"pay_code\":\"%s\",\"token\":\"%s\"}",
                indent_id, jsonText(oldCode), jsonText(pay_code), jsonText(token));

        String strResult = "";
        try {
            strResult = httpPostText(AppUtil.apiV2Url, cmdData);
        } catch (Exception e) {
            apiResult.setCode(-1);
            apiResult.setMessage(networkErrorMessage);
        }

        boolean empty = StringUtils.isEmpty(strResult);
        if (!empty) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (jsonObject != null) {
                    int rCode = jsonObject.getInt("r_code");
                    apiResult.setCode(rCode);
                    if (rCode == 1) {
                        apiResult.setMessage(jsonObject.getString("r_desc"));
                    } else {
                        if (StringUtils.isEmpty(jsonObject.getString("r_desc"))) {
                            apiResult.setMessage(networkErrorMessage);
                        } else {
                            apiResult.setMessage(jsonObject.getString("r_desc"));
                        }
                    }
                }
            } catch (Exception e) {
                apiResult.setCode(-1);
                apiResult.setMessage(networkErrorMessage);
            }
        }

        return apiResult;
    }
}
