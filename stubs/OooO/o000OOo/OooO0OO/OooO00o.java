/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO.o000OOo.OooO0OO;

/** kotlin.jvm.functions.Function0 */
public interface OooO00o<R> extends kotlin.jvm.functions.Function0<R> {
}
