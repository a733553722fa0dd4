// Stand-in for the Bukkit API's PlayerEvent: an event about one player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class PlayerEvent {
	private final Player player;

	public PlayerEvent(final Player player) {
		this.player = player;
	}

	public final Player getPlayer() {
		return player;
	}
}
