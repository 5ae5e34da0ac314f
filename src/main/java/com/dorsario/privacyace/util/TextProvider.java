/*
 * Supplies share text: subclasses provide a base text and named templates, and getText fills the
 * template's format specifier with the package name through String.format.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.text.TextUtils;

public abstract class TextProvider {
    public abstract String getBaseText(Context context, String packageName);

    public abstract String getTemplateText(Context context, String name, boolean content);

    public String getText(Context context, String name, String packageName, boolean content) {
        String tt = getTemplateText(context, name, content);
        return formatText(tt, packageName);
    }

    protected String formatText(String template, String packageName) {
        // An empty template or an empty package name returns the template unchanged and skips
        // formatting.
        if (TextUtils.isEmpty(template))
            return template;
        if (TextUtils.isEmpty(packageName))
            return template;
        return String.format(template, packageName);
    }
}
