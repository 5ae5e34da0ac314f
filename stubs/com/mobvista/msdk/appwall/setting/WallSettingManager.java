/* Stand-in for the Mobvista SDK WallSettingManager: reads a wall's stored setting, or gives the default one. */
package com.mobvista.msdk.appwall.setting;

import android.content.Context;

import com.mobvista.msdk.appwall.AppWallPaths;
import com.mobvista.msdk.appwall.model.WallData;
import com.mobvista.msdk.appwall.model.WallTab;
import com.mobvista.msdk.base.controller.SdkController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WallSettingManager {
    private static final int DEFAULT_AD_NUM = 10;
    private static WallSettingManager instance;

    public static synchronized WallSettingManager getInstance() {
        if (instance == null) {
            instance = new WallSettingManager();
        }
        return instance;
    }

    /**
     * The setting stored for this app and placement, as JSON in files/&lt;SETTING_DIR&gt;/&lt;appId&gt;_&lt;placementId&gt;.json;
     * null when none is stored or it cannot be read.
     */
    public static WallData getSetting(String appId, String placementId) {
        Context context = SdkController.getInstance().getContext();
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), AppWallPaths.SETTING_DIR + "/" + appId + "_" + placementId + ".json");
        if (!file.isFile()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(readText(file));
            List<WallTab> tabs = new ArrayList<>();
            JSONArray tabArray = json.optJSONArray("tabs");
            if (tabArray != null) {
                for (int n = 0; n < tabArray.length(); n++) {
                    JSONObject tab = tabArray.getJSONObject(n);
                    tabs.add(new WallTab(tab.getString("title"), tab.optInt("ad_num", DEFAULT_AD_NUM)));
                }
            }
            return new WallData(json.optString("type", "0"), json.optString("url"), json.optString("title"), tabs,
                    json.optInt("tab_count", tabs.size()));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Two tabs of offers, "Apps" and "Games".
     */
    public static WallData getDefaultSetting() {
        List<WallTab> tabs = new ArrayList<>();
        tabs.add(new WallTab("Apps", DEFAULT_AD_NUM));
        tabs.add(new WallTab("Games", DEFAULT_AD_NUM));
        return new WallData("0", "", "App Wall", tabs, tabs.size());
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }
}
