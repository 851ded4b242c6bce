package com.lorbeno.anglersalmanac2015.content.delegates;

import com.lorbeno.anglersalmanac2015.content.IContent;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

/**
 * Holds the lifecycle delegate that content views share.
 */
public class ContentLifecycleDelegateFactory {

    /**
     * Keeps the ready state of one content item and tells the handlers of each change.
     */
    public static class Delegate implements IContentLifecycle {

        private final IContent _owner;
        private final SignalFactory.SignalImpl<IContent> _readySignal;
        private volatile ReadyState _readyState = ReadyState.UNLOADED;

        public Delegate(IContent owner, SignalFactory signalFactory) {
            _owner = owner;
            _readySignal = signalFactory.createSignal();
        }

        @Override
        public ReadyState getReadyState() {
            return _readyState;
        }

        /** Dispatches to the handlers only on a change. */
        public void setReadyState(ReadyState readyState) {
            if (_readyState != readyState) {
                _readyState = readyState;
                _readySignal.dispatch(_owner);
            }
        }

        @Override
        public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
            _readySignal.add(handler);
        }

        @Override
        public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
            _readySignal.remove(handler);
        }
    }
}
