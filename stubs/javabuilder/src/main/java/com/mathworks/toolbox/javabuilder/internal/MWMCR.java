/* Stand-in for MATLAB Runtime's javabuilder. */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

/**
 * The runtime of one component instance: hands each MATLAB call to GNU Octave
 * (octave-cli) with the component's folder of MATLAB files on Octave's path.
 */
public class MWMCR implements Disposable
{
    private final File fFolder;
    private boolean fCache;
    private boolean fDisposed;

    /** @exception MWException The MATLAB files could not be extracted. */
    public MWMCR(MWComponentOptions options) throws MWException
    {
        try
        {
            fFolder = options.getCtfSource().getFolder(options.getExtractLocation().getPath());
        }
        catch (IOException e)
        {
            throw new MWException(e.toString());
        }
        fCache = options.getCtfSource() instanceof MWCtfClassLoaderSource;
    }

    /** @return The inputs; a typed array that Java passed as the whole varargs array is one input. */
    public static List getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return Arrays.asList(rhs.getClass() == Object[].class ? rhs : new Object[] {rhs});
    }

    /** Calls the function with nargout = lhs.size() and sets the elements of lhs to its outputs. */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
    {
        int nargout = lhs.size();
        String[] result = run((nargout == 0 ? "o = {}; " : "o = cell(1, " + nargout + "); [o{:}] = ")
            + call(signature, rhs) + "; for k = 1:" + nargout + " x = o{k}; if ischar(x) printf('C %s\\n', x); "
            + "else printf('%c %d %d', 'DL'(1 + islogical(x)), rows(x), columns(x)); "
            + "printf(' %.17g', double(x.')); printf('\\n'); end; end");
        if (!result[2].equals("0"))
        {
            throw new MWException(result[1].trim());
        }
        String[] lines = result[0].split("\n");
        for (int i = 0; i < nargout; i++)
        {
            lhs.set(i, toJava(lines[lines.length - nargout + i]));
        }
    }

    /** Calls the function with char arguments, as at the prompt, and copies what Octave prints. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        String[] result = run(call(signature, Arrays.asList(args)));
        System.out.print(result[0]);
        System.err.print(result[1]);
    }

    /** Refuses further calls and removes the cache folder that this runtime extracted to. */
    public void dispose()
    {
        fDisposed = true;
        if (fCache)
        {
            for (File file : fFolder.listFiles())
            {
                file.delete();
            }
            fFolder.delete();
            fCache = false;
        }
    }

    /* Runs Octave code; returns what it printed to stdout and stderr, and its exit code */
    private String[] run(String code) throws MWException
    {
        if (fDisposed)
        {
            throw new MWException("The component instance has been disposed");
        }
        try
        {
            File err = File.createTempFile("octave", ".err");
            Process octave = new ProcessBuilder("octave-cli", "--norc", "--quiet", "--eval",
                "addpath(" + toOctave(fFolder.getPath()) + "); " + code).redirectError(err).start();
            String out = new String(octave.getInputStream().readAllBytes());
            // Octave 7 adds this line after any error; it tells nothing of the call.
            String[] result = {out, Files.readString(err.toPath()).replaceAll(
                "error: ignoring const execution_exception.*\n", ""), String.valueOf(octave.waitFor())};
            err.delete();
            return result;
        }
        catch (IOException | InterruptedException e)
        {
            throw new MWException(e.toString());
        }
    }

    /* Octave text of a call of the function with the given inputs */
    private static String call(MWFunctionSignature signature, List rhs)
    {
        StringJoiner text = new StringJoiner(", ", signature.fName + "(", ")");
        for (Object value : rhs)
        {
            text.add(toOctave(value));
        }
        return text.toString();
    }

    /* Octave text of a Java value; a 1-D array is a row vector, a 2-D array a matrix */
    private static String toOctave(Object value)
    {
        if (value.getClass().isArray())
        {
            StringBuilder text = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(value); i++)
            {
                Object item = Array.get(value, i);
                text.append(i == 0 ? "" : item.getClass().isArray() ? ";" : ",").append(toOctave(item));
            }
            return text.append("]").toString();
        }
        if (value instanceof String || value instanceof Character)
        {
            return "'" + value.toString().replace("'", "''") + "'";
        }
        return value.toString();
    }

    /* Java value of one output line: "C text", or "D|L rows columns" and the values row by row */
    private static Object toJava(String line)
    {
        if (line.startsWith("C "))
        {
            return line.substring(2);
        }
        String[] words = line.split(" ");
        boolean logical = words[0].equals("L");
        int rows = Integer.parseInt(words[1]);
        int columns = Integer.parseInt(words[2]);
        if (rows * columns == 1)
        {
            return logical ? (Object) words[3].equals("1") : Double.valueOf(words[3]);
        }
        Object matrix = Array.newInstance(logical ? boolean.class : double.class, rows, columns);
        for (int i = 0; i < rows * columns; i++)
        {
            Array.set(Array.get(matrix, i / columns), i % columns,
                logical ? (Object) words[3 + i].equals("1") : Double.valueOf(words[3 + i]));
        }
        return matrix;
    }
}
