/*
 * Converts between org.json text and the app's model objects, and keeps the local JSON files for
 * accident records, image records and record IDs, plus a preferences entry for contacts. Records
 * written by saveOrders can be read back by importOrdersJson into AppDatabase, and can be looked
 * up or removed by sg_id. The append and remove helpers take the file's current text from the
 * caller as jsonStr, rebuild the whole array, and overwrite the file, so callers should pass text
 * freshly read with readFileText. The top-level parsers catch JSON errors and return whatever they
 * had built so far, while the recursive insurance and province helpers throw JSONException to
 * their caller.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Context;
import android.util.Xml;

import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.AccidentReport;
import com.ixrorix.drivingassistant.model.AppDataPackage;
import com.ixrorix.drivingassistant.model.InsuranceCorp;
import com.ixrorix.drivingassistant.model.CarType;
import com.ixrorix.drivingassistant.model.City;
import com.ixrorix.drivingassistant.model.ContactItem;
import com.ixrorix.drivingassistant.model.FlowListResult;
import com.ixrorix.drivingassistant.model.FlowStep;
import com.ixrorix.drivingassistant.model.GoodsInfo;
import com.ixrorix.drivingassistant.model.GoodsItem;
import com.ixrorix.drivingassistant.model.ImageGroup;
import com.ixrorix.drivingassistant.model.ImageInfo;
import com.ixrorix.drivingassistant.model.InfoItem;
import com.ixrorix.drivingassistant.model.InsuranceItem;
import com.ixrorix.drivingassistant.model.LipeiItem;
import com.ixrorix.drivingassistant.model.PointItem;
import com.ixrorix.drivingassistant.model.Province;
import com.ixrorix.drivingassistant.model.StepDetail;
import com.ixrorix.drivingassistant.model.StepItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * JSON 数据解析与持久化助手类。
 * 负责：事故记录 JSON 的解析、保存与导入；联系人 JSON 序列化/反序列化；
 * 图片 URL 列表的增删查改；XML 文本提取；资讯/版本/商品等 JSON 解析。
 */
public class JsonDataHelper {

    /**
     * 批量导入事故记录 JSON 数组，逐条解析并写入数据库（事故记录 + 流程步骤 + 图片）。
     */
    public static void importOrdersJson(Context context, String jsonStr) {
        // The catch-all below ends the loop at the first record that fails, and nothing is
        // reported. Records saved before that point stay in the database, and later records are
        // skipped.
        try {
            if (StringUtils.isEmpty(jsonStr)) return;

            // Expects the array shape that saveOrders writes: one object per record, with sg_*
            // string fields and a nested sg_steps array.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                AccidentReport accident = new AccidentReport();
                JSONObject obj = jsonArray.getJSONObject(i);
                // isNull is true both for an absent key and for an explicit JSON null. Because of
                // this, a record whose field was dropped when saveOrders put a null value still
                // imports, with that field left unset.
                if (!obj.isNull("sg_city")) {
                    accident.setCity(obj.getString("sg_city"));
                }
                if (!obj.isNull("sg_dz_point")) {
                    accident.setAddressPoint(obj.getString("sg_dz_point"));
                }
                if (!obj.isNull("sg_dz_str")) {
                    accident.setAddress(obj.getString("sg_dz_str"));
                }
                if (!obj.isNull("sg_lxfs")) {
                    accident.setContact(obj.getString("sg_lxfs"));
                }
                if (!obj.isNull("sg_time")) {
                    // Only the record's time goes through StringUtils.formatTime. The steps below
                    // store the raw sg_time string, so the record and its steps can hold the time
                    // in different forms.
                    accident.setTime(StringUtils.formatTime(obj.getString("sg_time")));
                }
                if (!obj.isNull("sg_id")) {
                    accident.setId(obj.getString("sg_id"));
                }
                if (!obj.isNull("sg_type")) {
                    accident.setType(obj.getString("sg_type"));
                }
                if (!obj.isNull("sg_aftertype")) {
                    accident.setAfterType(obj.getString("sg_aftertype"));
                }

                // The record is saved with state 1 before its steps and images are parsed. If a
                // step or image later throws, this record is already stored without them.
                accident.setState(1);
                AppDatabase.saveServiceRecord(context, accident);

                // 解析后期状态
                if (!obj.isNull("sg_aftertype")) {
                    accident.setAfterType(obj.getString("sg_aftertype"));
                }
                accident.setState(1);
                // The object is saved again here with the same field values it had at the first
                // save.
                AppDatabase.saveServiceRecord(context, accident);

                // 解析流程步骤
                // A missing sg_steps or bz_imgs (saveOrders writes no bz_imgs) counts as an empty list.
                String stepsJson = obj.isNull("sg_steps") ? "[]" : obj.getString("sg_steps");
                // When saveOrders stored a JSONArray under sg_steps, Android's getString returns
                // that array's JSON text, and it is parsed again here.
                JSONArray stepsArray = new JSONArray(stepsJson);
                ArrayList<FlowStep> stepList = new ArrayList<>();
                for (int j = 0; j < stepsArray.length(); j++) {
                    FlowStep step = new FlowStep();
                    JSONObject stepObj = stepsArray.getJSONObject(j);
                    // sg_id is read with getString, not isNull. A record that lacks sg_id but has
                    // at least one step throws here, which ends the whole import.
                    step.setAccidentId(obj.getString("sg_id"));
                    // bz_is_op is read as a string first, so a missing key throws. An empty string
                    // becomes 1; otherwise getInt parses the value, so "0" or 0 gives 0. bz_code
                    // is also required.
                    if (StringUtils.isEmpty(stepObj.getString("bz_is_op"))) {
                        step.setIsOperated(1);
                    } else {
                        step.setIsOperated(stepObj.getInt("bz_is_op"));
                    }
                    step.setTime(obj.getString("sg_time"));
                    step.setCode(stepObj.getString("bz_code"));
                    stepList.add(step);
                }
                // Steps are attached through accident.getId(), which is the sg_id value parsed
                // above.
                AppDatabase.saveSteps(context, stepList, accident.getId());

                // 解析图片信息
                String imagesJson = obj.isNull("bz_imgs") ? "[]" : obj.getString("bz_imgs");
                // Each image entry needs img_name, img_type and img_url, or it throws. Every
                // imported image gets state 1 and the record's sg_id.
                JSONArray imagesArray = new JSONArray(imagesJson);
                ArrayList<ImageInfo> imageList = new ArrayList<>();
                for (int k = 0; k < imagesArray.length(); k++) {
                    ImageInfo imageInfo = new ImageInfo();
                    JSONObject imgObj = imagesArray.getJSONObject(k);
                    imageInfo.setAccidentId(obj.getString("sg_id"));
                    imageInfo.setName(imgObj.getString("img_name"));
                    imageInfo.setType(imgObj.getString("img_type"));
                    imageInfo.setUrl(imgObj.getString("img_url"));
                    imageInfo.setState(1);
                    imageList.add(imageInfo);
                }
                AppDatabase.saveImages(imageList, accident.getId(), context);
            }
        } catch (Exception e) {
            // 静默忽略
        }
    }

    /**
     * 构造联系人 JSON 对象，空值以 "-" 代替。
     *
     * @param appName 联系人名称
     * @param phone   电话
     * @param type    联系类型
     * @param detail  详情描述
     */
    public static JSONObject buildContactJson(Context context, String appName, String phone, int type, String detail) {
        // Only the three string arguments get the "-" substitution. type is stored unchanged as a
        // number under lx_type.
        JSONObject result = new JSONObject();

        try {
            if (StringUtils.isEmpty(appName)) {
                appName = "-";
            }
            if (StringUtils.isEmpty(phone)) {
                phone = "-";
            }
            if (StringUtils.isEmpty(detail)) {
                detail = "-";
            }
            // The key names, including the spelling lx_eidt, are the contract for anyone reading
            // this object; renaming one breaks readers that use the old name.
            result.put("lx_name", appName);
            result.put("lx_number", phone);
            result.put("lx_type", type);
            result.put("lx_eidt", detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析资讯列表 JSON 数组。
     * 每项包含：图片URL、标题、描述、跳转URL、文章ID、置顶标记、评论标记、点击数、评论数。
     */
    public static ArrayList<InfoItem> parseNewsList(String jsonStr) {
        ArrayList<InfoItem> newsList = new ArrayList<>();

        try {
            if (StringUtils.isEmpty(jsonStr)) return newsList;

            // All nine keys are read with getString, so every one is required. If an item lacks
            // one, the JSONException ends the loop, and the returned list holds only the items
            // before it.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                InfoItem item = new InfoItem();
                item.setPicture(obj.getString("news_picture"));
                item.setTitle(obj.getString("title"));
                item.setDescription(obj.getString("news_describe"));
                item.setUrl(obj.getString("news_url"));
                item.setId(obj.getString("news_id"));
                // These four fields are read as text and converted by StringUtils.toInteger, so
                // the JSON may carry them as strings or as numbers.
                item.setTop(StringUtils.toInteger(obj.getString("istop")));
                item.setCommentable(StringUtils.toInteger(obj.getString("isPL")));
                item.setHits(StringUtils.toInteger(obj.getString("Hits")));
                item.setCommentCount(StringUtils.toInteger(obj.getString("pl_number")));
                newsList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsList;
    }

    /**
     * 解析关键词列表 JSON 数组。
     * 每项包含：关键词文本、跳转URL。
     */
    public static ArrayList<InfoItem> parseKeywordList(String jsonStr) {
        ArrayList<InfoItem> keywordList = new ArrayList<>();

        try {
            if (StringUtils.isEmpty(jsonStr)) return keywordList;

            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                InfoItem item = new InfoItem();
                // InfoItem is reused for keywords: keyurl goes into the picture field and keyword
                // into the title. Both keys are required for each item.
                item.setPicture(obj.getString("keyurl"));
                item.setTitle(obj.getString("keyword"));
                keywordList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keywordList;
    }

    /**
     * 从 key-value JSON 字符串中提取字符串字段值。
     */
    public static String getJsonStringField(String jsonStr, String fieldName) {
        // Both catches leave fieldValue at "". So an empty input, unparsable text and a missing
        // field all return "" instead of throwing.
        String fieldValue = "";

        try {
            if (!StringUtils.isEmpty(jsonStr)) {
                JSONObject obj = new JSONObject(jsonStr);
                try {
                    fieldValue = obj.getString(fieldName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fieldValue;
    }

    /**
     * 解析流程步骤排序列表。
     * 提取 sort（排序号）、step（步骤编码）字段。
     */
    public static ArrayList<StepItem> parseStepSortList(String jsonStr) {
        ArrayList<StepItem> stepList = new ArrayList<>();

        try {
            if (StringUtils.isEmpty(jsonStr)) return stepList;

            // sort and step are required for each entry; the first entry missing one ends the loop
            // and keeps the items parsed before it.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                StepItem item = new StepItem();
                item.setSort(obj.getString("sort"));
                item.setStep(obj.getString("step"));
                stepList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stepList;
    }

    /**
     * 解析流程步骤详情 JSON 对象。
     * 提取 step（编码）、title（标题）、contents（正文）、pic（图片）、warn（警告）等字段。
     */
    public static StepDetail parseStepDetail(String jsonStr, String stepCode) {
        StepDetail detail = new StepDetail();

        try {
            if (StringUtils.isEmpty(jsonStr)) return detail;

            // The root object maps step codes to step objects. For example, with stepCode "s1" the
            // input {"s1":{...}} selects the inner object, whose text is parsed again. An unknown
            // code returns an empty StepDetail.
            JSONObject rootObj = new JSONObject(jsonStr);
            if (!rootObj.isNull(stepCode)) {
                JSONObject stepObj = new JSONObject(rootObj.getString(stepCode));

                // step, title and contents are required in this order. If one is missing, the
                // fields already set stay set, and pic and warn are never read.
                detail.setStep(stepObj.getString("step"));
                detail.setTitle(stepObj.getString("title"));
                detail.setContents(stepObj.getString("contents"));

                if (!stepObj.isNull("pic")) {
                    detail.setPic(stepObj.getString("pic"));
                }
                if (!stepObj.isNull("warn")) {
                    detail.setWarn(stepObj.getString("warn"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 解析地点列表 JSON 数组。
     * 每项包含：地点名称、坐标、图片、排序号。
     */
    public static ArrayList<PointItem> parseSpotList(String jsonStr) {
        ArrayList<PointItem> spotList = new ArrayList<>();

        try {
            if (StringUtils.isEmpty(jsonStr)) return spotList;

            // Only name is required per spot; point, pic and sort are copied only when present and
            // non-null. A missing name ends the loop with the spots parsed so far.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                PointItem item = new PointItem();
                item.setName(obj.getString("name"));
                if (!obj.isNull("point")) {
                    item.setPoint(obj.getString("point"));
                }
                if (!obj.isNull("pic")) {
                    item.setPic(obj.getString("pic"));
                }
                if (!obj.isNull("sort")) {
                    item.setSort(obj.getString("sort"));
                }
                spotList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return spotList;
    }

    /**
     * 解析描述文本列表（从 {"descs": [...]} 中提取）。
     */
    public static ArrayList<String> parseDescList(String jsonStr) {
        ArrayList<String> descList = new ArrayList<>();

        try {
            if (StringUtils.isEmpty(jsonStr)) return descList;

            JSONObject rootObj = new JSONObject(jsonStr);
            // A missing descs key throws, and the method returns an empty list. Each array element
            // is read with getString.
            String descsJson = rootObj.getString("descs");
            JSONArray descsArray = new JSONArray(descsJson);
            for (int i = 0; i < descsArray.length(); i++) {
                descList.add(descsArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return descList;
    }

    /**
     * 解析理赔详情 JSON。
     * 从 {lipeiSrcObject: {key: {...}}} 中提取标题、描述、警告、列表项。
     */
    public static FlowListResult parseLipeiDetail(String jsonStr, String key) {
        FlowListResult result = new FlowListResult();

        // Every JSONException is swallowed without logging, so a failure at any step returns a
        // result filled only up to that point.
        try {
            if (StringUtils.isEmpty(jsonStr)) return result;

            // Walks three levels: root.lipeiSrcObject, then the entry named by key, then that
            // entry's fields. For example, key "a" reads {"lipeiSrcObject":{"a":{"title":...}}}. A
            // missing key at any level throws.
            JSONObject rootObj = new JSONObject(jsonStr);
            jsonStr = rootObj.getString("lipeiSrcObject");
            jsonStr = new JSONObject(jsonStr).getString(key);
            rootObj = new JSONObject(jsonStr);
            // title, sortName and valueName are required. valueDesc and warn are optional.
            result.setTitle(rootObj.getString("title"));
            result.setSortName(rootObj.getString("sortName"));
            result.setValueName(rootObj.getString("valueName"));

            if (!rootObj.isNull("valueDesc")) {
                result.setValueDesc(rootObj.getString("valueDesc"));
            }

            if (!rootObj.isNull("warn")) {
                // warn is an object whose descs array is joined into one string, one element per
                // line.
                JSONObject warnObj = new JSONObject(rootObj.getString("warn"));
                JSONArray descsArray = new JSONArray(warnObj.getString("descs"));
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < descsArray.length(); i++) {
                    // The last element is appended without a trailing newline, so ["a","b","c"]
                    // becomes "a\nb\nc". An empty descs array gives "".
                    if (i == descsArray.length() - 1) {
                        sb.append(descsArray.get(i));
                    } else {
                        sb.append(descsArray.get(i)).append("\n");
                    }
                }
                result.setWarn(sb.toString());
            }

            // list is required, and each item needs sort and value. setList runs only after every
            // item has parsed, so one bad item leaves the list unset.
            jsonStr = rootObj.getString("list");
            JSONArray listArray = new JSONArray(jsonStr);
            ArrayList<LipeiItem> lipeiList = new ArrayList<>();
            for (int i = 0; i < listArray.length(); i++) {
                LipeiItem item = new LipeiItem();
                JSONObject itemObj = listArray.getJSONObject(i);
                item.setSort(itemObj.getString("sort"));
                item.setValue(itemObj.getString("value"));
                if (!itemObj.isNull("desc")) {
                    item.setDesc(itemObj.getString("desc"));
                }
                lipeiList.add(item);
            }
            result.setList(lipeiList);

        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * 解析 APP 版本/数据包信息 JSON。
     * 从数组中找到 Android 平台的版本信息。
     */
    public static AppDataPackage parseAppVersion(String jsonStr) {
        AppDataPackage appData = new AppDataPackage();

        try {
            if (StringUtils.isEmpty(jsonStr)) return appData;

            // The loop does not break on a match. If several entries have ostype "android", the
            // last one's values remain.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // The comparison is exact and case-sensitive. An entry without ostype throws,
                // which ends the scan, but values from an earlier match are kept.
                if (obj.getString("ostype").equals("android")) {
                    appData.setAppVersion(obj.getString("curappver"));
                    appData.setDbVersion(obj.getString("curdbver"));
                    appData.setAppUpdateUrl(obj.getString("appupdateurl"));
                    appData.setDbUpdateUrl(obj.getString("dbupdateurl"));
                    appData.setAppDesc(obj.getString("appdesc"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appData;
    }

    /**
     * 解析商品信息 JSON（商品列表 + 说明文本）。
     */
    public static GoodsInfo parseGoodsInfo(String jsonStr) {
        GoodsInfo goodsInfo = new GoodsInfo();

        try {
            if (StringUtils.isEmpty(jsonStr)) return goodsInfo;

            JSONObject rootObj = new JSONObject(jsonStr);
            // getJSONArray needs a real JSON array under commodity; a string holding array text is
            // not accepted. Each item needs com_id, com_name and money.
            JSONArray commodityArray = rootObj.getJSONArray("commodity");
            ArrayList<GoodsItem> goodsList = new ArrayList<>();
            for (int i = 0; i < commodityArray.length(); i++) {
                JSONObject itemObj = commodityArray.getJSONObject(i);
                GoodsItem item = new GoodsItem();
                item.setId(itemObj.getString("com_id"));
                item.setName(itemObj.getString("com_name"));
                item.setMoney(itemObj.getString("money"));
                goodsList.add(item);
            }
            goodsInfo.setItems(goodsList);
            // The description is read after the items are stored, so a missing com_describe leaves
            // the items set and the description unset.
            goodsInfo.setDescription(rootObj.getString("com_describe"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsInfo;
    }

    /**
     * 从 XML 字符串中提取所有 <txt> 标签的文本内容。
     */
    public static ArrayList<String> parseXmlTexts(String xmlStr) {
        ArrayList<String> textList = new ArrayList<>();

        try {
            XmlPullParser parser = Xml.newPullParser();
            // The string is encoded to UTF-8 bytes and parsed with the same encoding. A null
            // xmlStr throws NullPointerException, which neither catch handles.
            parser.setInput(new ByteArrayInputStream(xmlStr.getBytes("UTF-8")), "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // nextText returns the text of the txt element and leaves the parser on
                        // its end tag; next() then moves past it. For example,
                        // <r><txt>a</txt><txt>b</txt></r> gives ["a","b"]. A txt that contains
                        // child elements makes nextText throw, and the texts found before it are
                        // returned.
                        if ("txt".equals(tagName)) {
                            textList.add(parser.nextText());
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return textList;
    }

    /**
     * 将事故记录列表写入 JSON 文件（覆盖原内容）。
     * 包含完整字段与流程步骤数组。
     */
    public static void saveOrders(Context context, ArrayList<AccidentReport> orders) {
        // A null or empty list returns without touching the file, so the stored sgclJson content
        // stays as it was.
        if (orders == null || orders.size() <= 0) return;

        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < orders.size(); i++) {
                AccidentReport accident = orders.get(i);
                JSONObject obj = new JSONObject();
                // Android's JSONObject.put removes the key when the value is null, so null fields
                // are simply missing from the output. importOrdersJson tolerates this for the
                // fields it checks with isNull.
                obj.put("sg_id", accident.getId());
                obj.put("sg_type", accident.getType());
                obj.put("sg_time", accident.getTime());
                obj.put("sg_dz_str", accident.getAddress());
                obj.put("sg_dz_point", accident.getAddressPoint());
                obj.put("sg_lxfs", accident.getContact());
                obj.put("sg_city", accident.getCity());
                obj.put("sg_aftertype", accident.getAfterType());

                JSONArray stepsArray = new JSONArray();
                ArrayList<FlowStep> steps = accident.getSteps();
                // getSteps must return a non-null list. A NullPointerException here is not caught
                // by either handler.
                for (int j = 0; j < steps.size(); j++) {
                    JSONObject stepObj = new JSONObject();
                    stepObj.put("bz_code", steps.get(j).getCode());
                    stepObj.put("bz_is_op", steps.get(j).getIsOperated());
                    stepsArray.put(stepObj);
                }
                obj.put("sg_steps", stepsArray);
                jsonArray.put(obj);
            }

            // FileWriter is opened without append, so the sgclJson file is fully replaced by the
            // array built above.
            File file = FileUtils.getLogFile(context, "sgclJson");
            FileWriter writer = new FileWriter(file);
            writer.write(jsonArray.toString());
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从事故记录 JSON 列表中删除指定 ID 的记录，并写入文件。
     */
    public static void removeOrderById(Context context, String jsonStr, String orderId, String fileKey) {
        try {
            JSONArray jsonArray = new JSONArray();

            if (!StringUtils.isEmpty(jsonStr)) {
                // jsonStr is the caller's copy of the file text. Every record whose sg_id equals
                // orderId is dropped, including duplicates. A record without sg_id throws, and
                // then nothing is written.
                JSONArray sourceArray = new JSONArray(jsonStr);
                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject obj = sourceArray.getJSONObject(i);
                    if (!StringUtils.isEqual(obj.getString("sg_id"), orderId)) {
                        jsonArray.put(obj);
                    }
                }

                // When nothing remains, the file is removed. An empty jsonStr writes nothing.
                if (jsonArray.length() > 0) {
                    // The target file comes from fileKey, so this works on any file of sg_id-keyed
                    // records, not only sgclJson.
                    File file = FileUtils.getLogFile(context, fileKey);
                    try {
                        FileWriter writer = new FileWriter(file);
                        writer.write(jsonArray.toString());
                        writer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    FileUtils.getLogFile(context, fileKey).delete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据事故 ID，从本地 JSON 文件中查找对应的记录 JSON 字符串（去掉首尾花括号）。
     */
    public static String findOrderJson(Context context, String orderId) {
        // "-" is returned when the file is missing or empty, when no record matches, or when
        // parsing fails before a match.
        String result = "-";

        String jsonStr = readFileText(context, "sgclJson");
        try {
            if (!StringUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (StringUtils.isEqual(orderId, obj.getString("sg_id"))) {
                        // Only the first match is used, with its outer braces removed. For
                        // example, {"sg_id":"7","sg_type":"1"} becomes "sg_id":"7","sg_type":"1".
                        // The length check leaves a two-character "{}" unchanged.
                        result = obj.toString();
                        if (!StringUtils.isEmpty(result) && result.length() > 2) {
                            result = result.substring(1, result.length() - 1);
                        }
                        break;
                    }
                }
            }
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * 保存图片分组信息到本地图片 JSON 文件（含图片名称与类型）。
     */
    public static void saveImageGroups(Context context, ArrayList<ImageGroup> groups) {
        try {
            // A null or empty list leaves the ImgJson file untouched. Each group's getImages must
            // be non-null, since a NullPointerException is not caught.
            if (groups == null || groups.isEmpty()) return;

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < groups.size(); i++) {
                ArrayList<ImageInfo> images = groups.get(i).getImages();
                JSONArray imagesArray = new JSONArray();
                // Each group becomes a one-key object, for example
                // {"front":[{"img_name":"a.jpg","img_type":"1"}]}. img_url is not written, and
                // group order is kept.
                JSONObject obj = new JSONObject();
                for (int j = 0; j < images.size(); j++) {
                    JSONObject imgObj = new JSONObject();
                    imgObj.put("img_name", images.get(j).getName());
                    imgObj.put("img_type", images.get(j).getType());
                    imagesArray.put(imgObj);
                }
                obj.put(groups.get(i).getKey(), imagesArray);
                jsonArray.put(obj);
            }

            // The whole ImgJson file is replaced; removeImageByName and getFirstImageInfo read
            // this group-keyed shape.
            File file = FileUtils.getLogFile(context, "ImgJson");
            try {
                FileWriter writer = new FileWriter(file);
                writer.write(jsonArray.toString());
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从图片 JSON 中删除指定名称的图片，并写入文件。
     */
    public static void removeImageByName(Context context, String jsonStr, String fieldKey, String imageName, String fileKey) {
        try {
            JSONArray jsonArray = new JSONArray();

            if (!StringUtils.isEmpty(jsonStr)) {
                JSONArray sourceArray = new JSONArray(jsonStr);
                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject obj = sourceArray.getJSONObject(i);
                    // Entries where fieldKey is missing or null are copied unchanged. In entries
                    // that have it, every image whose img_name equals imageName is removed,
                    // duplicates included.
                    if (!obj.isNull(fieldKey)) {
                        String imagesJson = obj.getString(fieldKey);
                        JSONArray filteredArray = new JSONArray();
                        JSONArray imagesArray = new JSONArray(imagesJson);
                        for (int j = 0; j < imagesArray.length(); j++) {
                            JSONObject imgObj = imagesArray.getJSONObject(j);
                            if (!StringUtils.isEqual(imgObj.getString("img_name"), imageName)) {
                                filteredArray.put(imgObj);
                            }
                        }
                        // The group is kept even when its filtered array is empty, for example
                        // {"front":[]}. So the length check below counts groups, not images.
                        obj.put(fieldKey, filteredArray);
                    }
                    jsonArray.put(obj);
                }
            }

            // The file is written whenever the source had at least one entry. An empty jsonStr
            // writes nothing, and unlike removeOrderById this never deletes the file.
            if (jsonArray.length() > 0) {
                File file = FileUtils.getLogFile(context, fileKey);
                try {
                    FileWriter writer = new FileWriter(file);
                    writer.write(jsonArray.toString());
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从图片 URL JSON 中删除指定事故 ID 关联的所有图片记录。
     */
    public static void removeImageUrlsBySgId(Context context, String jsonStr, String orderId) {
        try {
            JSONArray jsonArray = new JSONArray();

            if (!StringUtils.isEmpty(jsonStr)) {
                // Every flat image record of the given order is removed. An empty jsonStr also
                // leaves the array empty, which deletes the ImgJsonUrl file below.
                JSONArray sourceArray = new JSONArray(jsonStr);
                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject obj = sourceArray.getJSONObject(i);
                    if (!StringUtils.isEqual(obj.getString("sg_id"), orderId)) {
                        jsonArray.put(obj);
                    }
                }
            }

            // When nothing remains, the file is removed.
            if (jsonArray.length() > 0) {
                File file = FileUtils.getLogFile(context, "ImgJsonUrl");
                try {
                    FileWriter writer = new FileWriter(file);
                    writer.write(jsonArray.toString());
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                FileUtils.getLogFile(context, "ImgJsonUrl").delete();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向图片 URL JSON 文件中追加一条图片记录。
     */
    public static void saveImageUrl(Context context, String jsonStr, ImageInfo imageInfo) {
        try {
            JSONArray jsonArray = new JSONArray();

            if (!StringUtils.isEmpty(jsonStr)) {
                // If the caller's text fails to parse, the exception comes before the write, so
                // nothing is written and the new record is not stored.
                JSONArray sourceArray = new JSONArray(jsonStr);
                for (int i = 0; i < sourceArray.length(); i++) {
                    jsonArray.put(sourceArray.getJSONObject(i));
                }
            }

            JSONObject obj = new JSONObject();
            // There is no duplicate check, so calling this twice for the same image stores two
            // records. A null getter drops its key here, and getImageUrlsJson then returns "-",
            // because it reads all three image keys with getString.
            obj.put("sg_id", imageInfo.getAccidentId());
            obj.put("img_name", imageInfo.getName());
            obj.put("img_type", imageInfo.getType());
            obj.put("img_url", imageInfo.getUrl());

            jsonArray.put(obj);

            File file = FileUtils.getLogFile(context, "ImgJsonUrl");
            try {
                FileWriter writer = new FileWriter(file);
                writer.write(jsonArray.toString());
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按 sg_id 从 ImgJsonUrl 中读取关联的图片 URL 列表，序列化为 JSON 字符串；解析失败时返回 "-"。
     */
    public static String getImageUrlsJson(Context context, String orderId) {
        JSONArray resultJsonArray = new JSONArray();

        // When the file is missing or empty, or nothing matches, the result is "[]". "-" is
        // returned only when parsing or a key lookup fails, and then no partial matches are
        // returned.
        String jsonStr = readFileText(context, "ImgJsonUrl");
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                JSONArray sourceArray = new JSONArray(jsonStr);
                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject obj = sourceArray.getJSONObject(i);
                    if (StringUtils.isEqual(orderId, obj.getString("sg_id"))) {
                        // The output entries leave out sg_id, for example
                        // [{"img_name":"a.jpg","img_type":"1","img_url":"..."}].
                        JSONObject tempObj = new JSONObject();
                        tempObj.put("img_name", obj.getString("img_name"));
                        tempObj.put("img_type", obj.getString("img_type"));
                        tempObj.put("img_url", obj.getString("img_url"));
                        resultJsonArray.put(tempObj);
                    }
                }
            } catch (JSONException e) {
                return "-";
            }
        }
        return resultJsonArray.toString();
    }

    /**
     * 加载指定事故 ID 关联的所有图片 URL，返回 ImageInfo 列表。
     */
    public static ArrayList<ImageInfo> loadImageUrls(Context context, String orderId) {
        String jsonStr = readFileText(context, "ImgJsonUrl");
        ArrayList<ImageInfo> resultList = new ArrayList<>();

        try {
            if (!StringUtils.isEmpty(jsonStr)) {
                JSONArray sourceArray = new JSONArray(jsonStr);
                for (int i = 0; i < sourceArray.length(); i++) {
                    // An ImageInfo is created for every record but added only on a match. Type and
                    // accident ID are not set. A failure ends the loop and returns the matches
                    // found so far.
                    ImageInfo imageInfo = new ImageInfo();
                    JSONObject obj = sourceArray.getJSONObject(i);
                    if (StringUtils.isEqual(orderId, obj.getString("sg_id"))) {
                        imageInfo.setState(1);
                        imageInfo.setName(obj.getString("img_name"));
                        imageInfo.setUrl(obj.getString("img_url"));
                        resultList.add(imageInfo);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return resultList;
    }

    /**
     * 取指定分组中第一张图片的名称和类型（多个分组匹配时以最后一个为准）。
     */
    public static String[] getFirstImageInfo(String jsonStr, String fieldKey) {
        // Stays null when no entry has a non-null fieldKey, or when every such group's array is
        // empty.
        String[] resultArray = null;

        try {
            if (!StringUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (!obj.isNull(fieldKey)) {
                        String imagesJson = obj.getString(fieldKey);
                        JSONArray imagesArray = new JSONArray(imagesJson);
                        // Each pass reads element 0, so the result is always the first image of
                        // the last non-empty matching group. For example, groups [x,y] then [z]
                        // give z's name and type, and a later empty group leaves z.
                        for (int j = 0; j < imagesArray.length(); j++) {
                            resultArray = new String[]{
                                    imagesArray.getJSONObject(0).getString("img_name"),
                                    imagesArray.getJSONObject(0).getString("img_type")
                            };
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        return resultArray;
    }

    /**
     * 将事故 ID 追加到事故 ID 列表文件中。
     */
    public static void saveOrderId(Context context, String orderId, String jsonStr) {
        // The caller passes the current sgclId text; the file is not read here. The result is that
        // text plus one {"sg_id":...} entry, with no duplicate check, so stale text overwrites
        // newer entries.
        try {
            JSONArray jsonArray = new JSONArray();

            if (!StringUtils.isEmpty(jsonStr)) {
                JSONArray sourceArray = new JSONArray(jsonStr);
                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject obj = sourceArray.getJSONObject(i);
                    jsonArray.put(obj);
                }
            }

            JSONObject obj = new JSONObject();
            obj.put("sg_id", orderId);
            jsonArray.put(obj);

            File file = FileUtils.getLogFile(context, "sgclId");
            try {
                FileWriter writer = new FileWriter(file);
                writer.write(jsonArray.toString());
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 从事故 ID 列表中删除指定 ID，并写入文件。
     */
    public static void removeOrderId(Context context, String orderId, String jsonStr) {
        // An empty jsonStr writes nothing. Removing the last ID writes "[]" rather than deleting
        // the file, and loadOrderIds reads that as an empty list.
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                JSONArray newArray = new JSONArray();
                JSONArray sourceArray = new JSONArray(jsonStr);
                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject obj = sourceArray.getJSONObject(i);
                    if (!StringUtils.isEqual(obj.getString("sg_id"), orderId)) {
                        newArray.put(obj);
                    }
                }

                File file = FileUtils.getLogFile(context, "sgclId");
                try {
                    FileWriter writer = new FileWriter(file);
                    writer.write(newArray.toString());
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 从事故 ID 列表文件中加载所有事故 ID。
     */
    public static ArrayList<String> loadOrderIds(Context context) {
        ArrayList<String> resultList = new ArrayList<>();
        String jsonStr = readFileText(context, "sgclId");

        try {
            if (!StringUtils.isEmpty(jsonStr)) {
                JSONArray sourceArray = new JSONArray(jsonStr);
                for (int i = 0; i < sourceArray.length(); i++) {
                    // Every entry needs sg_id. The first entry without it ends the loop, and the
                    // IDs read before it are returned.
                    resultList.add(sourceArray.getJSONObject(i).getString("sg_id"));
                }
            }
        } catch (JSONException e) {
        }
        return resultList;
    }

    /**
     * 读取本地文件的全部文本内容。
     *
     * @param context Context
     * @param fileKey 文件标识
     * @return 文件文本内容，文件不存在返回空串
     */
    public static String readFileText(Context context, String fileKey) {
        // Returns "" when the file does not exist or the read throws, so callers treat a missing
        // file and an empty one alike.
        File logFile = FileUtils.getLogFile(context, fileKey);
        String result = "";
        if (logFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(logFile);
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                result = new String(buffer, "utf-8");
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将联系人列表序列化为 JSON，保存到 PrefsUtil 中。
     */
    public static void saveContacts(Context context, ArrayList<ContactItem> contacts, String fileKey) {
        try {
            JSONArray jsonArray = new JSONArray();

            // contacts must be non-null. Only name and phone are kept, and the array text replaces
            // any earlier value stored under fileKey in PrefsUtil.
            for (int i = 0; i < contacts.size(); i++) {
                JSONObject obj = new JSONObject();
                ContactItem contact = contacts.get(i);
                obj.put("name", contact.getName());
                obj.put("phone", contact.getPhone());
                jsonArray.put(obj);
            }

            PrefsUtil.put(context, fileKey, jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从 PrefsUtil 中读取联系人 JSON 并解析为联系人列表。
     */
    public static ArrayList<ContactItem> loadContacts(Context context, String fileKey) {
        ArrayList<ContactItem> contacts = new ArrayList<>();
        // The default "" means nothing is stored, which gives an empty list. The cast expects the
        // stored value to be a String.
        String jsonStr = (String) PrefsUtil.get(context, fileKey, "");

        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContactItem contact = new ContactItem();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Both name and phone are required for each contact. A contact saved with a
                    // null field, whose key put dropped, ends the loop, and the contacts before it
                    // are returned.
                    contact.setName(obj.getString("name"));
                    contact.setPhone(obj.getString("phone"));
                    contacts.add(contact);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contacts;
    }

    /**
     * 解析保险列表 JSON，依次合并 insurance 数组与 carInfo.data 数组中的各项。
     */
    public static ArrayList<InsuranceItem> parseInsuranceList(Context context, String jsonStr) {
        ArrayList<InsuranceItem> insuranceList = new ArrayList<>();
        try {
            if (StringUtils.isEmpty(jsonStr)) return insuranceList;

            // Items from insurance come first and items from carInfo.data after them. For example,
            // 2 insurance entries and 3 data entries give 5 items, at indices 0–1 and 2–4.
            JSONObject rootObj = new JSONObject(jsonStr);
            // 解析 insurance 列表
            if (rootObj.has("insurance")) {
                JSONArray insuranceArray = rootObj.getJSONArray("insurance");
                for (int i = 0; i < insuranceArray.length(); i++) {
                    // Each element is cast to JSONObject. A non-object element throws
                    // ClassCastException, which the JSONException handler does not catch.
                    insuranceList.add(parseInsuranceItem((JSONObject) insuranceArray.get(i)));
                }
            }
            // 解析 carInfo.data 列表
            if (rootObj.has("carInfo")) {
                // carInfo must be an object holding a data array; otherwise getJSONObject or
                // getJSONArray throws, and the insurance items already added are kept.
                JSONArray carArray = rootObj.getJSONObject("carInfo").getJSONArray("data");
                for (int i = 0; i < carArray.length(); i++) {
                    insuranceList.add(parseInsuranceItem((JSONObject) carArray.get(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return insuranceList;
    }

    /**
     * 解析 InsuranceItem 列表的 JSON 数组。
     */
    public static ArrayList<InsuranceItem> parseInsuranceItems(JSONArray jsonArray) throws JSONException {
        ArrayList<InsuranceItem> itemList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Together with parseInsuranceItem this forms a recursion, so data arrays can nest to
            // any depth. Any failure throws to the caller instead of being caught.
            itemList.add(parseInsuranceItem(jsonArray.getJSONObject(i)));
        }
        return itemList;
    }

    /**
     * 解析字符串 JSON 数组。
     */
    public static ArrayList<String> parseStringArray(JSONArray jsonArray) throws JSONException {
        ArrayList<String> strList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is cast to String, so a number or object element throws
            // ClassCastException.
            strList.add((String) jsonArray.get(i));
        }
        return strList;
    }

    /**
     * 解析单个保险险种 JSON 对象为 InsuranceItem。
     */
    public static InsuranceItem parseInsuranceItem(JSONObject obj) throws JSONException {
        InsuranceItem item = new InsuranceItem();
        // Every field is optional: has() checks presence only, and an absent key leaves that field
        // unset.
        if (obj.has("name")) {
            item.setName(obj.getString("name"));
        }
        if (obj.has("cx_name")) {
            item.setCxName(obj.getString("cx_name"));
        }
        if (obj.has("cx_desc")) {
            item.setCxDesc(obj.getString("cx_desc"));
        }
        if (obj.has("cx_intro")) {
            item.setCxIntro(obj.getString("cx_intro"));
        }
        if (obj.has("cx_buy")) {
            // getInt accepts a JSON number or a numeric string; any other value throws
            // JSONException.
            item.setCxBuy(obj.getInt("cx_buy"));
        }
        if (obj.has("cx_bjmp")) {
            item.setCxBjmp(obj.getInt("cx_bjmp"));
        }
        if (obj.has("data")) {
            // A nested data array is parsed through parseInsuranceItems, so sub-items use this
            // same method.
            item.setData(parseInsuranceItems(obj.getJSONArray("data")));
        }
        if (obj.has("img_url")) {
            item.setImgUrl(obj.getString("img_url"));
        }
        if (obj.has("cx_be")) {
            item.setCxBe(obj.getString("cx_be"));
        }
        if (obj.has("cx_be_array")) {
            item.setCxBeArray(parseStringArray(obj.getJSONArray("cx_be_array")));
        }
        if (obj.has("ins_car_info_key")) {
            item.setCarInfoKey(obj.getString("ins_car_info_key"));
        }
        if (obj.has("ins_car_text")) {
            item.setCarText(obj.getString("ins_car_text"));
        }
        if (obj.has("ins_text_type")) {
            item.setTextType(obj.getString("ins_text_type"));
        }
        if (obj.has("ins_car_value")) {
            item.setCarValue(obj.getString("ins_car_value"));
        }
        if (obj.has("ins_exam_url")) {
            item.setExamUrl(obj.getString("ins_exam_url"));
        }
        if (obj.has("ins_visible")) {
            // ins_visible must be a JSON object; parseCarType copies its four optional string
            // fields.
            item.setVisible(parseCarType(obj.getJSONObject("ins_visible")));
        }
        return item;
    }

    /**
     * 解析 CarType 对象（car_type / buy_type / input_type / import）。
     */
    public static CarType parseCarType(JSONObject obj) throws JSONException {
        CarType carType = new CarType();
        if (obj.has("car_type")) {
            carType.setCarType(obj.getString("car_type"));
        }
        if (obj.has("buy_type")) {
            carType.setBuyType(obj.getString("buy_type"));
        }
        if (obj.has("input_type")) {
            carType.setInputType(obj.getString("input_type"));
        }
        if (obj.has("import")) {
            carType.setImport(obj.getString("import"));
        }
        return carType;
    }

    // ==================== 省份/城市解析方法 ====================

    /**
     * 解析省份列表 JSON。
     * 结构：{ "provinces": [ Province, ... ] }
     */
    public static ArrayList<Province> parseProvinceList(Context context, String jsonStr) {
        ArrayList<Province> provinceList = new ArrayList<>();
        try {
            if (StringUtils.isEmpty(jsonStr)) {
                return provinceList;
            }
            // provinces is required. A JSONException at any depth, in a province, city or
            // insurance entry, ends the loop, and only the provinces already complete are
            // returned.
            JSONObject rootObj = new JSONObject(jsonStr);
            JSONArray arr = rootObj.getJSONArray("provinces");
            for (int i = 0; i < arr.length(); i++) {
                provinceList.add(parseProvince((JSONObject) arr.get(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return provinceList;
    }

    /**
     * 解析单个省份 JSON 对象。
     */
    public static Province parseProvince(JSONObject obj) throws JSONException {
        Province province = new Province();
        if (obj.has("name")) {
            province.setName(obj.getString("name"));
        }
        // cities is read only when present; without it the province's city list is never set here.
        if (obj.has("cities")) {
            JSONArray cityArr = obj.getJSONArray("cities");
            ArrayList<City> cityList = new ArrayList<>();
            for (int i = 0; i < cityArr.length(); i++) {
                cityList.add(parseCity((JSONObject) cityArr.get(i)));
            }
            province.setCities(cityList);
        }
        return province;
    }

    /**
     * 解析城市 JSON 对象。
     */
    public static City parseCity(JSONObject obj) throws JSONException {
        City city = new City();
        if (obj.has("name")) {
            city.setName(obj.getString("name"));
        }
        if (obj.has("pla")) {
            city.setPla(obj.getString("pla"));
        }
        // Each ins element is parsed with parseInsuranceCorp and stored through setModels. A
        // non-object element throws ClassCastException.
        if (obj.has("ins")) {
            JSONArray insArr = obj.getJSONArray("ins");
            ArrayList<InsuranceCorp> modelList = new ArrayList<>();
            for (int i = 0; i < insArr.length(); i++) {
                modelList.add(parseInsuranceCorp((JSONObject) insArr.get(i)));
            }
            city.setModels(modelList);
        }
        return city;
    }

    /**
     * 解析车辆型号 JSON 对象。
     */
    public static InsuranceCorp parseInsuranceCorp(JSONObject obj) throws JSONException {
        // name, icon and model are each optional and are read as strings.
        InsuranceCorp model = new InsuranceCorp();
        if (obj.has("name")) {
            model.setName(obj.getString("name"));
        }
        if (obj.has("icon")) {
            model.setIcon(obj.getString("icon"));
        }
        if (obj.has("model")) {
            model.setModel(obj.getString("model"));
        }
        return model;
    }
}
