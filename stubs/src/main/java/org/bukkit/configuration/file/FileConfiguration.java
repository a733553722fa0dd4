// Stand-in for the Bukkit API's FileConfiguration: a YAML file read with SnakeYAML, whose values
// are found by dotted paths such as broadcast.hover.enabled.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Object root;

	public FileConfiguration(final File file) {
		try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			root = new Yaml().load(reader);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Object get(final String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}
}
