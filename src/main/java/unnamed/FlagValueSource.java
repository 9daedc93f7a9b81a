/*
 * Serves as a shared singleton ValueSource whose get() returns the boolean held by the flag of the
 * Flags instance from FlagsSupplier.
 */
package unnamed;

import java.util.List;

public final class FlagValueSource implements ValueSource {

  public static final FlagValueSource INSTANCE = new FlagValueSource();

  @Override
  public final Object get() {
    List flags = FlagRegistry.flags;
    return ((Boolean) ((Flags) FlagsSupplier.INSTANCE.get()).flag.get()).booleanValue();
  }

}
