package app.core;

import g.b.e.a.c;

/**
 * Names the FileResolver class to use; a null spec means the default resolver.
 */
public class ResolverConfig {

    public final c<? extends FileResolver> resolverSpec;

    public ResolverConfig(c<? extends FileResolver> resolverSpec) {
        this.resolverSpec = resolverSpec;
    }
}
