/**
 * Fills a 64-character encoding table at class load: A–Z, a–z, 0–9, then '*' and '-' for values 62
 * and 63.
 */
final class Base64Alphabet {
	private static char[] alphabet = new char[64];
	static String token;

	static {
		for (int i = 0; i < 26; i++)
			alphabet[i] = (char) (i + 65);
		for (int i = 26; i < 52; i++)
			alphabet[i]
				= (char) (i + (-26) + 97);
		for (int i = 52; i < 62; i++)
			alphabet[i]
				= (char) (i + (-52) + 48);
		alphabet[62] = '*';
		alphabet[63] = '-';
	}
}
