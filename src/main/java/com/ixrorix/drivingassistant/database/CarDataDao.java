/*
 * Read-only lookups over the bundled SQLite file appinfo.db, located through FileUtils. Every
 * public method follows the same cycle: openDatabase stores a fresh handle in the shared static
 * field, one query runs, rows are copied into model objects, a list or a single value, then the
 * cursor and the database are closed before returning. Because each call opens and closes its own
 * handle, callers need no setup or teardown order. Lookups with no match fall back to an empty
 * list, an empty or sentinel string, zero or false rather than null.
 */
package com.ixrorix.drivingassistant.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorix.drivingassistant.model.BrandItem;
import com.ixrorix.drivingassistant.model.CarChildItem;
import com.ixrorix.drivingassistant.model.CarTypeDetail;
import com.ixrorix.drivingassistant.model.CityItem;
import com.ixrorix.drivingassistant.model.DealerOrg;
import com.ixrorix.drivingassistant.model.FlowStep;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * All members are static, so the public constructor only allows instances that carry no state of
 * their own.
 */
public class CarDataDao {
    public static final String TAG = CarDataDao.class.getSimpleName();
    /**
     * One handle shared by every method: it is reassigned at the start of each call and closed at
     * its end, but never reset to null afterwards.
     */
    public static SQLiteDatabase database = null;

    public CarDataDao() {

    }

    public static void openDatabase(Context context) {
        File dbFile = FileUtils.getDatabaseFile(context, "appinfo.db");
        // These flags include neither CREATE_IF_NECESSARY nor OPEN_READONLY, so the file is opened
        // read-write and must already exist, or SQLiteDatabase throws. No localized collator is
        // set up.
        database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * 根据sql语句查询表内容并存到相应string，传回给调用处
     */
    public static ArrayList queryRows(Context context, String sql) {
        // The open happens outside the try block, so a failure to open propagates to the caller
        // instead of being caught below.
        openDatabase(context);
        Cursor cursor = null;
        ArrayList rows = new ArrayList();
        try {
            // The query text runs as given with no bind arguments, so callers must build complete
            // SQL themselves.
            cursor = database.rawQuery(sql, null);
            // 处理SELECT查询结果
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Every row becomes a String array sized to the column count. For example, two
                    // rows of three columns give a list holding two String[3], and an empty result
                    // gives an empty list.
                    String[] row = new String[cursor.getColumnCount()];
                    for (int index = 0; index < cursor.getColumnCount(); index++) {
                        // Read by position, so two columns with the same name keep their own values.
                        row[index] = cursor.getString(index);
                    }
                    rows.add(row);
                }
            }
        } catch (Exception e) {
            // A failing query is only printed. The caller still gets a list, holding whatever rows
            // were read before the exception, possibly none.
            System.out.println("ex:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // This runs after the finally block, so the database is closed on both the success path
        // and the caught-exception path.
        closeDatabase();
        return rows;
    }

    /**
     * 获取缓存版本信息
     */
    public static String getCacheVersion(Context context) {
        String strVer = "";
        openDatabase(context);
        Cursor cursor = database.rawQuery("select itemvalue from appconfig where itemname='cachever'", null);
        // Only the first matching row is read. With no cachever row, the empty string is returned.
        if (cursor.moveToNext()) {
            strVer = cursor.getString(0);
        }
        cursor.close();
        closeDatabase();

        return strVer;
    }

    /**
     * 获取第一层车品牌
     */
    public static ArrayList getCarBrands(Context context) {
        ArrayList list = new ArrayList();
        openDatabase(context);
        // Rows with pid 0 are the top level of the cartypes hierarchy. Their mid values are the
        // parent ids that getCarModels filters on.
        Cursor cursor = database.rawQuery("select mid,sortgroup,brand,logourl from cartypes where pid=0 order by sortgroup", null);
        while (cursor.moveToNext()) {
            BrandItem car = new BrandItem();
            car.setId(cursor.getInt(0));
            car.setSortGroup(cursor.getString(1));
            car.setName(cursor.getString(2));
            car.setLogoUrl(cursor.getString(3));
            list.add(car);
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * 获取品牌下的车型
     */
    public static ArrayList getCarModels(Context context, int brandId) {
        openDatabase(context);
        ArrayList list = new ArrayList();
        String sqlSelect = "select mid,demio,logourl from cartypes where pid='" + brandId + "'";
        Cursor cursor = database.rawQuery(sqlSelect, null);

        // Each child row supplies only its mid as id and its demio as name. The third selected
        // column is not read.
        while (cursor.moveToNext()) {
            CarChildItem car = new CarChildItem();
            car.setId(cursor.getInt(0));
            car.setName(cursor.getString(1));
            list.add(car);
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    public static CarTypeDetail getCarTypeDetail(Context context, String carTypeId) {
        CarTypeDetail detail = new CarTypeDetail();
        openDatabase(context);
        String sqlSelect = "select * from cartypes where mid=?";
        // The mid value is bound as a parameter. Since String.valueOf on a String reference
        // returns "null" for null, a null id matches no row instead of failing the bind.
        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(carTypeId)});

        // Fields are read by column position from select *, so this mapping depends on the column
        // order of cartypes. Positions 8 and 9 are not mapped. With no match, an empty
        // CarTypeDetail is returned, not null.
        if (cursor.moveToFirst()) {
            detail.setId(cursor.getInt(0));
            detail.setParentId(cursor.getInt(1));
            detail.setTypeCode(cursor.getString(2));
            detail.setBrand(cursor.getString(3));
            detail.setDemio(cursor.getString(4));
            detail.setLogoUrl(cursor.getString(5));
            detail.setPrice(cursor.getString(6));
            detail.setSType(cursor.getString(7));
            detail.setCc(cursor.getString(10));
            detail.setIssue(cursor.getString(11));
            detail.setUpAge(cursor.getString(12));
            detail.setSellPoint(cursor.getString(13));
        }
        cursor.close();
        closeDatabase();
        return detail;
    }

    /**
     * 获取该城市指定类型事务的工作流步骤
     */
    public static ArrayList getFlowSteps(Context context, String city, String type, String key, String starter_id) {
        ArrayList list = new ArrayList();
        FlowStep item = null;
        openDatabase(context);
        String sqlSelect = "select stitle,stfname ,stfparam from flw_step where city=? and stype=? order by sorder ";
        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(city), String.valueOf(type)});

        // Rows come in sorder order, so list position is the step order.
        while (cursor.moveToNext()) {
            item = new FlowStep();
            // The key and starter_id arguments are copied onto each step only when non-empty.
            // Otherwise the FlowStep keeps its own defaults for them.
            if (!StringUtils.isEmpty(key)) {
                item.setKey(key);
            }
            item.setTitle(cursor.getString(0));//stitle
            item.setFileName(cursor.getString(1));//stfname
            item.setFileParam(cursor.getString(2));//stfparam

            // Every step loaded here starts in state -1.
            item.setState(-1);

            if (!StringUtils.isEmpty(starter_id)) {
                // The starter_id value is stored through setTime, unchanged.
                item.setTime(starter_id);
            }
            list.add(item);
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * 是否存在该城市的主流程记录
     */
    public static boolean hasCityFlow(Context context, String city) {
        boolean mark = false;
        openDatabase(context);
        String sqlSelect = "select * from flw_main where cityname=?";
        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(city)});

        // Any matching row is enough for true. The row contents are never read.
        if (cursor.moveToFirst()) {
            mark = true;
        }

        cursor.close();
        closeDatabase();
        return mark;
    }

    /**
     * 获取热门城市和　普通城市数据
     */
    public static ArrayList getCities(Context context) {
        ArrayList list = new ArrayList();
        openDatabase(context);
        Cursor cursor = database.rawQuery("select sortgroup,cname, ishot,cid from city_data order by sortgroup ", null);

        while (cursor.moveToNext()) {
            CityItem city = new CityItem();
            city.setSortGroup(cursor.getString(0));
            city.setName(cursor.getString(1));
            // ishot is read as an int flag, so a single list can hold both hot and ordinary
            // cities, ordered by sortgroup.
            city.setHot(cursor.getInt(2));
            city.setId(cursor.getInt(3));
            list.add(city);
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    public static String getOrgName(Context context, String city) {
        openDatabase(context);
        String orgName = "";
        String sqlSelect = "select orgname from flw_main where cityname=?";
        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(city)});

        // Reads only the first matching flw_main row and returns the empty string when the city
        // has none.
        if (cursor.moveToFirst()) {
            orgName = cursor.getString(0);
        }
        cursor.close();
        closeDatabase();
        return orgName;
    }

    public static String getCarTypeId(Context context, String demio) {
        openDatabase(context);
        // "-" is the not-found result. Callers get mid as text, not as an int.
        String strVal = "-";
        String sqlSelect = "select mid from cartypes where demio=?";

        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(demio)});
        if (cursor.moveToFirst()) {
            strVal = cursor.getString(0);
        }
        cursor.close();
        closeDatabase();
        return strVal;
    }

    public static int getCityId(Context context, String cityName) {
        openDatabase(context);
        // 0 is returned when no city_data row has this exact name.
        int iVal = 0;
        String sqlSelect = "select cid from city_data where cname=?";

        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(cityName)});
        if (cursor.moveToFirst()) {
            iVal = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();
        return iVal;
    }

    /**
     * 获取保险公司列表
     */
    public static ArrayList getInsurers(Context context) {
        ArrayList list = new ArrayList();
        openDatabase(context);
        Cursor cursor = database.rawQuery("select flwinsid,sortgroup,iname ,itel,logopath from flw_insurance order by sortgroup", null);
        while (cursor.moveToNext()) {
            // Insurers reuse BrandItem, adding a telephone number alongside id, sort group, name
            // and logo path.
            BrandItem car = new BrandItem();
            car.setId(cursor.getInt(0));
            car.setSortGroup(cursor.getString(1));
            car.setName(cursor.getString(2));
            car.setTel(cursor.getString(3));
            car.setLogoUrl(cursor.getString(4));
            list.add(car);
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * 根据保险公司名获取联系方式
     */
    public static ArrayList getInsurersByName(Context context, String insurerName) {
        ArrayList list = new ArrayList();
        openDatabase(context);
        String sqlSelect = "select iname,itel from flw_insurance where iname = ?";
        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(insurerName)});
        // Names are matched exactly, and every matching row is returned. Only name and telephone
        // are filled in.
        while (cursor.moveToNext()) {
            BrandItem car = new BrandItem();
            car.setName(cursor.getString(0));
            car.setTel(cursor.getString(1));
            list.add(car);
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * 获取代理点列表
     */
    public static ArrayList getDealerOrgs(Context context, String city, String type) {
        openDatabase(context);
        ArrayList<DealerOrg> list = new ArrayList<DealerOrg>();
        DealerOrg item = null;

        String sqlSelect = "select orgname,orgaddr,orgtel,mappoint,mapurl from flw_dealorg where city = ? and orgtype = ?";
        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(city), String.valueOf(type)});
        // Both city and orgtype must match exactly. Each row becomes one DealerOrg with its
        // address, phone and two map fields.
        while (cursor.moveToNext()) {
            item = new DealerOrg();
            item.setName(cursor.getString(0));
            item.setAddress(cursor.getString(1));
            item.setTel(cursor.getString(2));
            item.setMapPoint(cursor.getString(3));
            item.setMapUrl(cursor.getString(4));
            list.add(item);
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * 是否存在快速处理的工作流
     */
    public static boolean hasFastFlow(Context context, String city) {
        boolean mark = false;
        openDatabase(context);
        // Same flw_step table as getFlowSteps, but with the stype fixed to one literal. True means
        // that flow type has at least one step for the city.
        String sqlSelect = "select * from flw_step where stype='快速处理' and city = ?";
        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(city)});

        if (cursor.moveToFirst()) {
            mark = true;
        }

        cursor.close();
        closeDatabase();
        return mark;
    }

    /**
     * 获取一个城市的所有违规法规描述
     */
    public static String getLawDescription(Context context, String city) {
        openDatabase(context);
        String strLawDesc = "";
        String sqlSelect = "select lawdesc from flw_main where cityname = ?";
        Cursor cursor = database.rawQuery(sqlSelect, new String[]{String.valueOf(city)});

        // Only the first flw_main row for the city is read. With none, the empty string is
        // returned.
        if (cursor.moveToFirst()) {
            strLawDesc = cursor.getString(0);
        }

        cursor.close();
        closeDatabase();
        return strLawDesc;
    }

    private static void closeDatabase() {
        // This null check only matters before the first open. After that, the field keeps pointing
        // at the closed handle until the next openDatabase replaces it.
        if (database != null) {
            database.close();
        }
    }

}
