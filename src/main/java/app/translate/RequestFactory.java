/*
 * Declares one factory call that turns a name into a Request.
 */
package app.translate;

interface RequestFactory
{
	Request createRequest(String name);
}
