package matcher;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The Matcher class provides a Java interface to the MATLAB
 * functions isMatch and rref3.
 */
public class Matcher extends MWComponentInstance<Matcher>
{
    /**
     * Internal instances of Matcher that need to be disposed properly
     * upon shutdown.
     */
    private static Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Shutdown hook that properly dispose the class.
     */
    static 
    { 
        // At JVM exit this hook calls dispose() on every instance still registered, covering
        // instances that callers never disposed themselves.
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            public void run() 
            {
                disposeAllInstances();
            }
        });  
    }    
    
    /**
     * Constructs a new instance of the Matcher class.
     */
    public Matcher() throws MWException
    {
        super(MatcherMCRFactory.newInstance());
        // Registration runs only after the super constructor succeeds, so a constructor that
        // throws leaves nothing in the set.
        synchronized(sInstances)
        {
            sInstances.add(this);
        }
    }

    /* Helper method for MWComponentOptions creation */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        return new MWComponentOptions(
            new MWCtfExtractLocation(path),
            new MWCtfDirectorySource(path));
    } 
    
    /**
     * Constructs a new instance of the Matcher class. This instance will
     * use the CTF archive component installation at the specified path.
     * @param ctfPath Path to the CTF archive to use for this instance.
     */
    public Matcher(String ctfPath) throws MWException
    {
        // The same path serves both as the CTF extract location and as the CTF source directory.
        super(MatcherMCRFactory.newInstance(getPathToComponentOptions(ctfPath)));
        synchronized(sInstances)
        {
            sInstances.add(this);
        }
    }

    /**
    * Constructs a new instance of the Matcher class. This instance will
    * use the specified MWComponentOptions instance.
    * @param componentOptions Options specific to this instance of Matcher.
    */
    public Matcher(MWComponentOptions componentOptions) throws MWException
    {
        super(MatcherMCRFactory.newInstance(componentOptions));
        synchronized(sInstances)
        {
            sInstances.add(this);
        }
    }

    /**
     * Frees native resources associated with this object
     */
    public void dispose()
    {
        super.dispose();
        synchronized(sInstances)
        {
            // Unregistering here keeps disposeAllInstances from disposing this instance a second
            // time.
            sInstances.remove(this);
        }
    }
  
    /**
     * Runs the isMatch MATLAB function as a main program with the given
     * command line arguments. Errors are printed to standard error.
     * @param args Command line arguments passed to the function.
     */
    public static void main (String[] args)
    {
        try
        {
            // This MCR is never added to sInstances, so the shutdown hook does not cover it; it is
            // disposed explicitly once runMain returns or throws.
            MWMCR mcr = MatcherMCRFactory.newInstance();            
            try
            {
                mcr.runMain( sIsMatchSignature, args);
            }
            finally
            {
                mcr.dispose();
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Pop one instance of 'Matcher'. The
     * instance will be removed from {@link #sInstances}.
     * @return Any free Matcher instance or <tt>null</tt>
     *         if no any instance was found in {@link #sInstances}.
     */
    private static Matcher popInstance()
    {
        Iterator<Disposable>    iterator;
        
        synchronized(sInstances) 
        {
            // HashSet order is unspecified, so which instance comes out first is arbitrary. An
            // empty set skips the loop and yields null.
            for (iterator = sInstances.iterator(); iterator.hasNext();)
            {
                Disposable  instance;
                
                instance = iterator.next();
                // Removing from the set while iterating it is only allowed because the method
                // returns before the iterator advances again; letting the loop continue would
                // throw ConcurrentModificationException.
                sInstances.remove(instance);
                return (Matcher)instance;
            }
        }
        return null;
    }
    
    public static void disposeAllInstances()
    {
        if (null == sInstances)
        {
            return;
        }
        
        synchronized(sInstances)
        {
            // Each pass takes an instance out of the set before disposing it, so the loop ends
            // once the set is empty. dispose() then removes an instance that is already gone,
            // which leaves the set unchanged. popInstance and dispose lock sInstances again on the
            // same thread, which does not deadlock because Java monitors are reentrant.
            for (Disposable instance = popInstance(); null != instance; instance = popInstance())
            {
                instance.dispose();
            }
        }
    }
    
    /**
     * Provides the standard function declaration for the isMatch MATLAB function.
     * @param lhs List in which to return outputs. Number of outputs (nargout) is 
     *            determined by allocated size of this List. Outputs are returned as 
     *            Java types. Use MWArray.toArray() or MWArray.getXXXData to convert to
     *            Java types.
     * @param rhs List containing inputs. Number of inputs (nargin) is determined
     *            by the allocated size of this List. Inputs must be objects
     *            whose types are convertible to one of the following:
     *            MWArray, Number, Boolean, String. 
     * @exception MWException An error has occurred during the function call.
     */
    public void isMatch(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sIsMatchSignature);
    }

    
    /**
     * Provides the array form of the function declaration for the isMatch MATLAB function.
     * @param lhs Array in which to return outputs. Number of outputs (nargout) is
     *            determined by the length of this array.
     * @param rhs Array containing inputs. Number of inputs (nargin) is determined
     *            by the length of this array.
     * @exception MWException An error has occurred during the function call.
     */
    public void isMatch(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList returns a fixed-size list backed by the array, so outputs the call writes
        // into the list appear in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sIsMatchSignature);
    }
    /* Calls isMatch and returns an array of "nargout" outputs */
    public Object[] isMatch(int nargout, Object... rhs) throws MWException
    {
        // nargout sets the length of lhs, which invoke fills in place. A nargout of 0 returns an
        // empty array, and a negative value throws NegativeArraySizeException.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(rhs, sIsMatchSignature), 
                    sIsMatchSignature);
        return lhs;
    }

    
    /**
     * Provides the standard function declaration for the rref3 MATLAB function.
     * @param lhs List in which to return outputs. Number of outputs (nargout) is 
     *            determined by allocated size of this List. Outputs are returned as 
     *            Java types. Use MWArray.toArray() or MWArray.getXXXData to convert to
     *            Java types.
     * @param rhs List containing inputs. Number of inputs (nargin) is determined
     *            by the allocated size of this List. Inputs must be objects
     *            whose types are convertible to one of the following:
     *            MWArray, Number, Boolean, String. 
     * @exception MWException An error has occurred during the function call.
     */
    public void rref3(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sRref3Signature);
    }

    
    /**
     * Provides the array form of the function declaration for the rref3 MATLAB function.
     * @param lhs Array in which to return outputs. Number of outputs (nargout) is
     *            determined by the length of this array.
     * @param rhs Array containing inputs. Number of inputs (nargin) is determined
     *            by the length of this array.
     * @exception MWException An error has occurred during the function call.
     */
    public void rref3(Object[] lhs, Object[] rhs) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sRref3Signature);
    }
    /* Calls rref3 and returns an array of "nargout" outputs */
    public Object[] rref3(int nargout, Object... rhs) throws MWException
    {
        // nargout sets the length of lhs, which invoke fills in place. A nargout of 0 returns an
        // empty array, and a negative value throws NegativeArraySizeException.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(rhs, sRref3Signature), 
                    sRref3Signature);
        return lhs;
    }

    
    /**
     * Signatures of the MATLAB functions contained in this class.
     */
    private static final MWFunctionSignature sIsMatchSignature = 
        new MWFunctionSignature(/* max outputs = */      1,
                                /* has varargout = */    false,
                                /* function name = */    "isMatch",
                                /* max inputs = */       1,
                                /* has varargin = */     false);
    /**
     * Like isMatch, rref3 takes at most one input and returns at most one output, with no varargin
     * or varargout.
     */
    private static final MWFunctionSignature sRref3Signature = 
        new MWFunctionSignature(/* max outputs = */      1,
                                /* has varargout = */    false,
                                /* function name = */    "rref3",
                                /* max inputs = */       1,
                                /* has varargin = */     false);
}
