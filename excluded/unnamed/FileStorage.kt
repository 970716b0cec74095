/*
 * Serializes a value into the file at the storage's path through a buffered sink opened on a
 * read-write handle, once a not-closed check passes.
 */
package unnamed

class FileStorage<T>(fileSystem: FileSystem, path: Path, serializer: DataSerializer<T>) :
  AbstractStorage<T>(fileSystem, path, serializer),
  DataStorage<T> {

  override suspend fun writeData(value: T) {
    checkNotClosed()

    val output = fileSystem.openReadWrite(path)
    // Kotlin's use closes the handle even if serialization throws.
    output.use {
      Sinks.buffer(output.sink()).use { sink ->
        serializer.writeTo(value, sink)
        output.flush()
      }
    }
  }
}
