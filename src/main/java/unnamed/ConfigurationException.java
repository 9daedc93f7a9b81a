/*
 * Checked exception type with only the implicit no-argument constructor, so it carries no message.
 */
package unnamed;

public final class ConfigurationException extends Exception {}
