package com.jallelix.games.app;

/**
 * Builds the engine's threads.
 */
public class ThreadFactory {

	private ThreadFactory() {
		// utility class no instances
	}

	/**
	 * Returns a thread that runs the given task under the given name. The thread is not started.
	 */
	public static Thread newThread(Runnable task, String name) {
		// The caller starts it. The thread takes the priority and daemon status of the creating
		// thread.
		return new Thread(task, name);
	}
}
