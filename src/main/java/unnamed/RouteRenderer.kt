/*
 * Draws a navigation route on a Mapbox map: a polyline for the route, a wider shield line under
 * it, and marker icons at the origin, at intermediate stops and at the destination. The
 * constructor finds or creates two GeoJSON sources and three layers in the map's current style,
 * and inserts the layers under one reference layer. drawRoute decodes the route geometry into the
 * line source, then builds the marker features from the route's legs into the waypoint source.
 * Lifecycle callbacks control whether visibility changes are applied and clear both sources on
 * destroy. Line widths are zoom-interpolated expressions assembled by the companion's helper
 * functions.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.cysalor.navigation.navigation.StarTaxiNavigation
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxLifecycleObserver
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.color
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import ro.ixnenia.android.startaxi.taximetrist.R

/**
 * Holds the style, both sources and the three layers for its whole lifetime. The map style must
 * already be loaded when it is constructed, because the style is read once with a non-null
 * assertion.
 */
@SuppressLint("IncorrectNumberOfArgumentsInExpression")
class RouteRenderer @JvmOverloads constructor(mapView: MapView, navigation: StarTaxiNavigation, belowLayer: String = "") :
    MapboxLifecycleObserver {
    /**
     * Layers in the order they were created (shield, route, waypoint), kept so setLayersVisible
     * can change all three together.
     */
    private val layers: ArrayList<Layer> = ArrayList()
    /**
     * Id of the style layer the route layers are placed directly under; it is fixed once the
     * constructor has run.
     */
    private var belowLayerId: String = ""
    /**
     * Captured once, so if the map later loads a new style this renderer keeps changing the old
     * style object.
     */
    private val style: Style = mapView.getMapboxMap().style!!
    private val routeColor: Int = ContextCompat.getColor(mapView.context, R.color.navigationRoute)
    private val shieldColor: Int = ContextCompat.getColor(mapView.context, R.color.navigationRouteShield)
    /**
     * Multiplier for every scaled width stop in both line-width expressions; at 1.0 the stop
     * widths are the bare factors, for example 6 at zoom 13.
     */
    private val widthScale: Double = 1.0
    private val originMarker: Drawable = ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_origin)!!
    private val destinationMarker: Drawable = ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_destination)!!
    /**
     * Nine copies of the waypoint icon; getOrCreateWaypointLayer registers them as style images
     * for marker indices 0 through 8.
     */
    private val alternateMarkerNames: Array<Drawable> = arrayOf(
        ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_waypoint)!!,
        ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_waypoint)!!,
        ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_waypoint)!!,
        ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_waypoint)!!,
        ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_waypoint)!!,
        ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_waypoint)!!,
        ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_waypoint)!!,
        ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_waypoint)!!,
        ContextCompat.getDrawable(mapView.context, R.drawable.ic_route_waypoint)!!,
    )
    /**
     * The route currently shown, or null after any reset; updateWaypointSource reads it to build
     * the markers.
     */
    private var currentRoute: DirectionsRoute? = null
    /**
     * Set by onStart and cleared by onStop; while false, setLayersVisible does nothing.
     */
    private val started: AtomicBoolean = AtomicBoolean(false)
    /**
     * Both sources are lateinit because the init block assigns them either from the style or by
     * building new ones.
     */
    private lateinit var wayPointSource: GeoJsonSource
    private lateinit var routeLineSource: GeoJsonSource

    /**
     * The order matters: the below-layer id must be fixed before addLayers uses it, and both
     * sources must exist before the layers that read them are added.
     */
    init {
        belowLayerId = belowLayer
        // With the default empty argument this takes the topmost layer of the style, so the route
        // draws under it.
        ensureBelowLayerId()
        // Reusing a source that already exists lets a second renderer on the same style share it
        // instead of failing to add a duplicate id. The cast throws if a non-GeoJSON source has
        // this id.
        val existingWaypointSource = style.getSource("star-taxi-navigation-waypoint-source")
        if (existingWaypointSource != null) {
            wayPointSource = existingWaypointSource as GeoJsonSource
        } else {
            // A new source starts as an empty FeatureCollection; tiles are built up to zoom 16 and
            // overzoomed above that.
            wayPointSource = GeoJsonSource.Builder("star-taxi-navigation-waypoint-source").maxzoom(16L)
                .data("{\"type\": \"FeatureCollection\", \"features\": []}").build()
            wayPointSource.bindTo(style)
        }
        val existingRouteLineSource = style.getSource("star-taxi-navigation-route-source")
        if (existingRouteLineSource != null) {
            routeLineSource = existingRouteLineSource as GeoJsonSource
        } else {
            routeLineSource = GeoJsonSource.Builder("star-taxi-navigation-route-source").maxzoom(16L)
                .data("{\"type\": \"FeatureCollection\", \"features\": []}").build()
            routeLineSource.bindTo(style)
        }
        // Layers are added only once the sources are bound, because each layer names its source by
        // id.
        addLayers()
    }

    /**
     * Clears the old route and both sources first, so a new route never leaves markers from the
     * previous one. currentRoute must be set before drawRouteLine, which builds the markers from
     * it.
     */
    fun drawRoute(route: DirectionsRoute) {
        resetSources()
        currentRoute = route
        drawRouteLine(route)
    }

    /**
     * Clears currentRoute and empties both sources; the layers stay in the style with nothing to
     * draw.
     */
    fun clearRoute() = resetSources()

    fun getRoute(): DirectionsRoute? = currentRoute

    /**
     * Sets visibility on the stored layer objects, which is only possible between onStart and
     * onStop. A call made while stopped is dropped rather than queued.
     */
    fun setLayersVisible(visible: Boolean) {
        if (!started.get()) return
        val it = layers.iterator()

        while (it.hasNext()) {
            val layer = it.next()
            if (layer != null) {
                layer.visibility(if (visible) Visibility.VISIBLE else Visibility.NONE)
            }
        }
    }

    /**
     * Empties the sources but leaves the layers, sources and images in the style.
     */
    override fun onDestroy() {
        resetSources()
    }

    /**
     * Only clears the flag; nothing on the map changes.
     */
    override fun onStop() {
        started.set(false);
    }

    override fun onStart() {
        started.set(true)
    }

    override fun onLowMemory() {
    }

    // One marker at the route origin, then one at the end of every leg.
    private fun createWaypointCollection(route: DirectionsRoute): FeatureCollection {
        val features = ArrayList<Feature>()
        var currentIndex = 0;
        // Used to tell the final leg apart from the intermediate ones. The non-null assertion
        // throws when the route has no legs, before the null check below is reached.
        val lastIndex = route.legs()!!.lastIndex;
        val legs = route.legs()
        if (legs != null) {
            val iterator = legs.iterator()
            while (iterator.hasNext()) {
                val leg = iterator.next()
                // A leg's last step ends where that leg ends, so its maneuver location is where
                // the marker for the next stop goes. This throws if a leg has no steps.
                val lastStep = leg.steps()!!.last()
                // Example with three legs: origin at leg 0's first step, waypoint-marker-0 at the
                // end of leg 0, waypoint-marker-1 at the end of leg 1, and destination at the end
                // of leg 2. A single-leg route gives only origin and destination.
                if (currentIndex == 0) {
                    features.add(
                        createMarkerFeature(
                            leg.steps()!!.first(),
                            "star-taxi-navigation-origin-marker"
                        )
                    )
                }
                // The final leg always gets the destination marker instead of a numbered one, so
                // numbered keys run from 0 to legs minus 2.
                if (currentIndex == lastIndex) {
                    features.add(
                        createMarkerFeature(
                            lastStep,
                            "star-taxi-navigation-destination-marker"
                        )
                    )
                } else {
                    // The key is the style image id that the waypoint layer looks up. Locale.US
                    // keeps the digits ASCII whatever the device locale.
                    val markerKey = String.format(
                        Locale.US,
                        "star-taxi-navigation-waypoint-marker-%d",
                        currentIndex
                    )
                    features.add(createMarkerFeature(lastStep, markerKey))
                }
                currentIndex++
            }
        }
        // An empty list of legs gives an empty collection, so no markers are shown.
        return FeatureCollection.fromFeatures(features)
    }

    /**
     * Empties both sources at once, so the line and the markers disappear together.
     */
    private fun resetSources() {
        clearCurrentRoute()
        clearSource(this.wayPointSource)
        clearSource(this.routeLineSource)
    }

    private fun clearCurrentRoute() {
        currentRoute = null
    }

    private fun setRouteLineData(route: FeatureCollection) {
        routeLineSource.featureCollection(route)
    }

    /**
     * When no route is set the waypoint source is left as it is; resetSources has already emptied
     * it by then.
     */
    private fun updateWaypointSource() {
        val currentRoute = currentRoute
        if (currentRoute != null) {
            wayPointSource.featureCollection(createWaypointCollection(currentRoute))
        }
    }

    /**
     * The markerKey property is what the waypoint layer's icon-image expression reads to pick a
     * style image.
     */
    private fun createMarkerFeature(waypointLeg: LegStep?, markerKey: String): Feature {
        // Uses the maneuver point, which is where a step starts.
        val feature = Feature.fromGeometry(waypointLeg!!.maneuver().location())
        feature.addStringProperty("markerKey", markerKey)
        return feature
    }

    /**
     * Runs only when the constructor received an empty id.
     */
    private fun ensureBelowLayerId() {
        if (belowLayerId.length == 0) {
            // styleLayers lists layers from bottom to top, so the last one is the topmost. This
            // throws if the style has no layers.
            belowLayerId = style.styleLayers.last().id
        }
    }

    private fun drawRouteLine(route: DirectionsRoute) {
        // Route geometry is decoded as an encoded polyline with precision 6, so it must have been
        // requested in that format.
        val directionsGeometry = LineString.fromPolyline(route.geometry()!!, 6)
        val routeFeatureCollection =
            FeatureCollection.fromFeature(Feature.fromGeometry(directionsGeometry))
        setRouteLineData(routeFeatureCollection)
        // This reads currentRoute, so drawRoute must assign it before calling drawRouteLine.
        updateWaypointSource()
    }

    /**
     * Each layer is inserted directly under belowLayerId, so every later one sits above the
     * earlier ones. The stacking from bottom to top is shield, route, then waypoints, which lets
     * the narrower route line draw over the shield and the markers draw over both.
     */
    private fun addLayers() {
        val outlineLayer = getOrCreateShieldLayer()
        addLayerIfMissing(outlineLayer, belowLayerId)
        layers.add(outlineLayer)
        val routeLayer = getOrCreateRouteLayer()
        addLayerIfMissing(routeLayer, belowLayerId)
        layers.add(routeLayer)
        val waypointLayer = getOrCreateWaypointLayer()
        addLayerIfMissing(waypointLayer, belowLayerId)
        layers.add(waypointLayer)
    }

    /**
     * Reuses a route line layer already in the style when it is a LineLayer. If the id holds
     * another layer type, it logs an error and builds a new layer object instead.
     */
    private fun getOrCreateRouteLayer(): LineLayer {
        if (style.styleLayerExists("star-taxi-navigation-route-layer")) {
            val layer = style.getLayer("star-taxi-navigation-route-layer")
            val existingLayer: LineLayer?
            if (layer is LineLayer) {
                existingLayer = layer
            } else {
                val sb = StringBuilder()
                sb.append("Given layerId = ")
                sb.append("star-taxi-navigation-route-layer")
                sb.append(" is not requested type in Layer")
                MapboxLogger.logE("Mbgl-LayerUtils", sb.toString())
                existingLayer = null
            }
            if (existingLayer != null) {
                return existingLayer
            }
        }
        // Round caps and joins keep the ends and bends of the line smooth at larger widths.
        return LineLayer("star-taxi-navigation-route-layer", "star-taxi-navigation-route-source")
            .lineCap(LineCap.ROUND)
            .lineJoin(LineJoin.ROUND)
            .lineWidth(
                interpolate(fun(interpolatorBuilder: Expression.InterpolatorBuilder) {
                    // The anonymous function is an extension receiver lambda, so this is the
                    // RouteRenderer; the width helpers read widthScale from it.
                    buildRouteWidthExpression(
                        this,
                        interpolatorBuilder
                    )
                } as Function1<Expression.InterpolatorBuilder, Unit>)
            )
            .lineColor(color(routeColor))
    }

    /**
     * Same lookup-or-create rule as the route layer. The shield reads the same route source, and
     * its widths are larger at each of the route layer's stops, so it shows as an outline.
     */
    private fun getOrCreateShieldLayer(): LineLayer {
        if (style.styleLayerExists("star-taxi-navigation-route-shield-layer")) {
            val layer = style.getLayer("star-taxi-navigation-route-shield-layer")
            val existingLayer: LineLayer?
            if (layer is LineLayer) {
                existingLayer = layer
            } else {
                val sb = StringBuilder()
                sb.append("Given layerId = ")
                sb.append("star-taxi-navigation-route-shield-layer")
                sb.append(" is not requested type in Layer")
                MapboxLogger.logE("Mbgl-LayerUtils", sb.toString())
                existingLayer = null
            }
            if (existingLayer != null) {
                return existingLayer
            }
        }
        return LineLayer("star-taxi-navigation-route-shield-layer", "star-taxi-navigation-route-source")
            .lineCap(LineCap.ROUND)
            .lineJoin(LineJoin.ROUND)
            .lineWidth(
                interpolate(fun(interpolatorBuilder: Expression.InterpolatorBuilder) {
                    buildShieldWidthExpression(this, interpolatorBuilder)
                } as Function1<Expression.InterpolatorBuilder, Unit>)
            )
            .lineColor(color(shieldColor))
    }

    /**
     * Style images are registered only when a new waypoint layer is built. Origin and destination
     * images are skipped if the style already has them.
     */
    @SuppressLint("IncorrectNumberOfArgumentsInExpression", "IllegalExpressionLiteralUsage")
    private fun getOrCreateWaypointLayer(): SymbolLayer {
        if (style.styleLayerExists("star-taxi-navigation-waypoint-layer")) {
            val layer = style.getLayer("star-taxi-navigation-waypoint-layer")
            val existingLayer: SymbolLayer?
            if (layer is SymbolLayer) {
                existingLayer = layer
            } else {
                val sb = StringBuilder()
                sb.append("Given layerId = ")
                sb.append("star-taxi-navigation-waypoint-layer")
                sb.append(" is not requested type in Layer")
                MapboxLogger.logE("Mbgl-LayerUtils", sb.toString())
                existingLayer = null
            }
            if (existingLayer != null) {
                return existingLayer
            }
        }
        if (!style.hasStyleImage("star-taxi-navigation-origin-marker")) {
            style.addImage("star-taxi-navigation-origin-marker", originMarker.toBitmap())
        }
        if (!style.hasStyleImage("star-taxi-navigation-destination-marker")) {
            style.addImage("star-taxi-navigation-destination-marker", destinationMarker.toBitmap())
        }
        // Numbered waypoint images are added every time without a presence check; an existing
        // image with the same id is replaced.
        for (i in alternateMarkerNames.indices) {
            val drawable = alternateMarkerNames[i]
            val imageId = String.format(
                Locale.US,
                "star-taxi-navigation-waypoint-marker-%d",
                i
            )
            style.addImage(imageId, drawable.toBitmap())
        }
        // The symbol layer shows one icon per feature in the waypoint source, chosen by the
        // feature's markerKey value.
        return SymbolLayer(
            "star-taxi-navigation-waypoint-layer",
            "star-taxi-navigation-waypoint-source"
        )
            .iconImage(Expression.Companion.get("markerKey"))
            .iconAnchor(IconAnchor.BOTTOM)
            .iconAllowOverlap(true)
            .iconIgnorePlacement(true)
    }

    /**
     * Replacing the data with an empty collection keeps the source bound, so drawRoute can refill
     * it later.
     */
    private fun clearSource(source: GeoJsonSource) {
        source.featureCollection(FeatureCollection.fromFeatures(arrayOf<Feature>()))
    }

    /**
     * Skips binding when the id is already in the style, which is the case for every layer reused
     * from the style.
     */
    private fun addLayerIfMissing(layer: Layer, layerId: String) {
        if (!style.styleLayerExists(layer.layerId)) {
            // LayerPosition takes above, below and index; only below is set, so the layer goes
            // directly under layerId.
            layer.bindTo(style, LayerPosition(null, layerId, null))
        }
    }

    companion object {
        /**
         * Builds an exponential zoom interpolation with six stops. Its widths at zoom 4, 10, 13,
         * 16, 19 and 22 are 3, 4, 6, 10, 14 and 18 times widthScale. Below zoom 4 the width stays
         * at the first stop and above 22 at the last.
         */
        private fun buildRouteWidthExpression(tq: RouteRenderer, builder: Expression.InterpolatorBuilder
        ) {
            // Base 1.5 makes the width grow faster near the top of each zoom interval than linear
            // interpolation would. Example: between zoom 10 (4) and 13 (6), at zoom 11.5 the
            // fraction is (1.5^1.5 - 1)/(1.5^3 - 1) = 0.837/2.375 ≈ 0.35, giving about 4.7.
            builder.exponential(fun(expressionBuilder: Expression.ExpressionBuilder) {
                routeWidthExponentialBase(
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            // The zoom input must come before the stops; each stop then gives an input zoom
            // followed by an output value.
            builder.zoom()
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                routeWidthAtZoom4(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                routeWidthAtZoom10(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                routeWidthAtZoom13(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                routeWidthAtZoom16(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                routeWidthAtZoom19(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                routeWidthAtZoom22(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun routeWidthExponentialBase(builder: Expression.ExpressionBuilder) {
            builder.literal(1.5)
        }

        /**
         * Each stop helper writes the zoom value first and then a product expression as the width
         * for that zoom.
         */
        private fun routeWidthAtZoom4(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(4L)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    routeWidthFactor3(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        /**
         * Emits the operands of the product: here 3 multiplied by widthScale.
         */
        private fun routeWidthFactor3(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(3L)
            builder.literal(tq.widthScale)
        }

        private fun routeWidthAtZoom10(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(10L)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    routeWidthFactor4(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun routeWidthFactor4(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(4L)
            builder.literal(tq.widthScale)
        }

        private fun routeWidthAtZoom13(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(13L)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    routeWidthFactor6(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun routeWidthFactor6(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(6L)
            builder.literal(tq.widthScale)
        }

        private fun routeWidthAtZoom16(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(16L)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    routeWidthFactor10(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun routeWidthFactor10(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(10L)
            builder.literal(tq.widthScale)
        }

        private fun routeWidthAtZoom19(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(19L)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    routeWidthFactor14(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun routeWidthFactor14(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(14L)
            builder.literal(tq.widthScale)
        }

        private fun routeWidthAtZoom22(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(22L)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    routeWidthFactor18(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun routeWidthFactor18(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(18L)
            builder.literal(tq.widthScale)
        }

        /**
         * Same structure as the route width, with shield stops at zoom 10, 14, 16.5, 19 and 22
         * giving 7, 10.5, 15.5, 24 and 29. Only the first stop is not multiplied by widthScale.
         */
        private fun buildShieldWidthExpression(tq: RouteRenderer, builder: Expression.InterpolatorBuilder
        ) {
            // Uses the same 1.5 base as the route line, so both lines grow at matching rates
            // within an interval.
            builder.exponential(fun(expressionBuilder: Expression.ExpressionBuilder) {
                shieldWidthExponentialBase(
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.zoom()
            // The first shield stop is at zoom 10, so at any lower zoom the shield stays 7 wide
            // while the route line narrows toward 3.
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                shieldWidthAtZoom10(
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                shieldWidthAtZoom14(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                shieldWidthAtZoom16_5(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                shieldWidthAtZoom19(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
            builder.stop(fun(expressionBuilder: Expression.ExpressionBuilder) {
                shieldWidthAtZoom22(
                    tq,
                    expressionBuilder
                )
            } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun shieldWidthExponentialBase(builder: Expression.ExpressionBuilder) {
            builder.literal(1.5)
        }

        /**
         * A constant 7 rather than a product, so widthScale does not affect the shield at or below
         * zoom 10.
         */
        private fun shieldWidthAtZoom10(builder: Expression.ExpressionBuilder) {
            builder.literal(10L)
            builder.literal(7L)
        }

        /**
         * Fractional stop values such as 10.5 and 16.5 are written as double literals; the others
         * as long literals.
         */
        private fun shieldWidthAtZoom14(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(14L)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    shieldWidthFactor10_5(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun shieldWidthFactor10_5(tq: RouteRenderer, builder: Expression.ExpressionBuilder
        ) {
            builder.literal(10.5)
            builder.literal(tq.widthScale)
        }

        /**
         * A stop at zoom 16.5 lies between the route line's stops at 16 and 19, so shield and
         * route widths are set at different zooms there.
         */
        private fun shieldWidthAtZoom16_5(tq: RouteRenderer, builder: Expression.ExpressionBuilder
        ) {
            builder.literal(16.5)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    shieldWidthFactor15_5(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun shieldWidthFactor15_5(tq: RouteRenderer, builder: Expression.ExpressionBuilder
        ) {
            builder.literal(15.5)
            builder.literal(tq.widthScale)
        }

        private fun shieldWidthAtZoom19(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(19L)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    shieldWidthFactor24(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        private fun shieldWidthFactor24(tq: RouteRenderer, builder: Expression.ExpressionBuilder
        ) {
            builder.literal(24L)
            builder.literal(tq.widthScale)
        }

        private fun shieldWidthAtZoom22(tq: RouteRenderer, builder: Expression.ExpressionBuilder) {
            builder.literal(22L)
            builder.product(
                fun(expressionBuilder: Expression.ExpressionBuilder) {
                    shieldWidthFactor29(
                        tq,
                        expressionBuilder
                    )
                } as Function1<Expression.ExpressionBuilder, Unit>)
        }

        /**
         * At the top stop the shield is 29 against the route line's 18, which leaves 5.5 units of
         * shield on each side at widthScale 1.0.
         */
        private fun shieldWidthFactor29(tq: RouteRenderer, builder: Expression.ExpressionBuilder
        ) {
            builder.literal(29L)
            builder.literal(tq.widthScale)
        }
    }
}
