package text.stringprep;

import org.jxmpp.stringprep.simple.SimpleXmppStringprep;
import org.jxmpp.util.cache.Cache;
import org.jxmpp.util.cache.LruCache;

public class StringprepCache {
    private static final Cache<String, String> domainCache;
    private static final Cache<String, String> localpartCache;
    private static final Cache<String, String> resourceCache;

    private static StringprepDelegate delegate;

    static {
        SimpleXmppStringprep.setup();

        domainCache = new LruCache<>(100);
        localpartCache = new LruCache<>(100);
        resourceCache = new LruCache<>(100);

    }

    /**
     * Results cached under a previous delegate remain in place after it is replaced.
     */
    public static void setDelegate(StringprepDelegate stringprepDelegate) {
        delegate = stringprepDelegate;
    }

    /**
     *
     * @param input localpart to prepare
     * @return the preped String
     * @throws StringprepException if the input is empty
     */
    public static String prepareLocalpart(String input) throws StringprepException {

        // With no delegate, input comes back unchanged, with no empty check and no caching.
        if(delegate==null) return input;

        // Runs before the lookup, so an empty string is never cached. A null input throws
        // NullPointerException.
        checkNotEmpty(input);
        String preped = (String) localpartCache.lookup(input);
        if (preped != null) return preped;

        // If the delegate throws, the exception propagates and nothing is stored.
        preped = delegate.prepareLocalpart(input);

        localpartCache.put(input, preped);
        return preped;
    }

    /**
     *
     * @param input domain to prepare
     * @return the preped String
     * @throws StringprepException if the input is empty or can't be prepared
     */
    public static String prepareDomain(String input) throws StringprepException {

        if(delegate==null) return input;

        checkNotEmpty(input);
        String preped = (String) domainCache.lookup(input);
        if (preped != null) return preped;

        preped = delegate.prepareDomain(input);

        domainCache.put(input, preped);
        return preped;
    }

    /**
     *
     * @param input resource to prepare
     * @return the preped String
     * @throws StringprepException if the input is empty
     */
    public static String prepareResource(String input) throws StringprepException {

        if(delegate==null) return input;

        checkNotEmpty(input);
        final String preped = (String) resourceCache.lookup(input);
        if (preped != null) return preped;

        //stringPrep
        String done = delegate.prepareResource(input);
        resourceCache.put(input, done);
        return done;
    }

    private static void checkNotEmpty(String input) throws StringprepException {
        if (input.length() == 0)
            throw new StringprepException(input, "Argument can't be the empty string");
    }
}
