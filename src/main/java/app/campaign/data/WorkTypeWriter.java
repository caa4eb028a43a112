/*
 * Declares a bulk insert that takes a Continuation and returns Object.
 */
package app.campaign.data;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface WorkTypeWriter {
    Object insertAll(List items, Continuation continuation);
}
