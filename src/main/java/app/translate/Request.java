package app.translate;

/**
 * One request of a TaskQueue task.
 */
interface Request
{
	/**
	 * Returns whether the send succeeded.
	 */
	boolean send(TaskHandler handler);
}
