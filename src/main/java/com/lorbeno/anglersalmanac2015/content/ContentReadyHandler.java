/*
 * Watches a fixed list of content items and tells a listener when every item has reached a target
 * ready state, and again when that stops being true. Each item goes into a ready or a pending set
 * by comparing its ready-state ordinal with the target's. The handler registers itself with each
 * item's lifecycle delegate, so later state changes arrive through onDispatch. After each change,
 * updateContentShown calls onShowContent with the caller's key when pending empties and
 * onHideContent when it refills. setEnabled detaches the handler, or re-attaches it and rebuilds
 * both sets.
 */
package com.lorbeno.anglersalmanac2015.content;

import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.content.overlays.IOverlayView;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {

    public static interface ContentReadyListener {
        public void onShowContent(Object key);
        public void onHideContent(Object key);
    }

    private final ThreadUtils _threadUtils;

    private final Object _key;
    private final List<IContent> _contentList;
    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    private final Set<IContent> _readyContent = new HashSet<IContent>();

    private final ContentReadyListener _listener;
    private final IContentLifecycle.ReadyState _readyState;
    private final int _readyStateOrdinal;
    private boolean _enabled = true;
    private boolean _contentShown = false;

    public ContentReadyHandler(
            final Object key,
            final List<IContent> contentList,
            final ContentReadyListener listener,
            final IContentLifecycle.ReadyState readyState,
            ThreadUtils threadUtils
    ) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();
        for (IContent content : contentList) {
            // Ordinals are compared, so any state declared at or after the target in ReadyState
            // counts as ready. With a target of ordinal 2, an item at 3 is ready and an item at 1
            // is pending.
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            } else {
                _pendingContent.add(content);
            }
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }
        // An empty list leaves pending empty, so onShowContent fires here, before the constructor
        // returns.
        updateContentShown();
    }

    public void setEnabled(boolean enabled) {
        if (_enabled != enabled) {
            _enabled = enabled;
            for (IContent content : _contentList) {
                if (_enabled) {
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    } else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                } else {
                    // Disabling drops both sets but leaves _contentShown as it was and tells the
                    // listener nothing. On re-enable, if an item is still pending while content
                    // was shown, onHideContent fires then.
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }
            if (_enabled) {
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data) {
        // Dispatches from other threads are reposted to the UI thread, so this path only changes
        // the sets there. _enabled is checked when the reposted call runs, so a disable in between
        // drops the dispatch.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            onDispatch(data);
                        }
                    }
            );
        } else if (_enabled) {
            IContentLifecycle.ReadyState state = data.getLifecycleDelegate().getReadyState();
            // An item can move either way: falling below the target puts it back in pending and
            // can trigger onHideContent.
            if (state.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            } else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }
            DpsLog.v(
                    DpsLogCategory.FOLIO_VIEW,
                    "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
                    _key,
                    state,
                    _readyState,
                    _pendingContent.size(),
                    _readyContent.size(),
                    data.getClass().getSimpleName(),
                    (data instanceof IOverlayView) ? ((IOverlayView)data).getData().id : null
            );
            updateContentShown();
        }
    }

    private void updateContentShown() {
        // _contentShown limits each transition to one callback, so repeated updates while pending
        // stays empty do not call onShowContent again.
        if (_pendingContent.isEmpty()) {
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        } else if (_contentShown) {
            _contentShown = false;
            _listener.onHideContent(_key);
        }
    }

}
