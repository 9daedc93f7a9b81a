/*
 * Singleton ValueSource returning SettingsStore.intSetting, stored as a Long, narrowed to a boxed
 * Integer.
 */
package unnamed;

import java.util.List;

public final class IntSettingSupplier implements ValueSource {
   public static final IntSettingSupplier INSTANCE = new IntSettingSupplier();

   @Override
   public final Object get() {
      List list = Defaults.items;
      ((SettingsStore)AppContainer.settings.get()).getClass();
      // Narrowing keeps only the low 32 bits.
      return Integer.valueOf((int)((long)((Long)SettingsStore.intSetting.read())));
   }
}
