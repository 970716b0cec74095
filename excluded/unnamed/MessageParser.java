/*
 * Parses a message from a ByteString or from coded input, using an extension registry.
 */
package unnamed;

public interface MessageParser<MessageType> {
    MessageType parseFrom(ByteString byteString, ExtensionRegistry extensionRegistry) throws InvalidMessageException;

    MessageType parseFromNode(CodedInput codedInput, ExtensionRegistry extensionRegistry) throws InvalidMessageException;
}
