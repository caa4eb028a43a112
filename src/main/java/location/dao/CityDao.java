/*
 * Declares paged city search and listing of LocationInfo rows, plus a suspending lookup of one
 * city by id.
 */
package location.dao;

import androidx.paging.PagingSource;

import kotlin.coroutines.Continuation;

import location.LocationInfo;

public interface CityDao {
    PagingSource<Integer, LocationInfo> searchCities(String query);

    Object getCity(long id, Continuation continuation);

    PagingSource<Integer, LocationInfo> getAllCities();
}
