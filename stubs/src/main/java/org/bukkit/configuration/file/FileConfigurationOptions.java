// Stand-in for the Bukkit API (not served by any reachable registry): only what the plug-in calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	/**
	 * Would make saving write the defaults too; the plug-in never saves a configuration that has
	 * defaults (reads fall back to them anyway), so the value is not kept.
	 */
	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
