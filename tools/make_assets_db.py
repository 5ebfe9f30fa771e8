#!/usr/bin/env python3
"""Builds src/main/assets/appinfo.db and src/main/assets/userinfo.db.

appinfo.db is the read-only reference data opened by database/CarDataDao; userinfo.db is the user
store opened by database/AppDatabase through DatabaseOpenHelper (version 2). userinfo.db is left at
user_version 0, so DatabaseOpenHelper.onCreate adds sg_main.aftersgType/remindTime and creates the
properties and remind tables itself; those must not exist here.

Run from the project root:  python3 tools/make_assets_db.py
"""
import os
import sqlite3

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")

# flw_step.stype values; they equal the string resources someone / nobody_sw / fast_center that
# Act_main passes to Act_Sgcl_Flow as "type" (CarDataDao.hasFastFlow tests '快速处理' itself).
SOMEONE = "有人伤亡"
NOBODY = "无人伤亡"
FAST = "快速处理"

# city_data: sortgroup, cname, ishot, cid
CITIES = [
    ("B", "北京", 1, 1),
    ("N", "南京", 1, 2),
    ("S", "上海", 0, 3),  # listed in the picker, but no flows: the app offers feedback instead
]

LAWDESC = ("根据《道路交通安全法》第七十条，在道路上发生交通事故，未造成人身伤亡，当事人对事实及成因无争议的，"
           "可以即行撤离现场，恢复交通，自行协商处理损害赔偿事宜。"
           "车辆可以移动的，请拍照取证后将车辆移至不妨碍交通的地点，到交通事故快处理赔中心办理。")

# flw_main: cityname, orgname, lawdesc, kcname (title of the quick-claims list), jjdname (title of
# the traffic police list)
FLW_MAIN = [
    ("北京", "北京市公安局公安交通管理局", LAWDESC, "快处理赔中心", "交警大队"),
    ("南京", "南京市公安局交通管理局", LAWDESC, "快处理赔中心", "交警大队"),
]

# Steps per flow type: (stitle, stfname, stfparam). Act_Sgcl_Flow picks the page by stfname
# (拨打急救电话, 事故报警, 拨打保险报案, 现场拍照, 记录对方信息); any other name is the
# checklist page, which must come last.
STEP_120 = ("拨打120急救电话", "拨打急救电话", "有人员受伤时，请立即拨打120，说明事故地点和伤者情况。")
STEP_122 = ("拨打122报警", "事故报警", "拨打122报警，讲清事故地点和车辆、人员情况，并保护好现场。")
STEP_122_NOBODY = ("拨打122报警", "事故报警", "双方对事故有争议或车辆无法移动时，请拨打122报警。")
STEP_PHOTO = ("拍摄现场照片", "现场拍照", "从车辆前方、后方、侧面和碰撞部位拍摄现场照片。")
STEP_PHOTO_FAST = ("拍摄现场照片", "现场拍照", "拍摄现场照片后，将车辆移至不妨碍交通的地点。")
STEP_INSURER = ("向保险公司报案", "拨打保险报案", "拨打您的保险公司电话报案，记下报案号。")
STEP_OTHER = ("记录对方信息", "记录对方信息", "记录对方的姓名、电话、车牌号和保险公司。")
STEP_DONE = ("核对处理事项", "处理完成", "请核对以下事项是否已经完成。")
STEP_DONE_FAST = ("核对处理事项", "处理完成", "请双方驾驶车辆到快处理赔中心办理定责和理赔。")

FLOWS = {
    SOMEONE: [STEP_120, STEP_122, STEP_PHOTO, STEP_INSURER, STEP_OTHER, STEP_DONE],
    NOBODY: [STEP_PHOTO, STEP_122_NOBODY, STEP_INSURER, STEP_OTHER, STEP_DONE],
    FAST: [STEP_PHOTO_FAST, STEP_OTHER, STEP_INSURER, STEP_DONE_FAST],
}

# flw_dealorg: city, orgtype, orgname, orgaddr, orgtel ("n1[,n2]"), mappoint ("lat,lng"), mapurl
# (picture of the place; empty shows the built-in map picture). Nanjing's nearer police office is
# listed second: the screen orders the offices by distance.
DEALORGS = [
    ("南京", "交警巡警", "鼓楼交警大队", "南京市鼓楼区中山北路", "122,110", "32.0720,118.7700", ""),
    ("南京", "交警巡警", "秦淮交警大队", "南京市秦淮区中山南路", "122", "32.0220,118.7850", ""),
    ("南京", "快处理赔", "城南快处理赔中心", "南京市雨花台区软件大道", "95518,95511", "31.9920,118.7780", ""),
    ("北京", "交警巡警", "东城交通支队", "北京市东城区东长安街", "122", "39.9080,116.4100", ""),
    ("北京", "交警巡警", "海淀交通支队", "北京市海淀区中关村大街", "122,110", "39.9830,116.3160", ""),
    ("北京", "快处理赔", "朝阳快处理赔中心", "北京市朝阳区东三环中路", "95518,95511", "39.9150,116.4610", ""),
]

# flw_insurance: flwinsid, sortgroup, iname, itel, logopath (a file on the image host, under
# imageBaseUrl = .../Upload/bx_img/; empty shows the built-in logo)
INSURERS = [
    (1, "P", "平安产险", "95511", "pingan.png"),
    (2, "R", "人保财险", "95518", "renbao.png"),
    (3, "T", "太平洋产险", "95500", "taipingyang.png"),
]

# cartypes: brands have pid 0, models have pid = brand mid. Read by position in
# CarDataDao.getCarTypeDetail: mid, pid, typecode, brand, demio, logourl, price, stype,
# sortgroup, sorder, cc, issue, upage, sellpoint (the unused details stay NULL).
BRANDS = [
    (1, "B", "本田", ["雅阁", "思域"]),
    (2, "D", "大众", ["朗逸", "帕萨特"]),
    (3, "F", "丰田", ["卡罗拉", "凯美瑞"]),
]

APP_CONFIG = [("cachever", "1")]

# userinfo.db appconfig: bxgs/bxgstel = chosen insurer name/phone ("-" = none yet);
# sync_state 1 on / -1 off; sync_set 1 WIFI only / 2 any network; push_set 1 on / -1 off;
# push_time "start-end" hours.
USER_CONFIG = [
    ("bxgs", "-"),
    ("bxgstel", "-"),
    ("sync_state", "1"),
    ("sync_set", "1"),
    ("push_set", "1"),
    ("push_time", "8-22"),
]


def new_db(name):
    path = os.path.join(ASSETS, name)
    if os.path.exists(path):
        os.remove(path)
    return sqlite3.connect(path)


def make_appinfo():
    db = new_db("appinfo.db")
    db.executescript("""
        create table appconfig (itemname text, itemvalue text);
        create table city_data (sortgroup text, cname text, ishot integer, cid integer);
        create table flw_main (cityname text, orgname text, lawdesc text, kcname text, jjdname text);
        create table flw_step (city text, stype text, stitle text, stfname text, stfparam text, sorder integer);
        create table flw_dealorg (city text, orgtype text, orgname text, orgaddr text, orgtel text,
                                  mappoint text, mapurl text);
        create table flw_insurance (flwinsid integer, sortgroup text, iname text, itel text, logopath text);
        create table cartypes (mid integer, pid integer, typecode text, brand text, demio text, logourl text,
                               price text, stype text, sortgroup text, sorder integer, cc text, issue text,
                               upage text, sellpoint text);
    """)
    db.executemany("insert into appconfig values (?,?)", APP_CONFIG)
    db.executemany("insert into city_data values (?,?,?,?)", CITIES)
    db.executemany("insert into flw_main values (?,?,?,?,?)", FLW_MAIN)
    for city, _, _, _, _ in FLW_MAIN:
        for stype, steps in FLOWS.items():
            for order, (stitle, stfname, stfparam) in enumerate(steps, 1):
                db.execute("insert into flw_step values (?,?,?,?,?,?)",
                           (city, stype, stitle, stfname, stfparam, order))
    db.executemany("insert into flw_dealorg values (?,?,?,?,?,?,?)", DEALORGS)
    db.executemany("insert into flw_insurance values (?,?,?,?,?)", INSURERS)
    for mid, group, brand, models in BRANDS:
        db.execute("insert into cartypes (mid, pid, brand, logourl, sortgroup, sorder) values (?,0,?,'',?,?)",
                   (mid, brand, group, mid))
        for i, model in enumerate(models, 1):
            db.execute("insert into cartypes (mid, pid, brand, demio, logourl, sortgroup, sorder)"
                       " values (?,?,?,?,'',?,?)", (mid * 100 + i, mid, brand, model, group, i))
    db.commit()
    db.execute("vacuum")
    db.close()


def make_userinfo():
    db = new_db("userinfo.db")
    db.executescript("""
        create table userinfo (uid text, token text, uloginid text, telnum text, getjztime text,
                               buycartime text, sex text, age text, nickname text, head_img text,
                               u_type text, logintime text);
        create table usercars (mid text, brand text);
        create table appconfig (itemname text, itemvalue text);
        create table sg_main (sg_id text, sg_time text, sg_dz_str text, sg_type text, sg_desc text,
                              sg_dz_point text, sg_sync_state text, sg_lxfs text);
        create table sg_step (id integer primary key, sg_id text, bz_code text, bz_name text,
                              bz_is_op integer);
        create table sg_image (sg_id text, id integer primary key, img_type text, img_name text,
                               img_is_sync text, img_url text);
    """)
    db.executemany("insert into appconfig values (?,?)", USER_CONFIG)
    db.commit()
    db.execute("vacuum")
    db.close()


if __name__ == "__main__":
    os.makedirs(ASSETS, exist_ok=True)
    make_appinfo()
    make_userinfo()
