// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Keys are flat: the root is the only section, and options() is the configuration itself. */
public class FileConfiguration {
	/**
	 * Dotted paths stay single keys here, where Bukkit nests them in sections.
	 */
	final Map<String, Object> values = new LinkedHashMap<>();
	private Map<String, Object> defaults = Map.of();

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults.values;
	}

	public FileConfiguration options() {
		return this;
	}

	/** Copies the defaults that have no value into the values, which save writes. */
	public void copyDefaults(boolean copy) {
		if (copy) {
			defaults.forEach(values::putIfAbsent);
		}
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public boolean isSet(String path) {
		return values.containsKey(path);
	}

	/**
	 * Storing null keeps the key set here; Bukkit's set removes the path.
	 */
	public void set(String path, Object value) {
		values.put(path, value);
	}

	public FileConfiguration getConfigurationSection(String path) {
		return path.isEmpty() ? this : null;
	}

	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(values));
	}
}
