// Stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry serves.
// Push: a plain stand-in with no network; aliases go nowhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /**
     * Does nothing, unlike JPush's init, which starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
