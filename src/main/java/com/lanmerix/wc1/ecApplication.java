/*
 * An application class that adds nothing to MultiDexApplication.
 */
package com.lanmerix.wc1;

import androidx.multidex.MultiDexApplication;

public class ecApplication extends MultiDexApplication {
}
