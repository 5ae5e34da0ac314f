/*
 * Identifies a launchable activity by package and activity name, which are persisted through Sugar
 * ORM. The display label, override label and priority are marked @Ignore and so live only in
 * memory. Labels come from AppInfoUtil, either at construction from a ResolveInfo or later through
 * loadAppInfo, and instances pass between components as Parcelables.
 */
package com.dorsario.privacyace.model;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.StringUtils;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

public class AppInfo extends SugarRecord implements Parcelable {
	private static final String TAG = "AppInfo";
	public static final int PRIORITY_NORMAL = 0;
	public static final int PRIORITY_ADVANCE = 1;
	public static final int PRIORITY_LOCKED = 2;

	public String packageName;
	public String activityName;

	@Ignore
	public CharSequence label;
	@Ignore
	public CharSequence appLabelRef = null;
	@Ignore
	public int mPriority = PRIORITY_NORMAL;

	public AppInfo() {
	}

	public AppInfo(PackageManager pm, ResolveInfo info) {
		ActivityInfo act = info.activityInfo;
		this.packageName = act.packageName;
		this.activityName = act.name;
		this.label = AppInfoUtil.getLabel(pm, act);
	}

	/**
	 * Re-resolves the stored component to refresh the label. It returns false and leaves the label
	 * unchanged when the package manager cannot find the activity.
	 */
	public boolean loadAppInfo(PackageManager pm) {
		ActivityInfo a = null;
		try {
			a = pm.getActivityInfo(new ComponentName(packageName, activityName), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (a != null) {
			this.label = AppInfoUtil.getLabel(pm, a);
			return true;
		}
		return false;
	}

	/**
	 * Yields "pkg/activity", or just the package name when activityName is blank by
	 * StringUtils.isBlank.
	 */
	public String getComponentName() {
		if (StringUtils.isBlank(activityName)) {
			return packageName;
		} else {
			return packageName + "/" + activityName;
		}
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object instanceof AppInfo) {
			AppInfo another = (AppInfo) object;
			if (packageName.equals(another.packageName) && activityName.equals(another.activityName)) {
				return true;
			}
		}
		if ((object instanceof String)) {
			return getComponentName().equals(object);
		}
		return false;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	/**
	 * Compares package names only, so two launcher activities of one package count as the same
	 * app.
	 */
	public boolean belongToTheSameApp(AppInfo another) {
		return packageName.equals(another.packageName);
	}

	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int aPriority) {
		mPriority = aPriority;
	}

	/**
	 * appLabelRef takes precedence over the resolved label; with neither set, the result is an
	 * empty string.
	 */
	public String getLabel() {
		if (appLabelRef != null) {
			return appLabelRef.toString();
		} else if (label != null) {
			return label.toString();
		} else {
			return "";
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("pkg:").append(packageName);
		sb.append(",activiy:").append(activityName);
		sb.append(",priority:").append(mPriority);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The field order here must match createFromParcel. The label is flattened to a plain
		// String, so any styling spans do not survive the trip.
		out.writeString(packageName);
		out.writeString(activityName);
		out.writeString(label.toString());
		out.writeInt(mPriority);
	}

	@Ignore
	public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {

		@Override
		public AppInfo createFromParcel(Parcel source) {
			String packageName = source.readString();
			String activityName = source.readString();
			String label = source.readString();
			int priority = source.readInt();

			AppInfo app = new AppInfo();
			app.packageName = packageName;
			app.activityName = activityName;
			app.label = label;
			app.setPriority(priority);
			return app;
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};
}
