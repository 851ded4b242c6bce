/*
 * A frame that stacks up to three content items and works out its own ready state from theirs. The
 * constructor adds each non-null child at full size and puts one shared handler on each child's
 * ready signal. Every dispatch re-runs update, which sets the foreground's fade, shows or hides
 * the viewport and then recomputes this view's state, so the children must have their states
 * before update reads them.
 */
package com.lorbeno.anglersalmanac2015.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

/**
 * Stacks a background (e.g. a thumbnail), a foreground and an optional viewport rendering. The
 * background shows until the foreground is ready, then the foreground fades in over it; the
 * viewport rendering shows on top once it is ready. Ready as soon as the background or the
 * foreground is.
 */
public class CrossfadeView extends FrameLayout implements IContent {

    private static final int DEFAULT_FADE_MS = 250;

    private final IContent _background;
    private final IContent _foreground;
    private final IContent _viewport;
    private final int _fadeMs;
    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

    /**
     * One handler serves every child, and it ignores the content it is given: update always
     * re-reads all three states.
     */
    private final Signal.Handler<IContent> _childReadyHandler = new Signal.Handler<IContent>() {
        @Override
        public void onDispatch(IContent content) {
            update();
        }
    };

    /**
     * Any of background and viewport may be null; fadeMs -1 takes the default fade.
     */
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, IContent background,
                         IContent foreground, IContent viewport, SignalFactory signalFactory, int fadeMs) {
        super(context);
        _background = background;
        _foreground = foreground;
        _viewport = viewport;
        // Only negative values fall back, so -5 gives 250 ms, while 0 makes the foreground appear
        // at once.
        _fadeMs = (fadeMs < 0) ? DEFAULT_FADE_MS : fadeMs;
        _lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);
        // Adding in this order puts the background at the bottom and the viewport on top. The
        // foreground is required, because later lines use it without a null check.
        for (IContent content : new IContent[] { background, foreground, viewport }) {
            if (content != null) {
                addView(content.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                content.getLifecycleDelegate().addReadyToDisplayHandler(_childReadyHandler);
            }
        }
        // The foreground starts transparent so that the background shows through until update
        // fades it in.
        _foreground.getView().setAlpha(0f);
        if (_viewport != null) {
            _viewport.getView().setVisibility(INVISIBLE);
        }
        // Adding a handler does not replay past changes, so this call picks up children that were
        // already ready.
        update();
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    public View getView() {
        return this;
    }

    private static boolean isReady(IContent content) {
        return (content != null)
                && (content.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY_TO_DISPLAY);
    }

    private void update() {
        View foreground = _foreground.getView();
        if (isReady(_foreground)) {
            // Checking the alpha keeps repeated dispatches from restarting a fade that is still
            // running or already finished.
            if (foreground.getAlpha() < 1f) {
                foreground.animate().alpha(1f).setDuration(_fadeMs).start();
            }
        } else {
            // Cancelling first stops a pending fade-in from finishing after the foreground has
            // dropped back from ready.
            foreground.animate().cancel();
            foreground.setAlpha(0f);
        }
        if (_viewport != null) {
            _viewport.getView().setVisibility(isReady(_viewport) ? VISIBLE : INVISIBLE);
        }
        IContentLifecycle.ReadyState state;
        if (isReady(_foreground) || isReady(_background)) {
            state = IContentLifecycle.ReadyState.READY_TO_DISPLAY;
        } else if (_foreground.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.UNLOADED) {
            state = IContentLifecycle.ReadyState.UNLOADED;
        } else {
            state = IContentLifecycle.ReadyState.LOADING;
        }
        _lifecycle.setReadyState(state);
    }
}
