/**
 * A Handle with one untyped value slot, which Base64Codec.tagWith fills with a string.
 */
class ValueHolder extends Handle {
	Object value;

	ValueHolder(int id) {
		super(id);
	}
}
