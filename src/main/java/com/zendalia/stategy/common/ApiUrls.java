/*
 * Endpoint addresses for the app's report and content requests, all built on one host string. The
 * templates with %s or %d slots are filled through String.format. Those ending in "?" are
 * completed by DeviceInfoProvider.buildApkUrl, which leaves out the leading "&" after a trailing
 * "?".
 */
package com.zendalia.stategy.common;

public class ApiUrls {
   private static final String DATA_HOST = "http://data.strategy.example"; //正式站
   public static String MAIN_HOST = DATA_HOST;
   public static String ALT_HOST = DATA_HOST;
   /**
    * Copied from ALT_HOST when the class loads, so reassigning ALT_HOST later does not change
    * CDN_HOST.
    */
   public static String CDN_HOST = ALT_HOST;
   
   private static final String TEST_HOST = "http://mtest.strategy.example"; //测试站
   private static final String LOG_HOST = "http://log.strategy.example"; // 统计站
   private static final String WAP_HOST = "http://data.strategy.example/wap/"; //分享URL

   /**
    * Every URL below is concatenated from DATA_HOST at class load, so reassigning MAIN_HOST at run
    * time does not redirect them.
    */
   public static String ACTIVATE_URL = DATA_HOST + "/apk/report/activate?"; // 激活统计
   public static String OPEN_APK_URL = DATA_HOST + "/apk/report/openapk?"; // 打开次数
   /**
    * Contains "?&" and does not end in "?", so buildApkUrl appends its parameters with a leading
    * "&"; the nine %s slots must be filled in the order shown.
    */
   public static String CLICK_CHANNEL_URL = DATA_HOST + "/apk/report/clickchannel?&home_tab=%s&tool_tab=%s&mine_tab=%s&rec_tab=%s&share_qq=%s&share_qzone=%s&share_weixin=%s&share_friend=%s&share_weibo=%s"; // 各个频道次数统计
   public static String CHECK_UPDATE_URL = DATA_HOST + "/apk/report/checkupdate?"; // 检查升级
   public static String UPDATE_ERROR_URL = DATA_HOST + "/apk/report/updateerror?"; // 升级错误日志
   public static String APK_CRASH_URL = DATA_HOST + "/apk/report/apkcrash?"; // 记录程序崩溃日志
   
   public static String ARTICLE_LIST_URL = DATA_HOST + "/apk/article/getlist?apk_type_id=%s&tag=%s&page=%d&limit=%d"; //游戏分类文章列表
   public static String ARTICLE_DETAIL_URL = DATA_HOST + "/apk/detail/article?detail_id=%s&from=%s"; //文章详情
   public static String HOME_LIST_URL = DATA_HOST + "/apk/home/getlist?"; //首页列表
   public static String RECGAME_LIST_URL = DATA_HOST + "/apk/recgame/getlist?page=%d&limit=%d"; // 推荐游戏列表
   public static String TOOL_LIST_URL = DATA_HOST + "/apk/tool/getlist?"; //小帮手列表

   public static String FEEDBACK_URL = DATA_HOST + "/apk/report/feedback?content=%s&qq=%s&mobile=%s"; //用户反馈
   public static String OPERATE_PLAY_URL = DATA_HOST + "/apk/report/operateplay?operate_type=%s";
   public static String DOWNLOAD_RECGAME_URL = DATA_HOST + "/apk/report/downloadrecgame?recgame_package=%s&recgame_name=%s"; //记录推荐游戏下载

   public static String ARTICLE_PAGE_URL = DATA_HOST + "/apk/article/getlist?page=%d&limit=%d";
}
