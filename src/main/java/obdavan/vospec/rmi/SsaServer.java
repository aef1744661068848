package obdavan.vospec.rmi;

import java.io.Serializable;

/**
 * One SSA or theoretical (TSA) spectra server: its name, its query url, and whether it is
 * selected, a local file or a TSA server.
 */
public class SsaServer implements Serializable {

	private String ssaName;
	private String ssaUrl;
	private boolean selected;
	private boolean local;
	private boolean tsa;

	public String getSsaName() {
		return ssaName;
	}

	public void setSsaName(String ssaName) {
		this.ssaName = ssaName;
	}

	public String getSsaUrl() {
		return ssaUrl;
	}

	public void setSsaUrl(String ssaUrl) {
		this.ssaUrl = ssaUrl;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean getTsa() {
		return tsa;
	}

	public void setTsa(boolean tsa) {
		this.tsa = tsa;
	}
}
