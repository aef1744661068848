package obdavan.vospec.rmi;

import java.io.Serializable;

/**
 * A search request: the target, its position (RA and DEC in decimal degrees) and the size of the
 * search region in degrees, all as typed.
 */
public class SsaRequest implements Serializable {

	private String target;
	private String ra;
	private String dec;
	private String size;

	public SsaRequest(String target, String ra, String dec, String size) {
		this.target = target;
		this.ra = ra;
		this.dec = dec;
		this.size = size;
	}

	public String getTarget() {
		return target;
	}

	public String getRa() {
		return ra;
	}

	public String getDec() {
		return dec;
	}

	public String getSize() {
		return size;
	}
}
