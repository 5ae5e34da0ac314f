package com.dorsario.privacyace.component.upgrade;

import java.util.HashMap;
import java.util.Map;

public class PromptState {

    /**
     * Kept only in memory, so ids and flags last only as long as the process.
     */
    private static Map<String, Integer> packageIds = new HashMap<String, Integer>();
    private static Map<String, Integer> promptFlags = new HashMap<String, Integer>();

    static {
        // This app's own package always maps to id 1.
        packageIds.put("com.justlock.applock.security.privacy.fingerprint.free", 1);
    }

    /**
     * Get a unique package id for display in notification bar
     */
    public static synchronized int getPackageId(String packageName) {
        int randomId;
        if (packageIds.containsKey(packageName)) {
            randomId = packageIds.get(packageName);
        } else {
            // Ids fall in 0..Integer.MAX_VALUE-1 and are redrawn until no other package holds
            // them. Each package keeps one distinct notification id for the process.
            do {
                randomId = (int) (Math.random() * Integer.MAX_VALUE);
            } while (packageIds.containsValue(randomId));
            packageIds.put(packageName, randomId);
        }

        return randomId;
    }

    public static void resetPrompt(String packageName) {
        setPrompt(packageName, false);
    }

    public static void setPrompt(String packageName, boolean prompt) {
        // true is stored as 1 and false as 0. resetPrompt at download start stores 0, which reads
        // as pending until removePrompt on completion or error.
        promptFlags.put(packageName, prompt ? 1 : 0);
    }

    public static void removePrompt(String packageName) {
        promptFlags.remove(packageName);
    }

    /**
     * Whether a prompt marker exists for the package and is either forced by
     * {@code def} or still unset.
     */
    public static boolean checkPromptPending(String packageName, boolean def) {
        boolean value = false;
        if (promptFlags.containsKey(packageName)) {
            int flag = promptFlags.get(packageName);
            value = def || (flag == 0);
        }
        return value;
    }

    /**
     * Whether a prompt marker exists for the package and is still unset.
     */
    public static boolean isPromptPending(String packageName) {
        return checkPromptPending(packageName, false);
    }

}
