package matcher;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The MatcherRemote interface provides a Remote interface to the MATLAB
 * functions isMatch and rref3.
 */
public interface MatcherRemote extends Poolable
{
 
    /**
     * Provides a convenience function for the isMatch MATLAB function.
     * @param nargout Desired number of outputs.
     * @param rhs     List containing inputs. Number of inputs (nargin) is determined
     *                by the allocated size of this List. Input arguments
     *                may be passed as Java types from the following list:
     *                Boolean, Byte, Character, Double, Float, Integer, Long,
     *                Short, String or passed as arrays of any dimension of these
     *                types. 
     * @return An array of length "nargout" containing the function return outputs. Outputs 
     *         are returned as Java types. Use MWArray.toArray() or MWArray.getXXXData() to
     *         convert to Java types.
     * @exception java.rmi.RemoteException An error has occurred during the function call.
     */
    public Object[] isMatch(int nargout, Object... rhs) throws RemoteException;
    /**
     * Provides a convenience function for the rref3 MATLAB function.
     * @param nargout Desired number of outputs.
     * @param rhs     List containing inputs. Number of inputs (nargin) is determined
     *                by the allocated size of this List. Input arguments
     *                may be passed as Java types from the following list:
     *                Boolean, Byte, Character, Double, Float, Integer, Long,
     *                Short, String or passed as arrays of any dimension of these
     *                types. 
     * @return An array of length "nargout" containing the function return outputs. Outputs 
     *         are returned as Java types. Use MWArray.toArray() or MWArray.getXXXData() to
     *         convert to Java types.
     * @exception java.rmi.RemoteException An error has occurred during the function call.
     */
    public Object[] rref3(int nargout, Object... rhs) throws RemoteException;

    /**
     * Free native resources associated with this remote object
     */
    public void dispose() throws RemoteException;
}
