// Stand-in for the Mapbox Maps SDK's expression DSL (not served here): interpolate and color build Expression trees.
package com.mapbox.maps.extension.style.expressions.dsl.generated

import android.graphics.Color
import com.mapbox.maps.extension.style.expressions.generated.Expression

fun interpolate(block: Expression.InterpolatorBuilder.() -> Unit): Expression =
    Expression.InterpolatorBuilder().apply(block).build()

/** ["rgba", red, green, blue, alpha] from an ARGB colour int; alpha runs 0..1. */
fun color(intColor: Int): Expression =
    Expression.ExpressionBuilder("rgba")
        .literal(Color.red(intColor).toLong())
        .literal(Color.green(intColor).toLong())
        .literal(Color.blue(intColor).toLong())
        .literal(Color.alpha(intColor) / 255.0)
        .build()
