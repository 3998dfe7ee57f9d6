/*
 * Decides whether a permission request granted everything: true only for a non-empty result array
 * in which every entry is 0, the granted value.
 */
package com.draritor.ownNgobrol2.permission;

public abstract class PermissionUtil {
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result == 0)
                continue;
            else {
                return false;
            }
        }

        return true;
    }
}
