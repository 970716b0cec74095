// Stand-in for the Mapbox Maps SDK's Expected (not served here): a value or an error.
package com.mapbox.bindgen

class Expected<E, V>(error: E?, value: V?)
