/*
 * Keeps an ordered list of tasks, each built from a RequestFactory with the queue's name and sent
 * through a handler when executed. A task uses its own handler if one was given at enqueue time,
 * otherwise the queue's current handler, which takeNext may replace. Executed tasks stay in the
 * list, so countDone counts them, until takeNext removes the head.
 */
package app.translate;

import java.util.LinkedList;

@ClassMarker
class TaskQueue
{
	private final LinkedList<Task> tasks;
	private TaskHandler handler;
	private final String name;
	private boolean closed;
	private final int priority;

	TaskQueue(final TaskHandler handler, final String name, final int priority)
	{
		Checks.check(handler);
		Checks.check(name);

		this.tasks = new LinkedList<Task>();
		this.handler = handler;
		this.name = name;
		this.priority = priority;
	}

	int getPriority()
	{
		return this.priority;
	}

	void close()
	{
		this.closed = true;
	}

	boolean isClosed()
	{
		return this.closed;
	}

	/**
	 * Unlike enqueue, runs the new task at once, and it always uses the queue's handler since no
	 * override is set.
	 */
	void enqueueAndRun(final RequestFactory requestFactory)
	{
		final Task task = new Task(requestFactory);
		tasks.add(task);
		task.execute();
	}

	void enqueue(final RequestFactory f, final TaskHandler taskHandler)
	{
		final Task task = new Task(f, taskHandler);
		tasks.add(task);
	}

	/**
	 * Tasks already done return immediately from execute, so calling this repeatedly only sends
	 * requests that have not run yet.
	 */
	void runAll()
	{
		for (Task task: tasks)
		{
			task.execute();
		}
	}

	int countDone()
	{
		int done = 0;
		for (Task task : tasks)
		{
			if (task.done)
			{
				done ++;
			}
		}
		return done;
	}

	TaskHandler getHandler()
	{
		return this.handler;
	}

	String getName()
	{
		return this.name;
	}

	int getTaskCount()
	{
		return this.tasks.size();
	}

	/**
	 * A non-null handler replaces the queue default before removal, affecting later executions of
	 * tasks without an override; on an empty list remove throws NoSuchElementException.
	 */
	Task takeNext(final TaskHandler h)
	{
		if (h != null)
		{
			this.handler = h;
		}
		return this.tasks.remove();
	}

	class Task
	{
		Request request;
		ResultHolder holder;
		TaskHandler handlerOverride;

		long finishedAt;
		boolean done;
		boolean succeeded;

		Task(final RequestFactory f)
		{
			this.request = f.createRequest(TaskQueue.this.name);
			this.holder = new ResultHolder();
			this.holder.bind(request);
		}

		Task(RequestFactory f, TaskHandler taskHandler)
		{
			this(f);
			this.handlerOverride = taskHandler;
		}

		/**
		 * The done check makes this run at most once; done is set even when send reports failure,
		 * which is kept separately in succeeded.
		 */
		void execute()
		{
			if (this.done)
			{
				return;
			}
			final TaskHandler h = (this.handlerOverride == null) ? TaskQueue.this.handler
					: this.handlerOverride;
			succeeded = this.request.send(HandlerHelper.resolve(h));
			this.done = true;
			this.finishedAt =
					Clock.instance().nowMillis();
		}
	}
}
