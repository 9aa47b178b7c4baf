/*
 * Holds the custom C2D_MESSAGE permission name for the app package.
 */
package uz.xabar.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "uz.xabar.app.permission.C2D_MESSAGE";
  }
}
