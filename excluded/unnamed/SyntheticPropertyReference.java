/*
 * Property reference that also carries a synthetic flag taken from the constructor's flags. When
 * that flag is set, compute returns the reference itself, getReflected throws, and toString prints
 * a plain fallback description. Otherwise all three defer to the superclass. Equality compares
 * owner, name, signature and bound receiver, and for other property types it defers to the
 * computed reflection object.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class SyntheticPropertyReference extends PropertyReferenceBase implements KPropertyType {
    private final boolean synthetic;

    @Override
    public KCallableType compute() {
        // A synthetic reference returns itself and never reaches the superclass lookup.
        return synthetic ? this : super.compute();
    }

    @Override
    protected KPropertyType getReflected() {
        if (synthetic) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
        }
        return (KPropertyType) super.getReflected();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof SyntheticPropertyReference) {
            PropertyReferenceBase otherMember = (SyntheticPropertyReference) other;
            return getOwner().equals(otherMember.getOwner()) && getName().equals(otherMember.getName()) && getSignature().equals(otherMember.getSignature()) && Intrinsics.areEqual(getBoundReceiver(), otherMember.getBoundReceiver());
        }
        if (other instanceof KPropertyType) {
            // Any other property type is compared against the computed form, so a non-synthetic
            // reference can equal the resolved property object.
            return other.equals(compute());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The bound receiver is left out of the hash, so references that differ only by receiver
        // are unequal but may share a hash code.
        return (((getOwner().hashCode() * 31) + getName().hashCode()) * 31) + getSignature().hashCode();
    }

    public String toString() {
        KCallableType reflected = compute();
        // compute returns this only for a synthetic reference, so only those print the fallback
        // text.
        if (reflected != this) {
            return reflected.toString();
        }
        return "property " + getName() + " (Kotlin reflection is not available)";
    }

    public SyntheticPropertyReference() {
        // The no-argument constructor always leaves synthetic false.
        this.synthetic = false;
    }

    public SyntheticPropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        // Flag bit 1 becomes the superclass's boolean argument and bit 2 sets synthetic; for
        // example, flags 3 sets both and flags 2 sets only synthetic.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.synthetic = (flags & 2) == 2;
    }
}
