/*
 * Stores and reloads records of components that were let through, each a component string plus an
 * insertion time, in the allow_app_info table reached through LogDbHelper. Instances are filled by
 * the setters or by loadAll, written with save and removed with delete, which matches on the
 * component string, while deleteAll empties the table. Each database method gets the helper's
 * database and closes it before returning.
 */
package com.dorsario.privacyace.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorsario.privacyace.applocklog.LogDbHelper;

import java.util.ArrayList;
import java.util.List;

public class AllowAppInfo {
	public String componentName;
	public long insertTime;
	public AllowAppInfo(){
		
	}
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public String getComponentName() {
		return componentName;
	}

	void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	
	/**
	 * Returns the text before the first slash, so "com.a/com.a.Main" gives "com.a", and a string
	 * with no slash comes back whole; only a string made of slashes alone splits to an empty array
	 * and gives "".
	 */
	String getPackageName(){
	    String[] temp  = componentName.split("/");
		if(temp != null && temp.length > 0){
		    return temp[0];
		} else {
		    return "";
		}
	}
	
	/**
	 * insert does not look for an existing row, so saving the same component twice leaves two
	 * rows.
	 */
	public void save(){
		SQLiteDatabase db=  LogDbHelper.getInstance().getWritableDatabase();
		   ContentValues cv = new ContentValues();
		   cv.put("insert_time",insertTime);
		   cv.put("component_name",componentName);
		   db.insert("allow_app_info",null,cv);
		   db.close();
		
	}
	/**
	 * Removes every row with this component string, including duplicates left by repeated saves.
	 */
	public void delete(){
		SQLiteDatabase db=  LogDbHelper.getInstance().getWritableDatabase();
		db.delete("allow_app_info", "component_name=?",new String[]{componentName});
		db.close();
	}
	public static void  deleteAll(){
		SQLiteDatabase db=  LogDbHelper.getInstance().getWritableDatabase();
		db.delete("allow_app_info", null,null);
		db.close();
	}
	public static List<AllowAppInfo> loadAll(){
		SQLiteDatabase db=  LogDbHelper.getInstance().getReadableDatabase();
		List<AllowAppInfo> result=new ArrayList<AllowAppInfo>();
		Cursor cursor=db.query("allow_app_info", new String[]{"component_name","insert_time"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			AllowAppInfo appInfo=new AllowAppInfo();
			appInfo.componentName=cursor.getString(0);
			appInfo.insertTime=cursor.getLong(1);
			result.add(appInfo);
		}
		db.close();
		return result;
	}
	
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("[AllowAppInfo]");
		sb.append("mComponentName=");
		sb.append(componentName);
		sb.append(",");
		sb.append("mAllowTime=");
		sb.append(insertTime);
		return sb.toString();
	} 
}
