// Stand-in for the Bukkit API (not served by any reachable registry): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

	private final FileConfigurationOptions options = new FileConfigurationOptions();
	protected ConfigurationSection defaults;

	public FileConfigurationOptions options() {
		return options;
	}

	/** Reads of a path this configuration does not set fall back to these. */
	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public abstract void save(File file) throws IOException;
}
