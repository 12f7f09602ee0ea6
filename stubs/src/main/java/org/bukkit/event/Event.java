package org.bukkit.event;

/**
 * Stand-in for the Bukkit server's event. Both events here can be cancelled, so the flag lives
 * here.
 */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
