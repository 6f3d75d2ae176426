package eb.refactor;

/**
 * An interval [start, end] with Allen's 13 relations, each read as "this relation t".
 */
public class TemporalInterval {
	private double start, end;

	public TemporalInterval(double start, double end) {
		this.start = start;
		this.end = end;
	}

	/** this ends before t starts */
	public boolean precedes(TemporalInterval t) {
		return end < t.start;
	}

	/** this starts after t ends */
	public boolean follows(TemporalInterval t) {
		return start > t.end;
	}

	public boolean meets(TemporalInterval t) {
		return end == t.start;
	}

	public boolean meetsInverse(TemporalInterval t) {
		return t.meets(this);
	}

	public boolean overlaps(TemporalInterval t) {
		return start < t.start && t.start < end && end < t.end;
	}

	public boolean overlapsInverse(TemporalInterval t) {
		return t.overlaps(this);
	}

	public boolean starts(TemporalInterval t) {
		return start == t.start && end < t.end;
	}

	public boolean startsInverse(TemporalInterval t) {
		return t.starts(this);
	}

	/** this lies strictly inside t */
	public boolean during(TemporalInterval t) {
		return t.start < start && end < t.end;
	}

	public boolean duringInverse(TemporalInterval t) {
		return t.during(this);
	}

	public boolean finishes(TemporalInterval t) {
		return end == t.end && start > t.start;
	}

	public boolean finishesInverse(TemporalInterval t) {
		return t.finishes(this);
	}

	public boolean equals(TemporalInterval t) {
		return start == t.start && end == t.end;
	}
}
