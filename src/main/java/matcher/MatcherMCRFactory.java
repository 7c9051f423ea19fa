package matcher;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The MatcherMCRFactory class creates the runtimes that run the MATLAB
 * functions of the matcher component.
 */
public class MatcherMCRFactory
{
    /**
     * Creates a runtime for the component whose MATLAB files ship in this jar,
     * beside this class; they are extracted to a folder under java.io.tmpdir.
     */
    public static MWMCR newInstance() throws MWException
    {
        return newInstance(
            new MWComponentOptions(
                new MWCtfExtractLocation(System.getProperty("java.io.tmpdir")),
                new MWCtfClassLoaderSource(MatcherMCRFactory.class)));
    }

    /**
     * Creates a runtime for the component described by the given options.
     * @param componentOptions Where the component's MATLAB files come from.
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        return new MWMCR(componentOptions);
    }
}
