/* Stand-in for MATLAB Runtime's javabuilder. */
package com.mathworks.toolbox.javabuilder;

/**
 * The folder under which packed MATLAB files are extracted.
 */
public class MWCtfExtractLocation
{
    private final String fPath;

    public MWCtfExtractLocation(String path)
    {
        fPath = path;
    }

    /** @return The folder to extract under. */
    public String getPath()
    {
        return fPath;
    }
}
