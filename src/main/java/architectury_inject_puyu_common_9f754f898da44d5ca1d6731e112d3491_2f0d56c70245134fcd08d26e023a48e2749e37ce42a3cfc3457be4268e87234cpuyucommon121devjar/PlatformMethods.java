/*
 * Reports the build target as the fixed string "fabric", so every call to getCurrentTarget returns
 * that value.
 */
package architectury_inject_puyu_common_9f754f898da44d5ca1d6731e112d3491_2f0d56c70245134fcd08d26e023a48e2749e37ce42a3cfc3457be4268e87234cpuyucommon121devjar;

public final class PlatformMethods {
  public static java.lang.String getCurrentTarget() {
    return "fabric";
  }
}
