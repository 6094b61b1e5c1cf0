/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO.o000000O;

import kotlin.random.Random;

/** kotlin.random.Random; OooO0o0 is Random.Default. */
public final class OooO0OO {
    public static final OooO0OO OooO0o0 = new OooO0OO();

    public int OooO0oo(int until) { return Random.Default.nextInt(until); }
}
