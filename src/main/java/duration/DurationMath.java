package duration;

public final class DurationMath {

    /**
     * Multiplies by 1,000,000. The product overflows silently beyond roughly 9.2e12 ms.
     */
    public static final long scaleMillisToNanos(long millis) {
        return millis * 1000000;
    }


    public static final long durationFromUnit(long value) {
        return packWithUnitFlag(value);
    }

    public static final long durationFromRaw(long value, int unitScale) {
        return packWithFlag(value, unitScale);
    }

    // Shifts the value left by one bit and stores the flag in the lowest bit.
    private static final long packWithUnitFlag(long value) {
        return PackedDuration.create((value << 1) + 1);
    }

    /**
     * Same packing with the caller's flag, e.g. value 5 with flag 0 gives 10, with flag 1 gives
     * 11.
     */
    private static final long packWithFlag(long value, int flag) {
        return PackedDuration.create((value << 1) + flag);
    }
}
