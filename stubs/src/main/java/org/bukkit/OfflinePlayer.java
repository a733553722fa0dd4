// Stand-in for the Bukkit API's OfflinePlayer: the player that PlaceholderAPI answers for.
package org.bukkit;

public interface OfflinePlayer {
}
