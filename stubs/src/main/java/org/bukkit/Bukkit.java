// Stand-in for the Bukkit API's Bukkit: hands on to the one server that is running.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	public static void setServer(final Server server) {
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static int broadcastMessage(final String message) {
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		return getOnlinePlayers().size();
	}
}
