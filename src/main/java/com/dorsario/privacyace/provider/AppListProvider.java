/*
 * Hands a binder from PrivacyManager to other processes through ContentProvider.call. A caller
 * asks for the method "getapplist" and gets back a Bundle whose "entry" key holds that binder.
 * Query, insert, update, delete and getType do nothing and return null or 0.
 */
package com.dorsario.privacyace.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.BundleCompat;

import com.dorsario.privacyace.service.PrivacyManager;
import com.dorsario.privacyace.util.StringUtils;
import com.orm.SugarContext;

public class AppListProvider extends ContentProvider {
	
	public static final Uri contentUri = Uri.parse("content://com.dorsario.privacyace.provider.AppListProvider");
	
	public boolean onCreate() {
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		return null;
	}
	
	/**
	 * A null, blank or unknown method name gets an empty Bundle, never null.
	 */
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle result = new Bundle();
		if (!StringUtils.isBlank(method)) {
			if (method.equals("getapplist")) {
				// wait up to about two seconds until SugarContext.getSugarContext() becomes available
				for (int i = 0; i < 100; i++) {
					try {
						// An exception from getSugarContext is swallowed and treated like null, so
						// polling goes on. After all 100 tries of 20 ms each, the binder is
						// fetched anyway, whether or not the context ever appeared.
						if (SugarContext.getSugarContext() != null) {
							break;
						}
					} catch (Throwable e) {
					}
					
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
					}
				}
				
				BundleCompat.putBinder(result, "entry", PrivacyManager.getInstance(getContext()).binder);
			
			}
		}
		
		return result;
	}
	
	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
