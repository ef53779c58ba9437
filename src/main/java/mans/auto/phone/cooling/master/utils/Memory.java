/*
 * Reads RAM figures from the system ActivityManager and derives the used amount as total minus
 * available, so 4 GB total with 3 GB available gives 1 GB used.
 */
package mans.auto.phone.cooling.master.utils;

import android.app.ActivityManager;
import android.content.Context;

public class Memory {

    /**
     * Returns {total, available, used} RAM in bytes.
     */
    public static long[] getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        return new long[]{mi.totalMem, mi.availMem, mi.totalMem - mi.availMem};
    }
}
