// Stand-in for the banner SDK's external SDK manager: no external banner SDK can be had here, so
// there is no class loader for one.
package com.jm.co.garridor.sdk;

import dalvik.system.DexClassLoader;

public class ExSDKManager {
	public static DexClassLoader getDexClassLoader() {
		return null;
	}
}
