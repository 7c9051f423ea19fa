/* Stand-in for MATLAB Runtime's javabuilder. */
package com.mathworks.toolbox.javabuilder;

/**
 * An object that holds resources until it is disposed.
 */
public interface Disposable
{
    /**
     * Frees the resources of this object.
     */
    public void dispose();
}
