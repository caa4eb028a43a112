/*
 * Implements Player.Listener so that one Compose MutableState follows the PlaybackParameters the
 * player reports. The callback v is the only one with its own logic: it writes the reported
 * parameters into speedState. PlayerSpeedControlUI reads that same state object for its speed
 * label, and cycleSpeed reads it before choosing the next speed. Every other override forwards
 * straight to a static method on U, passing this listener followed by its own arguments unchanged.
 * registerSpeedListener hands an instance to player.F, and PlayerListenerRegistration later hands
 * it to player.u0.
 */
package player.ui;

import E0.MutableState;

import M2.E_2;
import M2.K_2;
import M2.M_2;
import M2.PlaybackParameters;
import M2.Player;
import M2.Q_2;
import M2.U;
import M2.c_2;
import M2.d0_2;
import M2.i0_2;
import M2.m0_2;
import M2.p_2;
import M2.s0_2;

import O2.CueGroup;

import java.util.List;

import wi.Intrinsics;

public final class PlaybackSpeedListener implements Player.Listener {
    /**
     * Held, not owned: PlayerSpeedControlUI creates this state once, seeded from player.c(). It
     * passes the same object to every listener it builds, so any of them writes where the label
     * reads.
     */
    final MutableState speedState;

    /**
     * Package-private, so only code in player.ui constructs it; PlayerSpeedControlUI makes a new
     * instance on every pass of its body.
     */
    PlaybackSpeedListener(MutableState speedState) {
        this.speedState = speedState;
    }

    @Override
    public void A0(float f) {
        U.K(this, f);
    }

    @Override
    public void B0(Player player, Player.Events events) {
        U.h(this, player, events);
    }

    @Override
    public void H0(boolean z, int i) {
        U.v(this, z, i);
    }

    @Override
    public void I0(long l) {
        U.C(this, l);
    }

    @Override
    public void J0(Q_2 q_) {
        U.t(this, q_);
    }

    @Override
    public void K(int i) {
        U.A(this, i);
    }

    @Override
    public void M0(long l) {
        U.l(this, l);
    }

    @Override
    public void N0(boolean z, int i) {
        U.p(this, z, i);
    }

    @Override
    public void Q(int i) {
        U.s(this, i);
    }

    @Override
    public void Q0(c_2 c_) {
        U.a(this, c_);
    }

    @Override
    public void R(boolean z) {
        U.k(this, z);
    }

    @Override
    public void R0(boolean z) {
        U.j(this, z);
    }

    @Override
    public void T(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int i) {
        U.y(this, oldPosition, newPosition, i);
    }

    @Override
    public void U(int i) {
        U.b(this, i);
    }

    @Override
    public void V(int i) {
        U.r(this, i);
    }

    @Override
    public void W(d0_2 d0_, int i) {
        U.G(this, d0_, i);
    }

    @Override
    public void Z(boolean z) {
        U.D(this, z);
    }

    @Override
    public void a0(i0_2 i0_) {
        U.H(this, i0_);
    }

    @Override
    public void c0(E_2 e_, int i) {
        U.m(this, e_, i);
    }

    @Override
    public void d0(Player.Commands commands) {
        U.c(this, commands);
    }

    @Override
    public void e(boolean z) {
        U.E(this, z);
    }

    @Override
    public void e0(p_2 p_) {
        U.f(this, p_);
    }

    @Override
    public void f0(int i, boolean z) {
        U.g(this, i, z);
    }

    @Override
    public void g0(long l) {
        U.B(this, l);
    }

    @Override
    public void h(s0_2 s0_) {
        U.J(this, s0_);
    }

    @Override
    public void i0(K_2 k_) {
        U.n(this, k_);
    }

    @Override
    public void l0() {
        U.z(this);
    }

    @Override
    public void m0(Q_2 q_) {
        U.u(this, q_);
    }

    @Override
    public void n0(K_2 k_) {
        U.w(this, k_);
    }

    @Override
    public void o(M_2 m_) {
        U.o(this, m_);
    }

    @Override
    public void q(CueGroup cueGroup) {
        U.d(this, cueGroup);
    }

    @Override
    public void q0(m0_2 m0_) {
        U.I(this, m0_);
    }

    @Override
    public void s0(int i, int i1) {
        U.F(this, i, i1);
    }

    @Override
    public void u0(int i) {
        U.x(this, i);
    }

    @Override
    public void v(PlaybackParameters playbackParameters) {
        // Once the check passes, the whole PlaybackParameters object is stored, not just its
        // speed. The label reads field a from it, and cycleSpeed derives the next parameters from
        // this stored value.
        Intrinsics.i(playbackParameters, "playbackParameters");
        this.speedState.setValue(playbackParameters);
    }

    @Override
    public void x(List list) {
        U.e(this, list);
    }

    @Override
    public void y0(boolean z) {
        U.i(this, z);
    }
}
