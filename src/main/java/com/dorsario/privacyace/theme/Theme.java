/*
 * Contract shared by file-based and built-in themes. It covers key lookups for colours, strings,
 * drawables and text values, plus identity, state and path accessors, on top of the LoadTask
 * methods a loader drives.
 */
package com.dorsario.privacyace.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract interface Theme extends LoadTask {
	public abstract void setState(int paramInt);

	public abstract String getId();

	public abstract int getType();

	public abstract boolean setPath(Context paramContext, String paramString);

	public abstract String getPath();

	public abstract boolean isReady();

	public abstract Integer getColor2(String paramString);

	public abstract String getStringValue(String paramString);

	public abstract Drawable getDrawable2(String paramString);

	public abstract String getTextValue(String paramString);

	public abstract void release();

	public abstract int getCode();

	public abstract int getState();

	public abstract String getName();
}
