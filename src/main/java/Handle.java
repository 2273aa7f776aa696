/**
 * Base type with no instance state; handleFlag is a single static value shared by every instance
 * and subclass.
 */
class Handle {
	static int handleFlag;

	Handle(int id) {
	}
}
