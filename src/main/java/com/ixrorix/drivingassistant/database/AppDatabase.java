/*
 * Static data access over one SQLite file kept in a storage directory instead of the app's default
 * database folder. It covers user info, appconfig items, accident records in sg_main with their
 * steps, photos, reminders and contacts. Each public method starts with openDatabase, which wires
 * a DatabaseContext into a fresh DatabaseOpenHelper and stores the writable handle in the shared
 * static database field. The method then runs raw SQL with bound arguments and ends with closeAll.
 * Because that single static handle is closed after every call, each method must open it again
 * before use, and all callers on any thread share it.
 */
package com.ixrorix.drivingassistant.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.model.AccidentReport;
import com.ixrorix.drivingassistant.model.CarTypeDetail;
import com.ixrorix.drivingassistant.model.FlowStep;
import com.ixrorix.drivingassistant.model.ImageGroup;
import com.ixrorix.drivingassistant.model.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class AppDatabase {
    /**
     * Replaced by a new helper on every openDatabase call and closed by closeAll.
     */
    public static DatabaseOpenHelper openHelper;
    /**
     * Shared handle for every query; after closeAll it still references the closed database until
     * openDatabase reassigns it.
     */
    public static SQLiteDatabase database;
    /**
     * Device UUID captured by openDatabase; saveUserInfo writes the userinfo row under this id.
     */
    private static String userId;
    /**
     * Assigned only by showLowSpaceToast, together with toastText.
     */
    public static Toast toast = null;
    public static TextView toastText = null;

    /**
     * getWritableDatabase creates or upgrades the schema through DatabaseOpenHelper when needed.
     * If opening throws, a low-space toast is built and database keeps whatever value it had
     * before.
     */
    public static void openDatabase(Context context) {
        DatabaseContext databaseContext = new DatabaseContext(context, "db/users/userinfo.db");
        // Refreshed on every open, so saveUserInfo sees the current device id once its preceding
        // query has run.
        userId = DeviceInfo.getDeviceUuid(context);
        openHelper = new DatabaseOpenHelper(databaseContext);
        try {
            database = openHelper.getWritableDatabase();
        } catch (Exception ex) {
            showLowSpaceToast(context);
        }
    }

    /**
     * Runs a query with no bound arguments through the private overload.
     */
    public static ArrayList queryRows(Context context, String sql) {
        return queryRows(context, sql, null);
    }

    /**
     * Returns one String[] per row, holding every column read with getString in column order; two
     * matching rows of three columns give a list of two arrays of length three. Any exception is
     * printed and the rows collected so far are returned, so an empty list means either no match
     * or a failure.
     */
    private static ArrayList queryRows(Context context, String sql, String[] args) {
        openDatabase(context);
        Cursor cursor ;
        ArrayList list = new ArrayList();
        try {
            cursor = database.rawQuery(sql, args);
            // With zero rows nothing is added and the list stays empty.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String[] strings = new String[cursor.getColumnCount()];
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        strings[i] = cursor.getString(i);
                    }
                    list.add(strings);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            System.out.println("ex:"+ex.getMessage());
        }
        // Runs after the catch as well, since the catch does not return.
        closeAll();
        return list;
    }

    /**
     * Returns the token stored for uid, or "-" when there is no row or the stored token is null or
     * empty, so the result is never null.
     */
    public static String queryToken(Context context,String uid) {
        openDatabase(context);
        String sql = "select token from userinfo where uid = ?";
        String token = "-";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(uid)});
        if (cursor.moveToFirst()) {
            token = cursor.getString(0);
            if(token==null||token.equals("")) {
                token = "-";
            }
        }
        cursor.close();
        closeAll();
        return token;
    }

    /**
     * Returns the first column of the first row, or "" when the query matches nothing.
     */
    public static String queryFirstValue(Context context,String sql) {
        return queryFirstValue(context, sql, null);
    }

    /**
     * Unlike queryRows, this lets rawQuery exceptions propagate, and the result is null when the
     * matched column holds NULL.
     */
    private static String queryFirstValue(Context context, String sql, String[] args) {
        openDatabase(context);
        String value = "";
        Cursor cursor = database.rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();
        closeAll();
        return value;
    }

    /**
     * Falls back to the first 11 characters of uid when StringUtils.isEmpty reports the stored
     * login id empty; for example, "abcdefghijklmn" gives "abcdefghijk". On that path uid must
     * have at least 11 characters or substring throws.
     */
    public static String getLoginId(Context context,String uid){
        String sql = "select uloginid from userinfo where uid = ?";
        String loginId =queryFirstValue(context,sql,new String[]{String.valueOf(uid)});
        if(StringUtils.isEmpty(loginId)){
            loginId = uid.substring(0,11);
        }
        return loginId;
    }

    /**
     * Executes a statement with an empty argument array through the private overload.
     */
    public static boolean executeSql(Context context, String sql) {
        return executeSql(context, sql, new Object[0]);
    }

    /**
     * Returns true after a successful execSQL; when execSQL throws, the exception is printed and
     * logged and false is returned.
     */
    private static boolean executeSql(Context context, String sql, Object[] args) {
        openDatabase(context);
        try {
            database.execSQL(sql, args);
        } catch (Exception ex) {
            System.out.println("error=" + ex.toString());
            Log.v("this", ex.toString());
            return false;
        }
        closeAll();
        return true;
    }

    /**
     * Reads the appconfig items bxgs and bxgstel into {name, phone}. Returns null when the bxgs
     * row exists but its value is empty, while a missing bxgs row leaves name as "" and still
     * returns the array.
     */
    public static String[] getCompanyInfo(Context context){
        openDatabase(context);
        String sql = "select itemvalue from appconfig where itemname = 'bxgs'";
        String sql2= "select itemvalue from appconfig where itemname = 'bxgstel'";
        String name = "",phone = "";
        Cursor c1 = database.rawQuery(sql,null);
        Cursor c2 = database.rawQuery(sql2,null);
        if(c1.moveToFirst()){
            name = c1.getString(0);
            if(StringUtils.isEmpty(name)){
                return null;
            }
        }
        if(c2.moveToFirst()){
            phone = c2.getString(0);
        }
        c1.close();
        c2.close();
        // Name comes first and phone second, the same order saveCompanyInfo takes them in.
        String[] companyInfo = {name,phone};
        closeAll();
        return companyInfo;
    }

    /**
     * Only updates existing rows, so nothing is stored when the bxgs or bxgstel rows are absent
     * from appconfig.
     */
    public static void saveCompanyInfo(Context context,String name,String phone){
        openDatabase(context);
        String sql1 = "update appconfig set itemvalue = ? where itemname = 'bxgs'";
        String sql2 = "update appconfig set itemvalue = ? where itemname = 'bxgstel'";
        database.execSQL(sql1, new Object[]{name});
        database.execSQL(sql2, new Object[]{phone});
        closeAll();
    }

    /**
     * Inserts or updates one column of this device's userinfo row. field is concatenated into the
     * SQL as a column name, so it must be an existing userinfo column, while data is bound as an
     * argument. The existence check uses DeviceInfo.getDeviceUuid, and the write uses userId,
     * which openDatabase set from the same source during that query.
     */
    public static void saveUserInfo(Context context, String data, String field) {
        String sql = "select * from userinfo where uid = ?";
        ArrayList list = queryRows(context, sql, new String[]{DeviceInfo.getDeviceUuid(context)});
        Object[] args;
        // With no row yet, a new row holding only uid and this field is inserted, and later calls
        // take the update branch.
        if (list.size() == 0) {
            sql = "insert into userinfo (uid," + field + ") values (?,?)";
            args = new Object[]{String.valueOf(userId), String.valueOf(data)};
            System.out.println("返回的string+" + sql);
        } else {
            sql = "update userinfo set " + field + " = ?  where uid = ?";
            args = new Object[]{String.valueOf(data), String.valueOf(userId)};
        }
        executeSql(context, sql, args);
    }

    /**
     * Inserts the report as a new sg_main row when its id is absent; when the row already exists,
     * only sg_type is rewritten.
     */
    public static void saveServiceRecord(Context context, AccidentReport record) {
        openDatabase(context);
        String sql = "select * from sg_main where sg_id=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(record.getId())});
        if (!cursor.moveToFirst()) {
            // The insert is positional, so the ten values must match sg_main's column order: id,
            // time, place, type, city, location, sync state, contact, after type, remind time.
            Object[] saveData = new Object[]{record.getId(), record.getTime(), record.getPlace(),
                    record.getType(), record.getCity(), record.getLocation(), record.getSyncState(),
                    record.getContact(), record.getAfterType(), record.getRemindTime()};
            String sql2 = "insert into sg_main values(?,?,?,?,?,?,?,?,?,?)";
            database.execSQL(sql2, saveData);
        } else {
            database.execSQL("update sg_main set sg_type=? where sg_id=?", new Object[]{record.getType(), record.getId()});
        }
        cursor.close();
        closeAll();
    }

    /**
     * Returns every sg_main row as an AccidentReport. Rows are sorted by date part descending,
     * then by time part descending within the same day, so the newest comes first. The remind time
     * column is not copied into the record.
     */
    public static ArrayList getServiceRecords(Context context) {
        openDatabase(context);
        ArrayList list = new ArrayList();
        String sql = "select * from sg_main order by  date(sg_time)  desc, time(sg_time) desc ";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            AccidentReport record = new AccidentReport();
            record.setId(cursor.getString(0));
            record.setTime(cursor.getString(1));
            record.setPlace(cursor.getString(2));
            record.setType(cursor.getString(3));
            record.setCity(cursor.getString(4));
            record.setLocation(cursor.getString(5));
            // Column 6 is read as an int, so a stored "0" or "1" becomes 0 or 1.
            record.setSyncState(cursor.getInt(6));
            record.setContact(cursor.getString(7));
            record.setAfterType(cursor.getString(8));
            list.add(record);
        }
        cursor.close();
        closeAll();
        return list;
    }

    /**
     * Returns an empty AccidentReport rather than null when no row has this id.
     */
    public static AccidentReport getServiceRecord(Context context, String id) {
        openDatabase(context);
        String sql = "select * from sg_main where sg_id=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
        AccidentReport record = new AccidentReport();
        if (cursor.moveToFirst()) {
            record.setId(cursor.getString(0));
            record.setTime(cursor.getString(1));
            record.setPlace(cursor.getString(2));
            record.setType(cursor.getString(3));
            record.setCity(cursor.getString(4));
            record.setLocation(cursor.getString(5));
            record.setSyncState(cursor.getInt(6));
            record.setContact(cursor.getString(7));
            record.setAfterType(cursor.getString(8));
        }
        cursor.close();
        closeAll();
        return record;
    }

    /**
     * Collects reports whose sg_sync_state is '0' and loads each one's steps from sg_step with one
     * extra query per report.
     */
    public static ArrayList getUnsyncedRecords(Context context) {
        openDatabase(context);
        ArrayList list = new ArrayList();
        String sql = "select * from sg_main where sg_sync_state='0'";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            AccidentReport record = new AccidentReport();
            String sql2 = "select bz_code,bz_is_op from sg_step where sg_id=?";
            // This inner cursor is opened while the outer cursor is iterating, and it is closed
            // before the next outer row.
            Cursor cursor2 = database.rawQuery(sql2, new String[]{String.valueOf(cursor.getString(0))});
            ArrayList steps = new ArrayList();
            while (cursor2.moveToNext()) {
                FlowStep step = new FlowStep();
                step.setCode(cursor2.getString(0));
                step.setOperated(cursor2.getInt(1));
                steps.add(step);
            }
            cursor2.close();
            record.setSteps(steps);
            record.setId(cursor.getString(0));
            record.setTime(cursor.getString(1));
            record.setPlace(cursor.getString(2));
            record.setType(cursor.getString(3));
            record.setCity(cursor.getString(4));
            record.setLocation(cursor.getString(5));
            record.setSyncState(cursor.getInt(6));
            record.setContact(cursor.getString(7));
            record.setAfterType(cursor.getString(8));
            list.add(record);
        }
        cursor.close();
        closeAll();
        return list;
    }

    /**
     * Deletes the sg_main row of each id one statement at a time; sg_step and sg_image rows are
     * not touched here, since deleteSteps and deleteImages handle those tables. The returned list
     * stays empty.
     */
    public static ArrayList deleteServiceRecords(Context context, ArrayList ids) {
        openDatabase(context);
        ArrayList list = new ArrayList();
        for (int i = 0; i < ids.size(); i++) {
            String sql = "delete from sg_main where sg_id=?";
            database.execSQL(sql, new Object[]{String.valueOf(ids.get(i))});
        }
        closeAll();
        return list;
    }

    /**
     * Writes the steps only when sg_step has no rows for id yet, so a repeat call for the same id
     * inserts nothing. Each row takes its accident id from the FlowStep itself rather than from
     * id.
     */
    public static void saveSteps(Context context, ArrayList list, String id) {
        openDatabase(context);
        String sql = "select * from sg_step where sg_id=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
        if (!cursor.moveToFirst()) {
            for (int i = 0; i < list.size(); i++) {
                Object[] saveData = new Object[]{((FlowStep) list.get(i)).getAccidentId(), ((FlowStep) list.get(i)).getCode(),
                        ((FlowStep) list.get(i)).getName(), ((FlowStep) list.get(i)).getOperated()};
                // Binds null for the first column, followed by accident id, code, name and
                // operated flag.
                String sql2 = "insert into sg_step values(null,?,?,?,?)";
                database.execSQL(sql2, saveData);
            }
        }
        cursor.close();
        closeAll();
    }

    /**
     * Appends a reminder row with number stored as text; several rows for the same sgId can
     * accumulate.
     */
    public static void saveRemind(Context context, String sgId, String time, String place, int number) {
        openDatabase(context);
        Object[] saveData = new Object[]{sgId, time, place, String.valueOf(number)};
        String sql2 = "insert into remind values(?,?,?,?)";
        database.execSQL(sql2, saveData);
        closeAll();
    }

    /**
     * The select only decides whether the delete runs, and the delete removes every reminder row
     * for sgId.
     */
    public static void deleteRemind(Context context, String sgId) {
        openDatabase(context);
        String sql = "select * from remind where Sgid = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(sgId)});
        if (cursor.moveToFirst()) {
            String sql2 = "delete from remind where Sgid = ?";
            database.execSQL(sql2, new Object[]{String.valueOf(sgId)});
        }
        cursor.close();
        closeAll();
    }

    /**
     * Matches the exact time string and returns that reminder's number, or "" when none matches;
     * with several matches, the first row the cursor yields wins.
     */
    public static String getRemindNumber(Context context, String time) {
        openDatabase(context);
        String number = "";
        String sql = "select number from remind where time = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(time)});
        if (cursor.moveToFirst()) {
            number = cursor.getString(0);
        }
        cursor.close();
        closeAll();
        return number;
    }

    /**
     * Returns code and operated flag for each step of the accident, in whatever order SQLite
     * yields, since there is no order by.
     */
    public static ArrayList getSteps(Context context, String id) {
        openDatabase(context);
        ArrayList list = new ArrayList();
        String sql = "select bz_code,bz_is_op from sg_step where sg_id=? ";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            FlowStep step = new FlowStep();
            step.setCode(cursor.getString(0));
            step.setOperated(cursor.getInt(1));
            list.add(step);
        }
        cursor.close();
        closeAll();
        return list;
    }

    /**
     * Sets the operated flag to '1' only for the step with this code and leaves the others
     * unchanged.
     */
    public static void markStepOperated(Context context, String id, String code) {
        openDatabase(context);
        String sql = "update sg_step set bz_is_op ='1' where sg_id = ? and bz_code=?";
        database.execSQL(sql, new Object[]{String.valueOf(id), String.valueOf(code)});
        closeAll();
    }

    /**
     * Removes every step of each listed accident id; String.valueOf lets the list hold any element
     * type.
     */
    public static void deleteSteps(Context context, ArrayList ids) {
        openDatabase(context);
        for (int i = 0; i < ids.size(); i++) {
            String sql = "delete from sg_step where sg_id=?";
            database.execSQL(sql, new Object[]{String.valueOf(ids.get(i))});
        }
        closeAll();
    }

    /**
     * Same per-id pattern, applied to the photo rows in sg_image.
     */
    public static void deleteImages(Context context, ArrayList ids) {
        openDatabase(context);
        for (int i = 0; i < ids.size(); i++) {
            String sql = "delete from sg_image where sg_id=?";
            database.execSQL(sql, new Object[]{String.valueOf(ids.get(i))});
        }
        closeAll();
    }

    /**
     * The state is stored as text, so 1 becomes "1", and getUnsyncedRecords selects only rows
     * whose state is '0'.
     */
    public static void updateSyncState(Context context, int state, String id) {
        openDatabase(context);
        String sql = "update sg_main set sg_sync_state =? where sg_id = ?";
        database.execSQL(sql, new Object[]{String.valueOf(state), String.valueOf(id)});
        closeAll();
    }

    /**
     * Writes aftersgType, a column that DatabaseOpenHelper adds, for one report.
     */
    public static void updateAfterSgType(Context context,String type,String sgid){
        openDatabase(context);
        String sql = "update sg_main set aftersgType =? where sg_id = ?";
        database.execSQL(sql, new Object[]{String.valueOf(type), String.valueOf(sgid)});
        closeAll();
    }

    /**
     * Returns "-" when no sg_main row has this id, and null when the row exists but the column is
     * NULL.
     */
    public static String getAfterSgType(Context context,String sgId){
        openDatabase(context);
        String type = "-";
        String sql = "select aftersgType from sg_main where sg_id = ?";
        Cursor c = database.rawQuery(sql,new String[]{String.valueOf(sgId)});
        if(c.moveToFirst()){
            type = c.getString(0);
        }
        c.close();
        closeAll();
        return type;
    }

    /**
     * Writes sg_lxfs for one report; String.valueOf turns a null argument into the text "null".
     */
    public static void updateLxfs(Context context, String lxfs, String id) {
        openDatabase(context);
        String sql = "update sg_main set sg_lxfs =? where sg_id = ?";
        database.execSQL(sql, new Object[]{String.valueOf(lxfs), String.valueOf(id)});
        closeAll();
    }

    /**
     * Empties usercars and inserts this one car, so the table holds at most one row afterwards.
     * The result is true on every path.
     */
    public static boolean saveUserCar(Context context,CarTypeDetail userCar) {
        openDatabase(context);
        String sql = "delete from usercars";
        database.execSQL(sql);
        // The delete closes the handle, and executeSql reopens it for the insert.
        closeAll();
        // The brand column holds the model name (demio): Act_uc_detail_repair shows it as the car.
        String sql2 = "insert into usercars (mid,brand) values (?,?)";
        executeSql(context, sql2, new Object[]{String.valueOf(userCar.getModelId()), String.valueOf(userCar.getDemio())});
        return true;
    }

    /**
     * Scans every userinfo row and keeps the last row's head image and nickname; with no rows both
     * stay "".
     */
    public static String[] getUserHeadAndName(Context context) {
        openDatabase(context);
        String head = "", name = "";
        String sql = "select head_img ,nickname from userinfo";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            head = cursor.getString(0);
            name = cursor.getString(1);
        }
        String[] headAndName = {head, name};
        cursor.close();
        closeAll();
        return headAndName;
    }

    /**
     * Does nothing when any image is already stored for sgId. Otherwise it inserts each image
     * whose name is not yet present, so a repeated name, within the list or from another accident,
     * is stored only once.
     */
    public static void saveImages(ArrayList images, String sgId, Context context) {
        openDatabase(context);
        String sql = "select * from sg_image where sg_id=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(sgId)});
        if (!cursor.moveToFirst()) {
            for (int i = 0; i < images.size(); i++) {
                String sql2 = "select * from sg_image where img_name =?";
                Cursor cursor2 = database.rawQuery(sql2, new String[]{String.valueOf(((ImageInfo) images.get(i)).getName())});
                // The name lookup spans all accidents, not just sgId.
                boolean isHasData = false;
                if (cursor2.moveToFirst()) {
                    isHasData = true;
                }
                cursor2.close();
                if (!isHasData) {
                    Object[] saveData = new Object[]{((ImageInfo) images.get(i)).getAccidentId(), ((ImageInfo) images.get(i)).getType(), ((ImageInfo) images.get(i)).getName(),
                            ((ImageInfo) images.get(i)).getSyncState(), ((ImageInfo) images.get(i)).getUrl()};
                    // Column order is accident id, null, type, name, sync state, url, the same
                    // layout saveImage uses.
                    String sql3 = "insert into sg_image values(?,null,?,?,?,?)";
                    database.execSQL(sql3, saveData);
                }
            }
        }
        cursor.close();
        closeAll();
    }

    /** 登记一张新拍的现场照片，img_is_sync '-1' 表示待上传 */
    public static void saveImage(Context context, String sgId, String type, String name) {
        String sql = "insert into sg_image values(?,null,?,?,?,?)";
        // The url starts empty, and updateImages later fills it while setting the sync flag to
        // '1'.
        executeSql(context, sql, new Object[]{sgId, type, name, "-1", ""});
    }

    /**
     * Keeps one first contact, with lx_type 1, per accident by deleting any existing one before
     * inserting the new row.
     */
    public static void saveFirstLinkman(Context context, String id, String name, String phone, String remark) {
        openDatabase(context);
        String sql = "select * from properties where Sgid=? and lx_type = 1";
        Cursor cursor = database.rawQuery(sql,new String[]{String.valueOf(id)});
        if(cursor.moveToFirst()){
            String sql2 = "delete from properties where Sgid=? and lx_type = 1";
            database.execSQL(sql2, new Object[]{String.valueOf(id)});
        }
        cursor.close();
        // Values follow the properties columns Sgid, lx_name, lx_number, lx_type, lx_eidt.
        Object[] saveData = new Object[]{id,name,phone,1,remark};
        String sql2 = "insert into properties values(?,?,?,?,?)";
        database.execSQL(sql2, saveData);
        closeAll();
    }

    /**
     * Adds a contact with lx_type 0, first removing any row with the same accident, phone and
     * name, so re-saving replaces that contact, including its remark, instead of duplicating it.
     */
    public static void saveLinkman(Context context, String id, String name, String phone, String remark) {
        openDatabase(context);
        String[] whereArgs = new String[]{String.valueOf(id), String.valueOf(phone), String.valueOf(name)};
        String sql = "select * from properties where Sgid= ? and lx_number = ?  and lx_name = ?";
        Cursor cursor = database.rawQuery(sql,whereArgs);
        if(cursor.moveToFirst()){
            String sql2 = "delete from properties where Sgid= ? and lx_number = ? and lx_name = ?";
            database.execSQL(sql2, whereArgs);
        }
        cursor.close();
        Object[] saveData = new Object[]{id,name,phone,0,remark};
        String sql2 = "insert into properties values(?,?,?,?,?)";
        database.execSQL(sql2, saveData);
        closeAll();
    }

    /**
     * Turns each contact of the accident into JSON with JsonDataHelper.buildContactJson, passing
     * name, number, type and remark, and returns the array text, which is "[]" when there are
     * none.
     */
    public static String getLinkmanJson(Context context, String id) {
        openDatabase(context);
        String sql = "select * from properties where Sgid=?";
        Cursor cursor = database.rawQuery(sql,new String[]{String.valueOf(id)});
        JSONArray lxfs = new JSONArray();
        while(cursor.moveToNext()){
            lxfs.put(JsonDataHelper.buildContactJson(context,cursor.getString(1),cursor.getString(2),
                    cursor.getInt(3),cursor.getString(4)));
        }
        cursor.close();
        closeAll();
        return lxfs.toString();
    }

    /**
     * Returns name, phone and remark maps for all contacts; sorting lx_type descending puts the
     * type 1 contact ahead of the type 0 ones.
     */
    public static ArrayList getLinkmanList(Context context,String id){
        ArrayList list = new ArrayList();
        openDatabase(context);
        String sql = "select * from properties where Sgid=? order by lx_type desc";
        Cursor c = database.rawQuery(sql,new String[]{String.valueOf(id)});
        while(c.moveToNext()){
            String name,phone,remark;
            HashMap contact = new HashMap();
            name = c.getString(1);
            phone = c.getString(2);
            remark = c.getString(4);
            contact.put("name",name);
            contact.put("phone",phone);
            contact.put("remark",remark);
            list.add(contact);
        }
        c.close();
        closeAll();
        return list;
    }

    /**
     * Returns {name, phone, remark} of the lx_type 1 contact, or null when none is stored.
     */
    public static String[] getFirstLinkman(Context context,String id){
        openDatabase(context);
        String sql = "select * from properties where lx_type =1 and Sgid=?";
        Cursor c = database.rawQuery(sql,new String[]{String.valueOf(id)});
        String[] contact = null;
        if(c.moveToFirst()){
            String name,phone,remark;
            name = c.getString(1);
            phone = c.getString(2);
            remark = c.getString(4);
            contact = new String[]{name,phone,remark};
        }
        c.close();
        closeAll();
        return contact;
    }

    /**
     * Returns maps shaped like getLinkmanList's, but only for contacts with lx_type 0.
     */
    public static ArrayList getOtherLinkmen(Context context,String id){
        ArrayList list = new ArrayList();
        openDatabase(context);
        String sql = "select * from properties where lx_type =0 and Sgid=?";
        Cursor c = database.rawQuery(sql,new String[]{String.valueOf(id)});
        while(c.moveToNext()){
            String name,phone,remark;
            HashMap contact = new HashMap();
            name = c.getString(1);
            phone = c.getString(2);
            remark = c.getString(4);
            contact.put("name",name);
            contact.put("phone",phone);
            contact.put("remark",remark);
            list.add(contact);
        }
        c.close();
        closeAll();
        return list;
    }

    /**
     * Builds one ImageGroup per accident that still has photos with img_is_sync '-1'; grouping by
     * sg_id yields each accident once. Each group holds the type and name of only its pending
     * photos.
     */
    public static ArrayList getUnsyncedImageGroups(Context context) {
        openDatabase(context);
        ArrayList list = new ArrayList();
        String sql = "select sg_id from sg_image where img_is_sync ='-1' group by sg_id";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ImageGroup group = new ImageGroup();
            group.setAccidentId(cursor.getString(0));
            String sql2 = "select img_type,img_name from sg_image where sg_id=?"
                    + " and img_is_sync ='-1'";
            Cursor cursor2 = database.rawQuery(sql2, new String[]{String.valueOf(cursor.getString(0))});
            ArrayList images = new ArrayList();
            while (cursor2.moveToNext()) {
                ImageInfo image = new ImageInfo();
                image.setType(cursor2.getString(0));
                image.setName(cursor2.getString(1));
                images.add(image);
            }
            cursor2.close();
            group.setImages(images);
            list.add(group);
        }
        cursor.close();
        closeAll();
        return list;
    }

    /**
     * Returns the urls of the accident's photos whose sync flag equals isSync; passing 1, for
     * example, selects photos already marked by updateImages.
     */
    public static ArrayList getImageUrls(Context context, String id, int isSync) {
        openDatabase(context);
        ArrayList list = new ArrayList();
        openDatabase(context);
        String sql = "select img_url from sg_image where sg_id=? and img_is_sync =? ";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id), String.valueOf(isSync)});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        closeAll();
        return list;
    }

    /**
     * Marks each photo, matched by accident id and name, as '1' and stores its url; a photo with
     * no matching row updates nothing.
     */
    public static void updateImages(Context context, ArrayList images, String id) {
        openDatabase(context);
        for (int i = 0; i < images.size(); i++) {
            ImageInfo image = (ImageInfo) images.get(i);
            String sql = "update sg_image set img_is_sync ='1' ,img_url =? where sg_id = ?"
                    + " and img_name = ?";
            database.execSQL(sql, new Object[]{String.valueOf(image.getUrl()), String.valueOf(id),
                    String.valueOf(image.getName())});
        }
        closeAll();
    }

    /**
     * Returns {push_set, push_time} from appconfig, each "-" when its item is missing.
     */
    public static String[] getPushSettings(Context context) {
        openDatabase(context);
        String pushSet = "-";
        String pushTime = "-";
        Cursor cursor = database.rawQuery("select itemvalue from appconfig  where itemname = 'push_set'", null);
        Cursor cursor2 = database.rawQuery("select itemvalue from appconfig  where itemname = 'push_time'", null);
        if (cursor.moveToFirst()) {
            pushSet = cursor.getString(0);
        }
        if (cursor2.moveToFirst()) {
            pushTime = cursor2.getString(0);
        }
        cursor.close();
        cursor2.close();
        String[] settings = {pushSet, pushTime};
        closeAll();
        return settings;
    }

    /**
     * Returns the sync_state item read as an int, or -1 when the item is absent.
     */
    public static int getSyncState(Context context){
        openDatabase(context);
        int s = -1;
        Cursor cursor = database.rawQuery("select itemvalue from appconfig where itemname = 'sync_state'", null);
        if (cursor.moveToFirst()) {
            s = cursor.getInt(0);
        }
        cursor.close();
        closeAll();
        return s;
    }

    /**
     * Same lookup for sync_set, with -1 as the default when the item is absent.
     */
    public static int getSyncSet(Context context) {
        openDatabase(context);
        int s = -1;
        Cursor cursor = database.rawQuery("select itemvalue from appconfig where itemname = 'sync_set'", null);
        if (cursor.moveToFirst()) {
            s = cursor.getInt(0);
        }
        cursor.close();
        closeAll();
        return s;
    }

    /**
     * Removes every userinfo row, not only this device's.
     */
    public static void clearUserInfo(Context context){
        executeSql(context,"delete from userinfo");
    }

    /**
     * Closes the handle and the helper but leaves the static fields pointing at them, so each
     * method reopens through openDatabase first.
     */
    private static void closeAll() {
        if (database != null) {
            database.close();
        }
        if (openHelper != null) {
            openHelper.close();
        }
    }

    /**
     * Inflates R.layout.toast into a centered Toast, sets the message on R.id.mytoast_text, and
     * stores both in the static fields.
     */
    private static void showLowSpaceToast(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastRoot = inflater.inflate(R.layout.toast, null);
        toast = new Toast(context);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toastText = (TextView) toastRoot.findViewById(R.id.mytoast_text);
        toastText.setText("空间不足");
    }
}
