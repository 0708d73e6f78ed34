/*
 * Plain settings object whose fields App writes and reads as JSON, so renaming a field changes the
 * stored format. resolveKey and isVerified call back into App, and resolveKey may save settings
 * while they are being read.
 */
package chen.xiaowu.redbag.config;

import android.content.Context;
import android.provider.Settings;

import chen.xiaowu.redbag.App;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * The app's settings, saved as JSON by App.
 */
public class Settings2 {
    boolean autoGrab = true;
    String code;
    boolean verified;
    String deviceKey;

    public boolean isAutoGrab() {
        return autoGrab;
    }

    public void setAutoGrab(boolean autoGrab) {
        this.autoGrab = autoGrab;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Grants VIP without a code, once its price has been paid.
     */
    public void verify() {
        verified = true;
    }

    /**
     * VIP when granted, or when the code is the first 8 hex digits of the MD5 of this device's key.
     */
    public boolean isVerified() {
        return verified || (code != null && code.equalsIgnoreCase(digest(resolveKey(App.getInstance()))));
    }

    /**
     * The device key: ANDROID_ID, or where there is none a random id made once and saved.
     */
    public String resolveKey(Context context) {
        String key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (key != null) {
            return key;
        }
        if (deviceKey == null) {
            // 32 hex digits without dashes, cut to 16; kept in deviceKey so the same key returns
            // on later calls and, once saved, after a reload.
            deviceKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            App.getInstance().saveSettings();
        }
        return deviceKey;
    }

    static String digest(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // %032x pads with leading zeros, so a digest whose top bits are zero still yields 8
            // digits, such as 0000a1b2.
            return String.format("%032x", new BigInteger(1, md5)).substring(0, 8);
        } catch (Exception e) {
            // UTF-8 and MD5 are required on every Java platform, so this only turns the checked
            // exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
