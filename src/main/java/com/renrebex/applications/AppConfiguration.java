/*
 * Static application start and release hooks; both bodies are empty.
 */
package com.renrebex.applications;

import android.content.Context;

public final class AppConfiguration {

	public static void appInitialize(Context context) {

	}

	public static void appRelease() {

	}
}
