/*
 * Finds the IMSI of the SIM used for mobile data, keeps it in a static cache, and sorts the
 * carrier by five-digit prefix. getImsi fills the cache through reflective telephony calls and,
 * the first time it runs with a non-null context, registers SimStateReceiver, which clears the
 * cache when the SIM turns absent or unknown and refills it when the SIM becomes ready. isCmccSim
 * and getSimType both read through getImsi, and setImsiOverride can put one SimType's prefix in
 * the cache, which later lookups then return unchanged.
 */
package com.ss.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * Simcard Utilities Class
 * 
 */
public class SimUtils {
    
    /**
     * Matches zero or more digits, so the empty string passes too; isNumeric rejects that case
     * itself.
     */
    private static final Pattern digitsPattern = Pattern.compile("[0-9]*");
    /**
     * The null check in getImsi means it is registered at most once, on the application context.
     */
    private static SimStateReceiver stateReceiver;
    /**
     * Shared by getImsi, the receiver and setImsiOverride; any non-empty value here is returned
     * without another lookup.
     */
    private static String cachedImsi;
    
    public static String getImsi(Context context) {
        if (!TextUtils.isEmpty(cachedImsi)) {
            // If imsi has been cached already, return imsi directly
            return cachedImsi;
        }
        
        if (context == null) {
            return "";
        }
        
        // register sim status broadcast
        if (stateReceiver == null) {
            stateReceiver = new SimStateReceiver();
            context.getApplicationContext().registerReceiver(stateReceiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
        }
        
        int systemVersion = Build.VERSION.SDK_INT;
        // get sim state or imsi
        try {
            // look up the subscription id used for mobile data
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method subIdMethod = null;
            // The subscription-id method has a different name from API level 24 on, so SDK_INT
            // picks which name to look up.
            if (systemVersion >= 24) {
                subIdMethod = subscriptionManagerClass.getMethod("getDefaultDataSubscriptionId");
            } else {
                subIdMethod = subscriptionManagerClass.getMethod("getDefaultDataSubId");
            }
            subIdMethod.setAccessible(true);
            // The method is static, so Method.invoke ignores the class object passed as receiver.
            Object defaultDataSubId = subIdMethod.invoke(subscriptionManagerClass);

            int dataType;
            // The boxed type of the id decides whether the int or the long overload is looked up
            // below; looking up the wrong parameter type would throw and end in the catch block.
            if (defaultDataSubId instanceof Long) {
                dataType = 1;
            } else if (defaultDataSubId instanceof Integer) {
                dataType = 0;
            } else {
                // unexpected id type: fall back to the default subscriber id
                cachedImsi = getSubscriberIdFallback(context);
                // This early return skips the digit check and the 15-digit normalization, so the
                // cache holds the fallback's value as it is, including null when that lookup
                // threw.
                return cachedImsi;
            }
            
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 反射SDK源码调用方法获取Imsi号
            Method method = null;
            Object subscriberId = null;
            // From API level 24 a TelephonyManager bound to the data subscription is created and
            // asked directly, leaving subscriberId null; below that, the getSubscriberId overload
            // taking the id is called and its result copied into the cache next.
            if (systemVersion >= 24) {
                if (dataType == 0) {
                    method = TelephonyManager.class.getDeclaredMethod("createForSubscriptionId", new Class[]{int.class});
                    method.setAccessible(true);
                    telephonyManager = (TelephonyManager) method.invoke(telephonyManager, new Object[]{defaultDataSubId});
                } else {
                    method = TelephonyManager.class.getDeclaredMethod("createForSubscriptionId", new Class[]{long.class});
                    method.setAccessible(true);
                    telephonyManager = (TelephonyManager) method.invoke(telephonyManager, new Object[]{defaultDataSubId});
                }
                cachedImsi = telephonyManager.getSubscriberId();
            } else {
                if (dataType == 0) {
                    method = TelephonyManager.class.getDeclaredMethod("getSubscriberId", new Class[]{int.class});
                    method.setAccessible(true);
                    subscriberId = method.invoke(telephonyManager, new Object[]{defaultDataSubId});
                } else {
                    method = TelephonyManager.class.getDeclaredMethod("getSubscriberId", new Class[]{long.class});
                    method.setAccessible(true);
                    subscriberId = method.invoke(telephonyManager, new Object[]{defaultDataSubId});
                }
            }
            if (subscriberId != null) {
                cachedImsi = subscriberId.toString();
            }
            // A non-digit or empty result becomes the empty string, which sends control to the
            // fallback after the try block.
            if (!isNumeric(cachedImsi) || cachedImsi == null) {
                cachedImsi = "";
            }

            // normalize to 15 digits
            if (cachedImsi.length() > 15) {
                cachedImsi = cachedImsi.substring(0, 15);
            } else if (cachedImsi.length() > 0 && cachedImsi.length() < 15) {
                StringBuffer sb = new StringBuffer();
                // The bound is recomputed each pass but stays fixed, because only sb changes
                // inside the loop.
                for (int i = 0; i < 15 - cachedImsi.length(); i++) {
                    sb.append("0");
                }
                cachedImsi += sb.toString();
            }
        } catch (Throwable t) {
            Logger.e("SimUtils", "getMobileImsi: " + t);
            // Any reflection or telephony failure yields the empty string here without trying the
            // fallback.
            return "";
        }

        // An empty result after normalization retries with the plain getSubscriberId on the
        // default TelephonyManager.
        if (TextUtils.isEmpty(cachedImsi)) {
            // fallback
            cachedImsi = getSubscriberIdFallback(context);
        }
        
        return cachedImsi;
    }
    
    public static boolean isCmccSim(Context context) {
        String imsi = getImsi(context);
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }
        
        // These are the same three prefixes that getSimType maps to SimType.CMCC.
        return  	  imsi.startsWith("46000") 
        		   || imsi.startsWith("46002") 
        		   || imsi.startsWith("46007");
    }
    
    /**
     * Returns null when the telephony call throws, because the exception is swallowed.
     */
    private static String getSubscriberIdFallback(Context context) {
        String imsi = null;
        try {
            imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Throwable t) {
            // do nothing
        }
        return imsi;
    }
    
    private static boolean isNumeric(String str) {
        return (null != str) && (!"".equals(str)) && digitsPattern.matcher(str).matches();
    }
    
    /**
     * Because getImsi returns a non-empty cache directly, overriding with CTC makes getSimType
     * return CTC; NONE stores the empty string, so the next getImsi call does a real lookup, and a
     * null argument changes nothing.
     */
    public static void setImsiOverride(SimType simType) {
        if (simType != null)
            cachedImsi = simType.getValue();
    }
    
    /***
     * 
     * @param context
     * @return the carrier of the SIM, or {@link SimType#NONE} if no IMSI is available or the carrier is not recognized.
     */
    public static SimType getSimType(Context context) {
        String imsi = getImsi(context);
        // No prefix below is a prefix of another, so the order of checks does not change the
        // result; 460011234567890 starts with 46001 and yields CHU, and an IMSI matching none
        // yields NONE.
        if (TextUtils.isEmpty(imsi)) {
            return SimType.NONE;
        } else if(imsi.startsWith("46000")
                || imsi.startsWith("46002")
                || imsi.startsWith("46007")) {
            return SimType.CMCC;
        } else if(imsi.startsWith("46001")
                || imsi.startsWith("46006")) {
            return SimType.CHU;
        } else if(imsi.startsWith("46003")
                || imsi.startsWith("46005")
                || imsi.startsWith("46011")) {
            return SimType.CTC;
        }
        
        return SimType.NONE; 
    }
    
    public static class SimStateReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.SIM_STATE_CHANGED")) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Only the absent, unknown and ready states touch the cache; any other state
                // leaves it as it is.
                switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT: // sim card absent
                case TelephonyManager.SIM_STATE_UNKNOWN: // sim card state unknown
                    cachedImsi = "";
                    break;
                case TelephonyManager.SIM_STATE_READY: // sim card ready
                    // sim state ready means we might be able to get sim info now, but it does not guarantee
                    cachedImsi = "";
                    // Clearing first is needed because getImsi returns a non-empty cache
                    // untouched; the call refills it for later readers and its return value is
                    // dropped.
                    getImsi(context); // try to get imsi again
                    break;
                }
            }
        }
    }
    
    /**
     * Each constant carries the prefix that setImsiOverride writes into the cache, and getSimType
     * maps that prefix back to the same constant.
     */
    public enum SimType {
        NONE(""),
        CMCC("46000"),
        CHU("46001"),
        CTC("46003");
      
        final String mSim;
        private SimType(String sim) {
            mSim = sim;
        }
        
        public String getValue() {
            return mSim;
        }
    }
}
