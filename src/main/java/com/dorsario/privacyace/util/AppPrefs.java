/*
 * Reads and writes the app's settings and counters through static accessors over one
 * SharedPreferences file. Each accessor pairs a fixed key with the default it returns when nothing
 * is stored. Every accessor opens the file through getPrefs, except the rating and unlock-success
 * counters, which go through PrefsHelper. Writes use commit, so they finish before the call
 * returns and report success; putBooleanPref and savePassword repeat a failed commit up to three
 * times. Related values are written as a group: password type, text and set-flag by savePassword,
 * and question, answer and flag by saveSafeQuestion.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.dorsario.privacyace.model.input.InputType;
import com.dorsario.privacyace.pref.PrefsHelper;

public class AppPrefs {
    /**
     * Integer codes of the two InputType kinds; patternType is also the pass type returned when
     * none has been saved.
     */
    public static final int patternType = InputType.Pattern.getCode();
    public static final int numberType = InputType.Number.getCode();
    private static long lastDisableTime = 0;

    public static boolean isTakePhotoProtectEnabled(Context context){
        return getPrefs(context).getBoolean("pref_key_protect_take_photo_enable",false);
    }

    /**
     * The count is stored as a string and parsed here. A missing key yields "1", and any parse
     * failure keeps the initial 1, so "3" gives 3 while "abc" gives 1.
     */
    public static int getWrongPasswordTimes(Context context){
        int times = 1;
        try {
            times = Integer.parseInt(getPrefs(context).getString("pref_take_photo_wrong_password_times","1"));
        }catch (Exception e){}
        return times;
    }

    public static long getDisableLockTime(Context context){
        // With nothing stored, the first install time from AppInfoUtil is returned, so callers get
        // a real timestamp even before setDisableLockTime has run.
        return getPrefs(context).getLong("pref_disable_lock_time", AppInfoUtil.getFirstInstallTime(context));
    }

    public static void setDisableLockTime(Context context,long time){
        getPrefs(context).edit().putLong("pref_disable_lock_time",time).commit();
    }

    public static boolean isSetNotNow(Context context) {
        return getPrefs(context).getBoolean("is_set_not_now", false);
    }

    public static void setNotNow(Context context,Boolean is) {
        getPrefs(context).edit().putBoolean("is_set_not_now", is).commit();
    }

    public static boolean isSavingSet(Context context) {
        return getPrefs(context).getBoolean("pref_key_is_set_saving", false);
    }

    public static void setSavingSet(Context context,Boolean is) {
        getPrefs(context).edit().putBoolean("pref_key_is_set_saving", is).commit();
    }

    public static boolean isFakePowerSaving(Context context) {
        return getPrefs(context).getBoolean("pref_is_fake_power_saving", false);
    }

    public static void setFakePowerSaving(Context context,Boolean is) {
        getPrefs(context).edit().putBoolean("pref_is_fake_power_saving", is).commit();
    }

    public static boolean isRelockSet(Context context) {
        return getPrefs(context).getBoolean("pref_key_is_set_relock", false);
    }

    public static void setRelockSet(Context context,Boolean is) {
        getPrefs(context).edit().putBoolean("pref_key_is_set_relock", is).commit();
    }

    public static boolean isRemoteLockAppWhenScreenOff(Context context) {
        return getPrefs(context).getBoolean("is_remote_lockapp_when_screen_off", false);
    }

    public static void setRemoteLockAppWhenScreenOff(Context context,Boolean is) {
        getPrefs(context).edit().putBoolean("is_remote_lockapp_when_screen_off", is).commit();
    }

    public static boolean isRemoteScreenLock(Context context) {
        return getPrefs(context).getBoolean("is_remote_screen_lock", false);
    }

    public static void setRemoteScreenLock(Context context,Boolean is) {
        getPrefs(context).edit().putBoolean("is_remote_screen_lock", is).commit();
    }

    /**
     * Sets value of Login UI Ad Position.
     */
    public static final void setLoginUiAdPos(Context context, int pos) {
        getPrefs(context).edit().putInt("pref_last_login_ui_ad_pos", pos).commit();
    }

    /**
     * Returns value of Personate List Show Time.
     */
    public static int getPersonateListShowTime(Context context) {
        return getPrefs(context).getInt("pref_personate_list_show_time", 0);
    }

    /**
     * Sets value of Personate List Show Time.
     *
     * @param showTime Personate List Show Time.
     */
    public static void setPersonateListShowTime(Context context, int showTime) {
        getPrefs(context).edit().putInt("pref_personate_list_show_time", showTime).commit();
    }

    /**
     * Sets value of Only Personate Selection.
     *
     * @param onlyPersonate Only Personate Selection.
     */
    public static void setOnlyPersonate(Context context, boolean onlyPersonate) {
        getPrefs(context).edit().putBoolean("pref_only_personate", onlyPersonate).commit();
    }

    /**
     * Returns Only Personate Selection.
     */
    public static boolean isOnlyPersonate(Context context) {
        // Defaults to true, so only-personate applies until setOnlyPersonate stores false.
        return getPrefs(context).getBoolean("pref_only_personate", true);
    }

    public static String getCurrentVersion(Context context) {
        // Falls back to the version name of this app's own package, as reported by AppInfoUtil,
        // when no current version is stored.
        return getPrefs(context).getString("pref_current_version", AppInfoUtil.getVersionName(context, context.getPackageName()));
    }

    public static String getLastVersion(Context context) {
        // Returns "" both when no version is stored and when "" was stored; hasLastVersion tells
        // these apart by checking whether the key is present.
        return getPrefs(context).getString("pref_last_version", "");
    }

    public static void setLastVersion(Context context, String lastVersion) {
        getPrefs(context).edit().putString("pref_last_version", lastVersion).commit();
    }

    public static boolean hasLastVersion(Context context) {
        return getPrefs(context).contains("pref_last_version");
    }

    public static boolean isVersion121Set(Context context) {
        return getPrefs(context).getBoolean("pref_is_version_1_2_1", false);
    }

    public static void setVersion121Set(Context context, boolean isSet) {
        getPrefs(context).edit().putBoolean("pref_is_version_1_2_1", isSet).commit();
    }

    public static boolean isHintDialogClickOk(Context context) {
        return getPrefs(context).getBoolean("pref_display_hint_dialog_click_ok", false);
    }

    public static void setHintDialogClickOk(Context context, boolean isSet) {
        getPrefs(context).edit().putBoolean("pref_display_hint_dialog_click_ok", isSet).commit();
    }

    public static long getLastHintDialogTime(Context context) {
        // With no stored value, the current SystemClock.elapsedRealtime() is returned, which
        // counts from boot. A caller subtracting it from a fresh elapsedRealtime reading therefore
        // gets about zero. To be comparable, stored values need to come from the same clock.
        return getPrefs(context).getLong("pref_last_display_hint_dialog", SystemClock.elapsedRealtime());
    }

    public static void setLastHintDialogTime(Context context, long lastTime) {
        getPrefs(context).edit().putLong("pref_last_display_hint_dialog", lastTime).commit();
    }

    public static boolean isHintDialogShown(Context context) {
        return getPrefs(context).getBoolean("pref_display_hint_dialog", false);
    }

    public static void setHintDialogShown(Context context, boolean isSet) {
        getPrefs(context).edit().putBoolean("pref_display_hint_dialog", isSet).commit();
    }

    public static int getStartUpTimes(Context context) {
        return getPrefs(context).getInt("pref_start_up_times", 0);
    }

    /**
     * Returns whether the third app is verified
     */
    public static boolean isThirdAppVerified(Context context) {
        // A string literal is interned, so this getter and setThirdAppVerified lock the same
        // object and never run their bodies at the same time.
        synchronized ("pref_verified_third_app") {
            return getPrefs(context).getBoolean("pref_verified_third_app", false);
        }
    }

    /**
     * Sets whether the third app is verified
     */
    public static void setThirdAppVerified(Context context, boolean isVerified) {
        synchronized ("pref_verified_third_app") {
            getPrefs(context).edit().putBoolean("pref_verified_third_app", isVerified).commit();
        }
    }

    /**
     * Returns true only when the key is absent or true, and then commits false; so the first call
     * returns true and every later call returns false.
     */
    public static boolean consumeFirstStartUp(Context context) {
        boolean firstStartUp = getPrefs(context).getBoolean("pref_app_is_first start_up", true);
        if (firstStartUp) {
            getPrefs(context).edit().putBoolean("pref_app_is_first start_up", false).commit();
        }
        return firstStartUp;
    }

    public static int getPassAttemptFailedCount(Context c) {
        return getPrefs(c).getInt("pass_attempt_failed_count", 0);
    }

    public static void setPassAttemptFailedCount(Context c, int count) {
        getPrefs(c).edit().putInt("pass_attempt_failed_count", count).commit();
    }

    public static int getPassAttemptLockedTime(Context c) {
        return getPrefs(c).getInt("pass_attempt_locked_time", 0);
    }

    public static void setPassAttemptLockedTime(Context c, int time) {
        getPrefs(c).edit().putInt("pass_attempt_locked_time", time).commit();
    }

    public static boolean isPasswordSet(Context c) {
        return getPrefs(c).getBoolean("is_set_passwork", false);
    }

    public static String getPassText(Context c) {
        return getPrefs(c).getString("pass_text", "");
    }

    /**
     * The set-flag is written only when it is not yet set; type and text are then committed
     * separately on every call.
     */
    public static void savePassword(Context c, int type, String text) {
        if (!isPasswordSet(c)) {
            // mark the password as set, retrying the commit up to three times
            int time = 0;
            while (time++ < 3 && !getPrefs(c).edit().putBoolean("is_set_passwork", true).commit())
                ;
        }
        getPrefs(c).edit().putInt("pass_type", type).commit();
        getPrefs(c).edit().putString("pass_text", text).commit();
    }

    public static int getPassType(Context c) {
        // With no type saved, returns the Pattern code, so an unset store reads as pattern input.
        return getPrefs(c).getInt("pass_type", patternType);
    }

    public static boolean isSafeQuestionSet(Context c) {
        return getPrefs(c).getBoolean("is_set_safe_question", false);
    }

    public static void clearSafeQuestionSet(Context c) {
        // Only the flag is cleared; the question and answer strings remain and are still returned
        // by getSafeQuestion and getSafeAnswer.
        getPrefs(c).edit().putBoolean("is_set_safe_question", false).commit();
    }

    public static void saveSafeQuestion(Context c, String question, String answer) {
        // All three values go into one editor and one commit, so they are stored together.
        SharedPreferences.Editor editor = getPrefs(c).edit();
        editor.putString("set_safe_question", question);
        editor.putString("set_safe_answer", answer);
        editor.putBoolean("is_set_safe_question", true);
        editor.commit();
    }

    public static String getSafeQuestion(Context c) {
        return getPrefs(c).getString("set_safe_question", "");
    }

    public static String getSafeAnswer(Context c) {
        return getPrefs(c).getString("set_safe_answer", "");
    }

    public static boolean isProtectEnabled(Context c) {
        // Protection counts as on until false is stored.
        return getPrefs(c).getBoolean("pref_enable_protect", true);
    }

    public static void setProtectEnabled(Context c, boolean enbale) {
        putBooleanPref(c, "pref_enable_protect", enbale);
    }

    /**
     * Serializes on the shared lock and tries the commit at most three times: time is checked as
     * 0, 1 and 2 before each attempt, and the loop stops at the first commit that returns true.
     */
    public static void putBooleanPref(Context c, String key, boolean value) {
        synchronized (lock) {
            int time = 0;
            while (time++ < 3 && !getPrefs(c).edit().putBoolean(key, value).commit())
                ;
        }
    }

    public static  int getLockedAppTimes(Context c){
        return getPrefs(c).getInt("pref_key_locked_app_times",0);
    }

    public static void  incrementLockedAppTimes(Context c){
        // Reads the current count and commits it plus one, so 4 becomes 5; with no key yet, the
        // first call stores 1.
        getPrefs(c).edit().putInt("pref_key_locked_app_times",getLockedAppTimes(c) + 1).commit();
    }

    /**
     * Monitor taken only by putBooleanPref, so it orders those writes among themselves but not
     * against the other setters.
     */
    static Object lock = new Object();

    public static SharedPreferences getPrefs(Context ctx) {
        // Opens the file named after the package plus "_preferences", the name Android's
        // PreferenceManager uses for default preferences, with Context.MODE_MULTI_PROCESS. Every
        // accessor calls this anew instead of keeping a handle.
        return ctx.getSharedPreferences(getPrefsName(ctx), getPrefsMode());
    }

    private static String getPrefsName(Context ctx){
        return ctx.getPackageName() + "_preferences";
    }

    private static int getPrefsMode(){
        return Context.MODE_MULTI_PROCESS;
    }

    public static int getRating(Context context) {
        // Goes through PrefsHelper instead of getPrefs; returns -1 when no rating is stored.
        return PrefsHelper.getInt(context,"rating",-1);
    }

    public static void setRating(Context context,int rating) {
        PrefsHelper.putInt(context,"rating",rating);
    }

    public static void setUnlockSuccessTimes(Context context,int times) {
        PrefsHelper.putInt(context,"unlockSuccessTimes",times);
    }

    public static int getUnlockSuccessTimes(Context context) {
        return PrefsHelper.getInt(context,"unlockSuccessTimes",0);
    }

    public static boolean isPowerOffRelock(Context context) {
        return getPrefs(context).getBoolean("pref_key_power_off_relock",false);
    }

    public static boolean isPowerSavingLockscreen(Context context) {
        return getPrefs(context).getBoolean("pref_key_power_saving_lockscreen",false);
    }

    public static void setPowerSavingLockscreen(Context context, boolean value) {
        // Uses putBooleanPref, so this write takes the shared lock and gets the three-attempt
        // commit, unlike the plain setters.
        AppPrefs.putBooleanPref(context,"pref_key_power_saving_lockscreen",value);
    }

    public static boolean isDebugMode(){
        return false;
    }

}
