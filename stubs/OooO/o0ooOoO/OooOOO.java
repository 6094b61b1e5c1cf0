/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO.o0ooOoO;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt */
public final class OooOOO {
    @SafeVarargs
    public static <T> ArrayList<T> OooO0OO(T... elements) { return CollectionsKt.arrayListOf(elements); }

    public static <T> void OooOOOO(List<T> list) { CollectionsKt.reverse(list); }
}
