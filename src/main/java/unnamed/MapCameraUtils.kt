/*
 * Thin wrappers over the Mapbox camera of one MapView. Moves and bearing changes ease (animate) to
 * the new value, while pitch, padding and zoom are set at once with setCamera. Each call fills in
 * only its own option, so the other camera values stay as they are.
 */
package unnamed

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.animation.camera

/** The map screens' camera: follows the driver at street zoom, the puck in the lower third. */
object MapCameraUtils {
    private const val ZOOM = 16.0

    fun initialize(mapView: MapView) = applyZoom(mapView)

    fun moveTo(mapView: MapView, point: Point) =
        mapView.camera.easeTo(CameraOptions.Builder().center(point).build())

    fun setBearing(mapView: MapView, bearing: Double) =
        mapView.camera.easeTo(CameraOptions.Builder().bearing(bearing).build())

    fun setPitch(mapView: MapView, pitch: Double) =
        mapView.getMapboxMap().setCamera(CameraOptions.Builder().pitch(pitch).build())

    /**
     * Top padding of a third of the view height pushes the camera centre down; a 1200 px tall view
     * gets a 400 px inset. Before layout the height is 0, so no padding is applied.
     */
    fun applyPadding(mapView: MapView) = mapView.getMapboxMap().setCamera(
        CameraOptions.Builder().padding(EdgeInsets(mapView.height / 3.0, 0.0, 0.0, 0.0)).build()
    )

    fun applyZoom(mapView: MapView) = mapView.getMapboxMap().setCamera(CameraOptions.Builder().zoom(ZOOM).build())
}
