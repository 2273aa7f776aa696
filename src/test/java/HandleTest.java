/*
 * Unit tests of tagging, byte storage and exception wrapping. The failure tests fix the contract:
 * errors inside tagWith and storeBytes come back as a ReportableException whose cause is the
 * original exception and whose message holds the call's arguments, so a report shows which call
 * failed and with what.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HandleTest {
	@Test
	public void tagWithSetsTheValue() {
		ValueHolder holder = new ValueHolder(1);
		assertSame(holder, Base64Codec.tagWith((byte) 100, "name", holder));
		assertEquals("name", holder.value);
	}

	@Test
	public void tagWithWrapsItsFailures() {
		// Byte 5 fails with ArithmeticException where byte 100 succeeds in the test above, and the
		// message shows the byte followed by a comma.
		ReportableException e = assertThrows(ReportableException.class,
				() -> Base64Codec.tagWith((byte) 5, "name", new ValueHolder(1)));
		assertTrue(e.cause instanceof ArithmeticException);
		assertTrue(e.message.contains("5,"));
		// A PayloadHolder is the wrong holder type for tagWith, which gives the reverse of the
		// storeBytes case below.
		e = assertThrows(ReportableException.class,
				() -> Base64Codec.tagWith((byte) 100, "name", new PayloadHolder(1)));
		assertTrue(e.cause instanceof ClassCastException);
		assertTrue(e.message.contains("100,"));
	}

	@Test
	public void storeBytesKeepsEachName() {
		PayloadHolder holder = new PayloadHolder(1);
		byte[] first = { 1, 2 };
		byte[] second = { 3 };
		ReportableException.storeBytes(first, "first", holder, false);
		ReportableException.storeBytes(second, "second", holder, false);
		assertEquals(2, holder.table.size());
		assertSame(first, holder.table.get("first"));
		assertSame(second, holder.table.get("second"));
	}

	@Test
	public void storeBytesOnNoStorageIsWrapped() {
		ReportableException e = assertThrows(ReportableException.class,
				() -> ReportableException.storeBytes(new byte[1], "name", new ValueHolder(1), true));
		assertTrue(e.cause instanceof ClassCastException);
		// The boolean is the last argument, so the message ends with ",true)".
		assertTrue(e.message.endsWith(",true)"));
	}

	@Test
	public void wrapAppendsToAnExistingReport() {
		IllegalStateException cause = new IllegalStateException();
		ReportableException wrapped = ExceptionWrapper.wrap(cause, "inner");
		assertSame(cause, wrapped.cause);
		// Wrapping an existing ReportableException adds no new layer: it returns the same object
		// and appends the new context after a space.
		assertSame(wrapped, ExceptionWrapper.wrap(wrapped, "outer"));
		assertEquals("inner outer", wrapped.message);
	}
}
