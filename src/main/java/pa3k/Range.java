package pa3k;

/**
 * Closed range of tick counts, the condition of a Change.
 * 
 * @see Change
 */
class Range {
	protected long min;
	protected long max;

	/**
	 * A range holding only the given value.
	 */
	public Range(long value) {
		min = value;
		max = value;
	}

	public boolean test(long value) {
		return min <= value && value <= max;
	}

	/**
	 * Check if this range lies inside the given range.
	 */
	public boolean isSpecialCaseOf(Range r) {
		return r.min <= min && max <= r.max;
	}

	/**
	 * Widen this range to cover the given range too.
	 */
	public void generalizeWith(Range r) {
		min = Math.min(min, r.min);
		max = Math.max(max, r.max);
	}

	/**
	 * Similarity score: 1 for equal ranges, falling towards 0 as their bounds move apart.
	 */
	public double cmp(Range r) {
		return 1.0 / (1 + Math.abs(min - r.min) + Math.abs(max - r.max));
	}

	@Override
	public String toString() {
		return "[" + min + "..." + max + "]";
	}
}
