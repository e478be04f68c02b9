/*
 * Holds a rank's name and its moderator flag, both fixed when the rank is built.
 */
package mgroups.net.group;

public class Rank {

	private String name;
	private boolean mod;

	public Rank(String name, boolean mod) {
		this.name = name;
		this.mod = mod;
	}

	public String getName() {
		return this.name;
	}

	public boolean isMod() {
		return this.mod;
	}

}
