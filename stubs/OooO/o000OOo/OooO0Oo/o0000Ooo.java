/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO.o000OOo.OooO0Oo;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics */
public final class o0000Ooo {
    public static void OooO0o0(Object value, String name) { Intrinsics.checkNotNullParameter(value, name); }

    public static boolean OooO00o(Object first, Object second) { return Intrinsics.areEqual(first, second); }
}
