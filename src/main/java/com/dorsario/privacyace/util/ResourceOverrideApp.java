package com.dorsario.privacyace.util;

import android.content.res.Resources;

/**
 * An Application whose resources replace each activity's own.
 */
public interface ResourceOverrideApp {
    Resources getOverrideResources();
}
