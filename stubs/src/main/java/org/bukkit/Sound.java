// Stand-in for the Bukkit API's Sound: the sounds that CoreEssentials' config.yml names.
package org.bukkit;

public enum Sound {
	ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP
}
