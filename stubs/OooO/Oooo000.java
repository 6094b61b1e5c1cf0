/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO;

/** kotlin.Result: its boxed form is the value itself (or createFailure's failure). */
public final class Oooo000 {
    public static final OooO00o OooO0o0 = new OooO00o();

    public static Object OooO0OO(Object value) { return value; }

    /** Result.Companion */
    public static final class OooO00o {
    }
}
