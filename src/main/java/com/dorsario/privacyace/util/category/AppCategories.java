/*
 * Builds a map from category id to AppCategory by reading a JSON package list from an app-private
 * file, copying that file from a bundled asset the first time it is missing. After parsing,
 * several fixed category ids are guaranteed an entry, and some get extra packages taken from
 * installed apps or fixed package names. refreshAsync runs on its own thread, downloads a fresh
 * list and overwrites the local file only when the text differs, so a later loadCategories call
 * reads the new data. parseCategory and parseRecommended turn each JSON object into AppCategory
 * and RecommendedApp instances keyed by package name.
 */
package com.dorsario.privacyace.util.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.FileUtils2;
import com.dorsario.privacyace.util.HttpUtil;
import com.dorsario.privacyace.util.StreamUtils;
import com.dorsario.privacyace.util.StringHelper;
import com.dorsario.privacyace.util.UncaughtThreadFactory;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCategories {
    /**
     * Every Throwable is caught around the whole body, so a missing asset, an unreadable file or
     * malformed JSON returns whatever was gathered up to that point, possibly an empty map,
     * instead of throwing.
     */
    public static HashMap<Integer, AppCategory> loadCategories(Context context) {
        HashMap<Integer, AppCategory> categories = new HashMap<>();
        try {
            // getFileStreamPath resolves the name in the app's private files directory; the asset
            // is copied only when that file is absent, so a file written by refreshAsync wins over
            // the bundled asset.
            File file = context.getFileStreamPath("category.bin");
            if (!file.exists()) {
                InputStream fs = context.getAssets().open("category.bin");
                StreamUtils.copyStream(fs, file);
            }
            String text = FileUtils2.readFile(file);
            JSONObject jsonObj = new JSONObject(text);
            // Expects a top-level object holding a "pkglist" array; each element becomes one
            // category.
            JSONArray jsonArray = jsonObj.getJSONArray("pkglist");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                AppCategory category = parseCategory(jsonArray.getJSONObject(i));
                // Keyed by the category's type, so when two list entries share a type the later
                // one replaces the earlier one, recommends included.
                categories.put(category.type, category);
            }

            //------------------------------- social

            {
                // Creates an empty Social entry when the JSON has none, so once this block runs a
                // lookup for this id always finds a value.
                AppCategory category = categories.get(CategoryType.Social.typeId);
                if (category == null) {
                    category = new AppCategory();
                    category.type = CategoryType.Social.typeId;
                    categories.put(CategoryType.Social.typeId, category);
                }
            }


            //------------------------------- system

            {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"));
                AppCategory category = categories.get(CategoryType.System.typeId);
                if (category == null) {
                    category = new AppCategory();
                    category.type = CategoryType.System.typeId;
                    categories.put(CategoryType.System.typeId, category);
                }
                // Adds every package that resolves the system settings intent; because recommends
                // is keyed by package name, a package already listed in the JSON is replaced by a
                // bare RecommendedApp whose info is -1.
                addAppsFromIntent(category, new Intent(android.provider.Settings.ACTION_SETTINGS));
            }

            //------------------------------- browser

            {
                AppCategory category = categories.get(CategoryType.Browser.typeId);
                if (category == null) {
                    category = new AppCategory();
                    category.type = CategoryType.Browser.typeId;
                    categories.put(CategoryType.Browser.typeId, category);
                }
            }

            //------------------------------- video


            {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://"));
                AppCategory category = categories.get(CategoryType.Video.typeId);
                if (category == null) {
                    category = new AppCategory();
                    category.type = CategoryType.Video.typeId;
                    categories.put(CategoryType.Video.typeId, category);
                }
            }

            //------------------------------- communication

            {
                Intent intent = new Intent(Intent.ACTION_VIEW).setType("video/*");
                AppCategory category = categories.get(CategoryType.Communication.typeId);
                if (category == null) {
                    category = new AppCategory();
                    category.type = CategoryType.Communication.typeId;
                    categories.put(CategoryType.Communication.typeId, category);
                }

                // These fixed packages are added whether or not they are installed, and an
                // existing entry with the same name is overwritten with info reset to -1.
                addPackage(category, "com.android.mms");
                addPackage(category, "com.google.android.apps.messaging");
                addPackage(category, "com.google.android.talk");

                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto://"));
            }

        } catch (Throwable e) {
        }
        return categories;
    }

    /**
     * Resolves the intent with the App singleton as context, not the caller's, and records each
     * returned package as a recommendation.
     */
    private static void addAppsFromIntent(AppCategory category, Intent intent) {
        for (String pkg : AppInfoUtil.getPackagesForIntent(App.getInstance(), intent)) {
            RecommendedApp app = new RecommendedApp();
            app.pkgName = pkg;
            category.recommends.put(app.pkgName, app);
        }
    }

    private static void addPackage(AppCategory category, String packageName) {
        RecommendedApp app = new RecommendedApp();
        app.pkgName = packageName;
        category.recommends.put(app.pkgName, app);
    }

    /**
     * The thread is started and not awaited, so the caller cannot tell when, or whether, the
     * stored file changed.
     */
    public static void refreshAsync(final Context context) {
        UncaughtThreadFactory.instance.newThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //更新规则
                    File file = context.getFileStreamPath("category.bin");
                    String text = HttpUtil.fetch(context, "http://cfg.appconfig.example/json?pid=801002&filename=applockpkglist").body;
                    // The write needs both texts non-empty and different: an empty download never
                    // clears the stored list, and an empty stored file also blocks the update.
                    String oldText = FileUtils2.readFile(file);
                    if (!StringHelper.isEmpty(text) && !StringHelper.isEmpty(oldText)) {
                        if (!text.equals(oldText)) {
                            // Parsing before writing means text that is not a JSON object throws
                            // here, skipping the write and keeping the old file.
                            JSONObject jsonObj = new JSONObject(text);
                            FileUtils2.writeFile(file, text);
                            {
                                AppServiceClient appServiceClient = AppServiceClient.getInstance(context);
                                // Reached only after a changed list has been stored.
                                appServiceClient.clearLocks();
                            }
                        }
                    }
                    // Written on every run that gets this far, even when nothing changed, but not
                    // when the fetch, read or write throws.
                    PrefsHelper.putLong(context, "pref_key_get_app_category_time", System.currentTimeMillis());
                } catch (Throwable tr) {
                }
            }
        }).start();
    }

    /**
     * Both keys are required; a missing one throws JSONException, which ends the whole loop in
     * loadCategories.
     */
    private static RecommendedApp parseRecommended(JSONObject jsonObj) throws JSONException {
        RecommendedApp app = new RecommendedApp();
        app.info = jsonObj.getInt("info");
        app.pkgName = jsonObj.getString("pkgname");
        return app;
    }

    private static AppCategory parseCategory(JSONObject jsonObj) throws JSONException {
        AppCategory category = new AppCategory();
        category.type = jsonObj.getInt("type");
        JSONArray jsonArray = jsonObj.getJSONArray("recommends");
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            RecommendedApp app = parseRecommended(jsonArray.getJSONObject(i));
            // Duplicate pkgname entries within one category keep only the last.
            category.recommends.put(app.pkgName, app);
        }
        return category;
    }
}
