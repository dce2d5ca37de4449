/*
 * Resolves layout, drawable, view id and string resources by name in the app's own package at
 * runtime. getIdentifier yields 0 for an unknown name; getString then throws
 * Resources.NotFoundException, while the other methods hand the 0 back to the caller.
 */
package com.dropbox.mfsdk.floatwindow;

import android.content.Context;

public class ResourceUtils {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static String getString(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

}
