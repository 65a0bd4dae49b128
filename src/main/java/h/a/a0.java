/*
 * Immutable holder of nine boolean flags and a k0 value B. Ordering, equality and hashing are
 * defined over eight of the flags plus B, and t takes no part in any of them. compareTo and equals
 * test the same fields, so they agree, and hashCode reads only those fields, so equal objects hash
 * alike.
 */
package h.a;

import java.io.Serializable;

public class a0 implements Cloneable, Comparable<Object>, Serializable {
    public final k0 B;
    public final boolean s;
    public final boolean t;
    public final boolean v;
    public final boolean u;
    public final boolean w;
    public final boolean x;
    public final boolean y;
    public final boolean A;
    public final boolean z;

    public a0(k0 B, boolean s, boolean t, boolean v, boolean u, boolean w,
              boolean x, boolean y, boolean A, boolean z) {
        this.s = s;
        this.t = t;
        this.v = v;
        this.u = u;
        this.w = w;
        this.x = x;
        this.y = y;
        this.A = A;
        this.z = z;
        this.B = B;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same B; the catch branch returns
     * null.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public int compareTo(Object other) {
        // A non-a0 argument throws ClassCastException. Boolean.compare ranks false before true, so
        // the first flag that differs, taken in the order s, v, u, w, x, y, A, z, decides the
        // result, and B breaks any remaining tie.
        a0 flags = (a0) other;

        int cmp = Boolean.compare(this.s, flags.s);
        if (cmp != 0) return cmp;

        cmp = Boolean.compare(this.v, flags.v);
        if (cmp != 0) return cmp;

        cmp = Boolean.compare(this.u, flags.u);
        if (cmp != 0) return cmp;

        cmp = Boolean.compare(this.w, flags.w);
        if (cmp != 0) return cmp;

        cmp = Boolean.compare(this.x, flags.x);
        if (cmp != 0) return cmp;

        cmp = Boolean.compare(this.y, flags.y);
        if (cmp != 0) return cmp;

        cmp = Boolean.compare(this.A, flags.A);
        if (cmp != 0) return cmp;

        cmp = Boolean.compare(this.z, flags.z);
        if (cmp != 0) return cmp;

        return this.B.compareTo(flags.B);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof a0)) {
            return false;
        }

        a0 flags = (a0) obj;

        return this.s == flags.s &&
                this.v == flags.v &&
                this.u == flags.u &&
                this.w == flags.w &&
                this.x == flags.x &&
                this.y == flags.y &&
                this.A == flags.A &&
                this.z == flags.z &&
                this.B.equals(flags.B);
    }

    @Override
    public int hashCode() {
        // For example, with s and y true and x false, B is skipped and the result is 0x20000000 |
        // 0x40000000 = 0x60000000.
        int result = 0;
        if (this.x) {
            result = this.B.hashCode();
        }
        if (this.s) result |= 0x20000000;

        if (this.x && (this.v || this.u)) {
            result |= 0x80000000;
        }

        if (this.y || this.z || this.A) {
            result |= 0x40000000;
        }

        return result;
    }
}
