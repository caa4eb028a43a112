/*
 * Suspend-style contract to insert a list, delete by int id, and find WorkType entries by id.
 */
package app.campaign.data;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface WorkQuery {
    Object insertAll(List list, Continuation continuation);

    Object deleteById(int id, Continuation continuation);

    Object findById(int id, Continuation<? super List<app.work4.WorkType>> continuation);
}
