/*
 * Gives each instance its own Hashtable and passes the id straight to Handle.
 */
import java.util.Hashtable;

class Storage extends Handle {
	Hashtable table = new Hashtable();

	Storage(int id) {
		super(id);
	}
}
