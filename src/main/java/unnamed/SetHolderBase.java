/*
 * Gives subclasses an insertion-ordered set, created empty per instance.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class SetHolderBase extends ComponentBase {
    public final LinkedHashSet items = new LinkedHashSet<>();
}
