/*
 * Shared constants: error codes and messages, preference file names and keys, report type codes,
 * and storage directories. Keys such as SETTINGS_NAME_KEY and CUID_CACHE_KEY are used as
 * SharedPreferences names. Changing a key string that is already in use makes values saved under
 * the old string unreachable.
 */
package com.zendalia.stategy.common;

public class StrategyConstants {

    /**
     * The error codes are negative, so they stay distinct from SUCCESS_FLAG (1).
     */
    public static int ERROR_CODE_101 = -101;

    public static int ERROR_CODE_102 = -102;

    public static int ERROR_CODE_103 = -103;

     
    //描述
    public static String COMMENT_RULE_MESSAGE = "comment text lenth must be between [5,1000], comment rate value must be between [0, 10].";
    
    public static String NETWORK_ERROR_MESSAGE = "network error.";
    
    public static String DATA_PARSE_ERROR_MESSAGE="data parse error.";
    
    public static final String ERROR_CODE_KEY = "error_code";
    
    public static final String TIME_KEY = "time";
    
    public static final String REQUEST_INTERVAL_KEY = "request_interval";
    public static final String MAX_REQUEST_ONE_DAY_KEY = "max_request_oneday";
    
    public static final String REPORT_ERROR_LOG_KEY = "report_error_log";
    
    /**
     * The time-setting keys below share this string as their prefix.
     */
    public static final String TIME_SETTING_KEY = "hj_Strategy_Statistics_time_setting";
    
    public static final String TIME_SETTING_REQUEST_INTERVAL_KEY = "hj_Strategy_Statistics_time_setting_request_intercal";
    public static final String TIME_SETTING_MAX_REQUEST_KEY = "hj_Strategy_Statistics_time_setting_max_request_oneday";

    public static final String TIME_SETTING_ABOUT_KEY = "hj_Strategy_Statistics_time_setting_about";
    public static final String TIME_SETTING_GAME_PACKAGE_KEY = "hj_Strategy_Statistics_time_setting_game_package";
    public static final String TIME_SETTING_REPORT_ERROR_LOG_KEY = "hj_Strategy_Statistics_time_setting_report_error_log";
    public static final String TIME_SETTING_SHARE_URL_KEY = "hj_Strategy_Statistics_time_setting_share_url";
    public static final String TIME_SETTING_GAME_URL_KEY = "hj_Strategy_Statistics_time_setting_game_url";
    public static final String TIME_SETTING_GET_LOG_MAX_TIME_KEY = "hj_Strategy_Statistics_time_setting_get_logmax_time";
    
    /**
     * Type codes are strings, so compare them with equals rather than ==.
     */
    public static final String TYPE_100 = "100";
    public static final String TYPE_101 = "101";
    public static final String TYPE_102 = "102";
    public static final String TYPE_103 = "103";
    public static final String TYPE_104 = "104";
    public static final String TYPE_105 = "105";
    public static final String TYPE_106 = "106";
    
    public static final String MY_COUNT_KEY = "hj_Strategy_Statistics_my_count";
    public static final String RECOMMEND_COUNT_KEY = "hj_Strategy_Statistics_recommend_count";
    public static final String WX_COUNT_KEY = "hj_Strategy_Statistics_wx_count";
    public static final String FRIEND_COUNT_KEY = "hj_Strategy_Statistics_friend_count";
    public static final String QQ_COUNT_KEY = "hj_Strategy_Statistics_qq_count";
    public static final String QZONE_COUNT_KEY = "hj_Strategy_Statistics_qzone_count";
    public static final String WEIBO_COUNT_KEY = "hj_Strategy_Statistics_weibo_count";
    public static final String UPDATE_REQ_SUCC_TIME_KEY = "hj_wanka_upd_req_succ_time" ;
    /**
     * The SharedPreferences file that DeviceInfoProvider opens in private mode; CUID_CACHE_KEY
     * names the cached client id inside it.
     */
    public static final String SETTINGS_NAME_KEY = "hj_Strategy_settings";
    public static final String DOWNLOAD_INDEX_KEY = "hj_download_index";
    public static final String ACTIVE_KEY = "hj_Strategy_active";
    public static final String DAY_SEND_TIME_KEY = "hj_Strategy_day_send_time";
    /**
     * If this string changes, DeviceInfoProvider finds no cached cuid on the next start and falls
     * back to createCuid.
     */
    public static final String CUID_CACHE_KEY = "hj_Strategy_cuid_cache";
    public static final String HOST_TYPE_KEY = "hj_Strategy_host_type";
    public static final String ACTIVE_START_TIME_KEY = "hj_wanka_active_stime";
    public static final String NEWDATA_UPDATE_FREQ_KEY = "hj_Strategy_newdata_update_freq";
    public static final String NEWDATA_UPDATE_PROBABILITY_KEY = "hj_Strategy_newdata_update_probability";
    public static final String NEWDATA_UPDATE_API_USED_KEY = "hj_Strategy_newdata_update_api_is_used";
    public static final int SUCCESS_FLAG = 1;
    /**
     * Ends with "=", so a thumbnail value is appended directly after it.
     */
    public static final String THUMB_PARAM = "thumb=";
    /**
     * A relative path with a trailing "/", so IMAGE_DIR and DOWNLOAD_DIR become
     * "zendalia/wanka/images" and "zendalia/wanka/download". It shares its top directory with
     * DeviceInfoProvider's CUID_FILE_PATH.
     */
    public static final String WANKA_DIR = "zendalia/wanka/";
    public static final String IMAGE_DIR = WANKA_DIR + "images";
    public static final String DOWNLOAD_DIR = WANKA_DIR + "download";
    public static final String STATISTICS_NAME_KEY = "hj_Strategy_Statistics";
    public static final String SUCCESS_TIME_KEY = "hj_Strategy_Statistics_success_time";
    public static final String HOMEPAGE_COUNT_KEY = "hj_Strategy_Statistics_homepage_count";
    public static final String TOOL_COUNT_KEY = "hj_Strategy_Statistics_tool_count";
  
}
