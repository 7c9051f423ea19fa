/* Stand-in for MATLAB Runtime's javabuilder. */
package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * MATLAB files that sit beside a class, in its jar or class folder; they are
 * copied to a fresh cache folder before use.
 */
public class MWCtfClassLoaderSource extends MWCtfSource
{
    private final Class<?> fAnchor;

    /** @param anchor A class in the package that holds the MATLAB files. */
    public MWCtfClassLoaderSource(Class<?> anchor)
    {
        fAnchor = anchor;
    }

    public File getFolder(String extractLocation) throws IOException
    {
        Path cache = Files.createTempDirectory(Paths.get(extractLocation), "mcrCache");
        synchronized (MWCtfClassLoaderSource.class)
        {
            try
            {
                URI uri = fAnchor.getResource(fAnchor.getSimpleName() + ".class").toURI();
                try (FileSystem jar = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()) : null;
                     DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(uri).getParent(), "*.m"))
                {
                    for (Path file : files)
                    {
                        Files.copy(file, cache.resolve(file.getFileName().toString()));
                    }
                }
            }
            catch (URISyntaxException e)
            {
                throw new IOException(e);
            }
        }
        return cache.toFile();
    }
}
