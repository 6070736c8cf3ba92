// Stand-in for this app's EaseUI EncodeUtils: URL-encoding as UTF-8 of text sent to and read from the server.
package com.hyphenate.easeui.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodeUtils {
    /**
     * "" for null. Text that is not URL-encoded (a lone "%") comes back as it is.
     */
    public static String uTF8Decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public static String uTF8Encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
