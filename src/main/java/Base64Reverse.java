/*
 * Builds a 128-entry table that maps ASCII characters back to 6-bit values, with -1 for any
 * character outside the alphabet. It also holds the applet and counter that the error reporter
 * reads.
 */
import java.applet.Applet;

final class Base64Reverse {
	static int[] reverseTable = new int[128];
	static int counter;
	static Applet applet;

	static {
		for (int i = 0; reverseTable.length > i; i++)
			reverseTable[i] = -1;
		for (int i = 65; i <= 90; i++)
			reverseTable[i]
				= i - 65;
		for (int i = 97; i <= 122; i++)
			reverseTable[i]
				= i + (-71);
		// '0' (48) maps to 48 + 52 - 48 = 52, and '9' maps to 61.
		for (int i = 48; i <= 57; i++)
			reverseTable[i]
				= i - (-52) + (-48);
		// Both '+' and '*' map to 62, and both '/' and '-' map to 63, so text in either table's
		// alphabet decodes.
		reverseTable['+'] = 62;
		reverseTable['*'] = 62;
		reverseTable['/'] = 63;
		reverseTable['-'] = 63;
	}
}
