package vb.$coreessentials;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class PapiHook extends PlaceholderExpansion {
	private final Map<String, Function<Player, String>> placeholders = new HashMap<>();

	public PapiHook() {
		// Registers itself, so %coreessentials_<name>% answers once registerPlaceholder has added
		// that name.
		register();
	}

	public void registerPlaceholder(final String name, final Function<Player, String> function) {
		placeholders.put(name, function);
	}

	public String getIdentifier() {
		return "coreessentials";
	}

	public String getAuthor() {
		return "vb";
	}

	public String getVersion() {
		return "1.0";
	}

	// An unknown name yields null, so PlaceholderAPI leaves the placeholder as written.
	public String onPlaceholderRequest(final Player player, final String identifier) {
		final Function<Player, String> function = placeholders.get(identifier);
		return function == null ? null : function.apply(player);
	}
}
