/*
 * Collects device, SIM, cell and network values once, when the singleton is built, and replaces
 * missing or malformed ones with fixed defaults. It then appends them as query parameters to
 * report URLs. It also keeps a persistent client id (cuid), looked up first in SharedPreferences,
 * then in a system setting, then in an encrypted file on external storage, and generated only when
 * all three are empty. Once createCuid has the id, it copies it to the stores that lacked it. All
 * values stay fixed after construction, so later network or SIM changes are not seen.
 */
package com.zendalia.stategy.common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfoProvider {

    private static final Logger LOG = Logger.getLogger("CommonInfoProducer");
    
    private  static DeviceInfoProvider instance = null;

    private TelephonyManager telephonyManager;
    
    private Context context = null;
    /**
     * Sent as channel_id and used as the input of getEncryptedChannelId; nothing in this class
     * changes it after construction.
     */
    private String channelId = "90015a";
    private String osVersion = "";
    private String imei = "0";
    private String imsi = "0";
    private String mcc = "0";
    private String mnc = "0";
    private String lac = "0";
    private String cid = "0";
    private String networkType = "-1";
    private String ipAddress = "000:000:000:000";
    private String macAddress = "00:00:00:00:00:00";
    private String model = "";
    private int versionCode;
    private String manufacturer;
    private String deviceName = "";
    private String cuid = "";
    
    
    private  static final String CUID_SETTINGS_KEY = "com.zendalia.stub.cuid.20140311.v1";
    private  static final String CUID_FILE_PATH = "zendalia/.cuid";
    /**
     * Passed as both arguments to the CryptoUtils byte calls when writing and reading the
     * external-storage cuid file; both sides must use the same values or the stored id cannot be
     * read back.
     */
    private static final String CRYPT_KEY = "YOUR_16BYTE_KEY_";
    private static final String PLACEHOLDER_CODE = "0000";
    
    //获得DeviceInfoProvider实例
    public static synchronized DeviceInfoProvider getInstance(Context context) {
        // The Context from the first call is kept for the life of the process and later ones are
        // ignored, so passing an application context avoids holding on to an activity.
        if (instance == null) {
            instance = new DeviceInfoProvider(context);
        }

        return instance;
    }
    
    private DeviceInfoProvider(Context ctx) {
        this.context = ctx;
        // Must be assigned before loadDeviceInfo runs, because readImei, readImsi and readCellInfo
        // all read it.
        this.telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        loadDeviceInfo();
    }
    
    
    /***
     * 加载设备信息
     */
    private synchronized  void loadDeviceInfo() {
        // 获取操作系统，替换下划线与"-"。
        osVersion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = "0.0";
        } else {
            // 将下划线替换为"-"
            osVersion = osVersion.replace("_", "-");
        }
        //IMEI
        imei = readImei();

        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }
        //IMSI
        imsi = readImsi();

        if (TextUtils.isEmpty(imsi)) {
            imsi = "0";
        }
        //device model
        model = Build.MODEL;

        if (TextUtils.isEmpty(model)) {
            model = "NUL";
        } else {
            model = model.replace("_", "-");
        }
        //device manu
        manufacturer = Build.MANUFACTURER;

        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "NUL";
        } else {
            manufacturer = manufacturer.replace("_", "-");
        }
        // Underscores were already turned into "-" in model and manufacturer, so the "_" here
        // separates exactly two parts: manufacturer "AB_C" and model "X_1" give "AB-C_X-1".
        deviceName = manufacturer + "_" + model;
        
        SharedPreferences sp = context.getSharedPreferences(StrategyConstants.SETTINGS_NAME_KEY,
                Context.MODE_PRIVATE);
        
        // A cached id wins. createCuid runs only when the preferences hold none, and its result is
        // saved with a synchronous commit so the next launch finds it.
        String cacheCuid = sp.getString(StrategyConstants.CUID_CACHE_KEY, ""); 
        if (!TextUtils.isEmpty(cacheCuid)) {
           cuid = cacheCuid; 
        } else {
            cuid = createCuid();
            
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(StrategyConstants.CUID_CACHE_KEY, cuid);
            editor.commit();
        }
        
        //versonCode
        versionCode = getVersionCode(context);
        //cell info
        readCellInfo();
        //parse null or abnormal cell info data
        mcc = sanitizeValue(mcc);
        mnc = sanitizeValue(mnc);
        lac = sanitizeValue(lac);
        cid = sanitizeValue(cid);
        //get networktype
        networkType = getNetworkType();
        // WIFI Info
        loadWifiInfo();
        
    }

    private  void loadWifiInfo() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(wm != null){
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if(wifiInfo!=null){
        
        macAddress = wifiInfo.getMacAddress(); 
        int ipAddress = wifiInfo.getIpAddress();
        StringBuffer sb = new StringBuffer();
        sb.append(ipAddress & 0xff).append(".");
        sb.append((ipAddress >> 8) & 0xff).append(".");
        sb.append((ipAddress >> 16) & 0xff).append(".");
        sb.append((ipAddress >> 24) & 0xff );
        this.ipAddress = sb.toString();
        
        }
        }
    }

    public String buildApkUrl(String url) {

        StringBuffer sb = new StringBuffer();

        // The separator depends on the last character: a URL ending in "?" gets "apk_id=" directly
        // and any other gets "&apk_id=", so HOME_LIST_URL yields "...getlist?apk_id=27...". An
        // empty url makes substring throw.
        if (url.substring(url.length() - 1, url.length()).equals("?")) {
            sb.append("apk_id=");
        } else {
            sb.append("&apk_id=");
        }
        // The identity values and the fixed app values are URL-encoded, while the IMEI, IMSI,
        // cell, network, MAC and IP values after them are appended exactly as stored.
        sb.append(urlEncode("27")).append("&channel_id=")
            .append(urlEncode(this.channelId))
                .append("&app_id=")
                .append(urlEncode("YOUR_APP_ID"))
                .append("&game_id=")
                .append(urlEncode("36"))
                .append("&game_name=")
                .append(urlEncode("天天飞车"))
                .append("&cuid=")
                .append(urlEncode(this.cuid))
                .append("&vcode=")
                .append(urlEncode("2.0.3"))
                .append("&ovr=")
                .append(urlEncode(this.osVersion))
                .append("&device=")
                .append(urlEncode(this.deviceName))
                .append("&imei=").append(this.imei)
                .append("&imsi=").append(this.imsi)
                .append("&mcc=").append(this.mcc).append("&mnc=")
                .append(this.mnc).append("&lac=")
                .append(this.lac).append("&cid=").append(this.cid)
                .append("&nettype=").append(this.networkType)
                .append("&mac=").append(this.macAddress).append("&ip=")
                .append(this.ipAddress);

        return url + new String(sb);

    }

    public String buildCuidUrl(String url) {
        StringBuffer sb = new StringBuffer();

        // Same trailing-"?" rule as buildApkUrl, but with only the cuid, channel, game and apk
        // ids.
        if (url.substring(url.length() - 1, url.length()).equals("?")) {
            sb.append("cuid=");
        } else {
            sb.append("&cuid=");
        }
        sb.append(urlEncode(cuid)).append("&channel_id=")
            .append(urlEncode(this.channelId))
                .append("&game_id=")
                .append(urlEncode("36"))
                .append("&apk_id=")
                .append(urlEncode("27"));

        return url + new String(sb);
    }

    public String appendDeviceParams(String url) {

        StringBuffer sb = new StringBuffer();
        // Always starts with "&", so the url passed in must already have its query part opened.
        sb.append("&cuid=").append(urlEncode(this.cuid))
                .append("&ovr=").append(urlEncode(this.osVersion))
                .append("&device=").append(urlEncode(this.deviceName));

        return url + new String(sb);
    }



    public String encryptWithCuid(String chName) {
        String channelId = chName;
        // On any exception the input comes back unchanged; the cuid is passed as the first
        // argument to CryptoUtils.encrypt.
        try {
            channelId = CryptoUtils.encrypt(this.cuid, chName);

        } catch (Exception e) {
            LOG.error("encrypt ChannelID error.", e);
        }

        return channelId;
    }
    
    public String decryptWithCuid(String chName) {
        String channelId = chName;
        try {
            // The counterpart of encryptWithCuid, called with the same cuid; on any exception it
            // returns the input as given.
            channelId = CryptoUtils.decrypt(this.cuid, chName);
        } catch (Exception e) {
            LOG.error("encrypt ChannelID error.", e);
        }

        return channelId;
    }

    /***
     * urlEncode
     */
    private String urlEncode(String url) {
        try {
            // If encoding throws, the original string is returned.
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
    /***
     * encrypt the ChannelId and urlEncode
     */
    private String encryptAndEncode(String content){
        String encode_content = content;
        try {
            // If encryption fails, encryptWithCuid hands back the plain text, which is still
            // URL-encoded on the next line.
            encode_content = encryptWithCuid(content);
            encode_content = URLEncoder.encode(encode_content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode_content;
    }
    /**
     * encrypt the ChannelId and urlEncode
     */
    public String getEncryptedChannelId() {
      return encryptAndEncode(this.channelId);
    }
    
    
    public static String getAndroidId(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A null or empty ANDROID_ID becomes "", so createCuid never concatenates null into its
        // seed.
        return TextUtils.isEmpty(androidID) ? "" : androidID;
    }
    
    /**
     * get IMEI
     */
    private  String readImei() {
        String id;
        try {
            id = null;
            if (telephonyManager != null) {
                id = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            LOG.error("Read IMEI failed", e);
            id = null;
        }

        // Any value containing ":" is discarded, and a failed or missing read, including a null
        // TelephonyManager, ends as ""; loadDeviceInfo then turns "" into "0".
        id = rejectColonValue(id);

        return TextUtils.isEmpty(id) ? "" : id;
    }
    
    private void readCellInfo() {
        if (telephonyManager != null) {
            CellLocation cellLocation = telephonyManager.getCellLocation();
            String networkOperator = telephonyManager.getNetworkOperator();
            // Operator strings longer than three characters are split after the third, so "123456"
            // gives mcc "123" and mnc "456"; shorter or null strings leave the "0" defaults.
            if (networkOperator != null && networkOperator.length() > 3) {
                mcc = networkOperator.substring(0, 3);
                mnc = networkOperator.substring(3);
            }
            // GSM locations fill lac and cid with LAC and cell id, and CDMA ones fill the same
            // fields with network id and base-station id; any other or null location leaves them
            // unchanged.
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation location = (GsmCellLocation) cellLocation;
                lac = "" + location.getLac();
                cid = "" + location.getCid();
            } else if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                lac = "" + location.getNetworkId();
                cid = "" + location.getBaseStationId();
            }
        }
    }

    private String sanitizeValue(String value) {
        // Empty values and any value containing ":" become "0"; numeric text such as "-1" is kept.
        if (TextUtils.isEmpty(value) || value.contains(":")) {
            return "0";
        }

        return value;
    }

    private String readImsi() {
        String id;
        try {
            id = null;
            if (telephonyManager != null) {
                id = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            LOG.error("Read IMEI failed", e);
            id = null;
        }

        id = rejectColonValue(id);

        return TextUtils.isEmpty(id) ? "" : id;
    }

    /**
     * 去掉字符串中带有":"的字符串
     */
    private String rejectColonValue(String IDValue) {
        if (IDValue != null && IDValue.contains(":")) {
            return "";
        } 
        return IDValue;
    }

    /**
     * CUID生成算法
     */
    public String createCuid() {
        LOG.debug("**** createCuid ****");
        String cuid = "";

        // The IMEI is read again here rather than taken from the field and may be "", and
        // ANDROID_ID may also be "", in which case the seed rests on the random UUID alone.
        String imei = readImei();
        String androidId = getAndroidId(context);
        LOG.debug("imei " + imei);
        LOG.debug("android id = " + androidId);

        try {
            //尝试从系统配置获取
            cuid = Settings.System.getString(context.getContentResolver(), CUID_SETTINGS_KEY);
            LOG.debug("<<< Try to get CUID from sys : " + cuid);
        } catch (Exception e) {
            LOG.error("Settings.System.getString or putString failed", e);
        }

        // A value found in system settings is also copied to external storage, so either store can
        // restore the other later.
        if (!TextUtils.isEmpty(cuid)) {
            writeCuidToSdcard(cuid);
        } else {
            //尝试从sdcard备份文件获取
            cuid = readCuidFromSdcard();
            // A backup found on external storage is written to system settings; that write only
            // happens when WRITE_SETTINGS is granted.
            if (!TextUtils.isEmpty(cuid)) {
                LOG.debug("<<< Get CUID from ext : " + cuid);
                writeSystemSetting(CUID_SETTINGS_KEY, cuid);
            }

            if (TextUtils.isEmpty(cuid)) {
                //生成曾经未生成过cuid
                UUID uuid = UUID.randomUUID();
                LOG.debug("uuid: " + uuid.toString());
                // The seed is IMEI, ANDROID_ID and a random UUID joined with no separator, passed
                // to CommonUtils.digest. Because of the random part, a lost cuid cannot be
                // produced again, so only its persistence keeps it stable.
                cuid = CommonUtils.digest((imei + androidId + uuid.toString()).getBytes(), true);
                LOG.debug("CUID-generated: " + cuid);
                // 写入系统配置
                writeSystemSetting(CUID_SETTINGS_KEY, cuid);
                // 写入sd卡备份
                writeCuidToSdcard(cuid);
            }
        }

        return cuid;
    }

    private static void enforcePermission(Context context, String permission) {
        if (!hasPermission(context, permission)) {
            throw new SecurityException("Permission Denial: requires permission " + permission);
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        return (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 向系统配置写入信息
     */
    private void writeSystemSetting(String key, String value) {
        // Without WRITE_SETTINGS the write is skipped with no log; any exception from putString is
        // logged and dropped.
        if (hasPermission(context, Manifest.permission.WRITE_SETTINGS)) {
            try {
                Settings.System.putString(context.getContentResolver(), key, value);
            } catch (Exception e) {
                LOG.error("Settings.System.getString or putString failed", e);
            }
        }
    }

    /**
     * 读取SD卡中的配置文件
     */
    private static String readCuidFromSdcard() {
        String data = "";
        File file = new File(Environment.getExternalStorageDirectory(), CUID_FILE_PATH);
        try {
            FileReader stream = new FileReader(file);
            BufferedReader br = new BufferedReader(stream);
            StringBuilder builder = new StringBuilder();
            String temp = null;

            // Lines are joined with no separator, so a value stored across several lines is read
            // back as one string.
            while ((temp = br.readLine()) != null) {
                builder.append(temp);
            }

            br.close();

            String rawData = builder.toString().trim();

            // An empty or whitespace-only file gives "" without decoding. A missing file, a read
            // error or a decode failure also leaves "" as the result.
            if (!TextUtils.isEmpty(rawData)) {
               
                data = new String(CryptoUtils.decryptBytes(CRYPT_KEY, CRYPT_KEY, Base64Utils.decode(builder.toString().getBytes())));
            }
        } catch (FileNotFoundException e) {
            // It's OK to throw this exception.
            LOG.debug("No sdcard backup found!");
        } catch (IOException e) {
            LOG.error("Read sdcard backup fail!\r\n", e);
        } catch (Exception e) {
            LOG.error("Decode sdcard backup fail!\r\n", e);
        }

        return data;
    }

    private static void writeCuidToSdcard(String cuid) {
        //cuid不为空则进行保存
        if (!TextUtils.isEmpty(cuid)) {
            File file = new File(Environment.getExternalStorageDirectory(), CUID_FILE_PATH);

            // The parent directory under external storage is created first so that the FileWriter
            // can open the file.
            try {
                //建立目录
                new File(file.getParent()).mkdirs();

                // append=false replaces any earlier backup, so the file holds a single encoded id.
                FileWriter stream = new FileWriter(file, false);
                // Encrypt-then-Base64 here must stay the exact reverse of
                // Base64-decode-then-decrypt in readCuidFromSdcard.
                String encodedUUID = Base64Utils.encodeToString(CryptoUtils.encryptBytes(CRYPT_KEY, CRYPT_KEY,
                        cuid.getBytes()), "utf-8");
                LOG.debug(">>> Write encoded ：\r\n" + encodedUUID);
                stream.write(encodedUUID);
                stream.flush();
                stream.close();
            } catch (IOException e) {
                LOG.error("Write sdcard backup fail!\r\n", e);
            } catch (Exception e) {
                LOG.error("Encode sdcard backup fail!\r\n", e);
            }
        }
    }

    /**
     * 获得版本代号
     */
    private int  getVersionCode(Context ctx) {
        int version = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    0);
            // Stays 0 when the package cannot be found.
            version = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获得网络类型
     */
    private String getNetworkType() {
        String typeStr = "-1";
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the ConnectivityManager type constant of the active network as text, such as the
        // value of TYPE_WIFI, and "-1" when AndroidUtils reports no available network.
        if (connManager != null && AndroidUtils.isNetworkAvailable()) {
            NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
            typeStr = activeNetworkInfo.getType() + "";
        } else {
            typeStr = "-1";
        }
        return typeStr;
    }
  }
