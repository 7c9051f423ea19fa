/* Stand-in for MATLAB Runtime's javabuilder. */
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/**
 * MATLAB files that are used where they are, in a folder.
 */
public class MWCtfDirectorySource extends MWCtfSource
{
    private final String fPath;

    public MWCtfDirectorySource(String path)
    {
        fPath = path;
    }

    public File getFolder(String extractLocation)
    {
        return new File(fPath);
    }
}
