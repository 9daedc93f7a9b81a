/*
 * Singleton that reads the flag list and store supplier, then returns FlagValues.flag cast to
 * Boolean.
 */
package unnamed;

import java.util.List;

public final class RemoteFlagProvider implements ValueSource {
    public final static RemoteFlagProvider INSTANCE = new RemoteFlagProvider();

    @Override
    public Object isEnabled() {
        List flags = FlagRegistry.flags;
        FlagStore.INSTANCE.supplier.get();
        return ((Boolean) FlagValues.flag.get()).booleanValue();
    }
}
