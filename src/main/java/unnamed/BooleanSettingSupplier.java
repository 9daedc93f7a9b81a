/*
 * Singleton ValueSource whose get() returns the boolean currently read from
 * FeatureFlagSourceImpl.booleanSetting, boxed.
 */
package unnamed;

public final class BooleanSettingSupplier implements ValueSource {
   public static final BooleanSettingSupplier INSTANCE = new BooleanSettingSupplier();

   @Override
   public final Object get() {
      ((FeatureFlagSourceImpl)((FeatureFlagSource)FeatureFlagHolder.instance.supplier.get())).getClass();
      return ((Boolean)FeatureFlagSourceImpl.booleanSetting.read()).booleanValue();
   }
}
