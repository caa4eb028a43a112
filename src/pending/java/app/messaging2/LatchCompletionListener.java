/*
 * Counts the CountDownLatch down by one on each onComplete call, whatever l_2 it receives; with a
 * latch of count one, the first call releases waiting threads.
 */
package app.messaging2;

import Ee.l_2;

import java.util.concurrent.CountDownLatch;

public final class LatchCompletionListener implements Ee.f_2 {

    public final CountDownLatch latch;

    public LatchCompletionListener(CountDownLatch countDownLatch) {
        latch = countDownLatch;
    }

    @Override
    public final void onComplete(l_2 task) {
        CountDownLatch countDownLatch = latch;
        countDownLatch.countDown();
    }
}
