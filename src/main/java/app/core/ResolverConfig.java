package app.core;

import g.b.e.a.ClassSpec;

/**
 * Names the FileResolver class to use; a null spec means the default resolver.
 */
public class ResolverConfig {

    /**
     * The bounded wildcard lets only FileResolver subclasses be named.
     */
    public final ClassSpec<? extends FileResolver> resolverSpec;

    public ResolverConfig(ClassSpec<? extends FileResolver> resolverSpec) {
        this.resolverSpec = resolverSpec;
    }
}
