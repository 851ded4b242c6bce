package com.lorbeno.anglersalmanac2015.content.delegates;

import com.lorbeno.anglersalmanac2015.content.IContent;
import com.lorbeno.anglersalmanac2015.signal.Signal;

/**
 * Loading state of a content item, with a signal that fires whenever it changes.
 */
public interface IContentLifecycle {

    /** Declared from least to most ready: ContentReadyHandler compares ordinals. */
    enum ReadyState { UNLOADED, LOADING, READY_TO_DISPLAY }

    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
