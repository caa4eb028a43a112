/*
 * Country lookups: a suspending name fetch by code, and paged lists of all countries or of
 * matching ones.
 */
package dao;

import androidx.paging.PagingSource;

import kotlin.coroutines.Continuation;

public abstract interface CountryDao {
   Object getCountryName(String code, Continuation<? super String> $completion);

   PagingSource getAllCountries();

   PagingSource searchCountries(String query);
}
