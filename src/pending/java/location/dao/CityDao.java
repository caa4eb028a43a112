package location.dao;

import b4.PagingSource;

import li.Continuation;

import location.LocationInfo;

public interface CityDao {
    /**
     * The query is a LIKE pattern against city, county and state names.
     */
    PagingSource<Integer, LocationInfo> searchCities(String query);

    Object getCity(long id, Continuation continuation);

    PagingSource<Integer, LocationInfo> getAllCities();
}
