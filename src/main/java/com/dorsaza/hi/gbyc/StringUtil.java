package com.dorsaza.hi.gbyc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更新清单的解码及本应用信息
 */
final class StringUtil {
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 本应用的版本号(versionCode), 查不到时为 0
     */
    static long getBuildNumber(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 更新清单中本应用的键: 包名, 查不到时为 null
     */
    static String getAppKey(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.packageName;
    }

    /**
     * 服务器以 Base64(UTF-8) 发送清单 JSON
     */
    static String decodeBody(String body) {
        return decode(new String(Base64.decode(body, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    /**
     * 将 \\uXXXX 转为对应字符, 其余文字不变
     */
    static String decode(String text) {
        Matcher matcher = UNICODE_ESCAPE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement is needed because a decoded '$' or '\' would otherwise be read as a
            // group reference or escape in the replacement.
            matcher.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
