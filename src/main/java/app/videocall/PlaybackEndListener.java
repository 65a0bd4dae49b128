package app.videocall;

import android.content.Intent;

import com.milenor.castingplayer.randomcall.gallery.Video_Call.SearchActivity;
import com.milenor.castingplayer.randomcall.gallery.Video_Call.VideoCallActivity;

import g.f.b.b.i1;
import g.f.b.b.i2.s0;
import g.f.b.b.k1;
import g.f.b.b.k2.l_2;
import g.f.b.b.l1;
import g.f.b.b.o0;
import g.f.b.b.w1;
import g.f.b.b.z0;

import java.util.List;

/**
 * Only z has its own behaviour; the other callbacks are empty or pass this and their arguments to
 * a static k1 method.
 */
public class PlaybackEndListener implements l1.a {
    public final VideoCallActivity activity;

    public PlaybackEndListener(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    @Override
    public void e(int i) {
        k1.i(this, i);
    }

    @Override
    public void f(int i) {

    }

    @Override
    public void V(boolean b) {
        k1.d(this, b);
    }

    @Override
    public void v(boolean b) {

    }

    @Override
    public void y(boolean b) {
        k1.b(this, b);
    }

    @Override
    public void p(w1 timeline, int i) {
        k1.q(this, timeline, i);
    }

    @Override
    public void C(w1 timeline, Object o, int i) {

    }

    @Override
    public void N(s0 groups, l_2 selections) {

    }

    @Override
    public void n(boolean b) {
        k1.c(this, b);
    }

    @Override
    public void L(boolean b, int i) {
        k1.f(this, b, i);
    }

    @Override
    public void r(int i) {
        k1.h(this, i);
    }

    @Override
    public void G(int i) {

    }

    /**
     * The boolean argument is ignored, and every state other than 4 does nothing.
     */
    @Override
    public void z(boolean b, int i) {
        // state 4: playback has ended
        if (i == 4) {
            // The next screen is started before player.m(false) and finish, and each state-4
            // report repeats all three steps.
            activity.startActivity(new Intent(activity, SearchActivity.class));
            activity.player.m(false);
            activity.finish();
        }
    }

    @Override
    public void D(z0 item, int i) {
        k1.e(this, item, i);
    }

    @Override
    public void k(o0 error) {
        k1.j(this, error);
    }

    @Override
    public void P(i1 parameters) {
        k1.g(this, parameters);
    }

    @Override
    public void w(l1 player, l1.b events) {
        k1.a(this, player, events);
    }

    @Override
    public void i(List<g.f.b.b.h2.a> list) {
        k1.p(this, list);
    }
}
