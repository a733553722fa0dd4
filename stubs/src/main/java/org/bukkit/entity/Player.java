// Stand-in for the Bukkit API's Player: only the members that CoreEssentials calls.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Player extends HumanEntity, OfflinePlayer {
	String getDisplayName();

	void setDisplayName(String name);

	void setPlayerListName(String name);

	boolean getAllowFlight();

	void setAllowFlight(boolean flight);

	boolean isInvulnerable();

	void setInvulnerable(boolean flag);

	void setFoodLevel(int value);

	void setSaturation(float value);

	void sendTitle(String title, String subtitle);

	void playSound(Location location, Sound sound, float volume, float pitch);

	World getWorld();

	Location getLocation();

	int getStatistic(Statistic statistic);

	EntityDamageEvent getLastDamageCause();

	Spigot spigot();

	/**
	 * Abstract here; in Spigot this nested class is concrete and its methods throw unless
	 * overridden.
	 */
	abstract class Spigot {
		public abstract void sendMessage(BaseComponent... components);
	}
}
