/*
 * Holds one category: its numeric type, recommended packages keyed by package name, and a list of
 * AppInfo entries. getTitle maps the type to a localized string through the application-wide
 * resources.
 */
package com.dorsario.privacyace.util.category;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.model.AppInfo;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppCategory {

    public int type;
    /**
     * In the shown code every key equals its value's pkgName.
     */
    public HashMap<String, RecommendedApp> recommends = new HashMap<>();
    public List<AppInfo> apps = new ArrayList<>();

    /**
     * Compares type with each CategoryType id in turn; a type matching none, such as 0 from a
     * freshly constructed instance, returns the literal "Unknown", which is not localized.
     */
    public String getTitle() {
        String title = "Unknown";
        if (type == CategoryType.Social.typeId ) {
                title = App.getInstance().getResources().getString(R.string.he);
        }
        else if (type == CategoryType.Communication.typeId) {
            title = App.getInstance().getResources().getString(R.string.hb);
        }
        else if (type == CategoryType.Video.typeId) {
            title = App.getInstance().getResources().getString(R.string.hg);
        }
        else if(type == CategoryType.Browser.typeId) {
            title = App.getInstance().getResources().getString(R.string.ha);
        }
        else if (type == CategoryType.Gallery.typeId) {
            title = App.getInstance().getResources().getString(R.string.hc);
        }
        else if (type == CategoryType.Mail.typeId) {
            title = App.getInstance().getResources().getString(R.string.hd);
        }
        else if (type == CategoryType.System.typeId) {
            title = App.getInstance().getResources().getString(R.string.hf);
        }
        return title;
    }
}
