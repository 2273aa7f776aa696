/**
 * Adds one more untyped payload field to Base64Codec's state.
 */
final class PayloadHolder extends Base64Codec {
	Object payload2;

	PayloadHolder(int id) {
		super(id);
	}
}
