/* Stand-in for MATLAB Runtime's javabuilder. */
package com.mathworks.toolbox.javabuilder;

/**
 * Where a component's MATLAB files come from and where they are extracted.
 */
public class MWComponentOptions
{
    private final MWCtfExtractLocation fExtractLocation;
    private final MWCtfSource fCtfSource;

    public MWComponentOptions(MWCtfExtractLocation extractLocation, MWCtfSource ctfSource)
    {
        fExtractLocation = extractLocation;
        fCtfSource = ctfSource;
    }

    /** @return The folder under which packed files are extracted. */
    public MWCtfExtractLocation getExtractLocation()
    {
        return fExtractLocation;
    }

    /** @return Where the MATLAB files come from. */
    public MWCtfSource getCtfSource()
    {
        return fCtfSource;
    }
}
