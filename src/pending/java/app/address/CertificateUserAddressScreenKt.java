/*
 * Composable address step for a certificate. It obtains an AddressViewModel from the current
 * ViewModelStoreOwner, turns its fetch states, cities and regions into Compose State, and
 * remembers a UserAddressData that starts hidden. UserAddressListScreen gets callbacks that set
 * that data to visible, with either no address or the chosen one. This makes
 * AnimatedPageVisibility show SetUserAddressScreen through PageContent. Saving there creates or
 * updates the address through the view model according to its id, and dismissing sets the data
 * back to hidden.
 */
package app.address;

import app.payment.address.SetUserAddressUIKt;
import app.payment.address.UserAddressListUiKt;

import Di.KClass;

import E0.Composer;
import E0.ComposerKt;
import E0.MutableState;
import E0.RecomposeScopeImplKt;
import E0.ScopeUpdateScope;
import E0.SnapshotStateKt;
import E0.State;

import I2.CreationExtras;
import I2.InitializerViewModelFactoryBuilder;

import J2.LocalViewModelStoreOwner;
import J2.ViewModelKt;

import Z.AnimatedVisibilityScope;

import app.player.AddressViewModel;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import com.norletor.mahak.module.payment.model.PostableUserAddress;
import com.norletor.mahak.module.payment.model.UserAddress;

import gi.Unit;

import ui.general.AnimatedVisibilityKt;

import M0.ComposableLambdaKt;

import vi.Function0;
import vi.Function1;
import vi.Function3;

import wi.Intrinsics;
import wi.Reflection;

public abstract class CertificateUserAddressScreenKt {
    /**
     * id is the only parameter without a null check, so it may be null. Each parameter owns a
     * 3-bit slot in changed and dirty: id uses bits 1–3, pickCity 4–6, setOrderAddressFetchState
     * 7–9, next 10–12 and exit 13–15.
     */
    public static final void CertificateUserAddressScreen(Long id, final Function1 pickCity, final State setOrderAddressFetchState, final Function1 next, final Function0 exit, Composer composer, final int changed) {
        int dirty;
        Intrinsics.i(pickCity, "pickCity");
        Intrinsics.i(setOrderAddressFetchState, "setOrderAddressFetchState");
        Intrinsics.i(next, "next");
        Intrinsics.i(exit, "exit");
        Composer screenComposer = composer.i(-1117713552);
        // Record which parameters changed since the last composition.
        if ((changed & 6) == 0) {
            dirty = (screenComposer.U(id) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= screenComposer.G(pickCity) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= screenComposer.U(setOrderAddressFetchState) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= screenComposer.G(next) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= screenComposer.G(exit) ? 16384 : 8192;
        }
        // The mask 9363 covers bit 0 plus the low two bits of every slot. 9362 is 2 + 16 + 128 +
        // 1024 + 8192, the value 2 in each of the five slots. The body is skipped only when dirty
        // matches exactly that pattern with bit 0 clear.
        if (screenComposer.o((dirty & 9363) != 9362, dirty & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.P(-1117713552, dirty, -1, "com.norletor.mahak.module.lms.ui.view.certificate.CertificateUserAddressScreen (CertificateUserAddressScreen.kt:29)");
            }
            // The factory lambda is built only when the value read back equals companion.a(). It
            // is then stored with s, so later passes reuse the same lambda.
            Object factoryValue = screenComposer.E();
            Composer.Companion companion = Composer.a;
            if (factoryValue == companion.a()) {
                factoryValue = (Function1) extras -> createViewModel((CreationExtras) extras);
                screenComposer.s(factoryValue);
            }
            Function1 initializer = (Function1) factoryValue;
            ViewModelStoreOwner owner = LocalViewModelStoreOwner.a.c(screenComposer, 6);
            // The view model cannot be obtained without an owner, so the screen fails immediately.
            if (owner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            KClass modelClass = Reflection.b(AddressViewModel.class);
            InitializerViewModelFactoryBuilder factoryBuilder = new InitializerViewModelFactoryBuilder();
            factoryBuilder.a(Reflection.b(AddressViewModel.class), initializer);
            // Requests the view model by class from the owner's store, using the builder's
            // factory, which calls createViewModel. The creation extras are the owner's defaults
            // when it implements HasDefaultViewModelProviderFactory, and CreationExtras.Empty.c
            // otherwise.
            final AddressViewModel addressViewModel = (AddressViewModel) ViewModelKt.b(modelClass, owner, null, factoryBuilder.b(),
                    owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.c,
                    screenComposer, 0, 0);
            State fetchState = SnapshotStateKt.a(addressViewModel.getFetchStates(), null, null, screenComposer, 48, 2);
            State citiesState = SnapshotStateKt.b(addressViewModel.getCities(), null, screenComposer, 0, 1);
            // Kept final because the page-content lambda captures it.
            final State regionsState = SnapshotStateKt.b(addressViewModel.getRegions(), null, screenComposer, 0, 1);
            Object stateValue = screenComposer.E();
            if (stateValue == companion.a()) {
                // The initial value is hidden with no address. Mask 2 makes the constructor drop
                // the null argument anyway.
                stateValue = SnapshotStateKt.k(new UserAddressData(false, null, 2, null), null, 2, null);
                screenComposer.s(stateValue);
            }
            final MutableState mutableState = (MutableState) stateValue;
            Object newAddressValue = screenComposer.E();
            if (newAddressValue == companion.a()) {
                // Opens the page with a null address, so SetUserAddressScreen starts with no
                // existing address to edit.
                newAddressValue = (Function0) () -> showLoading(mutableState);
                screenComposer.s(newAddressValue);
            }
            Function0 showNewAddress = (Function0) newAddressValue;
            Object editAddressValue = screenComposer.E();
            if (editAddressValue == companion.a()) {
                // Opens the page with the tapped address. The null check rejects a null address
                // before the state changes.
                editAddressValue = (Function1) address -> showAddress(mutableState, (UserAddress) address);
                screenComposer.s(editAddressValue);
            }
            Function1 editAddress = (Function1) editAddressValue;
            // Shifting by 9 moves the slots for setOrderAddressFetchState, next and exit from bits
            // 7–15 to bits 16–24. Those are their slots as the sixth to eighth parameters of
            // UserAddressListScreen.
            int shifted = dirty << 9;
            // dirty & 14 passes id's slot unchanged. 27648 is 3072 + 24576, the value 3 in the
            // slots of showNewAddress and editAddress. The slots of fetchState and citiesState are
            // passed as 0. For example, an exit slot of 4 becomes 4 << 22 after masking.
            UserAddressListUiKt.UserAddressListScreen(id, fetchState, citiesState, showNewAddress, editAddress, setOrderAddressFetchState, next, exit, screenComposer, (shifted & 29360128) | ((dirty & 14) | 27648 | (458752 & shifted) | (3670016 & shifted)));
            // Visibility follows the show flag in the remembered state, so showLoading,
            // showAddress and hideAddress drive this page only through that state.
            AnimatedVisibilityKt.AnimatedPageVisibility(((UserAddressData) mutableState.getValue()).getShow(), null, null, ComposableLambdaKt.d(-1116467125, true,
                    (Function3) (scope, contentComposer, contentChanged) -> PageContent(mutableState, pickCity, addressViewModel, regionsState, (AnimatedVisibilityScope) scope, (Composer) contentComposer, (Integer) contentChanged),
                    screenComposer, 54), screenComposer, 3072, 6);
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            screenComposer.L();
        }
        ScopeUpdateScope scopeUpdateScope = screenComposer.m();
        if (scopeUpdateScope != null) {
            // Registers updateScreen, which reruns this whole function with the original arguments
            // and changed | 1.
            scopeUpdateScope.a((updatedComposer, updatedChanged) -> updateScreen(id, pickCity, setOrderAddressFetchState, next, exit, changed, (Composer) updatedComposer, (Integer) updatedChanged));
        }
    }

    private static final AddressViewModel createViewModel(CreationExtras extras) {
        Intrinsics.i(extras, "$this$viewModel");
        return new AddressViewModel();
    }

    /**
     * Ignores updatedChanged and rebuilds the flags from the changed value captured when the
     * restart was registered.
     */
    private static final Unit updateScreen(Long id, Function1 pickCity, State setOrderAddressFetchState, Function1 next, Function0 exit, int changed, Composer composer, int updatedChanged) {
        CertificateUserAddressScreen(id, pickCity, setOrderAddressFetchState, next, exit, composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.a;
    }

    private static final Unit showLoading(MutableState<UserAddressData> mutableState) {
        mutableState.setValue(new UserAddressData(true, null, 2, null));
        return Unit.a;
    }

    private static final Unit showAddress(MutableState<UserAddressData> mutableState, UserAddress address) {
        Intrinsics.i(address, "address");
        mutableState.setValue(new UserAddressData(true, address));
        return Unit.a;
    }

    private static final Unit hideAddress(MutableState<UserAddressData> mutableState) {
        mutableState.setValue(new UserAddressData(false, null, 2, null));
        return Unit.a;
    }

    /**
     * Called as the AnimatedPageVisibility content. Each time, it reads the current address, which
     * is null for a new entry, and hands it to SetUserAddressScreen.
     */
    private static final Unit PageContent(MutableState<UserAddressData> addressData, final Function1 pickCity, final AddressViewModel addressViewModel, State regionsState, AnimatedVisibilityScope scope, Composer composer, int changed) {
        Intrinsics.i(scope, "$this$AnimatedPageVisibility");
        if (ComposerKt.H()) {
            ComposerKt.P(-1116467125, changed, -1, "com.norletor.mahak.module.lms.ui.view.certificate.CertificateUserAddressScreen.<anonymous> (CertificateUserAddressScreen.kt:56)");
        }
        UserAddress userAddress = addressData.getValue().getUserAddress();
        boolean viewModelChanged = composer.G(addressViewModel);
        Object value = composer.E();
        // The save lambda is rebuilt when composer.G(addressViewModel) is true or the stored value
        // equals Composer.a.a(). This keeps it bound to the current view model.
        if (viewModelChanged || value == Composer.a.a()) {
            value = (Function1) address -> saveAddress(addressViewModel, (PostableUserAddress) address);
            composer.s(value);
        }
        Function1 saveAction = (Function1) value;
        Object dismissValue = composer.E();
        // Built once only, because the MutableState it captures is the same remembered object on
        // every pass.
        if (dismissValue == Composer.a.a()) {
            dismissValue = (Function0) () -> hideAddress(addressData);
            composer.s(dismissValue);
        }
        SetUserAddressUIKt.SetUserAddressScreen(userAddress, pickCity, saveAction, regionsState, (Function0) dismissValue, composer, 24576);
        if (ComposerKt.H()) {
            ComposerKt.O();
        }
        return Unit.a;
    }

    private static final Unit saveAddress(AddressViewModel addressViewModel, PostableUserAddress it) {
        Intrinsics.i(it, "it");
        // The id chooses the operation. An id of 0L calls createAddress, and any other id, for
        // example 42L, calls updateAddress.
        if (it.getId() == 0L) {
            addressViewModel.createAddress(it);
        } else {
            addressViewModel.updateAddress(it);
        }
        return Unit.a;
    }
}
