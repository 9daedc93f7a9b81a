/*
 * Singleton ValueSource whose get() returns the current value of SettingsStore.longSetting,
 * unboxed and then autoboxed back to a Long.
 */
package unnamed;

import java.util.List;

public final class LongSettingSupplier implements ValueSource {
   public static final LongSettingSupplier INSTANCE = new LongSettingSupplier();

   @Override
   public final Object get() {
      List list = Defaults.items;
      ((SettingsStore)AppContainer.settings.get()).getClass();
      return ((Long)(SettingsStore.longSetting.read())).longValue();
   }
}
