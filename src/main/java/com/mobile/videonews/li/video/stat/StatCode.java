/*
 * Holds stat codes as strings: six-digit event codes named CODE_ plus their digits, named area
 * codes, a few three-digit page codes, and the page code of the last logged page view. The first
 * three digits of a six-digit code match a page, so codes cluster by prefix. The area names take
 * numbers left free in each cluster. currentPageType reads the shared currentPage field, which
 * only the package-private setCurrentPageType writes.
 */
package com.mobile.videonews.li.video.stat;

/**
 * 统计事件编码
 */
public class StatCode {
    /**
     * None of these fields are final, so they are not compile-time constants. They cannot be
     * switch case labels, and an assignment anywhere changes the value every reader sees.
     */
    public static String CODE_100046 = "100046";
    public static String CODE_100047 = "100047";
    public static String CODE_100048 = "100048";
    public static String CODE_100049 = "100049";
    public static String CODE_100050 = "100050";

    /**
     * The 300xxx series runs without gaps from 300001 to 300017; AREA_MY_CONT takes the next
     * number, 300018.
     */
    public static String CODE_300001 = "300001";
    public static String CODE_300002 = "300002";
    public static String CODE_300003 = "300003";
    public static String CODE_300004 = "300004";
    public static String CODE_300005 = "300005";
    public static String CODE_300006 = "300006";
    public static String CODE_300007 = "300007";
    public static String CODE_300008 = "300008";
    public static String CODE_300009 = "300009";
    public static String CODE_300010 = "300010";
    public static String CODE_300011 = "300011";
    public static String CODE_300012 = "300012";
    public static String CODE_300013 = "300013";
    public static String CODE_300014 = "300014";
    public static String CODE_300015 = "300015";
    public static String CODE_300016 = "300016";
    public static String CODE_300017 = "300017";

    /**
     * 309001 and 309002 form a cluster on their own; no other code here starts with 309.
     */
    public static String CODE_309001 = "309001";
    public static String CODE_309002 = "309002";

    /**
     * Together with CODE_302003 further down, this run is followed by AREA_COLLECT_TAG at 302004
     * and AREA_COLLECT_VIDEO at 302005.
     */
    public static String CODE_302001 = "302001";
    public static String CODE_302002 = "302002";

    /**
     * Codes with prefix 100 are spread over several groups. 100001, 100002 and 100004 leave 100003
     * free, which ACTIVITY_CARD uses, and 100005 goes to ACTIVITY_ITEM.
     */
    public static String CODE_100001 = "100001";

    /**
     * These continue the 104xxx list declared further down; PAIKE_FINE_CONFIG and PAIKE_FINE_VIDEO
     * take 104018 and 104019 after them.
     */
    public static String CODE_104014 = "104014";
    public static String CODE_104015 = "104015";
    public static String CODE_104016 = "104016";
    public static String CODE_104017 = "104017";

    /**
     * 116001 is the only code here with prefix 116.
     */
    public static String CODE_116001 = "116001";

    /**
     * Declaration order is not numeric here (105010 comes before 105008), and it has no effect.
     * The area codes continue at 105011, and the prefix 105 matches PAGE_FOLLOW.
     */
    public static String CODE_105001 = "105001";
    public static String CODE_105002 = "105002";
    public static String CODE_105003 = "105003";
    public static String CODE_105004 = "105004";
    public static String CODE_105005 = "105005";
    public static String CODE_105006 = "105006";
    public static String CODE_105007 = "105007";
    public static String CODE_105010 = "105010";
    public static String CODE_105008 = "105008";
    public static String CODE_105009 = "105009";

    /**
     * 200001 to 200013 are split across three groups; AREA_DOWNLOAD, DETAIL_PLAYER and
     * DETAIL_SHARE follow at 200014 to 200016.
     */
    public static String CODE_200001 = "200001";
    public static String CODE_200002 = "200002";

    public static String CODE_100002 = "100002";

    public static String CODE_200003 = "200003";
    public static String CODE_200004 = "200004";
    public static String CODE_200005 = "200005";
    public static String CODE_200006 = "200006";
    public static String CODE_200007 = "200007";
    public static String CODE_200008 = "200008";
    public static String CODE_200009 = "200009";
    public static String CODE_200010 = "200010";
    public static String CODE_200011 = "200011";
    public static String CODE_200012 = "200012";

    /**
     * After 109003, RANK_CONT_DEFAULT and RANK_CONT_OTHER take 109004 and 109005.
     */
    public static String CODE_109001 = "109001";
    public static String CODE_109002 = "109002";
    public static String CODE_109003 = "109003";

    /**
     * AREA_POST_ACTION continues this series at 204004.
     */
    public static String CODE_204001 = "204001";
    public static String CODE_204002 = "204002";
    public static String CODE_204003 = "204003";

    public static String CODE_302003 = "302003";

    public static String CODE_305001 = "305001";
    public static String CODE_305002 = "305002";

    public static String CODE_311001 = "311001";
    public static String CODE_311002 = "311002";

    public static String CODE_113001 = "113001";

    /**
     * The 114xxx numbers skip 114002 to 114004 and 114008, and no name here uses them.
     */
    public static String CODE_114001 = "114001";
    public static String CODE_114005 = "114005";
    public static String CODE_114006 = "114006";
    public static String CODE_114007 = "114007";
    public static String CODE_114009 = "114009";
    public static String CODE_114010 = "114010";
    public static String CODE_114011 = "114011";
    public static String CODE_114012 = "114012";

    /**
     * This run skips 104003, which is used by AREA_CITY_PAGE.
     */
    public static String CODE_104001 = "104001";
    public static String CODE_104002 = "104002";
    public static String CODE_104004 = "104004";
    public static String CODE_104005 = "104005";
    public static String CODE_104006 = "104006";
    public static String CODE_104007 = "104007";
    public static String CODE_104008 = "104008";
    public static String CODE_104009 = "104009";
    public static String CODE_104010 = "104010";
    public static String CODE_104011 = "104011";
    public static String CODE_104012 = "104012";
    public static String CODE_104013 = "104013";

    public static String CODE_100004 = "100004";

    /**
     * 313001 to 313010 here and CODE_313011 further down make one unbroken run.
     */
    public static String CODE_313001 = "313001";
    public static String CODE_313002 = "313002";
    public static String CODE_313003 = "313003";
    public static String CODE_313004 = "313004";
    public static String CODE_313005 = "313005";
    public static String CODE_313006 = "313006";
    public static String CODE_313007 = "313007";
    public static String CODE_313008 = "313008";
    public static String CODE_313009 = "313009";
    public static String CODE_313010 = "313010";

    /**
     * The 400xxx series is split: 400001 to 400006 and 400011 to 400014 sit further down, and
     * 400009 and 400010 are here. PLAYER_FREE_TIPS takes 400024, the gap left between 400023 and
     * 400025.
     */
    public static String CODE_400015 = "400015";
    public static String CODE_400016 = "400016";
    public static String CODE_400017 = "400017";
    public static String CODE_400018 = "400018";
    public static String CODE_400019 = "400019";
    public static String CODE_400020 = "400020";
    public static String CODE_400021 = "400021";
    public static String CODE_400022 = "400022";
    public static String CODE_400023 = "400023";
    public static String CODE_400025 = "400025";
    public static String CODE_400009= "400009";
    public static String CODE_400010= "400010";

    /**
     * The gaps in 100015 to 100045 are filled by area codes: 100018 is TAG_LIST, 100021 is
     * USER_LIST, and 100023 to 100026 are the AREA_ tab and search codes.
     */
    public static String CODE_100015= "100015";
    public static String CODE_100017 = "100017";
    public static String CODE_100020 = "100020";
    public static String CODE_100019 = "100019";
    public static String CODE_100022 = "100022";
    public static String CODE_100029 = "100029";
    public static String CODE_100030 = "100030";
    public static String CODE_100031 = "100031";
    public static String CODE_100032 = "100032";
    public static String CODE_100033 = "100033";
    public static String CODE_100034 = "100034";
    public static String CODE_100035 = "100035";
    public static String CODE_100036 = "100036";
    public static String CODE_100037 = "100037";
    public static String CODE_100038 = "100038";
    public static String CODE_100039 = "100039";
    public static String CODE_100040 = "100040";
    public static String CODE_100041 = "100041";
    public static String CODE_100042 = "100042";
    public static String CODE_100043 = "100043";
    public static String CODE_100044 = "100044";
    public static String CODE_100045 = "100045";

    /**
     * 500002, 500004 and 500005 have no neighbours elsewhere in the class.
     */
    public static String CODE_500002 = "500002";
    public static String CODE_500004 = "500004";
    public static String CODE_500005 = "500005";

    /**
     * From here the codes are grouped by prefix but not always sorted. Each prefix's area codes
     * continue after its highest CODE_ number, for example 201006 followed by DETAIL_COMMENT at
     * 201007.
     */
    public static String CODE_201001 = "201001";
    public static String CODE_201002 = "201002";
    public static String CODE_201003 = "201003";
    public static String CODE_201004 = "201004";
    public static String CODE_201005 = "201005";
    public static String CODE_201006 = "201006";
    public static String CODE_202001 = "202001";
    public static String CODE_203001 = "203001";
    public static String CODE_203002 = "203002";
    public static String CODE_203003 = "203003";
    public static String CODE_206001 = "206001";
    public static String CODE_206002 = "206002";
    public static String CODE_206003 = "206003";
    public static String CODE_206004 = "206004";
    public static String CODE_207001 = "207001";
    public static String CODE_207002 = "207002";
    public static String CODE_207003 = "207003";
    public static String CODE_207004 = "207004";
    public static String CODE_207005 = "207005";
    public static String CODE_207006 = "207006";
    public static String CODE_207007 = "207007";
    public static String CODE_209001 = "209001";
    public static String CODE_209002 = "209002";
    public static String CODE_209003 = "209003";
    public static String CODE_209004 = "209004";
    public static String CODE_209005 = "209005";
    public static String CODE_209006 = "209006";
    public static String CODE_209007 = "209007";
    public static String CODE_209008 = "209008";
    public static String CODE_209009 = "209009";
    public static String CODE_209010 = "209010";
    public static String CODE_209011 = "209011";
    public static String CODE_209012 = "209012";
    public static String CODE_209013 = "209013";
    public static String CODE_209015 = "209015";
    public static String CODE_209016 = "209016";
    public static String CODE_209017 = "209017";
    public static String CODE_209018 = "209018";
    public static String CODE_209019 = "209019";
    public static String CODE_209020 = "209020";
    public static String CODE_209021 = "209021";
    public static String CODE_209022 = "209022";
    public static String CODE_209023 = "209023";
    public static String CODE_209024 = "209024";
    public static String CODE_209025 = "209025";
    public static String CODE_209026 = "209026";
    public static String CODE_209027 = "209027";
    public static String CODE_209028 = "209028";
    public static String CODE_210001 = "210001";
    public static String CODE_211001 = "211001";
    public static String CODE_211002 = "211002";
    public static String CODE_211003 = "211003";
    public static String CODE_211004 = "211004";
    public static String CODE_211005 = "211005";
    public static String CODE_303001 = "303001";
    public static String CODE_303002 = "303002";
    public static String CODE_303003 = "303003";
    public static String CODE_303004 = "303004";
    public static String CODE_303005 = "303005";
    public static String CODE_303006 = "303006";
    public static String CODE_304001 = "304001";
    public static String CODE_304002 = "304002";
    public static String CODE_304003 = "304003";
    public static String CODE_304004 = "304004";
    public static String CODE_304005 = "304005";
    public static String CODE_306001 = "306001";
    public static String CODE_307001 = "307001";
    public static String CODE_307002 = "307002";
    public static String CODE_307003 = "307003";
    public static String CODE_307004 = "307004";
    /**
     * 310002 and 310003 leave 310001 for AREA_HELP_FEEDBACK.
     */
    public static String CODE_310002 = "310002";
    public static String CODE_310003 = "310003";
    public static String CODE_301001 = "301001";
    public static String CODE_301002 = "301002";
    public static String CODE_301003 = "301003";
    public static String CODE_301004 = "301004";
    public static String CODE_301005 = "301005";
    public static String CODE_301006 = "301006";
    public static String CODE_301007 = "301007";
    public static String CODE_301008 = "301008";
    public static String CODE_301009 = "301009";
    public static String CODE_301010 = "301010";
    public static String CODE_301011 = "301011";
    public static String CODE_301012 = "301012";
    public static String CODE_301013 = "301013";
    public static String CODE_312001 = "312001";
    public static String CODE_312002 = "312002";
    public static String CODE_313011 = "313011";
    public static String CODE_400001= "400001";
    public static String CODE_400002= "400002";
    public static String CODE_400003= "400003";
    public static String CODE_400004= "400004";
    public static String CODE_400005 = "400005";
    public static String CODE_400006= "400006";
    public static String CODE_400011= "400011";
    public static String CODE_400012= "400012";
    public static String CODE_400013= "400013";
    public static String CODE_400014= "400014";
    /**
     * 100016 belongs with the prefix-100 codes declared earlier, between CODE_100015 and
     * CODE_100017.
     */
    public static String CODE_100016= "100016";
    public static String CODE_101001= "101001";
    public static String CODE_101002= "101002";
    public static String CODE_101006= "101006";
    public static String CODE_101007= "101007";
    public static String CODE_101008= "101008";
    public static String CODE_101009= "101009";
    public static String CODE_101010= "101010";
    public static String CODE_101011= "101011";
    public static String CODE_101012= "101012";
    public static String CODE_101013= "101013";
    public static String CODE_101014= "101014";
    /**
     * 108001 to 108006 are followed by the five SEARCH_ area codes at 108007 to 108011.
     */
    public static String CODE_108001= "108001";
    public static String CODE_108002= "108002";
    public static String CODE_108003= "108003";
    public static String CODE_108004= "108004";
    public static String CODE_108005= "108005";
    public static String CODE_108006= "108006";
    public static String CODE_110001 = "110001";
    public static String CODE_111001 = "111001";
    public static String CODE_112001 = "112001";
    public static String CODE_112002 = "112002";
    public static String CODE_112003 = "112003";

    public static String CODE_200013 = "200013";
    /**
     * Prefix 106 matches PERSONAL_DYNAMIC_PAGE, and after 106007 the area codes run from 106008 to
     * 106013.
     */
    public static String CODE_106001 = "106001";
    public static String CODE_106002 = "106002";
    public static String CODE_106003 = "106003";
    public static String CODE_106004 = "106004";
    public static String CODE_106005 = "106005";
    public static String CODE_106006 = "106006";
    public static String CODE_106007 = "106007";
    public static String CODE_107001 = "107001";
    public static String CODE_107002 = "107002";
    public static String CODE_107003 = "107003";
    public static String CODE_107004 = "107004";
    /**
     * V4TagPageFrag returns CODE_107005 as its page tag.
     */
    public static String CODE_107005 = "107005";
    public static String CODE_212001 = "212001";
    public static String CODE_212002 = "212002";
    public static String CODE_212003 = "212003";
    public static String CODE_212004 = "212004";
    public static String CODE_212005 = "212005";
    public static String CODE_212006 = "212006";
    public static String CODE_212007 = "212007";
    public static String CODE_205001 = "205001";
    public static String CODE_117001 = "117001";
    public static String CODE_117002 = "117002";
    public static String CODE_117003 = "117003";
    public static String CODE_213001 = "213001";
    public static String CODE_213002 = "213002";
    public static String CODE_213003 = "213003";
    public static String CODE_213004 = "213004";
    public static String CODE_213005 = "213005";
    public static String CODE_213006 = "213006";
    public static String CODE_215001 = "215001";
    public static String CODE_214001 = "214001";

    // Named area codes: the first three digits are the page (see ReportCodes), the rest the area,
    // taken from numbers the CODE_ series leaves free on that page.
    public static String ACTIVITY_CARD = "100003";
    public static String ACTIVITY_ITEM = "100005";
    public static String BANNER_CONT = "100006";
    public static String CATEGORY_CARD = "100007";
    public static String CATEGORY_CONT = "100008";
    public static String DAY_HOT = "100009";
    public static String DOUBLE_CONT = "100010";
    public static String FEED_CONT = "100011";
    public static String FEED_USER = "100012";
    public static String SECTION_HEAD = "100013";
    public static String SINGLE_CONT = "100014";
    public static String TAG_LIST = "100018";
    public static String USER_LIST = "100021";
    public static String AREA_RECOMMEND_TAB = "100023";
    public static String AREA_LOCAL_TAB = "100024";
    public static String AREA_WANXIANG_TAB = "100025";
    public static String AREA_SEARCH = "100026";
    /**
     * HOME_DETAIL_PLAYER and HOME_DETAIL_SHARE sit above 100050, the highest CODE_ value with
     * prefix 100, and 100051 to 100054 are unused here.
     */
    public static String HOME_DETAIL_PLAYER = "100055";
    public static String HOME_DETAIL_SHARE = "100056";
    public static String AREA_CHANNEL_TAB = "102001";
    public static String AREA_CITY_PAGE = "104003";
    public static String PAIKE_FINE_CONFIG = "104018";
    public static String PAIKE_FINE_VIDEO = "104019";
    public static String AREA_SECOND_PAGE = "104021";
    public static String AREA_CHECK_LIST = "105011";
    public static String AREA_FOLLOW_MORE = "105012";
    public static String AREA_FOLLOW_UPDATE = "105013";
    public static String AREA_USER_INFO = "105014";
    public static String AREA_ALBUM_TAB = "106008";
    public static String AREA_LIST_TAB = "106009";
    public static String AREA_RELATED_USERS = "106010";
    public static String AREA_TIMELINE_TAB = "106011";
    public static String AREA_USER_HEADER = "106012";
    public static String AREA_VIDEO_TAB = "106013";
    public static String SEARCH_HISTORY_WORD = "108007";
    public static String SEARCH_HOT_WORD = "108008";
    public static String SEARCH_INPUT_WORD = "108009";
    public static String SEARCH_RESULT = "108010";
    public static String SEARCH_USER = "108011";
    public static String RANK_CONT_DEFAULT = "109004";
    public static String RANK_CONT_OTHER = "109005";
    public static String AREA_PAIKE_ACTIVITY = "110002";
    public static String AREA_PUBLISH_COMMENT = "110003";
    public static String AREA_ALBUM_CONT = "115001";
    public static String AREA_DOWNLOAD = "200014";
    public static String DETAIL_PLAYER = "200015";
    public static String DETAIL_SHARE = "200016";
    public static String DETAIL_COMMENT = "201007";
    public static String LIVE_DETAIL_AREA = "201008";
    public static String LIVE_VERTICAL_AREA = "201009";
    public static String AREA_NEWS_DETAIL = "203004";
    public static String AREA_POST_ACTION = "204004";
    public static String VERSION_UPDATE_AREA = "210002";
    public static String CLICK_MOBILE_LOGIN = "211006";
    public static String CLICK_QQ_LOGIN = "211007";
    public static String CLICK_WECHAT_LOGIN = "211008";
    public static String CLICK_WEIBO_LOGIN = "211009";
    public static String UGC_DETAIL_PLAYER = "212008";
    public static String UGC_DETAIL_SHARE = "212009";
    public static String AREA_LOGIN = "216001";
    public static String AREA_MY_CONT = "300018";
    public static String AREA_COLLECT_TAG = "302004";
    public static String AREA_COLLECT_VIDEO = "302005";
    public static String AREA_HELP_FEEDBACK = "310001";
    public static String PLAYER_FREE_TIPS = "400024";
    public static String AREA_FLOW_CANCEL = "403001";
    public static String AREA_FLOW_NEXT = "403002";
    public static String AREA_FLOW_NO_REMIND = "403003";
    public static String AREA_FOLLOW_LOGIN = "405001";
    /**
     * This value is eight digits long, unlike the six-digit values used by every other CODE_ field
     * here.
     */
    public static String CODE_70001012 = "70001012";

    // Page codes kept here by their callers (see ReportCodes for the others).
    public static String PAGE_FOLLOW = "105";
    /**
     * Each page code is the three-digit prefix of the six-digit codes: "105" heads the 105xxx
     * codes and AREA_FOLLOW_ names, "106" the 106xxx codes, and "312" CODE_312001 and CODE_312002.
     * No 401xxx code appears in this class.
     */
    public static String PERSONAL_DYNAMIC_PAGE = "106";
    public static String PAGE_NO_FLOW_VIDEO = "312";
    public static String PAGE_AD = "401";

    /**
     * Starts as "" and, because the setter maps null to "", readers never get null.
     */
    private static String currentPage = "";

    /**
     * The page code of the last page view logged (ActionLogHelper.buildPageViewLog), "" before any.
     */
    public static String currentPageType() {
        return currentPage;
    }

    /**
     * Package-private, so only code in the stat package can change the current page; a null
     * argument is stored as "".
     */
    static void setCurrentPageType(String pageType) {
        currentPage = pageType == null ? "" : pageType;
    }
}
