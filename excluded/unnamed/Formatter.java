/*
 * One-method contract that turns a value into a string under the given options.
 */
package unnamed;

public interface Formatter<T> {
    String format(T obj, FormatOptions formatOptions);
}
