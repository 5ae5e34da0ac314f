/*
 * Built-in lock screen theme whose drawables and colours are created in code during construction
 * and then looked up by key. The background is a blurred crop of the device wallpaper, cached as
 * wallpaper.png in the themes directory, or plain white when no bitmap is available. Unlike
 * LocalTheme it loads nothing in the background: its loading methods do nothing, and the identity
 * getters return null or 0.
 */
package com.dorsario.privacyace.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.BitmapHelper;
import com.dorsario.privacyace.util.ImageBlur;
import com.dorsario.privacyace.util.StringUtils;
import com.dorsario.privacyace.widget.screenlock.PointDrawable;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.io.File;
import java.util.HashMap;

public class LockScreenTheme extends AbstractTheme
{
	private HashMap<String, Drawable> drawables;
	private HashMap<String, Integer> colors;
	/**
	 * Holds the same Context as the inherited context field; initDefaults uses both.
	 */
	private Context context3;

	public LockScreenTheme(Context context)
	{
		super(context);

		this.drawables = new HashMap();
		this.colors = new HashMap();
		context3 = context;
		initDefaults();
	}

	private void initDefaults()
	{
		Bitmap localBitmap = null;
		BitmapDrawable localBitmapDrawable = null;
		File localFile = new File(ThemePaths.THEMES_DIR, "wallpaper.png");
		// The blurred wallpaper is computed only while the cached file is missing; later
		// constructions read it back from disk.
		if (!localFile.exists())
		{
			localBitmap = BitmapHelper.wallpaperCrop(this.context3);
			if (localBitmap != null)
			{
				localBitmap = ImageBlur.blur(this.context3, localBitmap, 8);
				localBitmapDrawable = new BitmapDrawable(localBitmap);
			}
			BitmapHelper.saveBitmap(localBitmap, localFile, 100,
					Bitmap.CompressFormat.PNG);
		} 
		else
		{
			localBitmapDrawable = new BitmapDrawable(
					context3.getResources(), localFile.getAbsolutePath());
		}
		if (localBitmapDrawable != null)
		{
			this.drawables.put("lockBackground", localBitmapDrawable);
		} 
		else
		{
			this.drawables.put("lockBackground",
					new ColorDrawable(Color.WHITE));
		}
		// These keys must match the names callers pass to getDrawable2 and getColor2; an unknown
		// key yields null.
		this.drawables
				.put("lockNumberBackIcon", this.context3.getResources().getDrawable(R.drawable.eu));
		ShapeDrawable localShapeDrawable = new ShapeDrawable(new OvalShape());
		localShapeDrawable.getPaint().setColor(-16143112);
		this.drawables.put("lockNumberPressedIcon", localShapeDrawable);
		this.drawables.put("lockNumberIndicatorSelect", this.context.getResources()
				.getDrawable(R.drawable.bq));
		this.drawables.put("lockNumberIndicatorUnSelect", this.context
				.getResources().getDrawable(R.drawable.br));
		this.colors.put("lockNumberDigitColor", Integer.valueOf(-9007172));
		this.colors.put("lockNumberRippleColor", Integer.valueOf(420064504));
		this.colors.put("lockNumberDigitPressedColor",
				Integer.valueOf(-1342177281));
		this.drawables.put("lockScreenPointUnSelect",
				new PointDrawable(this.context3, -4470818, 3, true, false));
		this.drawables.put("lockScreenPointSelected",
				new PointDrawable(this.context3, -16143112, 33, true, true));
		this.drawables.put("lockScreenPointError",
				new PointDrawable(this.context3,
						this.context3.getResources().getColor(R.color.aj), 33, true, true));

		this.colors.put("lockScreenLineColor", Integer.valueOf(-16143112));
	}

	/**
	 * Always false, because this theme has no directory to move.
	 */
	public boolean setPath(Context context, String str)
	{
		return false;
	}

	public void prepare()
	{
	}

	/**
	 * Nothing is loaded, so 0 is returned straight away.
	 */
	public int runInBackground()
	{
		return 0;
	}

	public void finish()
	{
	}

	public String getId()
	{
		return null;
	}

	public int getCode()
	{
		return 0;
	}

	public void setState(int paramInt)
	{
	}

	public int getState()
	{
		return 0;
	}

	public String getName()
	{
		return null;
	}

	public int getType()
	{
		return 0;
	}

	public Integer getColor2(String str)
	{
		// Returns null for any key not put in initDefaults.
		return this.colors.get(str);
	}

	public Drawable getDrawable2(String str)
	{
		// A wallpaper picked in the theme list stands in for the blurred system wallpaper; the
		// source lists the current wallpaper first.
		if ("lockBackground".equals(str) && StringUtils.isNotBlank(PrefsHelper.getString(context3, "pref_current_wallpaper", "")))
		{
			// Builds a new BitmapDrawable and calls loadWallpapers on every such request, while
			// other keys return the shared instance made in initDefaults.
			return new BitmapDrawable(context3.getResources(), App.getInstance().getWallpaperSource().loadWallpapers(context3, false).get(0).getPreview());
		}
		return this.drawables.get(str);
	}

	public String getTextValue(String str)
	{
		return null;
	}

	public String getStringValue(String str)
	{
		return null;
	}

	public String getPath()
	{
		return null;
	}

	public void release()
	{
	}
}
