/*
 * Declares paged and bulk continuation-taking access to categories, plus an F_2 value over all of
 * them.
 */
package app.content;

import androidx.lifecycle.F_2;

import java.util.List;

public interface CategoryDao {
    Object getCategoriesPage(int limit, int offset, li.e_2 continuation);

    Object insertCategories(List list, li.e_2 continuation);

    F_2 observeCategories();
}
