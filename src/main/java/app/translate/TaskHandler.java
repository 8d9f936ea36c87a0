package app.translate;

/**
 * Receives what a TaskQueue's requests send.
 */
interface TaskHandler
{
}
