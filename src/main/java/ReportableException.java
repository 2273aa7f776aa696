/*
 * Defines an exception that carries a context message and a cause, and a reporter that formats a
 * throwable and message, prints them, and sends them to the applet's code base as an encoded URL
 * request. report returns early unless its byte argument is 64, and sends nothing when no applet
 * is set. storeBytes puts a byte array into a Storage table under a string key and wraps any
 * failure with a context that records which arguments were null.
 */
import java.io.DataInputStream;
import java.net.URL;

final class ReportableException extends RuntimeException {
	static int storeCount;
	Throwable cause;
	String message;
	static int reportCount;
	private static final String[] encodedStrings
			= { decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")) };

	/**
	 * The cause is kept in its own field and also passed to initCause, so code that reads the
	 * field and standard stack traces both see it.
	 */
	ReportableException(Throwable throwable, String string) {
		try {
			this.message = string;
			this.cause = throwable;
			this.initCause(throwable);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}

	static final void report(String string, Throwable throwable, byte b) {
		// The flag is read once at the start. If it is nonzero, the newline loop returns after its
		// first replacement, without printing or sending.
		final int flag = Handle.handleFlag;
		try {
			reportCount++;
			try {
				String text = "";
				// The throwable is described before the b check, so this work is done even when
				// the call then returns early.
				if (throwable != null)
					text = StringCipher.describe(false, throwable);
				if (b != 64)
					return;
				// The separator constant goes between the description and the message only when
				// both are present.
				if (null != string) {
					if (throwable != null)
						text += encodedStrings[6];
					text += string;
				}
				String printed = text;
				// Each occurrence of the marker is replaced by a newline in the printed copy only.
				// A zero-length marker would match everywhere, so the length check ends the loop.
				// The search resumes after the inserted newline so that newline is not scanned
				// again.
				int index = printed.indexOf(encodedStrings[10]);
				while (index != -1 && encodedStrings[10].length() > 0) {
					printed
						= printed.substring(0, index) + "\n"
						  + printed.substring(index + encodedStrings[10].length());
					index = printed.indexOf(encodedStrings[10], index + "\n".length());
					if (flag != 0)
						return;
				}
				System.out.println(encodedStrings[11] + printed);
				// The encoded report is made from text, not from printed, so the sent copy keeps
				// the markers.
				String encodedText = StringCipher.encode(text, (byte) -92);
				URL url = null;
				// With no applet, url stays null and the method returns. It throws
				// IllegalStateException instead only when Base64Codec.sharedHandle is set, and the
				// outer catch prints that exception.
				if (null == Base64Reverse.applet) {
					if (Base64Codec.sharedHandle != null)
						throw new IllegalStateException();
				} else
					url = Base64Reverse.applet.getCodeBase();
				if (null == url)
					return;
				// These defaults remain only if getProperty throws, for example a
				// SecurityException in a restricted applet. An absent property replaces them with
				// null.
				String firstProperty = encodedStrings[15];
				String secondProperty = encodedStrings[13];
				try {
					firstProperty = System.getProperty(encodedStrings[12]);
					secondProperty = System.getProperty(encodedStrings[14]);
				} catch (Exception exception) {
					/* empty */
				}
				StringBuilder stringbuilder
					= new StringBuilder().append(encodedStrings[9])
						  .append(1257030505 * Base64Reverse.counter)
						  .append(encodedStrings[4])
						  .append(-1417462703 * Base64Codec.sessionId)
						  .append(encodedStrings[8]);
				String tokenPart;
				// Without a token, the seed multiplied by a fixed constant is sent as a decimal
				// string instead.
				if (Base64Alphabet.token != null)
					tokenPart = StringCipher.encode(Base64Alphabet.token,
							(byte) -92);
				else
					tokenPart
						= "" + ((ExceptionWrapper.seed)
								* (-1019646143040198763L));
				// Send the report to the applet's code base
				URL reportUrl
					= new URL(url,
							(stringbuilder.append(tokenPart)
							  .append(encodedStrings[7])
							  .append(StringCipher.encode(firstProperty,
									  (byte) -92))
							  .append(encodedStrings[5])
							  .append(StringCipher.encode(secondProperty,
									  (byte) -92))
							  .append(encodedStrings[3])
							  .append(encodedText)
							  .toString()));
				// Opening the stream issues the request. Only one byte of the response is read,
				// and the finally block closes the stream even if that read fails.
				DataInputStream datainputstream
					= new DataInputStream(reportUrl.openStream());
				try {
					datainputstream.read();
				} finally {
					datainputstream.close();
				}
			} catch (Exception exception) {
				// Any failure while formatting or sending, such as a malformed URL or a network
				// error, is printed rather than thrown.
				exception.printStackTrace();
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}

	/**
	 * A null handle, or one that is not a Storage, fails the cast. The resulting exception is
	 * rewrapped with a context listing null or non-null for each reference, plus the literal flag
	 * value.
	 */
	static final void storeBytes
		(byte[] bs, String string, Handle handle, boolean flag) {
		try {
			((Storage) handle).table.put(string, bs);
			storeCount++;
			if (!flag)
				return;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					(encodedStrings[0]
					 + (bs != null ? encodedStrings[1] : encodedStrings[2])
					 + ','
					 + (string != null ? encodedStrings[1] : encodedStrings[2])
					 + ','
					 + (handle != null ? encodedStrings[1]
						: encodedStrings[2])
					 + ','
					 + flag + ')'));
		}
	}

	/**
	 * Works as in Base64Codec, but with its own single-character mask and its own five-value key
	 * cycle in decodeString.
	 */
	private static char[] prepareChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] = (char) (cs[0] ^ 0x2e);
		return cs;
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String decodeString(char[] cs) {
		int length = cs.length;
		for (int index = 0; length > index; index++) {
			int key;
			switch (index % 5) {
				case 1:
					key = 116;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 46;
					break;
				case 0:
					key = 31;
					break;
			}
			cs[index] = (char) (cs[index] ^ key);
		}
		return new String(cs).intern();
	}
}
