package app.translate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class; it has no effect at run time.
 */
@Target(ElementType.TYPE)
@interface ClassMarker
{
}
