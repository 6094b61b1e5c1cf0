/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO.o000000o;

import kotlin.ranges.RangesKt;

/** kotlin.ranges.RangesKt */
public final class OooOo {
    public static int OooO0o(int value, int min, int max) { return RangesKt.coerceIn(value, min, max); }
}
