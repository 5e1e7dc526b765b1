// Stand-in for the Bukkit API's YamlConfiguration: hands the YAML on to SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	/** Reads the file; a missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			// nothing saved yet
		} catch (IOException | InvalidConfigurationException e) {
			// Bukkit logs this failure at SEVERE with the file's name; this stub prints the trace
			// to standard error.
			e.printStackTrace();
		}
		return config;
	}

	@Override
	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			load(reader);
		}
	}

	public void load(Reader reader) throws InvalidConfigurationException {
		Object data;
		try {
			data = new Yaml().load(reader);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (data != null && !(data instanceof Map)) {
			throw new InvalidConfigurationException("The top level is not a map");
		}
		map.clear();
		if (data != null) {
			map.putAll(withStringKeys((Map<?, ?>) data));
		}
	}

	/** Keys as the dotted paths name them: 1 as "1". */
	private static Map<String, Object> withStringKeys(Map<?, ?> data) {
		Map<String, Object> section = new LinkedHashMap<>();
		data.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value));
		return section;
	}

	@Override
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		}
	}
}
