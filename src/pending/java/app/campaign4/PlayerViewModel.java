package app.campaign4;

import M2.E_2;
import M2.K_2;
import M2.M_2;
import M2.Q_2;
import M2.S_2;
import M2.T_2;
import M2.U;
import M2.d0_2;
import M2.i0_2;
import M2.m0_2;
import M2.p_2;
import M2.s0_2;

import O2.d_2;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.k0_2;

import app.config.AppConfig2;
import app.extensions.UiExtensionsKt;
import app.viewmodel.ProducerViewModelFactory;

import java.util.List;

import media.player.PlayerHolder;
import media.player.VoicePlayer;

import wi.N_2;
import wi.k_2;
import wi.t_2;

/**
 * Owns one VoicePlayer with playerListener attached from construction until d() detaches the
 * listener and releases the player.
 */
public final class PlayerViewModel extends k0_2 {

    public static final Companion Companion = new Companion(null);
    /**
     * Field initializers run before the constructor body, so playerListener is non-null when it is
     * passed to F.
     */
    private final PlayerListener playerListener = new PlayerListener();

    private final VoicePlayer player;

    public PlayerViewModel() {
        player = new VoicePlayer(
                AppConfig2.instance.getContext(),
                false,
                2, null);
        // The same listener instance must be passed to u0 in d(), or it stays attached.
        player.F(playerListener);
    }

    @Override
    protected void d() {
        // Keep this order: detach the listener, then H2, then release, then super.d(). Release
        // must stay after every other call on the player.
        this.player.u0(this.playerListener);
        this.player.H2();
        this.player.release();
        super.d();
    }

    public static final class Companion {

        public Companion(k_2 marker) {
            this();
        }

        private static PlayerViewModel create() {
            return new PlayerViewModel();
        }

        /**
         * Returns the activity-scoped instance. The factory only ever calls the no-argument
         * constructor.
         */
        public final PlayerViewModel getInstance(FragmentActivity activity) {
            t_2.i(activity, "activity");
            ProducerViewModelFactory factory = new ProducerViewModelFactory(
                    () -> create()
            );
            return (PlayerViewModel) UiExtensionsKt.viewModelFor(activity, N_2.b(PlayerViewModel.class),
                    factory);
        }

        private Companion() {
        }
    }

    public final VoicePlayer getPlayer() {
        return this.player;
    }

    /**
     * Only V has its own behaviour. Every other callback forwards to the matching default in U
     * with this listener.
     */
    private final class PlayerListener implements T_2.d_2 {

        @Override
        public void A0(float value) {
            U.K(this, value);
        }

        @Override
        public void B0(T_2 player, T_2.c_2 events) {
            U.h(this, player, events);
        }

        @Override
        public void H0(boolean flag, int reason) {
            U.v(this, flag, reason);
        }

        @Override
        public void I0(long value) {
            U.C(this, value);
        }

        @Override
        public void J0(Q_2 value) {
            U.t(this, value);
        }

        @Override
        public void K(int value) {
            U.A(this, value);
        }

        @Override
        public void M0(long value) {
            U.l(this, value);
        }

        @Override
        public void N0(boolean flag, int reason) {
            U.p(this, flag, reason);
        }

        @Override
        public void Q(int value) {
            U.s(this, value);
        }

        @Override
        public void Q0(M2.c_2 value) {
            U.a(this, value);
        }

        @Override
        public void R(boolean flag) {
            U.k(this, flag);
        }

        @Override
        public void R0(boolean flag) {
            U.j(this, flag);
        }

        @Override
        public void T(T_2.e_2 oldPosition, T_2.e_2 newPosition, int reason) {
            U.y(this, oldPosition, newPosition, reason);
        }

        @Override
        public void U(int value) {
            U.b(this, value);
        }

        // State 3 is ready, state 4 is ended.
        @Override
        public void V(int state) {
            // On state 3 with c0() true, it pauses the PlayerHolder instance and returns. On state
            // 3 with c0() false, nothing happens.
            if (state == 3) {
                if (PlayerViewModel.this.getPlayer().c0()) {
                    Wl.a_2.a.f("player is ready and play when ready");
                    PlayerHolder.Companion.getInstance().pause();
                    return;
                }
                return;
            }
            // Every state other than 3 and 4 is ignored.
            if (state != 4) {
                return;
            }
            // State 4 calls I(false) on this view model's player, not on PlayerHolder.
            PlayerViewModel.this.getPlayer().I(false);
        }

        @Override
        public void W(d0_2 value, int reason) {
            U.G(this, value, reason);
        }

        @Override
        public void Z(boolean flag) {
            U.D(this, flag);
        }

        @Override
        public void a0(i0_2 value) {
            U.H(this, value);
        }

        @Override
        public void c0(E_2 item, int reason) {
            U.m(this, item, reason);
        }

        @Override
        public void d0(T_2.b_2 value) {
            U.c(this, value);
        }

        @Override
        public void e(boolean flag) {
            U.E(this, flag);
        }

        @Override
        public void e0(p_2 value) {
            U.f(this, value);
        }

        @Override
        public void f0(int value, boolean flag) {
            U.g(this, value, flag);
        }

        @Override
        public void g0(long value) {
            U.B(this, value);
        }

        @Override
        public void h(s0_2 value) {
            U.J(this, value);
        }

        @Override
        public void i0(K_2 value) {
            U.n(this, value);
        }

        @Override
        public void l0() {
            U.z(this);
        }

        @Override
        public void m0(Q_2 value) {
            U.u(this, value);
        }

        @Override
        public void n0(K_2 value) {
            U.w(this, value);
        }

        @Override
        public void o(M_2 value) {
            U.o(this, value);
        }

        @Override
        public void q(d_2 value) {
            U.d(this, value);
        }

        @Override
        public void q0(m0_2 value) {
            U.I(this, value);
        }

        @Override
        public void s0(int width, int height) {
            U.F(this, width, height);
        }

        @Override
        public void u0(int value) {
            U.x(this, value);
        }

        @Override
        public void v(S_2 value) {
            U.q(this, value);
        }

        @Override
        public void x(List list) {
            U.e(this, list);
        }

        @Override
        public void y0(boolean flag) {
            U.i(this, flag);
        }
    }
}
