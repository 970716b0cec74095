/*
 * A constraint controller that treats work as blocked when the tracked boolean is false, by
 * inverting the tracker's value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NegatedConstraintController extends ConstraintController {
    public NegatedConstraintController(ConstraintTracker constraintTracker) {
        super(constraintTracker);
        Intrinsics.checkNotNullParameter(constraintTracker, "tracker");
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.requiresCondition();
    }

    @Override
    public boolean isConstrained(Object obj) {
        // E.g. a tracker value of true gives false, meaning not constrained; a non-Boolean value
        // throws ClassCastException.
        return invert(((Boolean) obj).booleanValue());
    }

    public boolean invert(boolean value) {
        return !value;
    }
}
