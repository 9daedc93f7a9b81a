/*
 * Supplier that keeps one object fixed at construction and returns that same reference from every
 * get; two suppliers are equal when their objects are equal or both null.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class FixedSupplier implements Serializable, ObjectSupplier {
    public final Object instance;

    public FixedSupplier(Object obj) {
        this.instance = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FixedSupplier)) {
            return false;
        }
        Object own = this.instance;
        Object other = ((FixedSupplier) obj).instance;
        return own == other || (own != null && own.equals(other));
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the object's hash, or 31 for null, which
        // matches equals.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override // unnamed.ObjectSupplier
    public final Object get() {
        return this.instance;
    }

    @Override
    public final String toString() {
        return StringJoin.concat("Suppliers.ofInstance(", String.valueOf(this.instance), ")");
    }
}
