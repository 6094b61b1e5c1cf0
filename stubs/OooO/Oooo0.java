/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO;

/** kotlin.ResultKt */
public final class Oooo0 {
    public static Object OooO00o(Throwable exception) { return kotlin.ResultKt.createFailure(exception); }
}
