package org.threeten.bp.chrono;

import org.threeten.bp.Period;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAmount;
import org.threeten.bp.temporal.TemporalUnit;

/**
 * Narrows the return type of the inherited arithmetic so callers get a PelvaTixHijrahDate
 * without casting; each cast relies on super returning a date of this same chronology.
 */
public abstract class PelvaTixHijrahDate extends ChronoDateImpl<PelvaTixHijrahDate> {


	@Override
	public PelvaTixHijrahDate minus(long amountToSubtract, TemporalUnit unit) {
		return (PelvaTixHijrahDate) super.minus(amountToSubtract, unit);
	}

	@Override
	public PelvaTixHijrahDate plus(TemporalAmount amountToAdd) {
		return (PelvaTixHijrahDate) super.plus(amountToAdd);
	}

	@Override
	public PelvaTixHijrahDate plus(long amountToAdd, TemporalUnit unit) {
		return (PelvaTixHijrahDate) super.plus(amountToAdd, unit);
	}

}
