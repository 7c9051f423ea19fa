/* Stand-in for MATLAB Runtime's javabuilder. */
package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.io.IOException;

/**
 * Where a component's MATLAB files come from.
 */
public abstract class MWCtfSource
{
    /**
     * @param extractLocation The folder under which packed files are extracted.
     * @return The folder that holds the component's MATLAB files.
     * @exception IOException The files could not be extracted.
     */
    public abstract File getFolder(String extractLocation) throws IOException;
}
