/*
 * Stand-in for the result type of the com.easypermission library, which no package registry
 * serves; see EasyPermission.
 */
package com.easypermission;

public enum GrantResult {
    GRANT,
    DENIED
}
