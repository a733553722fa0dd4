// Stand-in for PlaceholderAPI: fills each %identifier_params% whose identifier a registered
// expansion holds; unknown or unanswered placeholders stay as written.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
	private static final Map<String, PlaceholderExpansion> EXPANSIONS = new HashMap<>();

	/**
	 * Always returns true here; PlaceholderAPI's own registration can fail and return false.
	 */
	public static boolean registerExpansion(final PlaceholderExpansion expansion) {
		EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
		return true;
	}

	public static String setPlaceholders(final OfflinePlayer player, final String text) {
		final Matcher matcher = PLACEHOLDER.matcher(text);
		final StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			final PlaceholderExpansion expansion = EXPANSIONS.get(matcher.group(1).toLowerCase());
			final String value = expansion == null ? null
					: expansion.onPlaceholderRequest(player instanceof Player ? (Player) player : null, matcher.group(2));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		return matcher.appendTail(result).toString();
	}
}
