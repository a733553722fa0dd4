// Stand-in for the Bukkit API's EventPriority: the one priority that CoreEssentials uses.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
