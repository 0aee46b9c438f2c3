/*
 * Decides whether a host or URL belongs to a listed domain. The input is reduced to a lower-case
 * host and accepted when it equals an entry or ends with a dot plus that entry.
 */
package cn.teltaren.xxt.util;

import android.net.Uri;

import java.util.Locale;

public class HostWhitelist {
    /**
     * Public and mutable; null or empty entries are skipped, and entries are lower-cased before
     * comparing.
     */
    public static String[] ALLOWED_HOSTS = new String[]{"api.whitelist.example"};

    public static boolean isAllowedHost(String checkHost) {
        boolean allowed = false;
        if (checkHost != null && !checkHost.equals("")) {
            String host = hostOf(checkHost);
            for (String domain : ALLOWED_HOSTS) {
                if (domain == null || domain.equals("")) {
                    continue;
                }
                String allowedDomain = domain.toLowerCase(Locale.US);
                if (host.equals(allowedDomain) || host.endsWith("." + allowedDomain)) {
                    return true;
                }
            }
        }
        return allowed;
    }

    private static String hostOf(String value) {
        String host = value.trim();
        if (host.contains("://")) {
            String parsed = Uri.parse(host).getHost();
            host = parsed != null ? parsed : "";
        }
        host = host.toLowerCase(Locale.US);
        while (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }
}
