package com.evrivex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remove-ads flag, kept on the device: 0 until a remove-ads purchase is acknowledged.
 */
public class Prefs {
    SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public int getRemoveAd() {
        return preferences.getInt("remove_ad", 0);
    }

    public void setRemoveAd(int removeAd) {
        preferences.edit().putInt("remove_ad", removeAd).apply();
    }
}
