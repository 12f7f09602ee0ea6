package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server's plug-in manager: it finds the @EventHandler methods of a
 * listener and calls them, by priority, for each event of their parameter's type.
 */
public class PluginManager {
	private final Server server;
	private final List<Handler> handlers = new ArrayList<Handler>();

	public PluginManager(Server server) {
		this.server = server;
	}

	private static final class Handler {
		final Listener listener;
		final Method method;
		final JavaPlugin plugin;

		Handler(Listener listener, Method method, JavaPlugin plugin) {
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
		}

		int priority() {
			return method.getAnnotation(EventHandler.class).priority().ordinal();
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only public methods are found; Bukkit also takes the listener's own non-public ones.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(new Handler(listener, method, plugin));
			}
		}
		handlers.sort(Comparator.comparingInt(Handler::priority));
	}

	/** A handler that throws is logged, and the others still run. */
	public void callEvent(Event event) {
		// Handlers run even after cancellation; this stub's EventHandler has no ignoreCancelled,
		// which Bukkit uses to skip them.
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (IllegalAccessException | InvocationTargetException e) {
					server.getLogger("Server").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin, e.getCause() == null ? e : e.getCause());
				}
			}
		}
	}
}
