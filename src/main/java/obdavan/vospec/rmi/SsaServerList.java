package obdavan.vospec.rmi;

import java.io.Serializable;
import java.util.Vector;

/**
 * An ordered list of SsaServer entries.
 */
public class SsaServerList implements Serializable {

	private Vector ssaServerList = new Vector();

	public Vector getSsaServerList() {
		return ssaServerList;
	}

	public SsaServer getSsaServer(int i) {
		return (SsaServer)ssaServerList.elementAt(i);
	}

	/** Inserts the server at index, moving the entries from there on one place down. */
	public void addSsaServer(int index, SsaServer server) {
		ssaServerList.insertElementAt(server, index);
	}

	/** Appends every entry of the other list. */
	public void addSsaServerList(SsaServerList list) {
		ssaServerList.addAll(list.getSsaServerList());
	}
}
