// Stand-in for the Bukkit API's FileConfiguration: a configuration read from and saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {

	/** The options; with no defaults set, copying them changes nothing. */
	public static class Options {

		public Options copyDefaults(boolean value) {
			return this;
		}
	}

	protected FileConfiguration() {
		super(new LinkedHashMap<>());
	}

	public Options options() {
		return new Options();
	}

	public abstract void load(File file) throws IOException, InvalidConfigurationException;

	public abstract void save(File file) throws IOException;
}
