/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO.o00000O;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt */
public final class OooOO0O_2 {
    public static boolean OooOOO0(CharSequence text) { return StringsKt.isBlank(text); }

    public static Integer OooO0o(String text) { return StringsKt.toIntOrNull(text); }
}
