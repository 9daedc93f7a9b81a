package unnamed;

import java.util.List;

public final class LongValueSupplier implements ValueSource {

    public static final LongValueSupplier INSTANCE = new LongValueSupplier();

    @Override
    public final Object get() {
        // read only so that its class is initialized first
        List entries = ConfigKeys.all;
        // Unboxes the stored Long; a null setting value would throw here.
        SettingsStore store = (SettingsStore) Defaults.items.a();
        return ((Long) store.longSetting.b()).longValue();
    }
}
