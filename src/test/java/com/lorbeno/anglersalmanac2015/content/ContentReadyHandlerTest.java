/*
 * Checks that ContentReadyHandler calls onShowContent for its key once every watched content
 * reaches the target state, and onHideContent when any one of them drops back. Tile is a minimal
 * IContent whose readiness the test sets by hand through its lifecycle delegate. The listener
 * records each call in order, and the handler is given the graph's ThreadUtils.
 */
package com.lorbeno.anglersalmanac2015.content;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle.ReadyState;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentReadyHandlerTest {

    @After
    public void tearDown() {
        TestDatabase.release();
    }

    /**
     * A tile with a null view is enough here, because only the lifecycle delegate's state is
     * watched.
     */
    static class Tile implements IContent {
        /**
         * Each tile owns a Delegate bound to itself, and setReadyState on it is the change the
         * handler reacts to.
         */
        final ContentLifecycleDelegateFactory.Delegate delegate = new ContentLifecycleDelegateFactory.Delegate(this, new SignalFactory());
        public IContentLifecycle getLifecycleDelegate() { return delegate; }
        public View getView() { return null; }
    }

    @Test
    public void showsWhenAllTilesAreReadyAndHidesWhenOneDropsBack() {
        final List<String> calls = new ArrayList<String>();
        Tile a = new Tile();
        Tile b = new Tile();
        new ContentReadyHandler("article", Arrays.<IContent>asList(a, b), new ContentReadyHandler.ContentReadyListener() {
            public void onShowContent(Object key) { calls.add("show " + key); }
            public void onHideContent(Object key) { calls.add("hide " + key); }
        }, ReadyState.READY_TO_DISPLAY, MainApplication.getApplication().getApplicationGraph().get(ThreadUtils.class));

        // With a ready and b loading, not all tiles have reached the target, so no call may be
        // made yet.
        a.delegate.setReadyState(ReadyState.READY_TO_DISPLAY);
        b.delegate.setReadyState(ReadyState.LOADING);
        assertEquals(Arrays.<String>asList(), calls);
        // The list is checked right away without idling any looper, so the listener must be called
        // synchronously on the test thread.
        b.delegate.setReadyState(ReadyState.READY_TO_DISPLAY);
        assertEquals(Arrays.asList("show article"), calls);
        // One tile falling back is enough to hide, and only one hide follows the earlier single
        // show.
        a.delegate.setReadyState(ReadyState.LOADING);
        assertEquals(Arrays.asList("show article", "hide article"), calls);
    }
}
