/*
 * Checks the matcher component's jobs against answers that Octave computes: isMatch answers
 * whether a matrix is in reduced row echelon form, and rref3 reduces a matrix. The tests share
 * three fixed matrices. A per-test temporary folder holds installed or extracted files. Some tests
 * redirect the standard streams, dispose instances or export an RMI object, and each of them
 * undoes that before it ends.
 */
package matcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the matcher component's jobs, each run through Octave.
 */
public class MatcherTest
{
    /**
     * Leading ones sit in columns 1 and 2 with zeros above and below them, so this matrix is
     * already reduced; sNotRref has determinant 1*4-2*3 = -2, so it reduces to sIdentity.
     */
    private static final double[][] sRref = {{1, 0, 2}, {0, 1, 3}};
    private static final double[][] sNotRref = {{1, 2}, {3, 4}};
    private static final double[][] sIdentity = {{1, 0}, {0, 1}};

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so folders from
     * newFolder never carry over between tests.
     */
    @Rule
    public TemporaryFolder fTemp = new TemporaryFolder();

    /* Matcher.main prints isMatch's answer, or the error for text that is not a matrix */
    @Test
    public void mainPrintsTheAnswer()
    {
        // The real streams are kept so the finally block can put them back; otherwise later output
        // would land in the buffers.
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(outBytes));
        System.setErr(new PrintStream(errBytes));
        try
        {
            // If main threw for "abc", the exception would end the test, so the error text must
            // instead appear on stderr.
            for (String arg : new String[] {"[1 0 2;0 1 3]", "[1 2;3 4]", "abc"})
            {
                Matcher.main(new String[] {arg});
            }
        }
        finally
        {
            System.setOut(out);
            System.setErr(err);
        }
        // The exact stdout is asserted: one answer line per matrix, in argument order, and nothing
        // for "abc".
        assertEquals("ans = 1\nans = 0\n", outBytes.toString());
        assertTrue(errBytes.toString().contains("not a matrix"));
    }

    /* isMatch in its three forms */
    @Test
    public void isMatchTellsWhetherAMatrixIsInRref() throws MWException
    {
        Matcher matcher = new Matcher();
        // A 1-by-1 logical output arrives as a Boolean, not as a one-element matrix.
        assertArrayEquals(new Object[] {true}, matcher.isMatch(1, sRref));
        assertArrayEquals(new Object[] {false}, matcher.isMatch(1, sNotRref));
        // The output list needs one settable slot per wanted output; Arrays.asList allows set,
        // while an immutable List.of would refuse it.
        List<Object> lhs = Arrays.asList(new Object[1]);
        matcher.isMatch(lhs, List.of((Object) sRref));
        assertEquals(List.of(true), lhs);
        Object[] out = new Object[1];
        matcher.isMatch(out, new Object[] {sNotRref});
        assertArrayEquals(new Object[] {false}, out);
    }

    /* rref3 */
    @Test
    public void rref3ReducesAMatrix() throws MWException
    {
        Matcher matcher = new Matcher();
        // In {{1,2,3},{2,4,6}} the second row is twice the first, so elimination leaves a zero
        // row.
        assertArrayEquals(new Object[] {sIdentity}, matcher.rref3(1, sNotRref));
        assertArrayEquals(new Object[] {new double[][] {{1, 2, 3}, {0, 0, 0}}},
            matcher.rref3(1, new double[][] {{1, 2, 3}, {2, 4, 6}}));
    }

    /* The rules under isMatch and rref3, and an Octave error reaching Java */
    @Test
    public void rulesAndErrors() throws MWException
    {
        Matcher matcher = new Matcher();
        // A zero column with a pivot that needs a row swap, and an entry within the tolerance of zero
        assertArrayEquals(new Object[] {new double[][] {{0, 1, 0}, {0, 0, 1}}},
            matcher.rref3(1, new double[][] {{0, 0, 1}, {0, 2, 2}}));
        // Without the tolerance, the second row would scale to {0,1} and the result would be the
        // identity.
        assertArrayEquals(new Object[] {new double[][] {{1, 0}, {0, 0}}},
            matcher.rref3(1, new double[][] {{1, 0}, {0, 1e-20}}));
        // In reduced row echelon form but for the order of its rows
        assertArrayEquals(new Object[] {false}, matcher.isMatch(1, new double[][] {{0, 1}, {1, 0}}));
        // Octave exits nonzero for a text input, and invoke turns its trimmed stderr into the
        // exception message.
        assertTrue(assertThrows(MWException.class, () -> matcher.isMatch(1, "abc")).getMessage().contains("not a matrix"));
    }

    /* the component installed at a path, and a folder without its MATLAB files */
    @Test
    public void componentInstalledAtAPath() throws Exception
    {
        // Copies the two MATLAB files into a fresh folder so an instance built from that path can
        // find them.
        String dir = fTemp.newFolder().getPath();
        for (String name : new String[] {"isMatch.m", "rref3.m"})
        {
            Files.copy(Paths.get("src/main/resources/matcher", name), Paths.get(dir, name));
        }
        Matcher matcher = new Matcher(dir);
        assertArrayEquals(new Object[] {true}, matcher.isMatch(1, sRref));
        matcher.dispose();
        // Disposing a directory-based runtime leaves its folder alone; only a class-loader cache
        // is deleted.
        assertTrue(new File(dir, "rref3.m").exists());
        matcher = new Matcher(new MWComponentOptions(new MWCtfExtractLocation(dir), new MWCtfDirectorySource(dir)));
        assertArrayEquals(new Object[] {sIdentity}, matcher.rref3(1, sNotRref));
        // Building from an empty folder does not fail, because nothing is read until a call; that
        // call fails and its message names the missing function.
        Matcher empty = new Matcher(fTemp.newFolder().getPath());
        assertTrue(assertThrows(MWException.class, () -> empty.isMatch(1, sRref)).getMessage().contains("isMatch"));
    }

    /* disposed instances refuse calls, and the extracted folder goes with them */
    @Test
    public void disposedInstancesRefuseCalls() throws Exception
    {
        File extractLocation = fTemp.newFolder();
        Matcher matcher = new Matcher(new MWComponentOptions(new MWCtfExtractLocation(extractLocation.getPath()),
            new MWCtfClassLoaderSource(Matcher.class)));
        // The class-loader source extracts into exactly one new mcrCache folder, and dispose then
        // removes both its files and the folder itself.
        assertEquals(1, extractLocation.list().length);
        matcher.dispose();
        assertEquals(0, extractLocation.list().length);
        // A disposed runtime throws before it starts Octave.
        assertThrows(MWException.class, () -> matcher.rref3(1, sNotRref));
        Matcher first = new Matcher();
        Matcher second = new Matcher();
        Matcher.disposeAllInstances();
        assertThrows(MWException.class, () -> first.rref3(1, sNotRref));
        assertThrows(MWException.class, () -> second.isMatch(1, sRref));
    }

    /* MatcherRemote over a real RMI export on localhost, as the README's server makes it */
    @Test
    public void matcherRemoteOverRmi() throws Exception
    {
        // Makes the RMI stub connect through localhost, whatever the machine's host name resolves
        // to.
        System.setProperty("java.rmi.server.hostname", "localhost");
        Matcher matcher = new Matcher();
        // Each MatcherRemote method is forwarded to the Matcher method with the same name and
        // parameter types, so the two signatures must match.
        MatcherRemote proxy = (MatcherRemote) Proxy.newProxyInstance(MatcherRemote.class.getClassLoader(),
            new Class<?>[] {MatcherRemote.class}, (self, method, args) ->
            {
                try
                {
                    return Matcher.class.getMethod(method.getName(), method.getParameterTypes()).invoke(matcher, args);
                }
                catch (InvocationTargetException e)
                {
                    // Reflection wraps the MWException; rethrowing the cause as a RemoteException
                    // keeps it within what a remote interface method may throw.
                    throw new RemoteException(e.getCause().getMessage(), e.getCause());
                }
            });
        // Port 0 lets the system choose a free port, and calling through the returned stub sends
        // arguments and results over RMI.
        MatcherRemote remote = (MatcherRemote) UnicastRemoteObject.exportObject(proxy, 0);
        try
        {
            assertArrayEquals(new Object[] {sIdentity}, remote.rref3(1, sNotRref));
            assertThrows(RemoteException.class, () -> remote.isMatch(1, "abc"));
            remote.dispose();
        }
        finally
        {
            // Force-unexporting frees the port even when an assertion failed mid-call.
            UnicastRemoteObject.unexportObject(proxy, true);
        }
    }
}
