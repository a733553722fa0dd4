// Stand-in for the Bukkit API's EntityDamageEvent: what last hurt a player.
package org.bukkit.event.entity;

public class EntityDamageEvent {
	private final DamageCause cause;

	public EntityDamageEvent(final DamageCause cause) {
		this.cause = cause;
	}

	public DamageCause getCause() {
		return cause;
	}

	public enum DamageCause {
		CONTACT, ENTITY_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, LAVA, DROWNING, VOID, STARVATION, MAGIC
	}
}
