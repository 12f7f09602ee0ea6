package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;

/**
 * Stand-in for the Bukkit server's start: loads the plug-in jars named, then runs the console
 * lines read from standard input until "stop" or the end of input.
 */
public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		for (String jar : args) {
			try {
				server.load(new File(jar));
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
			System.out.print(server.take());
		}
		System.out.println("Ready: type a line (see the README), or stop.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			System.out.print(server.run(line));
		}
		server.disable();
		System.out.print(server.take());
	}
}
