/*
 * Abstract k_2 subclass that adds version helpers and prefix checks. Most of its queries forward
 * to the e0 series returned by k(), which is a cast of the inherited field s. n stores the
 * inherited field t that l compares, so l returns false while t is null.
 */
package h.a;

import h.a.r0.b;
import h.a.r0.g_2;
import h.a.r0.s.c;
import h.a.t0.s0;

public abstract class b0 extends k_2 implements h0, b {

    public static int o(b0 thiz, b0 other) {
        return k_2.A.a(thiz, other);
    }

    /**
     * Returns 32 for IPV4 and 128 otherwise; w uses the same test to pick 4 or 8.
     */
    public static int q(b0.a ipVersion) {
        return ipVersion.g() ? 32 : 128;
    }

    public static int w(b0.a ipVersion) {
        return ipVersion.g() ? 4 : 8;
    }

    public enum a {
        IPV4, IPV6;

        public boolean g() {
            return this == IPV4;
        }

        public boolean h() {
            return this == IPV6;
        }

        @Override
        public String toString() {
            return g() ? "IPv4" : "IPv6";
        }
    }

    public static final c0 F = new c0.a();

    public y E;

    public b0(e0 section) {
        super(section);
    }

    @Override
    public int C0() {
        return f0.j1(D0());
    }

    @Override
    public b0.a D0() {
        return k().D0();
    }

    @Override
    public int L0() {
        return k().L0();
    }

    @Override
    public o_2 e0() {
        return e0_3();
    }

    @Override
    public boolean l(x other) {
        // True only for a j0 argument when t is non-null and t is either the same object as the
        // argument or equal to it in both its t and s fields.
        return t != null && (other instanceof j0)
                && (t == other || (((j0) t).t.equals(((j0) other).t) && ((j0) t).s == ((j0) other).s));
    }

    public void n(x source) {
        // A y is kept in E and wrapped in a new j0 built from this and E.v.B, a j0 becomes t
        // directly, and any other type changes nothing.
        if (source instanceof y) {
            this.E = (y) source;
            t = new j0(null, this, this.E.v.B);
        } else if (source instanceof j0) {
            t = (j0) source;
        }
    }

    public h.a.r0.u.m_2 u() {
        // Passes F() to l_2.n when c0() holds and either e0_3().h().h() holds or g0() is false. In
        // the rest of the c0() case it passes E(true).F(), and when c0() is false it passes this.
        if (c0()) {
            if (e0_3().h().h() || !g0()) {
                return h.a.r0.u.l_2.n(this, F());
            }
            return h.a.r0.u.l_2.n(this, E(true).F());
        }

        return h.a.r0.u.l_2.n(this, this);
    }

    @Override
    public String q0() {
        return k().q0();
    }

    public abstract i0 A(b0 other);

    public abstract b0 F();

    public abstract b0 s();

    @Override
    public r d0(int index) {
        return g0.a(this, index);
    }

    public Integer t() {
        return k().L();
    }

    @Override
    public String t0() {
        return k().t0();
    }

    public Integer r(boolean flag) {
        e0 series = k();
        Integer result;
        // When flag is true the cached E.a is read, otherwise E.b, with o1 or n1 used when the
        // cached value is null. When Z0() holds, the cache is skipped and o1 or n1 is called
        // directly.
        if (flag) {
            if (!series.Z0()) {
                result = series.E.a;
                if (result == null) {
                    result = series.o1(com.milenor.castingplayer.randomcall.gallery.R(flag));
                }
            } else {
                result = series.o1(com.milenor.castingplayer.randomcall.gallery.R(flag));
            }
        } else if (!series.Z0()) {
            result = series.E.b;
            if (result == null) {
                result = series.n1(com.milenor.castingplayer.randomcall.gallery.R(flag));
            }
        } else {
            result = series.n1(com.milenor.castingplayer.randomcall.gallery.R(flag));
        }
        // Negative results such as -1 become null; zero and above are returned unchanged.
        return result.intValue() < 0 ? null : result;
    }

    public boolean x() {
        return false;
    }

    public boolean y() {
        return false;
    }

    @Override
    public abstract d0<?, ?, ?, ?, ?> e0_3();

    @Override
    public g_2 a0_2(int index) {
        return h.a.r0.m_2.a(this, index);
    }

    @Override
    public h.a.r0.s.a a0_3(int index) {
        return h.a.r0.m_2.b(this, index);
    }

    @Override
    public c a0_4(int index) {
        return h.a.r0.m_2.c(this, index);
    }

    public abstract b0 E(boolean flag);

    @Override
    public int x0() {
        return f0.k1(D0());
    }

    @Override
    public e0 k() {
        return (e0) s;
    }

    public abstract k0 p();

    public boolean z() {
        e0 segmentedAddress = k();
        Integer prefix = segmentedAddress.L();
        // With no prefix, or a prefix not below b0(), only O0() of the whole series decides the
        // result.
        if (prefix == null || prefix >= segmentedAddress.b0()) {
            return !segmentedAddress.O0();
        }

        int bitsPerSeg = segmentedAddress.x0();
        int network = segmentedAddress.C0();

        // A negative index from r.d passes the check; otherwise any earlier segment whose O0() is
        // true fails it.
        int seg = h.a.r0.u.r.d(prefix, bitsPerSeg, network);
        if (seg < 0) {
            return true;
        }

        for (int i = 0; i < seg; i++) {
            if (segmentedAddress.d0_2(i).O0()) {
                return false;
            }
        }

        f0 segment = segmentedAddress.d0_2(seg);
        int maskValue = segment.I;
        int upperValue = segment.J;
        int difference = maskValue ^ upperValue;
        if (difference != 0) {
            int networkPrefix = segment.b0();
            int missingHostBits = Integer.numberOfLeadingZeros(difference) - (32 - networkPrefix);
            int segmentNetworkPrefixLength = h.a.r0.u.r.f(networkPrefix, prefix, seg);
            if (segmentNetworkPrefixLength > missingHostBits) {
                return false;
            }
        }

        return true;
    }

    public abstract i0 D();

    public h.a.s0.l0 B() {
        return null;
    }

    public s0 C() {
        return null;
    }
}
