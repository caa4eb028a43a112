package db;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.j0_2;

import app.extensions.UiExtensionsKt;
import app.viewmodel.ProducerViewModelFactory;

import b4.Pager;
import b4.PagingConfig;
import b4.PagingSource;
import b4.U;

import com.norletor.mahak.module.picker.data.db.LocationRepository;

import vi.Function1;

import wi.DefaultConstructorMarker;
import wi.Intrinsics;
import wi.Reflection;

public final class PickerViewModel extends ViewModel {
   public static final Factory Companion = new Factory((DefaultConstructorMarker)null);
   private final MutableLiveData queryState = new MutableLiveData((Object)null);
   private final LiveData resultLiveData;

   public PickerViewModel() {
      // Starting from a null query, the first result lists all locations.
      this.queryState.q((String)null);
      this.resultLiveData = this.createResultLiveData();
   }

   private final LiveData createResultLiveData() {
      // Pages of 30 items, with loading triggered 8 items before the end of the loaded data.
      final PagingConfig config = new PagingConfig(30, 8, false, 0, 0, 0, 60, (DefaultConstructorMarker)null);
      // Each new query value builds a fresh pager, so results for an earlier query are not reused
      // for the next one.
      return j0_2.i(this.queryState, (Function1) query -> createPagerLiveData(config, this, (String) query));
   }

   private static final LiveData createPagerLiveData(final PagingConfig config, final PickerViewModel viewModel, final String query) {
      // The factory is invoked per PagingSource request with the query captured here. Paging
      // starts at key 0.
      return j0_2.e(U.a(U.b(new Pager(config, Integer.valueOf(0), () -> fetchPage(viewModel, query))), ViewModelKt.getViewModelScope(viewModel)));
   }

   private static final PagingSource fetchPage(PickerViewModel viewModel, String query) {
      return viewModel.loadPickerItems(query);
   }

   private final PagingSource loadPickerItems(String query) {
      // A null or empty query lists all locations. Any other text runs a search, so clearing the
      // query falls back to the full list.
      return query != null && query.length() != 0 ? LocationRepository.instance.observeSearchLocations(query) : LocationRepository.instance.observeAllLocations();
   }

   public final void setQuery(String query) {
      this.queryState.q(query);
   }

   public final void observeCommands(LifecycleOwner owner, Function1 command) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      Intrinsics.checkNotNullParameter(command, "command");
      this.resultLiveData.observe(owner, new FunctionObserver(command));
   }

   public static final class Factory {
      private Factory() {
      }

      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      private static final PickerViewModel createViewModel() {
         return new PickerViewModel();
      }

      public final PickerViewModel get(Fragment fragment) {
         Intrinsics.checkNotNullParameter(fragment, "fragment");
         // The factory only builds a plain PickerViewModel; viewModelFor decides whether an
         // existing one for the fragment is reused.
         ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> createViewModel());
         return (PickerViewModel)UiExtensionsKt.viewModelFor(fragment, Reflection.getOrCreateKotlinClass(PickerViewModel.class), factory);
      }
   }
}
