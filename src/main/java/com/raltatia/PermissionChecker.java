/*
 * Interface that reports whether a named permission is granted, and whose check may block and be
 * interrupted.
 */
package com.raltatia;

public interface PermissionChecker {
  boolean isPermissionGranted(String permissionString) throws InterruptedException;
}
