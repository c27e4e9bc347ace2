/*
 * Pluggable preparation of localpart, domain and resource strings; only domain preparation
 * declares a checked failure.
 */
package text.stringprep;

public interface StringprepDelegate {
    String prepareLocalpart(String input);

    String prepareDomain(String input) throws StringprepException;

    String prepareResource(String input);
}
