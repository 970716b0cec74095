package unnamed;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Registers the components for files, streams and byte buffers on the given builder.
 */
public final class ConverterRegistry {

    public static Registry.Builder registerAdapters(Registry.Builder registry, Options.Builder optionsBuilder) {
        // File is added with register, streams and byte buffers with append, each keyed by its
        // class.
        return registry
                .register(new FileFetcher(), ClassKeys.forClass(File.class))
                .append(new StreamDecoder.Factory(),ClassKeys.forClass(Stream.class))
                .append(new ByteBufferEncoder.Factory(), ClassKeys.forClass(ByteBuffer.class));
    }


}
