/*
 * Singleton that presents the current lock-screen theme as a Theme and moves themes between the
 * loading, loaded and current folders. release() lazily builds a built-in default theme and picks
 * the active one, so every getter must run after it. Lookups go to the active theme first and fall
 * back to the default. Cloud config is fetched in a background ThemeLoader task at most once per
 * request span. A changed cloud theme is moved to the loading folder and queued for download, and
 * taskListener turns the download result into further state changes, including making it current.
 */
package com.dorsario.privacyace.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.util.FileUtils2;
import com.dorsario.privacyace.util.HttpResult;
import com.dorsario.privacyace.util.HttpUtil;
import com.dorsario.privacyace.util.ResponseStatus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 负责所有与生命周期无关的主题业务接口, 加载主题/切换主题/下载主题/封装api类
 */
public class ThemeManager implements Theme {

    // 内部变量
    private boolean initialized; // 是否初始化
    /**
     * Built once by createInstance; later getInstance calls return the same object whatever
     * context they pass.
     */
    private static ThemeManager instance; // 单例唯一实例
    private Context appContext; // 应用上下文

    /**
     * Result of findTheme, reused on later calls; changeState case 3 replaces it, or sets it to
     * null when the new theme is not an AbstractTheme.
     */
    private AbstractTheme cachedTheme; // 缓存当前主题
    /**
     * Target of every getter; null until release() runs.
     */
    private Theme activeTheme;
    /**
     * Fallback for keys the active theme returns null for; built in release().
     */
    private Theme defaultTheme; // 默认主题
    private ThemeLoader loader; // 用于下载主题
    /**
     * Read only when a theme becomes current; while it is null, nobody is notified.
     */
    private HashSet<ThemeListener> listeners; // 主题状态变更时通知监听器

    @Override
    public String getId() {
        return activeTheme.getId();
    }

    @Override
    public int getCode() {
        return activeTheme.getCode();
    }

    @Override
    public String getName() {
        return activeTheme.getName();
    }

    @Override
    public String getTextValue(String key) {
        // Two-level lookup: a key the active theme returns null for falls through to the default
        // theme, so null comes back only when both lack it.
        String value = activeTheme.getTextValue(key);
        if (value == null) {
            value = defaultTheme.getTextValue(key);
        }
        return value;
    }

    @Override
    public Drawable getDrawable2(String key) {
        Drawable value = activeTheme.getDrawable2(key);
        if (value == null) {
            value = defaultTheme.getDrawable2(key);
        }
        return value;
    }

    @Override
    public String getStringValue(String key) {
        String value = activeTheme.getStringValue(key);
        if (value == null) {
            value = defaultTheme.getStringValue(key);
        }

        return value;
    }

    @Override
    public Integer getColor2(String key) {
        Integer value = activeTheme.getColor2(key);
        if (value == null) {
            value = defaultTheme.getColor2(key);
        }
        return value;
    }

    @Override
    public void release() {
        // Double-checked initialization: the outer check skips the lock once set, and the inner
        // check stops two racing callers from building the themes twice.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    scheduleCloudFetch(appContext);
                    defaultTheme = new LockScreenTheme(appContext);
                    // findTheme prefers a theme directory under the current-theme folder and
                    // otherwise returns a new LockScreenTheme.
                    activeTheme = findTheme();

                    if (activeTheme == null){
                        activeTheme = defaultTheme;
                    }

                    initialized = true;
                }
            }
        }
    }

    @Override
    public int getType() {
        return activeTheme.getType();
    }

    /**
     * ThemeManager is only a facade: state and path setters and the LoadTask methods below do
     * nothing, so it cannot itself be moved or loaded as a theme.
     */
    @Override
    public void setState(int state) {
    }

    @Override
    public int getState() {
        return activeTheme.getState();
    }

    @Override
    public boolean setPath(Context context, String path) {
        return false;
    }

    @Override
    public String getPath() {
        return activeTheme.getPath();
    }

    @Override
    public boolean isReady() {
        return activeTheme.isReady();
    }

    @Override
    public void prepare() {
    }

    @Override
    public int runInBackground() {
        return 0;
    }

    @Override
    public void finish() {
    }

    @Override
    public void setListener(LoadListener listener) {
    }

    @Override
    public LoadListener getListener() {
        return null;
    }

    private static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
    }

    /**
     * Unlocked fast path; createInstance checks again under the class lock, so only the first
     * caller's context builds the singleton.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    // 主题改变时，通知所有主题消费者，主题已经改变了
    private ThemeManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to a caller's Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first name from File.list() is tried, and that order is not specified, so the
     * current folder should hold a single theme directory. A cloud fetch is scheduled only when no
     * theme is cached yet.
     */
    public AbstractTheme findTheme() {
        if (cachedTheme != null) {
            return cachedTheme;
        }

        File baseFile = new File(ThemePaths.CURRENT_THEME_FILE);
        if (baseFile.exists()) {
            String[] names = baseFile.list();
            if (names == null || names.length == 0) {
            } else {
                File localThemeFile = new File(baseFile.getAbsolutePath(), names[0]);
                if (localThemeFile.exists() && localThemeFile.isDirectory()) {
                    cachedTheme = LocalTheme.loadFromFile(appContext, localThemeFile, LocalTheme.class);
                }
            }
        }

        if (cachedTheme == null) {
            cachedTheme = new LockScreenTheme(appContext);
        }

        scheduleCloudFetch(appContext);

        return cachedTheme;
    }

    /*
     * 切换主题
     */
    public void switchTheme(Theme theme) {
        // The old theme is captured before changeState(theme, 3) replaces cachedTheme, so it can
        // still be moved away afterwards.
        AbstractTheme currentTheme = findTheme();
        if (!currentTheme.equals(theme)) {
            // The new theme becomes current first. The old one then goes to the loaded folder,
            // with state 4 for a DefaultTheme and 2 otherwise; both states take the same branch
            // below.
            changeState(theme, 3);
            if (currentTheme instanceof DefaultTheme) {
                changeState(currentTheme, 4);
            } else {
                changeState(currentTheme, 2);
            }
        }
    }

    /*
     * 下载主题
     */
    public void downloadTheme(Theme theme) {
        queueDownload(appContext, theme);
    }

    // 主题状态改变，这个是内部状态，不会告诉外部
    private void changeState(Theme theme, int newLoadState) {
        // Null themes and repeats of the present state are ignored, so repeating a call never
        // moves files or downloads again.
        if (theme == null) {
            return;
        }

        if (theme.getState() == newLoadState) {
            return;
        }

        // The new state is stored before any file work; a failed move below overwrites it with 6.
        theme.setState(newLoadState);
        switch (newLoadState) {
            case -1: // 删除主题文件
                try {
                    FileUtils2.deleteRecursive(new File(theme.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 0:
            case 1: { // 移到下载目录，1 时开始下载
                // The theme name becomes a folder under the loading path. A name that escapes it,
                // such as one containing "..", is refused and marked 6.
                File loadingFile = new File(ThemePaths.LOADING_FILE, theme.getName());
                if (!isInsideFolder(ThemePaths.LOADING_FILE, loadingFile)) {
                    theme.setState(6);
                    break;
                }
                // When the theme already sits at that path, nothing is moved and no download
                // starts, even for state 1.
                if (!loadingFile.getAbsolutePath().equals(theme.getPath())) {
                    if (theme.setPath(appContext, loadingFile.getAbsolutePath())) {
                        if (newLoadState == 1) {
                            downloadTheme(theme);
                        }
                        return;
                    }

                    theme.setState(6);
                }
            }
            break;
            case 2:
            case 4: { // 移到已下载目录
                // LockScreenTheme is never moved. Other themes move only when the target stays
                // inside the loaded folder, and a false result from setPath is not acted on.
                if (!(theme instanceof LockScreenTheme)) {
                    File loadedFile = new File(ThemePaths.LOADED_FILE, theme.getName());
                    if (isInsideFolder(ThemePaths.LOADED_FILE, loadedFile)) {
                        theme.setPath(appContext, loadedFile.getAbsolutePath());
                    }
                }
            }
            break;
            case 3: { // 设为当前主题
                File currentFile = new File(ThemePaths.CURRENT_THEME_FILE, theme.getName());
                if (isInsideFolder(ThemePaths.CURRENT_THEME_FILE, currentFile)) {
                    theme.setPath(appContext, currentFile.getAbsolutePath());
                }
                // The theme is released before it becomes active. Listeners are then told on this
                // same thread, before changeState returns.
                theme.release();
                activeTheme = theme;
                cachedTheme = theme instanceof AbstractTheme ? (AbstractTheme) theme : null;

                if (listeners != null) {
                    for (ThemeListener listener : listeners) {
                        listener.onThemeChanged(theme);
                    }
                }
            }
            break;
        }
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. The appended separator makes
     * base /t/loading reject /t/loading2/x, and it also rejects the base itself. For example,
     * /t/loading/../current resolves to /t/current and fails. An IOException also counts as
     * outside.
     */
    private static boolean isInsideFolder(String base, File file) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void queueDownload(Context context, Theme theme) {
        // A theme without an id is never queued; with an empty cloud id, applyCloudConfig only
        // moves the theme and no download follows.
        if (theme == null || TextUtils.isEmpty(theme.getId())) {
            return;
        }

        loader = ThemeLoader.getInstance(context);
        // Attaching taskListener routes the loader's result code back into changeState through
        // onFinish.
        theme.setListener(taskListener);
        loader.enqueue(theme);
    }

    private LoadListener taskListener = new LoadListener() {
        @Override
        public void onStart(LoadTask task) {
        }

        @Override
        public void onFinish(LoadTask task, int result) {
            // Result codes map to states. -1 gives 6, and 2 or 3 give 7. 1 moves the theme to the
            // loaded folder, or makes it current when it is a DefaultTheme. Any other code leaves
            // the state unchanged.
            if (task instanceof Theme) {
                Theme theme = (Theme) task;
                switch (result) {
                    case -1:
                        changeState(theme, 6);
                        break;

                    case 1:
                        // 如果是默认主题，直接切换
                        if (task instanceof DefaultTheme) {
                            switchTheme(theme);
                        } else {
                            changeState(theme, 2);
                        }
                        break;

                    case 2:
                        changeState(theme, 7);
                        break;

                    case 3:
                        changeState(theme, 7);
                        break;

                    default:
                        break;
                }
            }
        }

    };

    public void scheduleCloudFetch(Context context) {
        // A fetch is due when more than the span has passed since the last successful request.
        // With last = 1,000,000 ms, span = 3,600,000 and now = 4,700,000, the gap is 3,700,000 >
        // 3,600,000, so a fetch is queued; an exactly equal gap is not.
        boolean needFetch = (System.currentTimeMillis() - ThemePrefs.getLastRequestTime(context) > ThemePrefs.getRequestTimeSpan(context)) ? true
                : false;
        if (needFetch) {
            LoadTask task = new LoadTask() {

                @Override
                public void prepare() {

                }

                @Override
                public int runInBackground() {

                    try {
                        // Errors are only logged and the task still returns 1. It has no listener,
                        // so nobody is told either way.
                        fetchCloudConfig(context);
                    } catch (Exception e) {
                        Log.e("IT_IThemeManager", "erre " + e.getMessage());
                        e.printStackTrace();
                    }
                    return 1;
                }

                @Override
                public void finish() {

                }

                @Override
                public void setListener(LoadListener listener) {

                }

                @Override
                public LoadListener getListener() {
                    return null;
                }

            };
            ThemeLoader.getInstance(context).enqueue(task);
        }
    }

    public void fetchCloudConfig(Context context) {
        String url = ThemeConfig.getUrl();
        // The request sends the last cloud theme id and version and the current theme id and
        // version; empty ids are left out, while versions are always sent.
        Map<String, String> params = new HashMap<String, String>(4);

        String lastId = ThemePrefs.getLastNetId(context);
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lId", lastId);
        }
        params.put("lVer", String.valueOf(ThemePrefs.getCloudLastVersionCode(context)));

        String currentId = ThemePrefs.getCurrentThemeId(context);
        if (!TextUtils.isEmpty(currentId)) {
            params.put("cId", currentId);
        }
        params.put("cVer", String.valueOf(ThemePrefs.getCurrentVersionCode(context)));

        url = HttpUtil.appendParams(url, params);

        HttpResult result = HttpUtil.request(App.getInstance(), url);
        // On failure the last request time is not updated, so the next scheduleCloudFetch call
        // will fetch again; only success resets the timer.
        if (result.status != ResponseStatus.SUCCESS) {
            Log.v("IT_IThemeManager", "faild fetchCloudBlackList. url = " + url + " with " + result.message);
        } else {
            // The response body is parsed as a DefaultTheme; applyCloudConfig returns early on a
            // null result.
            DefaultTheme cloudTheme = (DefaultTheme) AbstractTheme.loadFromJson(context, result.message,
                    DefaultTheme.class);
            applyCloudConfig(cloudTheme);

            ThemePrefs.setLastRequestTime(context, System.currentTimeMillis());
        }
    }

    private void applyCloudConfig(Theme cloudTheme) {
        if (cloudTheme == null)
            return;

        String lastId = ThemePrefs.getLastNetId(appContext);
        int lastVersion = ThemePrefs.getCloudLastVersionCode(appContext);

        // The theme counts as new when its id is empty, differs from the stored id, or its code
        // differs. For example, stored id a with version 3 against cloud id a with version 4 is
        // new.
        if (TextUtils.isEmpty(cloudTheme.getId()) || !cloudTheme.getId().equals(lastId) || cloudTheme.getCode() != lastVersion) {
            // The id and version are stored before the download starts, so a failed download is
            // not retried for the same id and version.
            ThemePrefs.setLastNetId(appContext, cloudTheme.getId());
            ThemePrefs.setCloudLastVersionCode(appContext, cloudTheme.getCode());

            changeState(cloudTheme, 1);
        } else {
            if (cloudTheme.getType() == -1) {}
        }
    }
}
