/**
 * Wraps any throwable in a ReportableException that carries a context description. If the
 * throwable already is one, the same object comes back with the description appended after a
 * space, so context builds up as the exception passes through wrapping callers.
 */
class ExceptionWrapper extends ValueHolder {
	static int wrapCount;
	static long seed;
	Object extra;

	ExceptionWrapper(int id) {
		super(id);
	}

	static final ReportableException wrap
		(Throwable e, String userDesc) {
		try {
			wrapCount++;
			ReportableException wrapped;
			if (!(e instanceof ReportableException))
				wrapped = new ReportableException(e, userDesc);
			else {
				// Reuse an existing report and append the extra context
				wrapped = (ReportableException) e;
				wrapped.message = wrapped.message + ' ' + userDesc;
			}
			return wrapped;
		} catch (RuntimeException rethrown) {
			throw rethrown;
		}
	}
}
