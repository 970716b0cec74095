package unnamed;

public final class ProvidesFactory implements Factory {
    private final ProvidingModule module;

    public ProvidesFactory(ProvidingModule module) {
        this.module = module;
    }

    public static ProvidesFactory create(ProvidingModule module) {
        return new ProvidesFactory(module);
    }

    public static ProvidedDependency provideChecked(ProvidingModule module) {
        // A null from module.provide() fails here with the @Provides message instead of surfacing later.
        return Preconditions.requireNonNullProvides(module.provide());
    }

    @Override
    public ProvidedDependency get() {
        // Calls provide on every get. Nothing is cached here.
        return provideChecked(this.module);
    }
}
