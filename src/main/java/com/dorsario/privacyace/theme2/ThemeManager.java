/*
 * Keeps one process-wide theme index, saved under "theme" in the private "theme.pref" preferences,
 * and maps color-set array resources to the resource id for each theme. init must run first,
 * because setup stores the context and listener that every instance method relies on. setTheme
 * updates and saves the index on the main thread, then has the listener notify observers. Lookups
 * cache the ids from each array.
 */
package com.dorsario.privacyace.theme2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.dorsario.privacyace.widget.floatview.CheckBoxStyleable;

public class ThemeManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ThemeManager instance;
    private Context context;
    private int currentTheme;
    private int themeCount;
    private ThemeListener listener;

    /**
     * Maps an array resource id to its per-theme resource ids; filled lazily and never cleared.
     */
    private SparseArray<int[]> colorCache = new SparseArray<>();

    /**
     * Reads ThemableView's v_styleId from attrs, using defAttr and defStyleId as defaults; returns
     * 0 when nothing sets it.
     */
    public static int resolveStyleId(Context context, AttributeSet attrs, int defAttr, int defStyleId) {
        TypedArray a = context.obtainStyledAttributes(attrs, CheckBoxStyleable.ThemableView, defAttr, defStyleId);
        int result = a.getResourceId(CheckBoxStyleable.ThemableView_v_styleId, 0);
        a.recycle();
        return result;
    }

    public static void init(Context context, int themeCount, int defaultTheme, ThemeListener listener) {
        getInstance().setup(context, themeCount, defaultTheme, listener);
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }

        return instance;
    }

    protected void setup(Context context, int themeCount, int defaultTheme, ThemeListener listener) {
        this.context = context;
        // A null listener becomes a WeakThemeDispatcher, so listener is non-null after setup.
        this.listener = listener == null ? new WeakThemeDispatcher() : listener;
        this.themeCount = themeCount;
        currentTheme = getPrefs().getInt("theme", defaultTheme);
        // A saved index too large for themeCount is reset; negative values pass.
        // setTheme(defaultTheme) only applies on the main thread.
        if (currentTheme >= this.themeCount) {
            setTheme(defaultTheme);
        }
    }

    private int[] loadResourceIds(Context context, int colorset_resid) {
        TypedArray array = context.getResources().obtainTypedArray(colorset_resid);
        final int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getResourceId(i, 0);
        }

        array.recycle();
        return colors;
    }

    private int[] getCachedIds(int colorset_resid) {
        int[] result = colorCache.get(colorset_resid);
        if (result == null) {
            result = loadResourceIds(context, colorset_resid);
            colorCache.put(colorset_resid, result);
        }

        return result;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("theme.pref", Context.MODE_PRIVATE);
    }

    private void notifyListener(int theme) {
        listener.notifyTheme(theme);
    }

    /**
     * Set theme
     *
     * @param theme ColorSet Index
     * @return true if the theme is change
     */
    public boolean setTheme(int theme) {
        // Off the main thread, or when theme already matches, nothing is saved or sent and false
        // is returned.
        if (Looper.getMainLooper().getThread() == Thread.currentThread() && currentTheme != theme) {
            currentTheme = theme;
            // commit writes synchronously, so the index is stored before observers run.
            getPrefs().edit().putInt("theme", currentTheme).commit();
            notifyListener(currentTheme);
            return true;
        }
        return false;
    }

    public int getColor(int colorId) {
        return resolveColor(colorId, currentTheme);
    }

    public int resolveColor(int colorId, int theme) {
        // Returns the resource id at position theme, not a resolved color: for a three-entry
        // array, theme 1 gives the second id. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return getCachedIds(colorId)[theme];
    }

    public void addObserver(ThemeObserver themeObserver) {
        listener.addObserver(themeObserver);
    }

    public void removeObserver(ThemeObserver themeObserver) {
        listener.removeObserver(themeObserver);
    }
}
