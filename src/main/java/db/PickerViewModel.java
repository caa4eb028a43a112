/*
 * Holds the paging state for a location picker. A query LiveData feeds switchMap, which builds a
 * fresh Pager for every query value. The resulting paging LiveData is cached in the ViewModel
 * scope and handed to observers through observeCommands. A null or empty query lists all
 * locations, and any other text runs a search. Instances come from Factory.create, which ties the
 * ViewModel to a fragment through a producer factory.
 */
package db;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.Transformations;
import androidx.paging.PagingLiveData;

import app.extensions.UiExtensionsKt;
import app.viewmodel.ProducerViewModelFactory;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingSource;

import com.norletor.mahak.module.picker.data.db.LocationRepository;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class PickerViewModel extends ViewModel {
   public static final Factory FACTORY = new Factory((DefaultConstructorMarker)null);
   /**
    * Starts as null, so the first pager built lists all locations rather than running a search.
    */
   private final MutableLiveData queryState = new MutableLiveData((Object)null);
   private final LiveData resultLiveData;

   public PickerViewModel() {
      this.queryState.setValue((String)null);
      // createResultLiveData reads queryState, which the field initializers have already created
      // before this constructor body runs.
      this.resultLiveData = this.createResultLiveData();
   }

   private final LiveData createResultLiveData() {
      // Page size 30, prefetch distance 8, placeholders turned off.
      final PagingConfig config = new PagingConfig(30, 8, false);
      return Transformations.switchMap(this.queryState, (Function1) query -> createPagerLiveData(config, this, (String) query));
   }

   private static final LiveData createPagerLiveData(final PagingConfig config, final PickerViewModel viewModel, final String query) {
      // Each pager starts at key 0. cachedIn keeps the loaded pages in viewModelScope, so
      // observers that attach again do not reload them until the ViewModel is cleared.
      return PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager(config, Integer.valueOf(0), () -> fetchPage(viewModel, query))), ViewModelKt.getViewModelScope(viewModel));
   }

   private static final PagingSource fetchPage(PickerViewModel viewModel, String query) {
      return viewModel.loadPickerItems(query);
   }

   private final PagingSource loadPickerItems(String query) {
      // Example: setQuery("") and setQuery(null) both select observeAllLocations, while
      // setQuery("pa") searches.
      return query != null && query.length() != 0 ? LocationRepository.instance.observeSearchLocations(query) : LocationRepository.instance.observeAllLocations();
   }

   public final void setQuery(String query) {
      this.queryState.setValue(query);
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

      public final PickerViewModel create(Fragment fragment) {
         Intrinsics.checkNotNullParameter(fragment, "fragment");
         ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> createViewModel());
         return (PickerViewModel)UiExtensionsKt.viewModelFor(fragment, Reflection.getOrCreateKotlinClass(PickerViewModel.class), factory);
      }
   }
}
