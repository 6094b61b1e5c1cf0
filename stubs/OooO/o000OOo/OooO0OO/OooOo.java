/* Stand-in for the app's repackaged copy of the Kotlin runtime (served under no registry by this name): each member hands on to kotlin-stdlib. */
package OooO.o000OOo.OooO0OO;

/** kotlin.jvm.functions.Function1 */
public interface OooOo<P, R> extends kotlin.jvm.functions.Function1<P, R> {
}
