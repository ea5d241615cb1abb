/*
 * Declares one no-argument release method that each implementer defines.
 */
package widget;

public interface Releasable
{
    void release();
}
