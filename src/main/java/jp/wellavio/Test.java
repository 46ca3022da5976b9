/*
 * Returns the package name of the application that the given Context belongs to.
 */
package jp.wellavio;

import android.content.Context;

public class Test {
	public static String test(Context context) {
		// apkのパッケージ名
		String packageName = context.getPackageName();
		return packageName;
	}
}
