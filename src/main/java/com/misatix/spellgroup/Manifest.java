/*
 * Exposes a single custom permission name as a compile-time string constant for code to reference.
 */
package com.misatix.spellgroup;

public final class Manifest {
  public static final class permission {
    /**
     * 个推服务权限
     */
    public static final String spellgroup = "getui.permission.GetuiService.com.steven.spellgroup";
  }
}
