// Stand-in for XXPermissions' OnPermission: the outcome of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all were granted; all tells which. */
    void hasPermission(List<String> granted, boolean all);

    /** Some were denied; never is true when one of them may not be asked for again. */
    void noPermission(List<String> denied, boolean never);
}
