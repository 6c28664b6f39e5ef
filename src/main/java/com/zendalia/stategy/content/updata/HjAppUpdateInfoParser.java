/*
 * Turns a JSON response body into an HjAppUpdateInfo with Gson. It returns null when the string is
 * null or empty, or when Gson throws while parsing.
 */
package com.zendalia.stategy.content.updata;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendalia.stategy.content.client.ResponseParser;

public class HjAppUpdateInfoParser extends ResponseParser<HjAppUpdateInfo> {

    @Override
    public HjAppUpdateInfo parse(String jsonStr) {
        // Stays null unless Gson returns an object, so callers treat null as a failed check.
        HjAppUpdateInfo result = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                result = gson.fromJson(jsonStr, HjAppUpdateInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
