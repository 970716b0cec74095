/*
 * Chooses how far a position may stray before rerouting. It finds the current step's intersection
 * nearest to the snapped point, and it halves the configured rerouting distance when that
 * intersection lies within the maneuver zone radius.
 */
package unnamed;

import com.mapbox.api.directions.v5.models.StepIntersection;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OffRouteDetector {
    public static final OffRouteDetector INSTANCE = new OffRouteDetector();

    private OffRouteDetector() {
    }

    public final double getOffRouteThreshold(Point snappedPoint, RouteProgress routeProgress, NavigationOptions options) {
        Intrinsics.checkNotNullParameter(snappedPoint, "snappedPoint");
        Intrinsics.checkNotNullParameter(routeProgress, "routeProgress");
        Intrinsics.checkNotNullParameter(options, "options");
        // Collects each intersection location in step order, failing with NullPointerException on
        // a null location.
        List<Point> points = new ArrayList<>();
        Iterator it = routeProgress.getCurrentLeg().getCurrentStep().getIntersections().iterator();
        while (it.hasNext()) {
            Point point = ((StepIntersection) it.next()).location();
            Intrinsics.checkNotNullExpressionValue(point, "location(...)");
            points.add(point);
        }
        Point nearestPoint = PointUtils.nearestPoint(snappedPoint, points);
        Intrinsics.checkNotNullExpressionValue(nearestPoint, "nearestPoint(...)");
        if (Intrinsics.areEqual(nearestPoint, snappedPoint)) {
            return options.getDistanceBeforeRerouting();
        }
        // With the builder defaults of 50 and 40, a nearest intersection 30 m away gives 25 and
        // one 60 m away gives 50; an exact match has already returned the full 50 above.
        return MeasurementUtils.distance(snappedPoint, nearestPoint, "meters") <= options.getManeuverZoneRadius() ? options.getDistanceBeforeRerouting() / 2 : options.getDistanceBeforeRerouting();
    }
}
