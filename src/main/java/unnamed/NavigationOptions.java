/*
 * An immutable set of navigation tuning values, normally created through its Builder, which starts
 * from defaults and lets callers override each value before build(). Other code reads these
 * values; for example, OffRouteDetector uses distanceBeforeRerouting and maneuverZoneRadius, and
 * getLocationFilterConfig derives a filter configuration from the accuracy threshold. equals,
 * hashCode and toString cover all six fields.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationOptions {
    private final double deadReckoningTimeInterval;
    private final boolean enableOffRouteDetection;
    /**
     * The full threshold that OffRouteDetector returns, halved near intersections; the default is
     * 50.
     */
    private final double distanceBeforeRerouting;
    /**
     * Passed unchanged into LocationFilterConfig by getLocationFilterConfig; the default is 30.
     */
    private final int locationAccuracyThresholdInMeters;
    /**
     * The distance from the nearest intersection, which OffRouteDetector measures in meters,
     * within which the rerouting threshold is halved; the default is 40.
     */
    private final double maneuverZoneRadius;
    private final double maxTurnCompletionOffset;

    /**
     * Delegates to the private constructor and ignores the marker argument; build() passes null
     * for it.
     */
    public NavigationOptions(double maxTurnCompletionOffset, double maneuverZoneRadius, double deadReckoningTimeInterval, boolean enableOffRouteDetection, double distanceBeforeRerouting, int locationAccuracyThresholdInMeters, DefaultConstructorMarker defaultConstructorMarker) {
        this(maxTurnCompletionOffset, maneuverZoneRadius, deadReckoningTimeInterval, enableOffRouteDetection, distanceBeforeRerouting, locationAccuracyThresholdInMeters);
    }

    public final double getDeadReckoningTimeInterval() {
        return this.deadReckoningTimeInterval;
    }

    public final double getDistanceBeforeRerouting() {
        return this.distanceBeforeRerouting;
    }

    public final boolean isEnableOffRouteDetection() {
        return this.enableOffRouteDetection;
    }

    public final int getLocationAccuracyThresholdInMeters() {
        return this.locationAccuracyThresholdInMeters;
    }

    public final double getManeuverZoneRadius() {
        return this.maneuverZoneRadius;
    }

    public final double getMaxTurnCompletionOffset() {
        return this.maxTurnCompletionOffset;
    }

    /**
     * The location filter's settings, from the accuracy threshold.
     */
    public final LocationFilterConfig getLocationFilterConfig() {
        // Builds a new config on every call, so callers do not share one instance.
        return new LocationFilterConfig(this.locationAccuracyThresholdInMeters);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NavigationOptions)) {
            return false;
        }
        NavigationOptions navigationOptions = (NavigationOptions) o;
        // Every field takes part, so options that differ in any single value are unequal.
        return this.maxTurnCompletionOffset == navigationOptions.maxTurnCompletionOffset && this.maneuverZoneRadius == navigationOptions.maneuverZoneRadius && this.deadReckoningTimeInterval == navigationOptions.deadReckoningTimeInterval && this.enableOffRouteDetection == navigationOptions.enableOffRouteDetection && this.distanceBeforeRerouting == navigationOptions.distanceBeforeRerouting && this.locationAccuracyThresholdInMeters == navigationOptions.locationAccuracyThresholdInMeters;
    }

    @Override
    public int hashCode() {
        // Each double is hashed as the XOR of the high and low halves of its bit pattern, the
        // boolean as 1231 or 1237, and the int as itself. The first field's hash is XORed with
        // 1000003, and each later step multiplies by 1000003 and XORs in the next field, in
        // constructor order.
        return ((((((((((((int) (Double.doubleToLongBits(this.maxTurnCompletionOffset) ^ (Double.doubleToLongBits(this.maxTurnCompletionOffset) >>> 32))) ^ 1000003) * 1000003) ^ ((int) (Double.doubleToLongBits(this.maneuverZoneRadius) ^ (Double.doubleToLongBits(this.maneuverZoneRadius) >>> 32)))) * 1000003) ^ ((int) (Double.doubleToLongBits(this.deadReckoningTimeInterval) ^ (Double.doubleToLongBits(this.deadReckoningTimeInterval) >>> 32)))) * 1000003) ^ (this.enableOffRouteDetection ? 1231 : 1237)) * 1000003) ^ ((int) (Double.doubleToLongBits(this.distanceBeforeRerouting) ^ (Double.doubleToLongBits(this.distanceBeforeRerouting) >>> 32)))) * 1000003) ^ this.locationAccuracyThresholdInMeters;
    }

    @Override
    public String toString() {
        return "RideNavigationOptions{maxTurnCompletionOffset=" + this.maxTurnCompletionOffset + ", maneuverZoneRadius=" + this.maneuverZoneRadius + ", deadReckoningTimeInterval=" + this.deadReckoningTimeInterval + ", enableOffRouteDetection=" + this.enableOffRouteDetection + ", distanceBeforeRerouting=" + this.distanceBeforeRerouting + ", locationAccuracyThresholdInMeters=" + this.locationAccuracyThresholdInMeters + "}";
    }

    public static final class Builder {
        /**
         * Boxed so that an unset property is null, which build() reports by name.
         */
        private Double deadReckoningTimeInterval;
        private Boolean enableOffRouteDetection;
        private Double distanceBeforeRerouting;
        private Integer locationAccuracyThresholdInMeters;
        private Double maneuverZoneRadius;
        private Double maxTurnCompletionOffset;

        public Builder() {
            // Seeds all six properties, so a fresh builder can build without any setter call:
            // offset 30, zone radius 40, interval 1.0, detection on, rerouting distance 50 and
            // accuracy 30 m.
            setMaxTurnCompletionOffset(30.0d).setManeuverZoneRadius(40.0d).setDeadReckoningTimeInterval(1.0d).setEnableOffRouteDetection(true).setDistanceBeforeRerouting(50.0d).setLocationAccuracyThresholdInMeters(30);
        }

        /**
         * Setters return this so calls can chain, as in the constructor; none of them checks range
         * or sign.
         */
        public final Builder setMaxTurnCompletionOffset(double value) {
            this.maxTurnCompletionOffset = Double.valueOf(value);
            return this;
        }

        public final Builder setManeuverZoneRadius(double value) {
            this.maneuverZoneRadius = Double.valueOf(value);
            return this;
        }

        public final Builder setDeadReckoningTimeInterval(double value) {
            this.deadReckoningTimeInterval = Double.valueOf(value);
            return this;
        }

        public final Builder setEnableOffRouteDetection(boolean value) {
            this.enableOffRouteDetection = Boolean.valueOf(value);
            return this;
        }

        public final Builder setDistanceBeforeRerouting(double value) {
            this.distanceBeforeRerouting = Double.valueOf(value);
            return this;
        }

        public final Builder setLocationAccuracyThresholdInMeters(int value) {
            this.locationAccuracyThresholdInMeters = Integer.valueOf(value);
            return this;
        }

        public final NavigationOptions build() {
            // Collects the name of every null property, each with a leading space, so all gaps are
            // reported together, e.g. "Missing required properties: maneuverZoneRadius
            // distanceBeforeRerouting".
            StringBuilder sb = new StringBuilder();
            if (this.maxTurnCompletionOffset == null) {
                sb.append(" maxTurnCompletionOffset");
            }
            if (this.maneuverZoneRadius == null) {
                sb.append(" maneuverZoneRadius");
            }
            if (this.deadReckoningTimeInterval == null) {
                sb.append(" deadReckoningTimeInterval");
            }
            if (this.enableOffRouteDetection == null) {
                sb.append(" enableOffRouteDetection");
            }
            if (this.distanceBeforeRerouting == null) {
                sb.append(" distanceBeforeRerouting");
            }
            if (this.locationAccuracyThresholdInMeters == null) {
                sb.append(" locationAccuracyThresholdInMeters");
            }
            if (sb.length() > 0) {
                throw new IllegalStateException("Missing required properties:" + sb);
            }
            // After the check above every property is non-null, so these unboxings cannot fail;
            // they feed the constructor in its parameter order.
            Double maxTurn = this.maxTurnCompletionOffset;
            Intrinsics.checkNotNull(maxTurn);
            double maxTurnValue = maxTurn.doubleValue();
            Double maneuverZone = this.maneuverZoneRadius;
            Intrinsics.checkNotNull(maneuverZone);
            double maneuverZoneValue = maneuverZone.doubleValue();
            Double deadReckoning = this.deadReckoningTimeInterval;
            Intrinsics.checkNotNull(deadReckoning);
            double deadReckoningValue = deadReckoning.doubleValue();
            Boolean offRouteDetection = this.enableOffRouteDetection;
            Intrinsics.checkNotNull(offRouteDetection);
            boolean offRouteDetectionValue = offRouteDetection.booleanValue();
            Double distance = this.distanceBeforeRerouting;
            Intrinsics.checkNotNull(distance);
            double distanceValue = distance.doubleValue();
            Integer accuracy = this.locationAccuracyThresholdInMeters;
            Intrinsics.checkNotNull(accuracy);
            int accuracyValue = accuracy.intValue();
            return new NavigationOptions(maxTurnValue, maneuverZoneValue, deadReckoningValue, offRouteDetectionValue, distanceValue, accuracyValue, null);
        }
    }

    /**
     * Stores the values as given; the Builder is the path that supplies defaults and checks that
     * each value is present.
     */
    private NavigationOptions(double maxTurnCompletionOffset, double maneuverZoneRadius, double deadReckoningTimeInterval, boolean enableOffRouteDetection, double distanceBeforeRerouting, int locationAccuracyThresholdInMeters) {
        this.maxTurnCompletionOffset = maxTurnCompletionOffset;
        this.maneuverZoneRadius = maneuverZoneRadius;
        this.deadReckoningTimeInterval = deadReckoningTimeInterval;
        this.enableOffRouteDetection = enableOffRouteDetection;
        this.distanceBeforeRerouting = distanceBeforeRerouting;
        this.locationAccuracyThresholdInMeters = locationAccuracyThresholdInMeters;
    }
}
