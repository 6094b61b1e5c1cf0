/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO;

/** kotlin.Unit */
public final class o00oO0o {
    public static final o00oO0o OooO00o = new o00oO0o();
}
