// Stand-in for androidx's BackStackRecord (obfuscated b.m.a.a_2): the transaction a FragmentManager begins.
package b.m.a;

/** A transaction on manager. */
public class a_2 extends s {
    public a_2(k manager) {
        super(manager);
    }
}
