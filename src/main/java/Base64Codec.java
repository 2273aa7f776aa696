/**
 * Holds counters and shared state read by other classes, and tags a handle with a string value. At
 * class load it also builds a second 64-entry table that matches Base64Alphabet for values 0–61
 * but uses '+' at 62 and '/' at 63. Failures while tagging are rethrown through ExceptionWrapper
 * with a context string built from decoded constant pieces.
 */
class Base64Codec extends Storage {
	static int tagCount;
	static Handle sharedHandle;
	Object payload;
	static int sessionId;
	private static char[] decodeTable;
	private static final String[] encodedStrings
			= { decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")) };

	Base64Codec(int id) {
		super(id);
	}

	/**
	 * Stores the string as the value of the handle, viewed as a ValueHolder, and returns that same
	 * handle. A null handle, or one that is not a ValueHolder, raises a RuntimeException, which
	 * the catch turns into a ReportableException.
	 */
	static final Handle tagWith(byte b, String string, Handle handle) {
		try {
			int i = -124 / ((b + -47) / 51);
			((ValueHolder) handle).value = string;
			tagCount++;
			return handle;
		} catch (RuntimeException runtimeexception) {
			// The context keeps b itself but records only whether each reference argument was
			// null, choosing one of two decoded constants for each.
			throw ExceptionWrapper.wrap(runtimeexception,
					(encodedStrings[1] + b + ','
					 + (string != null ? encodedStrings[2]
						: encodedStrings[0])
					 + ','
					 + (handle != null ? encodedStrings[2]
						: encodedStrings[0])
					 + ')'));
		}
	}

	/**
	 * A one-character input has its character masked before decodeString runs; longer inputs pass
	 * through unchanged.
	 */
	private static char[] prepareChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] = (char) (cs[0] ^ 0x66);
		return cs;
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String decodeString(char[] cs) {
		int length = cs.length;
		for (int index = 0; length > index; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 102;
					break;
			}
			cs[index] = (char) (cs[index] ^ key);
		}
		return new String(cs).intern();
	}

	static {
		sharedHandle = null;
		decodeTable = new char[64];
		int upper = 0;
		try {
			while (upper < 26) {
				decodeTable[upper] = (char) (upper - (-65));
				upper++;
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		int lower = 26;
		try {
			while (lower < 52) {
				decodeTable[lower]
					= (char) (lower + (-26) + 97);
				lower++;
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		int digit = 52;
		try {
			while (digit < 62) {
				decodeTable[digit]
					= (char) (digit + (-52) + 48);
				digit++;
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		decodeTable[63] = '/';
		decodeTable[62] = '+';
	}
}
