// Stand-in for the Bukkit API's HumanEntity.
package org.bukkit.entity;

import org.bukkit.GameMode;

public interface HumanEntity extends Damageable {
	void setGameMode(GameMode mode);
}
