/*
 * Static helpers used across the plugin: asset loading, device identifiers, carrier and location
 * data, and payment and service decisions driven by online config. Device identifiers come from a
 * fallback chain: the Wi-Fi MAC, then a shell ifconfig line, then the eth0 address file, and as a
 * last resort a random UUID persisted in preferences. Several statics carry state between calls:
 * the drawable cache, the last location provider, the session id, and LOCATION_INFO.
 * initLocationInfo fills LOCATION_INFO from a background thread and useXiaoYPay reads it, so
 * region checks see an empty string until that lookup completes.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.ChannelPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.bean.ServicesInfoBean;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Utils {

    public static final String DIR_ROOT = "/xinghe";
    /**
     * Cache of decoded asset drawables keyed by asset path. Entries are never removed, so every
     * caller asking for the same path gets the same Drawable instance for the life of the process.
     */
    private static Map<String, Drawable> assetsRes = new HashMap<>();

    public static Drawable getAssetsDrawable(Context context, String res) {
        try {
            Drawable drawable;
            if (assetsRes.containsKey(res)) {
                drawable = assetsRes.get(res);
            } else {
                InputStream is = context.getAssets().open(res);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                // A file that does not decode is not cached, so a later call tries again.
                if (bitmap == null) {
                    return null;
                }
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                assetsRes.put(res, drawable);
            }
            return drawable;
        } catch (Exception e) {
            if (LOG.DEBUG) {
                e.printStackTrace();
                LOG.e(TAG, "getAssertDrawable e = " + e + " --> " + res);
            }
            return null;
        }
    }

    public static String getOperator(Context context) {
        // Without READ_PHONE_STATE the empty string is returned before TelephonyManager is
        // touched.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {//没有权限
            return "";
        } else {//已有权限
            String operator = "";
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            Log.i("qweqwes", "运营商代码" + IMSI);
            // The first five IMSI digits are the mobile country and network code. A known prefix
            // maps to a carrier name and an unknown one leaves the empty string. A null IMSI gives
            // a text saying no SIM information was found.
            if (IMSI != null) {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                    operator = "中国移动";
                } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                    operator = "中国联通";
                } else if (IMSI.startsWith("46003")) {
                    operator = "中国电信";
                }
            } else {
                operator = "没有获取到sim卡信息";
            }
            return operator;
        }
    }

    public static int appVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int appVersionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    public static String appVersionName(Context context) {
        String appVersionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionName = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    public static String getConstDeviceID(Context mContext) {

        String mac = getLocalMacAddressFromWifiInfo(mContext);
        String androidID = Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID);
        // Joins the MAC value (or its fallback) and the Android ID with no separator. getDeviceID
        // below hashes the MAC part and adds an underscore, so the two IDs never equal each other.
        return mac + androidID;
    }


    public static String getDeviceID(Context mContext) {

        // The MAC value here may be a fallback such as the persisted UUID or an error message, so
        // the hash is not always of a hardware address.
        String mac = Encrypt.encryptToMD5(getLocalMacAddressFromWifiInfo(mContext));
        String androidID = Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID);
        return mac + "_" + androidID;

    }

    public static String getLocalMacAddressFromWifiInfo(Context mContext) {

        String mac = "";
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        if (wifi != null) {
            info = wifi.getConnectionInfo();
            if (info != null)
                mac = info.getMacAddress();
        }
        // Newer Android releases return a fixed placeholder from WifiInfo. isInvalidMac rejects
        // that value, which sends the lookup on to getMacAddress.
        if (isInvalidMac(mac))
            mac = getMacAddress(mContext);
        if (LOG.DEBUG) {
            LOG.CC("Utils.getLocalMacAddressFromWifiInfo macAddress:" + mac);
        }

        return mac;
    }

    private static String getMacAddress(Context mContext) {
        String strMac = null;

        /*
         *
         * 从 busybox ifconfig 中获取硬件地址 未测试
         */
        strMac = callCmd("busybox ifconfig", "HWaddr");

        // 取不到有效地址时改读 eth0 的地址文件，仍失败则视为没有联网；
        if (isInvalidMac(strMac)) {
            try {
                // The file's first line is returned as read, colons included, unlike the compact
                // form built from the ifconfig output below.
                File file = new File("/sys/class/net/eth0/address");
                if (file.exists()) {
                    Scanner scanner = new Scanner(file);
                    if (scanner.hasNext()) {
                        String address = scanner.nextLine();
                        scanner.close();
                        if (LOG.DEBUG) {
                            LOG.CC("/sys/class/net/eth0/address : " + address);
                        }
                        return address;
                    }
                    scanner.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned when neither source gave a value. This message text then flows into the
            // device IDs as if it were a MAC.
            return "网络出错，请检查网络";
        } else if (strMac.length() > 0 && strMac.contains("HWaddr")) {
            // Takes everything after "HWaddr" and drops the final character. For " HWaddr
            // 00:1a:2b:3c:4d:5e " that leaves " 00:1a:2b:3c:4d:5e", which the steps below turn
            // into "001a2b3c4d5e".
            String mac = strMac.substring(strMac.indexOf("HWaddr") + 6, strMac.length() - 1);
            if (LOG.DEBUG) {
                LOG.CC("Mac:" + mac + " Mac.length: " + mac.length());
            }
            if (mac.length() > 1) {

                mac = mac.replaceAll(" ", "");
                String result = "";
                String[] tmp = mac.split(":");
                for (int i = 0; i < tmp.length; ++i) {
                    result += tmp[i];
                }
                strMac = result;
            }

            if (LOG.DEBUG) {
                LOG.CC(strMac + " result.length: " + strMac.length());
            }

            // mac 地址为空或为0；
            if (StringUtils.isEmpty(strMac) || strMac.matches("0+") || strMac.equals("00-00-00-00-00-00-00-00-00-00-00-00-00-00-00-00")) {
                // An empty or all-zero result is replaced by the persisted device UUID, which
                // stays the same across launches.
                strMac = getDeviceUUID(mContext);
            }
        }

        return strMac;
    }

    private static boolean isInvalidMac(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return true;
        }
        // Treats blank text, the all-zero address, the fixed 02:00:00:00:00:00 placeholder, and
        // the literal word null in any case as no address.
        if (TextUtils.isEmpty(macAddress.trim())
                || macAddress.trim().equals("00:00:00:00:00:00")
                || macAddress.trim().equals("02:00:00:00:00:00")
                || macAddress.trim().equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());

            BufferedReader br = new BufferedReader(is);

            // Reading stops at the first line that lacks the filter, so only a leading run of
            // matching lines is seen. Each such line becomes the result, except that once a
            // captured line contains "wlan" it is kept.
            while ((line = br.readLine()) != null
                    && line.contains(filter)) {
                if (!TextUtils.isEmpty(line)) {
                    if (!result.contains("wlan")) {
                        result = line;
                    }
                }
                if (LOG.DEBUG) {
                    LOG.CC("Utils.callCmd line:" + line);
                }
            }
            br.close();
            proc.destroy();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // Any failure, such as the command not existing, is swallowed, and whatever was collected
        // so far is returned; that is the empty string when nothing matched.
        return result;
    }

    /**
     * A null or empty source gives the empty string; otherwise the first limit characters are
     * kept. For example, "abcdef" with 4 gives "abcd".
     */
    public static String getlimitString(String source, int limit) {
        if (!StringUtils.isEmpty(source)) {
            if (source.length() > limit) {
                return source.substring(0, limit);
            } else {
                return source;
            }
        }
        return "";
    }

    public static String getAssetsString(Context mContext, String assetsName) {
        try {
            String str = "";
            // A missing asset yields a null stream. The reader wrapping it then throws, and the
            // catch turns that into a null return.
            InputStream open = getAssetsInputStream(mContext, assetsName);
            InputStreamReader isr = new InputStreamReader(open);
            BufferedReader br = new BufferedReader(isr);
            String s = "";

            try {
                while ((s = br.readLine()) != null) {
                    // Lines are joined without separators, so "a\nb" comes back as "ab".
                    str = str + s;
                }
            } finally {
                br.close();
            }
            return str;
        } catch (Exception e) {
            if (LOG.DEBUG) {
                e.printStackTrace();
                LOG.e(TAG, "getStandardFileFromAssets() e = " + e.getMessage());
            }
            return null;
        }
    }

    public static String getDigitFromString(String str) {
        // Returns only the first run of digits: "v12.3" gives "12", and text with no digits gives
        // the empty string.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    @SuppressLint("NewApi")
    public static boolean isGamepad(InputDevice device) {
        if (device == null) {
            return false;
        }

        // Source constants carry class bits too, so each mask is compared with the full constant.
        // The device must report both gamepad and joystick sources and a non-alphabetic keyboard.
        return ((device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                && ((device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
                && (device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC);
    }

    public static boolean isKeyAdaptableMinVersion() {
        // True on API 16 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static Properties loadConfigFromAssets(Context ctx, String fileName) {
        InputStream inputStream = null;
        inputStream = getAssetsInputStream(ctx, fileName);
        // Null only when the asset cannot be opened. A parse failure still returns the Properties
        // object, possibly partial.
        if (inputStream == null) {
            return null;
        }

        Properties properties = new Properties();
        try {
            properties.load(inputStream);
        } catch (Exception e) {
            if (LOG.DEBUG) {
                e.printStackTrace();
                LOG.e(TAG, "loadConfigFromAssets e = " + e.getMessage());
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    LOG.e(TAG, "loadConfigFromAssets IOException e1 = " + e.getMessage());
                }
            }
        }
        if (LOG.DEBUG)
            LOG.CC("Utils.loadConfig properties=" + properties.toString());

        return properties;
    }

    private static InputStream getAssetsInputStream(Context ctx, String fileName) {
        InputStream inputStream;
        try {
            inputStream = ctx.getAssets().open(fileName);
        } catch (IOException e) {
            inputStream = null;
            if (LOG.DEBUG) {
                e.printStackTrace();
                LOG.e(TAG, "getAssetsInputStream() e = " + e.getMessage());
            }
        }
        return inputStream;
    }

    public static String getDeviceUUID(Context context) {
        PreferenceUitl pre = PreferenceUitl.getInstance(context);
        String uuid = pre.getString(DEVICE_UUID, "");
        // Generated once as 32 hex characters and saved under DEVICE_UUID. Later calls, even after
        // restarts, return the same value until preferences are cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            uuid = uuid.replace("-", "");
            pre.saveString(DEVICE_UUID, uuid);
        }
        return uuid;
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * 记录最近一次登录方式
     *
     * @param context
     * @param loginBy
     */
    public static void loginBy(Context context, int loginBy) {
        PreferenceUitl pre = PreferenceUitl.getInstance(context);
        pre.saveInt("loginBy", loginBy);
    }

    /**
     * 获取最近一次登录方式
     *
     * @param context
     */
    public static int getLoginBy(Context context) {
        PreferenceUitl pre = PreferenceUitl.getInstance(context);
        // -1 means no login method has been recorded.
        return pre.getInt("loginBy", -1);
    }

    public static String getAPPName(Context mContext) {
        return DeviceState.getAppName(mContext);
    }

    private static final String DEVICE_UUID = "DEVICE_UUID";
    private static final String TAG = "Utils";

    /**
     * Text from the IP-based location lookup. It stays empty until initLocationInfo succeeds and
     * keeps its old value when a lookup fails.
     */
    private static String LOCATION_INFO = "";

    public static boolean useXiaoYPay(Context context) {
        try {
            String forceXiao = OnlineConfigHelper.getInstance().getOnlineConfigParams("force_use_xiaoy");
            LOG.i("dbg", " get force use xinghe pay test string = " + forceXiao);
            Gson gson = new Gson();
            // A missing config makes Gson return null, so the loop below throws and the catch
            // turns that into false.
            List<ChannelPayInfo> list = gson.fromJson(forceXiao, new TypeToken<List<ChannelPayInfo>>() {
            }.getType());
            boolean betweenTime;
            ChannelPayInfo tempInfo = null;
            // The first entry whose channel equals Launcher.mChannel is used; no match returns
            // false.
            for (ChannelPayInfo info : list) {
                if (Launcher.mChannel.equals(info.getChannel())) {
                    tempInfo = info;
                    break;
                }
            }

            if (null != tempInfo) {

                List<ChannelPayInfo.TimeareaBean> areaBeans = tempInfo.getTimearea();
                List<String> region = tempInfo.getOut();
                betweenTime = Util.timeIsBetween(areaBeans);
                LOG.i("dbg", " current time is between start time to end time = " + betweenTime);
                boolean ignoreRegion = false;

                // Any listed region string found inside LOCATION_INFO excludes this device. While
                // LOCATION_INFO is still empty, only an empty listed string would match.
                for (String ignore : region) {
                    if (LOCATION_INFO.contains(ignore)) {
                        ignoreRegion = true;
                        break;
                    }
                }
                // Phones get the forced payment regardless of the time and region results computed
                // above.
                if (DensityUtil.isPhone(context)) {
                    return true;
                }
                // Otherwise both conditions must hold: the current time falls within the
                // configured time areas as judged by Util.timeIsBetween, and no excluded region
                // matched.
                return betweenTime && !ignoreRegion;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LOG.e("dbg", "parse has exception = " + e.getMessage());
            return false;
        }

    }

    /**
     * Receives the updates requested in getLocation but only logs the new fix; getLocation returns
     * the last known location instead.
     */
    private static LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            if (null != location) {
                LOG.i("dbg", "location is not null");
            }
            LogRuntime.getInstance().addLog(new LogBean("当前 location 位置信息为 = " + location));
        }
    };

    /**
     * Kept across calls and set only when the network provider is enabled.
     */
    private static String locationProvider;


    //  获取经纬度信息
    public static Location getLocationInfo(Context context) {
        return getLocation(context);
    }

    //获取地址信息
    private static String getAddress(Location location, Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        //  判断注册的 service 是否可用
        Log.e("dbg", "the flag is " + Geocoder.isPresent());
        StringBuilder sb = new StringBuilder();
        try {
            // Places a list of addresses in the  list addresses. maxResults specifies the maximum number of addresses to return.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            // Returns the list of addresses obtained or an empty list if no matches were found.
            if (addresses.size() > 0) {
                // Only the locality of the first of up to five matches is kept. No match or a
                // geocoder error gives the empty string.
                sb.append(addresses.get(0).getLocality());
                Log.d("dbg", "地址信息--->" + sb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * locationProvider is set only when the network provider is enabled, otherwise the value from
     * an earlier call is used. With no provider set yet there is no location and null is returned.
     */
    @SuppressLint("MissingPermission")
    private static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> allProviderList = manager.getProviders(true);
        if (allProviderList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        if (locationProvider == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            //申请定位的权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // If either permission is missing, a request with code 1001 is made on
                // Launcher.activity and this call returns null. A later call after the permissions
                // are granted can return a location.
                ActivityCompat.requestPermissions(Launcher.activity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
                return null;
            } else {
                /**
                 * locationProvider 位置信息源的名字
                 * minTime  位置更新的最小时间间隔
                 * minDistance  位置更新的最小距离
                 * locationListener  监听位置变化
                 *
                 */
                manager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);

                // Updates every 3000 ms or 1 m keep the provider active. The returned fix is the
                // last known one and may be null if none exists yet.
                return manager.getLastKnownLocation(locationProvider);
            }
        } else {
            manager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            return manager.getLastKnownLocation(locationProvider);
        }


    }

    public static void initLocationInfo() {
        //  开启一个线程来获取位置信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The lookup page embeds an iframe inside an element with class mod-search.
                    // Its src points to a page whose first paragraph holds the location text.
                    String url = "http://www.ip138.com";
                    Document document = Jsoup.connect(url).get();
                    //  get html body
                    Element body = document.body();
                    Elements ul = body.getElementsByClass("mod-search");
                    String info = ul.select("iframe").attr("src");
                    LOG.i("dbg", "get source ip address by jsoup = " + info);
                    String ipUrl;
                    // A protocol-relative src such as "//host/path" gets "http:" added in front.
                    // The "http" check already covers https.
                    if (info.contains("http") || info.contains("https")) {
                        ipUrl = info;
                    } else {
                        ipUrl = "http:" + info;
                    }
                    Document locationDoc = Jsoup.connect(ipUrl).get();
                    Elements p = locationDoc.body().select("p");
                    // Throws if the page has no paragraph, and the catch then leaves LOCATION_INFO
                    // as it was.
                    Element e = p.get(0);
                    String locationString = e.text();

                    LOG.i("dbg", "get my location info by jsoup = " + locationString);
                    LOCATION_INFO = locationString;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } ) {

        }.start();
    }

    /**
     * A missing config shows the info and a malformed one hides it. A status of "close", in any
     * case, hides it even when the channel is not in the ignore list.
     */
    public static boolean showServicesInfo() {
        String serviceInfoStr = OnlineConfigHelper.getInstance().getOnlineConfigParams("serviceInfo");
        if (null == serviceInfoStr) {
            return true;
        }
        ServicesInfoBean servicesInfoBean = GsonUtil.parseJsonToBean(serviceInfoStr, ServicesInfoBean.class);
        if (null != servicesInfoBean && "close".equalsIgnoreCase(servicesInfoBean.getStatus())) {
            return false;
        }
        // Past those checks, the info is shown unless the current channel appears in the ignore
        // list; a null list shows it.
        if (null != servicesInfoBean && (servicesInfoBean.getIgnoreChannels() == null
                || !servicesInfoBean.getIgnoreChannels().contains(Launcher.mChannel))) {
            return true;
        } else {
            return false;
        }

    }

    public static String getAlipayCode() {
        // Both payment codes come from the payment library's PayType constants.
        return PayType.alipay_zhaoshang.getCode();
    }

    public static String getTenpayCode() {
        return PayType.tenpay_zhaoshang.getCode();
    }

    private static String sessionId;

    public static String getSessionId() {
        // Created lazily as 32 hex characters and reused until clearSessionId runs. The next call
        // after that creates a new one.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }

    public static void clearSessionId() {
        sessionId = null;
    }

    public static String getInputUrl(String eventId) {
        // eventId is inserted as given, and the app id is read from Launcher at call time.
        return "https://www.portal-site.example/h5/crosEnd/?eventId=" + eventId + "&appId=" + Launcher.mAppId;
    }

    /**
     * 将人数换化为中文 w
     *
     * @return
     */
    public static String peopleOptimize(int adsPeople) {
        String people = "";
        // Values under 10000 stay as digits. Values from 10000 to 99999 show one decimal of 万, and
        // 100000 and up show whole 万.
        if (adsPeople < 10000) {
            people = String.valueOf(adsPeople);
        } else if (adsPeople < 100000) {
            // Integer division drops the hundreds before the double division: 12345 / 1000 is 12,
            // then 12 / 10 is 1.2, giving "1.2万+". In the next branch, 234567 / 10000 gives
            // "23万+".
            double d = (adsPeople / 1000);
            people = String.valueOf(d / 10) + "万+";
        } else {
            people = adsPeople / 10000 + "万+";
        }
        return people;
    }

    public static boolean useUnifyPay() {
        // Returns false unconditionally.
        return false;
    }
}
