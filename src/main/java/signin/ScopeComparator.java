package signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * <code>ScopeComparator</code> is a Scope comparator, ordering two scopes by their URI.
 */
public final class ScopeComparator implements Comparator
{
    public static final ScopeComparator INSTANCE = new ScopeComparator();

    private ScopeComparator() {}

    @Override
    public final int compare(Object o1, Object o2) {
        return ((Scope) o1).getScopeUri().compareTo(((Scope) o2).getScopeUri());
    }
}
