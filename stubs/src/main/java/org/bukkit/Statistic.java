// Stand-in for the Bukkit API's Statistic: the statistics that CoreEssentials reads.
package org.bukkit;

public enum Statistic {
	PLAYER_KILLS, MOB_KILLS, DEATHS, PLAY_ONE_MINUTE
}
