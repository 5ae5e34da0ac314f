/* Stand-in for the obfuscated animator library's AnimatorSet (com.a.a.d): hands on to android.animation.AnimatorSet. */
package com.a.a;

import android.animation.AnimatorSet;

public class d extends a {

    public d() {
        super(new AnimatorSet());
    }

    /** play(): the returned builder adds with() and after() relations. */
    public Builder a(a child) {
        return new Builder(((AnimatorSet) animator).play(child.animator));
    }

    /** setDuration() */
    public d b(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** AnimatorSet.Builder */
    public static final class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        /** with() */
        public Builder a(a other) {
            builder.with(other.animator);
            return this;
        }

        /** after() */
        public Builder b(a other) {
            builder.after(other.animator);
            return this;
        }
    }
}
