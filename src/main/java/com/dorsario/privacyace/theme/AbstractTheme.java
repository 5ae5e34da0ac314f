/*
 * Base class for themes. It holds the Android context and a load listener, and builds theme
 * objects from JSON with Gson, either from a string or from a config.json file in a theme
 * directory. loadFromFile hands the directory back to the new theme through setPath so the theme
 * can resolve its own files. Both loaders return null instead of throwing when parsing fails, and
 * loadFromFile also returns null when the file is absent.
 */
package com.dorsario.privacyace.theme;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class AbstractTheme implements Theme
{
	/**
	 * Marked transient so Gson neither writes it into config.json nor reads it back; themes built
	 * by Gson start with it null.
	 */
	protected transient Context context;

	private transient LoadListener listener;

	public AbstractTheme(Context paramContext)
	{
		this.context = paramContext;
	}

	public static <T extends Theme> T loadFromJson(
			Context context, String text, Class<T> clz)
	{
		try
		{
			Gson gson = new Gson();
			// The context argument is not used here, so the parsed theme has no context until
			// setPath is called on it.
			return gson.<T>fromJson(text, clz);
		} 
		catch (JsonSyntaxException localJsonSyntaxException)
		{
			localJsonSyntaxException.printStackTrace();
		}
		return null;
	}

	public static <T extends Theme> T loadFromFile(
			Context context, File parentDir, Class<T> clz)
	{
		// When config.json is missing, nothing is read and null is returned.
		File jsonConfig = new File(parentDir, "config.json");
		T theme = null;
		Gson gson = new Gson();
		if (jsonConfig.exists())
		{
			Reader input = null;
			try
			{
				input = new InputStreamReader(new FileInputStream(jsonConfig));
				theme = (T) gson.fromJson(input, clz);
				// setPath gets the directory so the theme's file names resolve against it; in
				// LocalTheme this can also copy files and rewrite config.json.
				if (theme != null)
					theme.setPath(context, parentDir.getAbsolutePath());			
			} 
			catch (JsonIOException e)
			{
				e.printStackTrace();
			}
			catch (JsonSyntaxException e)
			{
				e.printStackTrace();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (input != null)
				{
					try
					{
						input.close();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return theme;
	}

	@Override
	public LoadListener getListener()
	{
		return listener;
	}

	@Override
	public void setListener(LoadListener l)
	{
		this.listener=l;		
	}

	/**
	 * Not overridden by LocalTheme or LockScreenTheme, so both report false.
	 */
	@Override
	public boolean isReady()
	{
		return false;
	}
}
