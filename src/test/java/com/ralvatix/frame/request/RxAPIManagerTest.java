/*
 * Checks that RxAPIManager, a process-wide singleton, keeps several disposables under one tag. It
 * counts tags rather than disposables and disposes every stored disposable on cancelAll.
 */
package com.ralvatix.frame.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public class RxAPIManagerTest {

    @Test
    public void cancelAllDisposesEveryTagOnItsMultiValueMap() {
        RxAPIManager manager = RxAPIManager.getManager();
        // Clears whatever earlier tests left in the shared manager, so the count starts from zero.
        manager.cancelAll();
        Disposable a1 = Disposables.empty(), a2 = Disposables.empty(), b = Disposables.empty();
        manager.add("a", a1);
        manager.add("a", a2);
        manager.add("b", b);
        // Three disposables under two tags give a count of 2.
        assertEquals(2, manager.getRequestCount());

        // Cancelling a tag that was never added leaves the stored disposables alone.
        manager.cancel("unknown");
        assertFalse(a1.isDisposed());
        manager.cancelAll();
        assertTrue(a1.isDisposed() && a2.isDisposed() && b.isDisposed());
        assertEquals(0, manager.getRequestCount());
    }
}
