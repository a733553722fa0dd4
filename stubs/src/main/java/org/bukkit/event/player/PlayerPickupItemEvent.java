// Stand-in for the Bukkit API's PlayerPickupItemEvent: the stand-in server keeps no items.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerPickupItemEvent extends PlayerEvent {
	public PlayerPickupItemEvent(final Player player) {
		super(player);
	}
}
