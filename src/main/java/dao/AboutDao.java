/*
 * Declares suspending calls that delete all About rows and insert one, plus a LiveData that
 * observes the stored About.
 */
package dao;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.model.About;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface AboutDao {

    Object deleteAll(Continuation<? super Unit> continuation);

    Object insert(About about, Continuation<? super Unit> continuation);

    LiveData<About> observeAbout();
}
