/*
 * Value pair of a scope and a scope test, usable as a key in hashed maps and sets: two pairs are
 * equal when both parts match, and the hash combines the same two parts.
 */
package solsavo.viewer.jgrdi;

import java.util.Objects;

import unnamed.HashUtil;

/**
 * A scope paired with a scope test.
 */
public class ScopeAndTest {

    private final Scope scope;
    private final ScopeTest test;

    public ScopeAndTest(final Scope scope, final ScopeTest test) {
        this.scope = scope;
        this.test = test;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ScopeAndTest)) {
            return false;
        }
        ScopeAndTest other2 = (ScopeAndTest)other;
        return HashUtil.equalsPairs(new Object[]{scope, other2.scope,
                test, other2.test});
    }

    @Override
    public int hashCode() {
        return Objects.hash(scope, test);
    }
}
