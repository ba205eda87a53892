package duration;

/**
 * Stands in for the inline-class constructor of Kotlin's kotlin.time.Duration
 * (kotlin-stdlib's Duration.constructor-impl, whose name Java cannot call): a Duration is its
 * packed raw long (value shifted left by one, unit flag in the lowest bit), taken as it is.
 */
final class PackedDuration {

    static long create(long rawValue) {
        return rawValue;
    }
}
