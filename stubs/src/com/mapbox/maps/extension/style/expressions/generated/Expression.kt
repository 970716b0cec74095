// Stand-in for the Mapbox Maps SDK's style Expression (not served here): a tree of an operator and its arguments.
package com.mapbox.maps.extension.style.expressions.generated

/** An operator with its arguments, or a literal (operator "literal" with a value). */
class Expression internal constructor(
    val operator: String,
    val arguments: List<Expression> = emptyList(),
    val value: Any? = null,
) {
    /** Collects the arguments of one operator. */
    open class ExpressionBuilder(val operator: String) {
        protected val arguments = ArrayList<Expression>()

        fun literal(value: Double) = apply { arguments.add(Expression("literal", value = value)) }

        fun literal(value: Long) = apply { arguments.add(Expression("literal", value = value)) }

        fun product(block: ExpressionBuilder.() -> Unit) = apply {
            arguments.add(ExpressionBuilder("*").apply(block).build())
        }

        fun build(): Expression = Expression(operator, ArrayList(arguments))
    }

    /** Builds an "interpolate" expression: the interpolation type, the input, then the stops. */
    class InterpolatorBuilder : ExpressionBuilder("interpolate") {
        fun exponential(block: ExpressionBuilder.() -> Unit) = apply {
            arguments.add(ExpressionBuilder("exponential").apply(block).build())
        }

        fun zoom() = apply { arguments.add(Expression("zoom")) }

        /** A stop is its input and output value, added in that order. */
        fun stop(block: ExpressionBuilder.() -> Unit) = apply {
            arguments.addAll(ExpressionBuilder("stop").apply(block).build().arguments)
        }
    }

    companion object {
        /** ["get", key]: the feature property named key. */
        @JvmStatic
        fun get(key: String): Expression = Expression("get", listOf(Expression("literal", value = key)))
    }
}
