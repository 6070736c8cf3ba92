/*
 * Masks blocked words in text with asterisks, using a word list that is fetched from the server
 * into a shared static map. getKeyWorld fills the map from the response's "data" array, keyed by
 * array position. getNewContent reads keys 0 to size-1 and masks each word in turn, so text passes
 * through unchanged until a fetch has succeeded.
 */
package com.elsanix.honourfamily.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyWoldUtils {

    /**
     * 内容中是否包含屏蔽词汇
     */
    public static String getNewContent(Context context, String content) {
        if (sKeyWoldList.size() == 0) return content;

        if (content.isEmpty()) return "";

        StringBuilder newText = new StringBuilder();
        for (int i = 0; i < sKeyWoldList.size(); i++) {
            String keys = sKeyWoldList.get(i);
            // Text exactly equal to a word is masked in full, so "spam" becomes "****".
            if (content.equals(keys)) {
                //改为*号
                return changeText(content, newText);
            }
            // Every occurrence of each keyword is masked. Content "abcab" with key "ab"
            // gives "**c**".
            content = isContainsKeyWorld(content, newText, keys);
        }
        return content;
    }

    /**
     * Appends one asterisk per character to the shared builder and returns its contents, so the
     * builder must be empty on entry. isContainsKeyWorld clears it after each use.
     */
    private static String changeText(String content, StringBuilder newText) {
        for (int j = 0; j < content.length(); j++) {
            newText.append("*");
        }
        return newText.toString();
    }

    @Nullable
    private static String isContainsKeyWorld(String content, StringBuilder newText, String keys) {
        String result = content;
        if (!TextUtils.isEmpty(keys)) {//屏蔽词不为空
            if (content.contains(keys)) {
                // Each call replaces only the first occurrence, then recurses on the result. For
                // example, "xaby" with "ab" gives start 1, which is neither 0 nor 4-2, so the
                // middle branch produces "x**y".
                int start = content.indexOf(keys);
                if (start == 0) {
                    String sub = content.substring(keys.length(), content.length());
                    result = changeText(keys, newText) + sub;
                } else if (start == content.length() - keys.length()) {
                    String temp = content.substring(0, start);
                    result = temp + changeText(keys, newText);
                } else {
                    String subHead = content.substring(0, start);
                    String subFoot = content.substring(start + keys.length(), content.length());
                    result = subHead + changeText(keys, newText) + subFoot;
                }
                if (newText.length() > 0) newText.setLength(0);
                // Stops the recursion when masking changed nothing. This happens with a word made
                // only of asterisks, which would otherwise recurse forever.
                if (content.equals(result)) return result;
                return isContainsKeyWorld(result, newText, keys);
            }

        }
        return result;
    }


    /**
     * Keyed by position in the response array. A later fetch overwrites keys 0 to n-1 and leaves
     * any higher keys in place.
     */
    public static Map<Integer, String> sKeyWoldList = new TreeMap<>();

    public static Map<Integer, String> getKeyWorld() {

        // The returned map is the shared field. Entries appear only when onSuccess runs, and a
        // failure leaves the map as it was.
        NetworkUtils.getNetworkUtils().getKeyWord(new HttpBack<String>() {
            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONArray data1 = new JSONObject(s).getJSONArray("data");
                    if (data1 != null && data1.length() > 0) {
                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject jb = data1.getJSONObject(i);
                            sKeyWoldList.put(i, jb.getString("keyworld"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        return sKeyWoldList;
    }


}
