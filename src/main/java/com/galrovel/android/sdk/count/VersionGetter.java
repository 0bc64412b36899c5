/*
 * Returns the versionName from this package's manifest, or null when the package manager cannot
 * find the package.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * @category 应用版本获取类
 */
class VersionGetter {

	public static String getVersion(Context cont) {
		try {
			return cont.getPackageManager().getPackageInfo(
					cont.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
