/*
 * Builds report text from a failure and escapes it for a URL; for a ReportableException, describe
 * uses its message plus a space, then the stack of its cause rather than the wrapper's.
 */
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class StringCipher {
	static final String describe(boolean flag, Throwable throwable) {
		String text = "";
		if (throwable instanceof ReportableException) {
			ReportableException reportable = (ReportableException) throwable;
			text = reportable.message + ' ';
			throwable = reportable.cause;
		}
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return text + writer;
	}

	// Makes the value safe inside a URL
	static final String encode(String value, byte b) {
		// Form encoding turns spaces into '+', which is why ReportTest finds no space in the sent
		// path.
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
