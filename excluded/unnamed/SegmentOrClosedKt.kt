/*
 * Extensions on untyped values: requireSegment and isClosed compare the value to a shared closed
 * sentinel, and uncheckedCast returns its receiver unchanged.
 */
package unnamed

fun <S : Segment<S>> Any?.uncheckedCast(): Any? = this

fun Any?.requireSegment(): Segment<*> =
    if (this === SegmentSentinels.closedSentinel) {
        error("Does not contain segment")
    } else {
        this as Segment<*>
    }

fun Any?.isClosed(): Boolean =
    this === SegmentSentinels.closedSentinel
