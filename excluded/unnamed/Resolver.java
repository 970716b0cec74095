/*
 * A named strategy that turns resolver parameters into a resolved result.
 */
package unnamed;

interface Resolver {
    String getName();

    ResolvedResult resolve(ResolverParams resolverParams);
}
