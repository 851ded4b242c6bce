package com.lorbeno.anglersalmanac2015.signal.collection;

import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

import javax.inject.Inject;

/** Named in ApplicationModule's injects and staticInjections only; no job uses it. */
public class SignalingArrayList {
	@Inject
	static SignalFactory _signalFactory;
}
