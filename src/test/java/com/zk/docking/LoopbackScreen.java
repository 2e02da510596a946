/*
 * A listening socket on the given address feeds a queue from a background reader, and await()
 * drains that queue until a matching line arrives or a 20-second deadline passes.
 */
package com.zk.docking;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Plays an LED screen on a loopback address: keeps each line the CP5200 library sends it. */
public class LoopbackScreen implements Closeable {

	private final ServerSocket server;
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	public LoopbackScreen(String ip) throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName(ip));
		// Accepts one connection at a time and queues its GBK-decoded lines until the sender
		// closes it.
		Thread reader = new Thread(() -> {
			// Runs until close(); an accept or read error only ends the current connection.
			while (!server.isClosed()) {
				try (Socket socket = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "GBK"))) {
					for (String line; (line = in.readLine()) != null;) {
						lines.add(line);
					}
				} catch (IOException e) {
					// closed
				}
			}
		});
		// Daemon, so the reader never keeps the JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	public String port() {
		return String.valueOf(server.getLocalPort());
	}

	/** The arguments of the next call of this name the screen gets, skipping other calls. */
	public String await(String call) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		for (String line; (line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			// With call "show", the line "show 1 abc" returns "1 abc" while "showAll x" is
			// skipped; skipped lines are consumed and lost.
			if (line.equals(call) || line.startsWith(call + " ")) {
				return line.substring(call.length()).trim();
			}
		}
		throw new AssertionError(call + " did not reach the screen");
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
